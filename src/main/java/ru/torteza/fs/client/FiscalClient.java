/*
 * Operations the fiscal server offers: a device availability check, fiscalising a payment, listing
 * unprinted day reports, fetching one report by shift id and marking a report printed.
 * HttpFiscalClient performs them over HTTP and TestFiscalClient emulates them, and both report
 * failures as IOException.
 */
package ru.torteza.fs.client;

import java.io.IOException;

import ru.torteza.fs.client.model.Response;
import ru.torteza.fs.client.model.dayreport.DayReportResponse;
import ru.torteza.fs.client.model.dayreport.DayReportUnprintedResponse;
import ru.torteza.fs.client.model.payment.PaymentRequest;
import ru.torteza.fs.client.model.payment.PaymentResponse;

/**
 * Клиентоное соединение. Осуществляет взаимодействие с внешним сервисом.
 */
public interface FiscalClient {

    Response devicesAvailable() throws IOException;

    PaymentResponse pcPay(PaymentRequest paymentRequest) throws IOException;

    DayReportUnprintedResponse getUnprintedDayReports() throws IOException;

    DayReportResponse getDayReportData(int shiftId) throws IOException;

    Response setDayReportPrinted(int shiftId) throws IOException;

}
