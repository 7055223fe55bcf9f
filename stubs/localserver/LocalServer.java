// Stands in for the app's server: HTTP on 127.0.0.1 at the port of pastiche.server.url (default http://127.0.0.1:8765/): POST art, POST purchases, GET purchases?uid=, GET files/<name>.
package localserver;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalServer {
    private static final Map<String, Map<String, JSONObject>> purchasesByUid = new HashMap<>();
    private static HttpServer server;
    private static File folder;
    private static String basePath;

    private LocalServer() {}

    public static String baseUrl() {
        String url = System.getProperty("pastiche.server.url", "http://127.0.0.1:8765/");
        return url.endsWith("/") ? url : url + "/";
    }

    /** Starts the server once (a second call does nothing). Made images go to the folder pastiche.server.dir, else a new temporary one. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        URI uri = URI.create(baseUrl());
        basePath = uri.getPath();
        String dir = System.getProperty("pastiche.server.dir");
        folder = dir != null ? new File(dir) : Files.createTempDirectory("pastiche-server").toFile();
        folder.mkdirs();
        System.setProperty("pastiche.server.dir", folder.getPath()); // where the Storage stand-in deletes
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext(basePath, LocalServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "pastiche-local-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The folder the made images are written to (null before start). */
    public static File folder() { return folder; }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath().substring(basePath.length());
            String method = exchange.getRequestMethod();
            try {
                if (method.equals("POST") && path.equals("art")) {
                    reply(exchange, 200, art(body(exchange)));
                } else if (method.equals("POST") && path.equals("purchases")) {
                    reply(exchange, 200, registerPurchase(body(exchange)));
                } else if (method.equals("GET") && path.equals("purchases")) {
                    reply(exchange, 200, listPurchases(query(exchange, "uid")));
                } else if (method.equals("GET") && path.startsWith("files/")) {
                    file(exchange, path.substring("files/".length()));
                } else {
                    throw new Refused(404, "No such endpoint: " + method + " " + path);
                }
            } catch (Refused e) {
                reply(exchange, e.status, new JSONObject().put("errorMessage", e.getMessage()));
            } catch (Exception e) {
                reply(exchange, 500, new JSONObject().put("errorMessage", String.valueOf(e)));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Makes the artwork from both images, writes its files and its "artworks" document; answers the document id as jobId. */
    private static JSONObject art(JSONObject body) throws Exception {
        String uid = need(body, "uid"), styleId = need(body, "styleId");
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        if (!result(firestore.collection("styles").document(styleId).get()).exists()) {
            throw new Refused(404, "Unknown style: " + styleId);
        }
        BufferedImage content = decode(body, "content"), style = decode(body, "style");
        float[] styled = StyleMath.restyle(rgb(content), StyleMath.styleVector(rgb(style)));
        DocumentReference doc = firestore.collection("artworks").document();
        String id = doc.getId();
        writeJpeg(content.getWidth(), content.getHeight(), StyleMath.toArgb(rgb(content)), id + "_content.jpg");
        writeJpeg(content.getWidth(), content.getHeight(), StyleMath.toArgb(styled), id + ".jpg");
        Map<String, Object> artwork = new LinkedHashMap<>();
        artwork.put("id", id);
        artwork.put("userId", uid);
        artwork.put("styleId", styleId);
        artwork.put("srcArtwork", baseUrl() + "files/" + id + ".jpg");
        artwork.put("srcContent", baseUrl() + "files/" + id + "_content.jpg");
        result(doc.set(artwork));
        return new JSONObject().put("jobId", id);
    }

    /** Keeps the token for the user once Play (the billing stand-in) confirms it is a purchase of sku. */
    private static JSONObject registerPurchase(JSONObject body) throws Refused, JSONException {
        String uid = need(body, "uid"), sku = need(body, "sku"), token = need(body, "purchaseToken");
        if (!BillingClient.hasTestPurchase(sku, token)) throw new Refused(400, "Google Play knows no purchase of " + sku + " with this token");
        JSONObject product = new JSONObject().put("sku", sku).put("purchaseToken", token)
                .put("isAcknowledged", false).put("isPurchased", true).put("isConsumed", false);
        synchronized (purchasesByUid) {
            purchasesByUid.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(token, product);
        }
        return new JSONObject();
    }

    private static JSONObject listPurchases(String uid) throws Refused, JSONException {
        if (uid == null || uid.isEmpty()) throw new Refused(400, "Missing uid");
        JSONArray products = new JSONArray();
        synchronized (purchasesByUid) {
            for (JSONObject product : purchasesByUid.getOrDefault(uid, new HashMap<>()).values()) products.put(product);
        }
        return new JSONObject().put("products", products);
    }

    /** A made image from the server's folder, else a seed image. */
    private static void file(HttpExchange exchange, String name) throws IOException, Refused {
        File file = new File(folder, name);
        if (!file.isFile()) file = new File(SeedData.folder(), name);
        // Plain names only, so no path leaves the two folders.
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") || !file.isFile()) throw new Refused(404, "No such file: " + name);
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static BufferedImage decode(JSONObject body, String key) throws Refused {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(need(body, key))));
            if (image != null) return image;
        } catch (IllegalArgumentException | IOException e) {
            // reported below
        }
        throw new Refused(400, "The " + key + " image could not be read");
    }

    private static float[] rgb(BufferedImage image) {
        return StyleMath.toRgb(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()));
    }

    private static void writeJpeg(int width, int height, int[] argb, String name) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, argb, 0, width);
        ImageIO.write(image, "jpg", new File(folder, name));
    }

    /** The Firestore stand-in finishes its tasks at once; one that does not gets up to 5 s. */
    private static <T> T result(Task<T> task) throws Exception {
        for (int i = 0; i < 500 && !task.isComplete(); i++) Thread.sleep(10);
        if (!task.isComplete()) throw new IllegalStateException("Firestore did not answer");
        if (!task.isSuccessful()) throw task.getException();
        return task.getResult();
    }

    private static String need(JSONObject body, String key) throws Refused {
        String value = body.optString(key, "");
        if (value.isEmpty()) throw new Refused(400, "Missing " + key);
        return value;
    }

    private static JSONObject body(HttpExchange exchange) throws IOException, Refused {
        try {
            return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new Refused(400, "The body is not a JSON object");
        }
    }

    private static String query(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(key)) return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
