/*
 * Source of PaylogicParams, whose values FiscalRequest copies into each request.
 */
package ru.torteza.fs.client.model.producers;

import ru.torteza.fs.client.model.params.PaylogicParams;

public interface PaylogicParamsProducer {
    PaylogicParams getParams();
}
