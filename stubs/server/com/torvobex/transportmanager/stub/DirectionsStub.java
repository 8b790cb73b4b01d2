// Stand-in for Google's directions service over HTTPS (see the class comment below).
package com.torvobex.transportmanager.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for Google's directions service (maps.googleapis.com, mapped to 127.0.0.1 by stubs/hosts): HTTPS on
 * 127.0.0.1:443 with the self-signed stubs/maps-keystore.p12, a straight route through the requested points in order.
 */
class DirectionsStub {
    static final String STORE = "stubs/maps-keystore.p12", PASSWORD = "stubmaps";

    static void start(Executor executor) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(STORE))) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        ServerSocket server = ssl.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("maps.googleapis.com"));
        executor.execute(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    executor.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** Plain HTTP/1.1 by hand: the app sends "|" unescaped in the query, which the JDK HTTP server refuses. */
    static void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
            String line = in.readLine(), header;
            while ((header = in.readLine()) != null && !header.isEmpty()) continue;
            String target = line == null || line.split(" ").length < 2 ? "" : line.split(" ")[1];
            boolean found = target.startsWith("/maps/api/directions/json");
            Map<String, String> q = new HashMap<>();
            for (String part : target.substring(target.indexOf('?') + 1).split("&")) {
                int i = part.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(part.substring(0, i), UTF_8), URLDecoder.decode(part.substring(i + 1), UTF_8));
            }
            String body;
            try {
                body = found ? route(q).toString() : "";
            } catch (Exception e) {
                body = "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}";
            }
            byte[] b = body.getBytes(UTF_8);
            OutputStream o = s.getOutputStream();
            o.write(("HTTP/1.1 " + (found ? "200 OK" : "404 Not Found") + "\r\nContent-Type: application/json; charset=UTF-8\r\nContent-Length: "
                    + b.length + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
            o.write(b);
            o.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static JSONObject route(Map<String, String> q) throws JSONException {
        JSONObject r = new JSONObject().put("routes", new JSONArray());
        // Any key value is accepted and only a missing key is refused, whereas the service also
        // rejects keys it does not recognise.
        if (!q.containsKey("key")) return r.put("status", "REQUEST_DENIED").put("error_message", "You must use an API key to authenticate each request.");
        List<double[]> points = new ArrayList<>();
        // Origin and destination must be "lat,lng" here; an address fails to parse, and the catch
        // in serve answers INVALID_REQUEST, whereas the service geocodes it.
        points.add(latLng(q.get("origin")));
        // Waypoints with no comma or with a colon, such as via: or optimize:true, are dropped
        // here; the service honours them.
        for (String w : q.getOrDefault("waypoints", "").split("\\|")) if (w.contains(",") && !w.contains(":")) points.add(latLng(w));
        points.add(latLng(q.get("destination")));
        JSONArray legs = new JSONArray();
        List<double[]> all = new ArrayList<>();
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1), b = points.get(i);
            List<double[]> line = new ArrayList<>();
            for (int j = 0; j <= 4; j++) line.add(new double[]{a[0] + (b[0] - a[0]) * j / 4, a[1] + (b[1] - a[1]) * j / 4});
            all.addAll(line);
            JSONObject step = new JSONObject().put("travel_mode", "DRIVING").put("start_location", location(a)).put("end_location", location(b))
                    .put("polyline", new JSONObject().put("points", encode(line)));
            // Legs and steps carry no distance, duration or instructions here, unlike the
            // service's.
            legs.put(new JSONObject().put("start_location", location(a)).put("end_location", location(b)).put("steps", new JSONArray().put(step)));
        }
        r.getJSONArray("routes").put(new JSONObject().put("summary", "").put("legs", legs).put("overview_polyline", new JSONObject().put("points", encode(all))));
        return r.put("status", "OK");
    }

    static double[] latLng(String s) {
        String[] p = s.split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    static JSONObject location(double[] p) throws JSONException {
        return new JSONObject().put("lat", p[0]).put("lng", p[1]);
    }

    /** Google's encoded polyline algorithm. */
    static String encode(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lat = 0, lng = 0;
        for (double[] p : points) {
            long a = Math.round(p[0] * 1e5), b = Math.round(p[1] * 1e5);
            for (long v : new long[]{a - lat, b - lng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                sb.append((char) (v + 63));
            }
            lat = a;
            lng = b;
        }
        return sb.toString();
    }
}
