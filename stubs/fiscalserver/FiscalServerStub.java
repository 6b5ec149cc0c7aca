/*
 * STAND-IN for the fiscal server, for tests and the example only. The real server drives cash
 * registers and is not rebuilt here: this one keeps shifts and receipts in memory, computes its
 * answers from what it is sent, and stands for a single made-up fiscal device.
 * Run: java -cp "target/dependency/*" stubs/fiscalserver/FiscalServerStub.java PORT ID API_KEY
 */
package fiscalserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class FiscalServerStub {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS Z";
    private static final String DEVICE_TYPE = "stub";
    private static final String DEVICE_FACTORY_NUMBER = "00000000000001";
    private static final String DEVICE_REG_NUMBER = "0000000000000001";
    private static final String DEVICE_FS_NUM = "9999000000000001";
    private static final String TAX_NUM = "0000000001";
    private static final String SITE = "stub.local";

    /** Totals of one shift. */
    private static class Shift {
        int receipts;
        long sumIn;
        long sumOut;
        long sumComm;
        long sumChange;
        boolean printed;
    }

    private final int userId;
    private final String apiKey;
    private final Map<Integer, Shift> shifts = new TreeMap<>();
    private int openShift = 1;
    private int documents;

    private FiscalServerStub(int userId, String apiKey) {
        this.userId = userId;
        this.apiKey = apiKey;
        shifts.put(openShift, new Shift());
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free port. */
    public static HttpServer start(int port, int userId, String apiKey) throws IOException {
        FiscalServerStub stub = new FiscalServerStub(userId, apiKey);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2]);
        System.out.println("Fiscal server stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String pathWithQuery = query == null ? path : path + "?" + query;
        String signed = exchange.getRequestMethod() + ":" + pathWithQuery + ":" + body + ":" + userId + ":" + apiKey;
        if (!String.valueOf(userId).equals(exchange.getRequestHeaders().getFirst("X-Auth-Id"))
                || !sha256(signed).equals(exchange.getRequestHeaders().getFirst("X-Auth-Hash"))) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        Map<String, Object> answer;
        switch (exchange.getRequestMethod() + " " + path) {
            case "GET /devices/is-available":
                answer = answer(0, null, null);
                break;
            case "POST /fs/payment":
                answer = answer(0, null, pay(JsonParser.parseString(body).getAsJsonObject()));
                break;
            case "GET /day-report/unprinted":
                answer = answer(0, null, unprinted());
                break;
            case "GET /day-report/data":
                answer = report(reportId(query));
                break;
            case "PUT /day-report/set-printed":
                answer = setPrinted(reportId(query));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] json = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.getResponseHeaders().add("X-Fserver-Label", "fiscal-server-stand-in");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private Map<String, Object> pay(JsonObject request) {
        Shift shift = shifts.get(openShift);
        shift.receipts++;
        int sumIn = request.get("sumIn").getAsInt();
        shift.sumIn += sumIn;
        shift.sumOut += request.get("sumOut").getAsInt();
        shift.sumComm += request.get("sumComm").getAsInt();
        shift.sumChange += request.get("sumChange").getAsInt();
        documents++;
        Date now = new Date();
        String docHash = Long.toString(Long.parseLong(sha256(request + ":" + documents).substring(0, 8), 16));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("deviceType", DEVICE_TYPE);
        data.put("deviceFactoryNumber", DEVICE_FACTORY_NUMBER);
        data.put("deviceRegNumber", DEVICE_REG_NUMBER);
        data.put("deviceFsNum", DEVICE_FS_NUM);
        data.put("taxNum", TAX_NUM);
        data.put("site", SITE);
        data.put("docTime", new SimpleDateFormat(DATE_PATTERN, Locale.US).format(now));
        data.put("docNum", shift.receipts);
        data.put("docShift", openShift);
        data.put("docHash", docHash);
        data.put("barcode", "t=" + new SimpleDateFormat("yyyyMMdd'T'HHmm", Locale.US).format(now)
                + "&s=" + String.format(Locale.US, "%d.%02d", sumIn / 100, sumIn % 100)
                + "&fn=" + DEVICE_FS_NUM + "&i=" + documents + "&fp=" + docHash + "&n=1");
        data.put("docNumFull", documents);
        return data;
    }

    private List<Integer> unprinted() {
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, Shift> entry : shifts.entrySet()) {
            if (entry.getValue().receipts > 0 && !entry.getValue().printed) ids.add(entry.getKey());
        }
        return ids;
    }

    private Map<String, Object> report(Integer shiftId) {
        Shift shift = shiftId == null ? null : shifts.get(shiftId);
        if (shift == null) return answer(1, "Unknown report " + shiftId, null);
        return answer(0, null, "Day report, shift " + shiftId + "\n"
                + "Receipts: " + shift.receipts + "\n"
                + "Sum in: " + shift.sumIn + "\n"
                + "Sum out: " + shift.sumOut + "\n"
                + "Sum comm: " + shift.sumComm + "\n"
                + "Sum change: " + shift.sumChange);
    }

    private Map<String, Object> setPrinted(Integer shiftId) {
        Shift shift = shiftId == null ? null : shifts.get(shiftId);
        if (shift == null) return answer(1, "Unknown report " + shiftId, null);
        shift.printed = true;
        if (shiftId == openShift) {
            openShift++;
            shifts.put(openShift, new Shift());
        }
        return answer(0, null, null);
    }

    private static Integer reportId(String query) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith("report_id=")) {
                try {
                    return Integer.valueOf(pair.substring("report_id=".length()));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> answer(int errorCode, String comment, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", errorCode);
        answer.put("comment", comment);
        answer.put("data", data);
        return answer;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String sha256(String value) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
