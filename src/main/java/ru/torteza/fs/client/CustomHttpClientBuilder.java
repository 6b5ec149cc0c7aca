/*
 * Prepares an Apache HttpClient builder with fixed TLS, timeout, retry, buffer and header
 * settings, and RestClient calls build() on a fresh instance to get its client. All setup happens
 * in the constructor, so the builder is fully configured when the constructor returns. Failures
 * while setting up TLS surface as CreateClientException rather than the JDK's checked exceptions.
 */
package ru.torteza.fs.client;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.ConnectionConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import ru.torteza.fs.client.errors.CreateClientException;

class CustomHttpClientBuilder extends HttpClientBuilder {

    /**
     * 32 * 1024 = 32768 bytes per connection buffer; the two timeouts below are in milliseconds,
     * so each is 30 seconds.
     */
    private static final int BUFFER_SIZE = 32 * 1024;
    private static final int SOCKET_TIMEOUT = 30000;
    private static final int CONNECT_TIMEOUT = 30000;
    private static final String AGENT = "Soft-logic KkmServer Client/2.4.0";

    private static final String ERROR_CREATE_HTTP_CLIENT = "Error on create HttpClient";

    CustomHttpClientBuilder() throws CreateClientException {
        super();
        try {

            SSLConnectionSocketFactory sslSocketFactory =
                    new SSLConnectionSocketFactory(buildSSLContext(), createVerifier());
            // Routes http URLs to an unencrypted socket factory and https URLs to the TLS factory
            // built above; any other scheme fails when a connection is attempted.
            Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.
                    <ConnectionSocketFactory>create()
                    .register("http", new PlainConnectionSocketFactory())
                    .register("https", sslSocketFactory).build();
            // A basic connection manager holds a single connection, so a client built here serves
            // one request at a time.
            HttpClientConnectionManager connectionManager =
                    new BasicHttpClientConnectionManager(socketFactoryRegistry);

            RequestConfig config = RequestConfig.custom().setSocketTimeout(SOCKET_TIMEOUT).
                    setConnectTimeout(CONNECT_TIMEOUT).setExpectContinueEnabled(true).build();
            ConnectionConfig connConfig = ConnectionConfig.custom().setBufferSize(BUFFER_SIZE).build();

            setSSLSocketFactory(sslSocketFactory);
            setConnectionManager(connectionManager);
            // Allows up to five retries on I/O failure; false means a request whose body was
            // already sent is not retried, which matters for the payment POST.
            setRetryHandler(new DefaultHttpRequestRetryHandler(5, false));
            setSSLHostnameVerifier(createVerifier());
            setDefaultConnectionConfig(connConfig);
            setDefaultRequestConfig(config);
            disableContentCompression();
            setUserAgent(AGENT);

        } catch (KeyManagementException ex) {
            throw new CreateClientException(ERROR_CREATE_HTTP_CLIENT, ex);
        } catch (NoSuchAlgorithmException ex) {
            throw new CreateClientException(ERROR_CREATE_HTTP_CLIENT, ex);
        }
    }

    private static HostnameVerifier createVerifier() {
        return SSLConnectionSocketFactory.getDefaultHostnameVerifier();
    }

    private static SSLContext buildSSLContext() throws NoSuchAlgorithmException, KeyManagementException {
        // Passing null key and trust managers to init makes the context use the JVM defaults, so
        // server certificates are checked against the default trust store.
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, null, new SecureRandom());
        return sslContext;
    }

}
