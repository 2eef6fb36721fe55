package br.com.wellaren.cluberlibrary.classe;

import java.io.Serializable;

/**
 * A payment form. Its fields come from the server's JSON through Gson.
 */
public class FormaPagamento implements Serializable {

    private boolean CalcularRetorno;

    public boolean isCalcularRetorno() {
        return CalcularRetorno;
    }
}
