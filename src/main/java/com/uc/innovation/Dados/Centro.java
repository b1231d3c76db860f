package com.uc.innovation.Dados;

/**
 * Classe Centro, cujos dados estão definidos na classe Infraestruturas
 */
public class Centro extends Infraestruturas {

}
