/*
 * Response variant carrying a List of Integer payload; each constructor hands its arguments
 * straight to Response.
 */
package ru.torteza.fs.client.model.dayreport;

import java.util.List;

import ru.torteza.fs.client.model.Response;

public class DayReportUnprintedResponse extends Response<List<Integer>> {
    public DayReportUnprintedResponse() {
    }

    public DayReportUnprintedResponse(short errorCode, String comment) {
        super(errorCode, comment);
    }

    public DayReportUnprintedResponse(List<Integer> data) {
        super(data);
    }
}
