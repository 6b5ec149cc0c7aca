package ru.torteza.fs.client;

import java.io.IOException;

import ru.torteza.fs.client.model.producers.AuthParamsProducer;
import ru.torteza.fs.client.model.producers.PaylogicParamsProducer;

public class ClientFactory {

    /**
     * Static factory only; there are no instances.
     */
    private ClientFactory() {
    }

    /**
     * Возвращает http клиент (HttpFiscalClient) с параметрами аутентификации.
     * Для тестирования возвращает тестовый клиент.
     * @param connectorType Если равен <code>PRODUCTION</code> возвращается HttpFiscalClient,
     * иначе TestFiscalClient
     * @param authParamsProducer Объект, содержащий параметры аутентификации.
     *                           В тестовом режиме значение параметра не важно.
     * @param paylogicParamsProducer Объект, содержащий параметры Paylogic.
     *                               В тестовом режиме значение параметра не важно.
     * @return Экземпляр HttpFiscalClient или TestFiscalClient
     */
    public static FiscalClient getFiscalClient(ConnectorType connectorType,
                                               AuthParamsProducer authParamsProducer,
                                               PaylogicParamsProducer paylogicParamsProducer) throws IOException {
        // Any value other than PRODUCTION, including TEST and null, yields the test client. equals
        // is called on the constant, so a null connectorType does not throw. Only HttpFiscalClient
        // null-checks the producers.
        if (ConnectorType.PRODUCTION.equals(connectorType))
            return new HttpFiscalClient(authParamsProducer, paylogicParamsProducer);
        return new TestFiscalClient();
    }
}
