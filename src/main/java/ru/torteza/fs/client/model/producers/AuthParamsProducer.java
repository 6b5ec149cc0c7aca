/*
 * Source of AuthParams; implementations decide where the values come from.
 */
package ru.torteza.fs.client.model.producers;

import ru.torteza.fs.client.model.params.AuthParams;

public interface AuthParamsProducer {
    AuthParams getParams();
}
