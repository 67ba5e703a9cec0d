// Local stand-in for the theme store server, on MailServer: it answers the store list, encrypted the
// way applock.features.theme.decrypt.Security decrypts, and serves the theme files. Themes come from the caller.
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The list is a JSON array of the added themes, AES/ECB/PKCS5 encrypted with the Base64 key the libApp
 * stand-in gives (system property applock.jni.skey), then Base64 encoded. Each file is served at
 * /themes/&lt;id&gt;, which is both its download and its preview address.
 */
public class ThemeServer {
    private final JSONArray themes = new JSONArray();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final String url;

    public ThemeServer(MailServer server) {
        url = server.url();
        server.route("/applock/get-themes", exchange -> {
            try {
                answer(exchange, encrypt(themes.toString()).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        server.route("/themes/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            answer(exchange, files.get(path.substring(path.lastIndexOf('/') + 1)));
        });
    }

    /** Adds a store theme; ids above 10000 are video themes. */
    public synchronized void add(int id, String name, String textColor, boolean isNew, boolean isPremium, byte[] file)
            throws JSONException {
        String fileUrl = url + "/themes/" + id;
        themes.put(new JSONObject().put("_id", id).put("name", name).put("downloadUrl", fileUrl)
                .put("textColor", textColor).put("previewUrl", fileUrl).put("isNew", isNew).put("isPremium", isPremium));
        files.put(String.valueOf(id), file);
    }

    private static String encrypt(String plain) throws Exception {
        byte[] key = Base64.getDecoder().decode(System.getProperty("applock.jni.skey", ""));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }
}
