/*
 * Checks that a CalculoServicoItem decoded by Gson prices itself, and adds the payment return only
 * once a FormaPagamento with CalcularRetorno is set. It also checks that the form and its effect
 * survive Java serialization.
 */
package br.com.wellaren.cluberlibrary.classe;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CalculoServicoItemTest {

    @Test
    public void pricesTheItemAndCountsTheReturnOnlyForAFormThatAsksForIt() throws Exception {
        Gson gson = new Gson();
        CalculoServicoItem item = gson.fromJson("{\"Valor\":20,\"ValorRetornoPagamento\":5,\"SaldoPendente\":3,"
                + "\"TaxaFixa\":2,\"ValorTaxaPorcentagem\":1,\"FatorTabelaDinamica\":0}", CalculoServicoItem.class);

        assertEquals(23, item.getValorTotal(), 0.001);
        assertEquals(3, item.getCustoFixo(), 0.001);
        assertEquals(20, item.getValorSubtotal(), 0.001);

        item.setObjFormaPagamento(gson.fromJson("{\"CalcularRetorno\":true}", FormaPagamento.class));
        // The form raises the total from 23 to 28, which is the 5 of ValorRetornoPagamento.
        assertEquals(28, item.getValorTotal(), 0.001);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(item);
        CalculoServicoItem copia = (CalculoServicoItem) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The copy still totals 28, so the payment form is serialized along with the item, which
        // FormaPagamento being Serializable allows.
        assertEquals(28, copia.getValorTotal(), 0.001);
        assertEquals(3, copia.getCustoFixo(), 0.001);
    }
}
