// Stand-in for Fast Android Networking's ANRequest and its builders (not served here): the call runs
// on OkHttp's background threads and the listener is called on the main looper. When the system
// property applock.server is set (e.g. http://127.0.0.1:8080), it replaces the scheme, host and port.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;
    private final String dirPath;
    private final String fileName;
    private DownloadProgressListener downloadProgressListener;

    private ANRequest(Builder<?> builder, RequestBody body, String dirPath, String fileName) {
        HttpUrl url = HttpUrl.get(builder.url);
        // Fast Android Networking reads no such property. When it is unset or empty, the URL stays
        // as built, and when set, only scheme, host and port are swapped while path and query are
        // kept.
        String server = System.getProperty("applock.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl local = HttpUrl.get(server);
            url = url.newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
        }
        this.request = new Request.Builder().url(url).headers(builder.headers.build()).tag(builder.tag)
                .method(body == null ? "GET" : "POST", body).build();
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public void getAsString(StringRequestListener listener) {
        enqueue(listener::onError, response -> {
            String body = response.body().string();
            MAIN.post(() -> listener.onResponse(body));
        });
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.downloadProgressListener = listener;
        return this;
    }

    public void startDownload(DownloadListener listener) {
        enqueue(listener::onError, response -> {
            long total = response.body().contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            new File(dirPath).mkdirs();
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (downloadProgressListener != null) {
                        long bytes = done;
                        MAIN.post(() -> downloadProgressListener.onProgress(bytes, total));
                    }
                }
            }
            MAIN.post(listener::onDownloadComplete);
        });
    }

    private interface ErrorSink {
        void onError(ANError error);
    }

    private interface BodyReader {
        void read(Response response) throws IOException;
    }

    private void enqueue(ErrorSink errors, BodyReader reader) {
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ANError error = new ANError(call.isCanceled() ? "requestCancelledError" : "connectionError");
                error.initCause(e);
                MAIN.post(() -> errors.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    // A non-2xx status gives responseFromServerError with only the status code.
                    // The library's ANError also carries the server's response body as its error
                    // body, which this stub does not keep.
                    if (r.isSuccessful()) {
                        reader.read(r);
                    } else {
                        ANError error = new ANError("responseFromServerError");
                        error.setErrorCode(r.code());
                        MAIN.post(() -> errors.onError(error));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    abstract static class Builder<T extends Builder<T>> {
        final String url;
        final okhttp3.Headers.Builder headers = new okhttp3.Headers.Builder();
        Object tag;

        Builder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        public T addHeaders(String key, String value) {
            headers.add(key, value);
            return (T) this;
        }

        /** Kept for the API; requests here are not reordered by priority. */
        @SuppressWarnings("unchecked")
        public T setPriority(Priority priority) {
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setTag(Object tag) {
            this.tag = tag;
            return (T) this;
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url);
        }

        public ANRequest build() {
            return new ANRequest(this, null, null, null);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private final FormBody.Builder form = new FormBody.Builder();
        private String stringBody;

        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            form.add(key, value);
            return this;
        }

        public PostRequestBuilder addStringBody(String body) {
            this.stringBody = body;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this, stringBody != null ? RequestBody.create(MEDIA_TYPE_MARKDOWN, stringBody) : form.build(), null, null);
        }
    }

    public static class DownloadBuilder extends Builder<DownloadBuilder> {
        private final String dirPath;
        private final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            super(url);
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public ANRequest build() {
            return new ANRequest(this, null, dirPath, fileName);
        }
    }
}
