/*
 * Talks to the fiscal server over HTTP. Each operation first validates the current authentication
 * parameters, then has RestClient send one request to the base URL from those parameters plus a
 * fixed path, signed with their id and api key, and returns the decoded JSON body. Payment also
 * validates the PaylogicParams and the request, then wraps both in a FiscalRequest body.
 * Parameters are read from the producers on each call rather than stored at construction. Invalid
 * input fails with NullPointerException or IllegalArgumentException before any network traffic,
 * while transport and server errors arrive as IOException.
 */
package ru.torteza.fs.client;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.torteza.fs.client.model.Response;
import ru.torteza.fs.client.model.dayreport.DayReportResponse;
import ru.torteza.fs.client.model.dayreport.DayReportUnprintedResponse;
import ru.torteza.fs.client.model.params.AuthParams;
import ru.torteza.fs.client.model.params.PaylogicParams;
import ru.torteza.fs.client.model.payment.FiscalRequest;
import ru.torteza.fs.client.model.payment.PaymentRequest;
import ru.torteza.fs.client.model.payment.PaymentResponse;
import ru.torteza.fs.client.model.producers.AuthParamsProducer;
import ru.torteza.fs.client.model.producers.PaylogicParamsProducer;

public class HttpFiscalClient implements FiscalClient {

    private final AuthParamsProducer authParamsProducer;
    /**
     * Not final because only the two-argument constructor sets it; after the one-argument
     * constructor it stays null, and pcPay reads it.
     */
    private PaylogicParamsProducer paylogicParamsProducer;
    /**
     * Each instance owns its own RestClient, and so its own HTTP connection; creating it in the
     * constructor is where the constructor's IOException comes from.
     */
    private final RestClient restClient;

    public HttpFiscalClient(AuthParamsProducer authParamsProducer) throws IOException {
        if (authParamsProducer == null) throw new NullPointerException("Authorization parameters producer is null");
        this.authParamsProducer = authParamsProducer;
        this.restClient = new RestClient();
    }

    public HttpFiscalClient(AuthParamsProducer authParamsProducer,
                            PaylogicParamsProducer paylogicParamsProducer) throws IOException {
        // Runs the null check on the auth producer and builds the RestClient before the second
        // producer is checked.
        this(authParamsProducer);
        if (paylogicParamsProducer == null) throw new NullPointerException("Paylogic parameters producer is null");
        this.paylogicParamsProducer = paylogicParamsProducer;
    }

    @Override
    public Response devicesAvailable() throws IOException {
        validateAuthParams(authParamsProducer.getParams());
        return restClient.getEntity(Response.class,
                authParamsProducer.getParams().getUrl(), "/devices/is-available",
                authParamsProducer.getParams().getId(), authParamsProducer.getParams().getApiKey(), null);
    }

    @Override
    public PaymentResponse pcPay(PaymentRequest request) throws IOException {
        validateAuthParams(authParamsProducer.getParams());
        validatePaylogicParams(paylogicParamsProducer.getParams());
        validatePaymentRequest(request);
        // FiscalRequest combines the validated payment and PaylogicParams into the JSON body.
        FiscalRequest fiscalRequest = new FiscalRequest(request, paylogicParamsProducer.getParams());
        return restClient.postEntity(PaymentResponse.class,
                authParamsProducer.getParams().getUrl(), "/fs/payment",
                authParamsProducer.getParams().getId(), authParamsProducer.getParams().getApiKey(), null, fiscalRequest);
    }

    @Override
    public DayReportUnprintedResponse getUnprintedDayReports() throws IOException {
        validateAuthParams(authParamsProducer.getParams());
        return restClient.getEntity(DayReportUnprintedResponse.class,
                authParamsProducer.getParams().getUrl(), "/day-report/unprinted",
                authParamsProducer.getParams().getId(), authParamsProducer.getParams().getApiKey(), null);
    }

    @Override
    public DayReportResponse getDayReportData(int shiftId) throws IOException {
        validateAuthParams(authParamsProducer.getParams());
        // A LinkedHashMap keeps parameter order in the query string; for shiftId 12 the path
        // becomes /day-report/data?report_id=12, and that same string is part of the signed value.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("report_id", Integer.toString(shiftId));
        return restClient.getEntity(DayReportResponse.class,
                authParamsProducer.getParams().getUrl(), "/day-report/data",
                authParamsProducer.getParams().getId(), authParamsProducer.getParams().getApiKey(), params);
    }

    @Override
    public Response setDayReportPrinted(int shiftId) throws IOException {
        validateAuthParams(authParamsProducer.getParams());
        Map<String, String> params = new LinkedHashMap<>();
        params.put("report_id", Integer.toString(shiftId));
        // PUT with no body object: RestClient serialises null, so the body sent and signed is the
        // JSON text null.
        return restClient.putEntity(Response.class,
                authParamsProducer.getParams().getUrl(), "/day-report/set-printed",
                authParamsProducer.getParams().getId(), authParamsProducer.getParams().getApiKey(), params, null);
    }

    /**
     * Checks run in this order: non-null object, non-empty URL, non-empty api key, then id of at
     * least 1; the first failure is the one reported.
     */
    private void validateAuthParams(AuthParams authParams) {
        if (authParams == null)
            throw new NullPointerException("Authorization parameters is null");
        if (authParams.getUrl() == null || authParams.getUrl().isEmpty())
            throw new IllegalArgumentException("Url parameter is null or empty");
        if (authParams.getApiKey() == null || authParams.getApiKey().isEmpty())
            throw new IllegalArgumentException("Api_key parameter is null or empty");
        if (authParams.getId() < 1)
            throw new IllegalArgumentException("Id less one");
    }

    /**
     * Requires a non-empty server plus agent id and point number of at least 1.
     */
    private void validatePaylogicParams(PaylogicParams paylogicParams) {
        if (paylogicParams.getServer() == null || paylogicParams.getServer().isEmpty())
            throw new IllegalArgumentException("Server is null or empty");
        if (paylogicParams.getAgentId() < 1)
            throw new IllegalArgumentException("Agent_id less one");
        if (paylogicParams.getPointNum() < 1)
            throw new IllegalArgumentException("Point_num less one");
    }

    private void validatePaymentRequest(PaymentRequest request) {
        if (request == null)
            throw new NullPointerException("PaymentRequest");
        if (request.getAccount() == null || request.getAccount().isEmpty())
            throw new IllegalArgumentException("Account is null or empty");
        if (request.getServiceName() == null || request.getServiceName().isEmpty())
            throw new IllegalArgumentException("Service_name is null or empty");
        if (request.getSumIn() <= 0)
            throw new IllegalArgumentException("Sum_in must be greater than 0");
        if (request.getSumOut() <= 0)
            throw new IllegalArgumentException("Sum_out must be greater than 0");
        if (request.getSumComm() < 0)
            throw new IllegalArgumentException("Sum_comm must be at least 0");
        if (request.getSumChange() < 0)
            throw new IllegalArgumentException("Sum_change must be at least 0");
        // Amounts are ints and must balance exactly: with sumOut 100, sumComm 5 and sumChange 0,
        // only sumIn 105 passes; sumIn and sumOut must be positive, while commission and change
        // may be zero.
        int sumInCalculated = request.getSumOut() + request.getSumComm() + request.getSumChange();
        if (request.getSumIn() != sumInCalculated) {
            throw new IllegalArgumentException("Sum_in is not equal to the sum (out + comm + change)");
        }
    }
}
