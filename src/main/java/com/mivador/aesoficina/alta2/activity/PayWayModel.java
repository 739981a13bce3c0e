package com.mivador.aesoficina.alta2.activity;

/**
 * Reply of the payment-page request (ConsultaSaldoActivity.loadPayWay), mapped from its JSON by
 * Gson: "data" is the address of the payment page.
 */
public class PayWayModel {

    private String data;

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PayWayModel{data=" + data + "}";
    }
}
