/*
 * Example caller of the library. Run against the fiscal server (or the stand-in in stubs/):
 * java -cp "target/classes:target/dependency/*" example/FiscalExample.java URL ID API_KEY
 */
import java.io.IOException;
import java.util.Date;

import ru.torteza.fs.client.ClientFactory;
import ru.torteza.fs.client.ConnectorType;
import ru.torteza.fs.client.FiscalClient;
import ru.torteza.fs.client.model.dayreport.DayReportUnprintedResponse;
import ru.torteza.fs.client.model.params.AuthParams;
import ru.torteza.fs.client.model.params.PaylogicParams;
import ru.torteza.fs.client.model.payment.PaymentRequest;

/**
 * Runs one pass against a live server. It builds a PRODUCTION client from lambda producers of the
 * auth and paylogic parameters, checks the devices and sends two balanced payments. Then, for
 * every shift listed as unprinted, it fetches that shift's report and marks it printed, printing
 * each answer on the way.
 */
public class FiscalExample {

    public static void main(String[] args) throws IOException {
        // Arguments are the URL, a numeric user id and the API key, in that order; fewer than
        // three throws ArrayIndexOutOfBoundsException and a non-numeric id throws
        // NumberFormatException.
        String url = args[0];
        int id = Integer.parseInt(args[1]);
        String apiKey = args[2];
        FiscalClient client = ClientFactory.getFiscalClient(ConnectorType.PRODUCTION,
                () -> new AuthParams(url, id, apiKey),
                () -> new PaylogicParams("paylogic", 1, 1, "main", "77"));

        System.out.println("Devices: " + client.devicesAvailable());
        // Sums are in kopecks and must balance: in = out + comm + change.
        System.out.println("Payment: " + client.pcPay(
                new PaymentRequest(1, 101, "Mobile", "mobile", "9161234560", 12000, 10000, 500, 1500, new Date())));
        // Balanced with no commission or change, 5000 = 5000 + 0 + 0, where the first payment
        // balances as 12000 = 10000 + 500 + 1500.
        System.out.println("Payment: " + client.pcPay(
                new PaymentRequest(2, 102, "Internet", "internet", "100200", 5000, 5000, 0, 0, new Date())));

        DayReportUnprintedResponse unprinted = client.getUnprintedDayReports();
        System.out.println("Unprinted: " + unprinted);
        // The shift ids are unboxed to int, and a null data field would end the run with
        // NullPointerException.
        for (int shiftId : unprinted.getData()) {
            System.out.println("Report: " + client.getDayReportData(shiftId));
            System.out.println("Printed: " + client.setDayReportPrinted(shiftId));
        }
    }
}
