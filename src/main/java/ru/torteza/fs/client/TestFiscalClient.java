/*
 * Emulates the fiscal server without network access, choosing each outcome from the input or a
 * system property so callers can exercise the success, error reply and exception paths. It keeps
 * no state between calls, and the three day-report operations always throw IOException.
 */
package ru.torteza.fs.client;

import java.io.IOException;
import java.util.Date;

import ru.torteza.fs.client.model.Response;
import ru.torteza.fs.client.model.dayreport.DayReportResponse;
import ru.torteza.fs.client.model.dayreport.DayReportUnprintedResponse;
import ru.torteza.fs.client.model.payment.FiscalData;
import ru.torteza.fs.client.model.payment.PaymentRequest;
import ru.torteza.fs.client.model.payment.PaymentResponse;

public class TestFiscalClient implements FiscalClient {

    private static final String NOT_SUPPORTED_YET = "Not supported yet";

    @Override
    public Response devicesAvailable() throws IOException {
        int stateDevices;
        try {
            // The system property fs.test.state picks the outcome and defaults to 0; a non-integer
            // such as abc becomes -1 and so takes the exception branch.
            stateDevices = Integer.parseInt(System.getProperty("fs.test.state", "0"));
        } catch (Exception e) {
            stateDevices = -1;
        }
        switch (stateDevices) {
            case 0: {
                // 0 gives an error response with code 1, 1 gives a default Response, and any other
                // number throws.
                return new Response<>((short) 1, "Not found devices");
            }
            case 1: {
                return new Response<>();
            }
            default: {
                throw new IOException("Exception");
            }
        }
    }

    @Override
    public PaymentResponse pcPay(PaymentRequest paymentRequest) throws IOException {
        String account = paymentRequest.getAccount();
        if (account == null || account.isEmpty())
            throw new IllegalArgumentException("Account in payment request is null or empty");
        // The account's last character picks the result: 0 gives a successful payment with fixed
        // fiscal data stamped with the current time, 1 gives an error response with code -10, and
        // anything else waits five seconds and then throws.
        if (account.endsWith("0")) {
            FiscalData payment = new FiscalData("kzch","00107605400298",
                    "0000000003001655", "9999078900002349", "2222784906",
                    "www.nalog.ru", new Date(), 13, 15,
                    "3379563758", "t=20170416T1221&s=10.00&fn=9999078900002349&i=49&fp=3829665425&n=1", 156);
            return new PaymentResponse(payment);
        } else if (account.endsWith("1")) {
            return new PaymentResponse((short) -10, "For example, error in database");
        } else {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so callers can still see the interruption; the
                // IOException below is thrown either way.
                Thread.currentThread().interrupt();
            }
            throw new IOException("Exception");
        }
    }

    @Override
    public DayReportUnprintedResponse getUnprintedDayReports() throws IOException {
        throw new IOException(NOT_SUPPORTED_YET);
    }

    @Override
    public DayReportResponse getDayReportData(int shiftId) throws IOException {
        throw new IOException(NOT_SUPPORTED_YET);
    }

    @Override
    public Response setDayReportPrinted(int shiftId) throws IOException {
        throw new IOException(NOT_SUPPORTED_YET);
    }

}
