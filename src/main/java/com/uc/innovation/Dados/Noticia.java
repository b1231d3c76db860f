package com.uc.innovation.Dados;

import java.io.Serializable;

/**
 * classe auxiliar que guarda o titulo e o url de uma noticia
 */
public class Noticia implements Serializable {
    /**
     * Both fields stay null until assigned.
     */
    public String titulo;
    public String url;

}
