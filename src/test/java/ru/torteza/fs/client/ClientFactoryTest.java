/*
 * Checks that ClientFactory returns an HttpFiscalClient only for PRODUCTION. TEST or a null type
 * gives a TestFiscalClient, even with null producers, while PRODUCTION with a null paylogic
 * producer fails with NullPointerException.
 */
package ru.torteza.fs.client;

import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

import ru.torteza.fs.client.model.params.AuthParams;
import ru.torteza.fs.client.model.params.PaylogicParams;
import ru.torteza.fs.client.model.producers.AuthParamsProducer;
import ru.torteza.fs.client.model.producers.PaylogicParamsProducer;

public class ClientFactoryTest {

    /**
     * Port 1 has no listener; these tests only check which type of client the factory returns for
     * these values.
     */
    private final AuthParamsProducer authParamsProducer = () -> new AuthParams("http://127.0.0.1:1", 1, "key");
    private final PaylogicParamsProducer paylogicParamsProducer =
            () -> new PaylogicParams("server", 1, 1, "group", "city");

    @Test
    public void productionGivesHttpClientAnythingElseTestClient() throws IOException {
        assertTrue(ClientFactory.getFiscalClient(ConnectorType.PRODUCTION, authParamsProducer, paylogicParamsProducer)
                instanceof HttpFiscalClient);
        assertTrue(ClientFactory.getFiscalClient(ConnectorType.TEST, null, null) instanceof TestFiscalClient);
        // A null connector type is not rejected; it falls back to the test client.
        assertTrue(ClientFactory.getFiscalClient(null, null, null) instanceof TestFiscalClient);
    }

    @Test(expected = NullPointerException.class)
    public void productionWithoutProducerThrows() throws IOException {
        ClientFactory.getFiscalClient(ConnectorType.PRODUCTION, authParamsProducer, null);
    }
}
