/*
 * Response variant whose payload is a FiscalData record; constructors forward either an error code
 * with comment or the data.
 */
package ru.torteza.fs.client.model.payment;

import ru.torteza.fs.client.model.Response;

public class PaymentResponse extends Response<FiscalData> {
    public PaymentResponse() {
    }

    public PaymentResponse(short errorCode, String comment) {
        super(errorCode, comment);
    }

    public PaymentResponse(FiscalData data) {
        super(data);
    }
}
