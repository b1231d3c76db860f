package com.uc.innovation.Dados;

import java.io.Serializable;

/**
 *
 * Classe base da classe infraestruturas, que guarda os dados serializáveis de cada bloco de informação
 *
 */
public class SerializableInfo implements Serializable {
    public String mId;
    /**
     * Text fields start as empty strings, so setText, split and contains never meet null here.
     * mId, img and keywords start null, and lat and lon start at 0.
     */
    public String nomeCentro = "";
    public String morada = "";
    public String descricao = "";
    public String researchGroups = "";
    public String competencias = "";
    public String telefone = "";
    public String email = "";
    public String site = "";
    public String sigla = "";
    public String mais_descricao = "";
    public String thumbnail = "";
    public byte[] img;
    public String[] keywords;
    public double lat, lon;

    public SerializableInfo(){

    }

}
