/*
 * Performs an HTTPS GET. execute appends the params map to the URL as a query string, sends the
 * collected headers, and returns the status code and the UTF-8 body text as an HttpResponse.
 * addHeader returns this, so header calls can be chained before execute. Keys and values are
 * joined as given, without URL encoding.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {
    public final String url;
    public final Map<String, String> params;
    public final Map<String, String> headers;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    public HttpRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Examples with query b=2: a?x=1 gives a?x=1&b=2, a?x=1& gives a?x=1&b=2, and a gives a?b=2.
     * An empty params map returns url unchanged.
     */
    public final String buildUrl(String url, Map<String, String> params) {
        String query = buildQuery(params);
        if (query.isEmpty()) {
            return url;
        } else {
            if (url.contains("?")) {
                return url + (url.endsWith("&") ? query : "&" + query);
            } else {
                return url + "?" + query;
            }
        }
    }

    public HttpResponse execute() throws IOException {
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        String content = null;
        int responseCode = 0;
        try {
            String finalUrl = buildUrl(url, params);
            Logger2.getInstance().debug("GET Request URL: " + finalUrl);
            // Only https URLs work here, because an http URL yields a connection that fails this
            // cast.
            connection = (HttpsURLConnection) new URL(finalUrl).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            for (Map.Entry<String, String> head : headers.entrySet()) {
                connection.addRequestProperty(head.getKey(), head.getValue());
            }
            connection.connect();
            responseCode = connection.getResponseCode();
            // For error statuses such as 4xx, getInputStream throws IOException, so the caller
            // gets the exception instead of a response.
            inputStream = connection.getInputStream();
            if (inputStream != null) {
                content = readStream(inputStream);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new HttpResponse(responseCode, content);
    }

    /**
     * Reads in 8192-char chunks until end of stream; closing the stream is left to the caller.
     */
    public final String readStream(InputStream stream) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder input = new StringBuilder();
        int length;
        while ((length = in.read(buffer)) != -1) {
            input.append(buffer, 0, length);
        }
        return input.toString();
    }

    /**
     * Joins pairs in the map's iteration order as key=value separated by &, and writes a null
     * value as empty text. Example: {a=1, b=null} gives a=1&b=. An empty map gives an empty
     * string.
     */
    public final String buildQuery(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        if (!iterator.hasNext()) {
            return "";
        }
        Map.Entry<String, String> keyValue = iterator.next();
        String firstKey = keyValue.getKey();
        String firstValue = keyValue.getValue();
        builder.append(firstKey + "=" + (firstValue != null ? firstValue : ""));
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            String value = next.getValue();
            builder.append("&" + key + "=" + (value != null ? value : ""));
        }
        return builder.toString();
    }
}
