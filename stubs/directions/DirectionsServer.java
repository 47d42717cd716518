// Stand-in for Google's Directions web service (GET /maps/api/directions/json): a small local
// server, JDK only. The route it answers is the straight way from origin to destination in
// STEPS equal steps, as a Google encoded polyline in routes[0].overview_polyline.points.
// Run: java stubs/directions/DirectionsServer.java [port]   (default 8790, on 127.0.0.1)
package directions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class DirectionsServer {

    public static final int DEFAULT_PORT = 8790;
    public static final String PATH = "/maps/api/directions/json";
    public static final int STEPS = 5;

    /** Starts the server on 127.0.0.1:port (0 = any free port); read the port from getAddress(). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, DirectionsServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        HttpServer server = start(port);
        System.out.println("Directions stand-in listening on http://127.0.0.1:"
                + server.getAddress().getPort() + PATH);
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            if (!PATH.equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "{\"status\":\"NOT_FOUND\",\"routes\":[]}");
                return;
            }
            String query = exchange.getRequestURI().getRawQuery();
            // Only "LAT,LNG" is read: addresses and place IDs, which the real service geocodes,
            // give INVALID_REQUEST here, and no key parameter is checked, where the real service
            // answers REQUEST_DENIED without one.
            double[] origin = parsePoint(param(query, "origin"));
            double[] destination = parsePoint(param(query, "destination"));
            if (origin == null || destination == null) {
                send(exchange, 200, "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}");
                return;
            }
            String points = encode(straightRoute(origin, destination, STEPS));
            // The route holds only overview_polyline, while real responses also carry legs,
            // bounds, summary and other fields a caller may read.
            send(exchange, 200, "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":\""
                    + jsonEscape(points) + "\"}}]}");
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The decoded value of a query parameter, or null. */
    static String param(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (URLDecoder.decode(key, StandardCharsets.UTF_8).equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** "LAT,LNG" as {lat, lng}, or null if it does not parse or is out of range. */
    static double[] parsePoint(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (!(lat >= -90 && lat <= 90) || !(lng >= -180 && lng <= 180)) {
                return null;
            }
            return new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** steps + 1 points evenly spaced from origin to destination, both included. */
    static double[][] straightRoute(double[] origin, double[] destination, int steps) {
        double[][] points = new double[steps + 1][];
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            points[i] = new double[]{
                    origin[0] + (destination[0] - origin[0]) * t,
                    origin[1] + (destination[1] - origin[1]) * t};
        }
        points[steps] = destination.clone();
        return points;
    }

    /** Google's encoded polyline format: 1e5 precision, deltas, zigzag, 5-bit chunks + 63. */
    static String encode(double[][] points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    static String jsonEscape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
