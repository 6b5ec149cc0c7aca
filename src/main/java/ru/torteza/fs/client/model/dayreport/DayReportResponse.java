/*
 * Response variant whose payload is a String; constructors forward either an error code with
 * comment or the data to Response.
 */
package ru.torteza.fs.client.model.dayreport;

import ru.torteza.fs.client.model.Response;

public class DayReportResponse extends Response<String> {
    public DayReportResponse() {
    }

    public DayReportResponse(short errorCode, String comment) {
        super(errorCode, comment);
    }

    public DayReportResponse(String data) {
        super(data);
    }
}
