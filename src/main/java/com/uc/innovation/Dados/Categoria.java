package com.uc.innovation.Dados;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Classe que guarda todas as secções, isto é, as subcategorias / atividades que pertencem a uma dada coluna
 * atividade , é ainda composta por o nome da categoria
 */
public class Categoria implements Serializable {
    public String nomeCategoria;
    public ArrayList<SubCategoria> subcategorias;

    /**
     * A new category has a placeholder name and an empty list, never null. Instances go into a
     * Bundle, so every field must stay Serializable.
     */
    public Categoria(){
            nomeCategoria="Nome da Categoria";
            subcategorias = new ArrayList<>();
    }


}
