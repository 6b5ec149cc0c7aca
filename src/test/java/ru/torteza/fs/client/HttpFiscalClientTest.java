package ru.torteza.fs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import fiscalserver.FiscalServerStub;
import ru.torteza.fs.client.model.params.AuthParams;
import ru.torteza.fs.client.model.params.PaylogicParams;
import ru.torteza.fs.client.model.payment.FiscalData;
import ru.torteza.fs.client.model.payment.PaymentRequest;
import ru.torteza.fs.client.model.payment.PaymentResponse;

/**
 * The HTTP jobs, through ClientFactory with PRODUCTION, against the fiscal server stand-in.
 */
public class HttpFiscalClientTest {

    private static final int USER_ID = 7;
    private static final String API_KEY = "secret";
    /** Nothing listens here, so a request that was sent ends in IOException. */
    private static final String DEAD_URL = "http://127.0.0.1:1";

    private HttpServer server;
    private String url;
    private FiscalClient client;

    @Before
    public void startServer() throws IOException {
        server = FiscalServerStub.start(0, USER_ID, API_KEY);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        client = client(url, USER_ID, API_KEY);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void devicesAvailable() throws IOException {
        assertEquals(0, client.devicesAvailable().getErrorCode());
    }

    @Test
    public void twoPaymentsInOneShift() throws IOException {
        FiscalData first = pay(120).getData();
        FiscalData second = pay(240).getData();
        assertEquals(1, first.getDocNum());
        assertEquals(2, second.getDocNum());
        assertEquals(first.getDocShift(), second.getDocShift());
        assertNotNull(second.getDocTime());
    }

    @Test
    public void dayReportRoundTrip() throws IOException {
        int shift = pay(120).getData().getDocShift();
        pay(240);
        assertEquals(Collections.singletonList(shift), client.getUnprintedDayReports().getData());
        String report = client.getDayReportData(shift).getData();
        // Totals of the two payments: 120 + 240 = 360 in, 5 + 10 = 15 commission, 15 + 30 = 45
        // change.
        assertTrue(report, report.contains("Receipts: 2") && report.contains("Sum in: 360")
                && report.contains("Sum comm: 15") && report.contains("Sum change: 45"));
        assertEquals(0, client.setDayReportPrinted(shift).getErrorCode());
        assertTrue(client.getUnprintedDayReports().getData().isEmpty());
        assertEquals(shift + 1, pay(120).getData().getDocShift());
    }

    @Test
    public void wrongApiKeyGivesStatusLine() {
        try {
            client(url, USER_ID, "wrong").devicesAvailable();
            fail("IOException expected");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("403 Forbidden"));
        }
    }

    @Test
    public void invalidParametersAreRefusedBeforeAnyRequest() throws IOException {
        try {
            client(DEAD_URL, 0, API_KEY).devicesAvailable();
            fail("IllegalArgumentException expected for id 0");
        } catch (IllegalArgumentException expected) {
            // refused before the request
        }
        try {
            // Unbalanced by one, since 100 + 5 + 15 = 120, not 119. Because DEAD_URL turns any
            // request that was sent into IOException, getting IllegalArgumentException shows the
            // check runs locally.
            client(DEAD_URL, USER_ID, API_KEY).pcPay(new PaymentRequest(1, 10, "Mobile", "mobile", "123",
                    119, 100, 5, 15, new Date()));
            fail("IllegalArgumentException expected for unbalanced sums");
        } catch (IllegalArgumentException expected) {
            // refused before the request
        }
    }

    @Test
    public void answerWithoutServerLabelMeansServerNotAvailable() throws IOException {
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        bare.start();
        try {
            client("http://127.0.0.1:" + bare.getAddress().getPort(), USER_ID, API_KEY).devicesAvailable();
            fail("IOException expected");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Fiscal server not available"));
        } finally {
            // Stopped in finally so the port is released even when the assertion fails.
            bare.stop(0);
        }
    }

    /** Sums must balance: in = out + comm + change. */
    private PaymentResponse pay(int sumIn) throws IOException {
        // Out, commission and change are five sixths, one twenty-fourth and one eighth of sumIn,
        // and they add up to sumIn only when the integer divisions are exact. For example, 120
        // gives 100 + 5 + 15 and 240 gives 200 + 10 + 30, so sumIn must be a multiple of 24.
        return client.pcPay(new PaymentRequest(1, 10, "Mobile", "mobile", "9161234560",
                sumIn, sumIn * 5 / 6, sumIn / 24, sumIn / 8, new Date()));
    }

    private static FiscalClient client(String url, int id, String apiKey) throws IOException {
        return ClientFactory.getFiscalClient(ConnectorType.PRODUCTION,
                () -> new AuthParams(url, id, apiKey),
                () -> new PaylogicParams("paylogic", 1, 1, "main", "77"));
    }
}
