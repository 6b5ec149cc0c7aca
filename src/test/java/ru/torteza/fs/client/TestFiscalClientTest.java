/*
 * Exercises TestFiscalClient, which answers without any server: devicesAvailable follows the
 * fs.test.state system property and pcPay follows the last digit of the account.
 */
package ru.torteza.fs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Date;

import org.junit.After;
import org.junit.Test;

import ru.torteza.fs.client.model.payment.PaymentRequest;
import ru.torteza.fs.client.model.payment.PaymentResponse;

public class TestFiscalClientTest {

    private static final String STATE_PROPERTY = "fs.test.state";

    private final FiscalClient client;

    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own client from the
     * factory with null producers.
     */
    public TestFiscalClientTest() throws IOException {
        client = ClientFactory.getFiscalClient(ConnectorType.TEST, null, null);
    }

    @After
    public void clearState() {
        // Clearing the property after each test keeps one test's state from leaking into other
        // tests in the same JVM.
        System.clearProperty(STATE_PROPERTY);
    }

    @Test
    public void devicesAvailableFollowsTestState() throws IOException {
        // State 0 gives error code 1 and state 1 gives 0; the value 2 stands for every other
        // value.
        System.setProperty(STATE_PROPERTY, "0");
        assertEquals(1, client.devicesAvailable().getErrorCode());
        System.setProperty(STATE_PROPERTY, "1");
        assertEquals(0, client.devicesAvailable().getErrorCode());
        System.setProperty(STATE_PROPERTY, "2");
        try {
            client.devicesAvailable();
            fail("IOException expected");
        } catch (IOException expected) {
            // any state but 0 and 1 fails
        }
    }

    @Test
    public void pcPayFollowsLastDigitOfAccount() throws IOException {
        PaymentResponse paid = client.pcPay(payment("4000"));
        assertEquals(0, paid.getErrorCode());
        assertNotNull(paid.getData().getBarcode());
        // An account ending in 0 succeeds with a barcode, and one ending in 1 gives error code
        // -10.
        assertEquals(-10, client.pcPay(payment("4001")).getErrorCode());
        try {
            client.pcPay(payment(""));
            fail("IllegalArgumentException expected");
        } catch (IllegalArgumentException expected) {
            // an empty account is refused
        }
    }

    private static PaymentRequest payment(String account) {
        // The sums balance, 120 = 100 + 5 + 15, so only the account decides the result.
        return new PaymentRequest(1, 10, "Mobile", "group", account, 120, 100, 5, 15, new Date());
    }
}
