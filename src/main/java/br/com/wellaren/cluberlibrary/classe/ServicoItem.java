package br.com.wellaren.cluberlibrary.classe;

import java.io.Serializable;

/**
 * A service item of the server's price table. Its fields come from the server's JSON through Gson.
 */
public class ServicoItem implements Serializable {

    protected double TaxaFixa;
}
