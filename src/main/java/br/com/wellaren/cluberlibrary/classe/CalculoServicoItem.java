/*
 * Holds a priced quote for a service, adding pricing, scheduling, cashback and passenger-pickup
 * values to the fields inherited from ServicoItem. Most fields are only read here, and the class
 * sets just objFormaPagamento and ValorSugerido. The derived getters build on each other:
 * getValorTotal uses getValorAux, which adds the payment-return amount only when an attached
 * payment method has isCalcularRetorno, so setObjFormaPagamento has to be called before totals are
 * read.
 */
package br.com.wellaren.cluberlibrary.classe;

import java.io.Serializable;
import java.util.Date;

/**
 * objFormaPagamento is not transient, so serializing an instance that has a payment method
 * attached needs FormaPagamento to be serializable too.
 */
public class CalculoServicoItem extends ServicoItem implements Serializable  {

    /**
     * Fully qualified class name, used as a key string.
     */
    public static final String EXTRA_KEY = CalculoServicoItem.class.getName();
    private double Valor;
    private double ValorDistancia;
    private double ValorTempo;
    private double ValorRetiradaPassageiro;
    private double SaldoPendente;
    private double ValorTaxaPorcentagem;
    private double ValorParadaAdicional;
    private double ValorFixoFaixaPrecoCidade;
    private double ValorAdicionalFaixaPrecoCidade;
    /**
     * Has no direct getter and is read only through getValorRetornoPagamentoAux.
     */
    private double ValorRetornoPagamento;
    private double ValorRetornoPrestador;
    private double FatorValorFixoFaixaPrecoCidade;
    private double FatorValorAdicionalFaixaPrecoCidade;
    private double FatorTabelaDinamica;
    private String MensagemAgendamento;
    private Date DataAgendamento;
    private long TipoCashBackID;
    private double ValorCashBack;
    private boolean RecalcularRetiradaPassageiro;
    private boolean CobrarRetiradaPassageiro;
    private double DistanciaRetiradaPassageiro;
    private double Distancia;
    private boolean PermiteClienteSugerirValor;
    private boolean PermiteSugerirValorMenor;
    private double ValorSugerido;
    private boolean PermiteViagemTerceiro;

    private FormaPagamento objFormaPagamento;

    public double getValor() {
        return Valor;
    }
    public double getValorDistancia() {
        return ValorDistancia;
    }

    public double getValorTempo() {
        return ValorTempo;
    }

    public double getValorRetiradaPassageiro() {
        return ValorRetiradaPassageiro;
    }

    public double getSaldoPendente() {
        return SaldoPendente;
    }

    public double getValorTaxaPorcentagem() {
        return ValorTaxaPorcentagem;
    }

    public double getValorParadaAdicional() {
        return ValorParadaAdicional;
    }

    public double getValorFixoFaixaPrecoCidade() {
        return ValorFixoFaixaPrecoCidade;
    }

    public double getValorAdicionalFaixaPrecoCidade() {
        return ValorAdicionalFaixaPrecoCidade;
    }

    public double getValorRetornoPrestador() {
        return ValorRetornoPrestador;
    }

    public double getFatorValorFixoFaixaPrecoCidade() {
        return FatorValorFixoFaixaPrecoCidade;
    }

    public double getFatorValorAdicionalFaixaPrecoCidade() {
        return FatorValorAdicionalFaixaPrecoCidade;
    }

    public double getFatorTabelaDinamica() {
        return FatorTabelaDinamica;
    }

    public String getMensagemAgendamento() {
        return MensagemAgendamento;
    }

    public Date getDataAgendamento() {
        return DataAgendamento;
    }

    public long getTipoCashBackID() {
        return TipoCashBackID;
    }

    public double getValorCashBack() {
        return ValorCashBack;
    }

    /**
     * Example: Valor 20 and ValorRetornoPagamento 5, with a payment method whose isCalcularRetorno
     * is true, plus SaldoPendente 3 gives 28. With no payment method set, the same values give 23.
     */
    public double getValorTotal() { return getValorAux() + SaldoPendente; }

    public double getValorAux() { return Valor + getValorRetornoPagamentoAux(); }

    /**
     * TaxaFixa comes from ServicoItem.
     */
    public double getCustoFixo() { return TaxaFixa + ValorTaxaPorcentagem; }

    public double getValorTotalFaixaPrecoCidade() { return ValorFixoFaixaPrecoCidade + ValorAdicionalFaixaPrecoCidade; }

    /**
     * A factor of zero or less, including an unset field, is treated as 1, so getValorSubtotal
     * never divides by zero or flips sign.
     */
    public double getFatorTabelaDinamicaAux() {
        return this.FatorTabelaDinamica <= 0.0 ? 1 : this.FatorTabelaDinamica;
    }

    /**
     * Removes the dynamic-table factor from Valor. Example: Valor 30 with factor 1.5 gives 20, and
     * with factor 0 it gives 30.
     */
    public double getValorSubtotal() {
        return this.Valor / getFatorTabelaDinamicaAux();
    }

    /**
     * A null payment method, or one without return calculation, contributes 0.0.
     */
    public double getValorRetornoPagamentoAux() {
        return objFormaPagamento != null && objFormaPagamento.isCalcularRetorno() ? ValorRetornoPagamento : 0.0;
    }

    public void setObjFormaPagamento(FormaPagamento objFormaPagamento) {
        this.objFormaPagamento = objFormaPagamento;
    }

    public boolean isRecalcularRetiradaPassageiro() {
        return RecalcularRetiradaPassageiro;
    }

    public boolean isCobrarRetiradaPassageiro() {
        return CobrarRetiradaPassageiro;
    }

    public double getDistanciaRetiradaPassageiro() {
        return DistanciaRetiradaPassageiro;
    }

    public double getDistancia() {
        return Distancia;
    }

    public boolean isPermiteClienteSugerirValor() {
        return PermiteClienteSugerirValor;
    }

    public boolean isPermiteSugerirValorMenor() {
        return PermiteSugerirValorMenor;
    }

    public double getValorSugerido() {
        return ValorSugerido;
    }

    /**
     * Stores any value without checking the PermiteClienteSugerirValor or PermiteSugerirValorMenor
     * flags.
     */
    public void setValorSugerido(double valorSugerido) {
        ValorSugerido = valorSugerido;
    }

    public boolean isPermiteViagemTerceiro() {
        return PermiteViagemTerceiro;
    }
}
