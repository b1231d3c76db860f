package com.uc.innovation.Dados;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Classe que funciona como uma coluna nomeada que agrupa secções referentes a uma determinada parte / atividade
 */
public class SubCategoria implements Serializable {
    public String nome_subcategoria;
    public ArrayList<Centro> centros;

    /**
     * centros starts empty, never null. nome_subcategoria stays null until set.
     */
    public SubCategoria() {
        centros = new ArrayList<>();
    }

}
