// Stand-in for OkHttpStack of net.gotev:uploadservice-okhttp (3.3), which is not served. It hands
// the upload library's requests (HttpStack / HttpConnection of net.gotev:uploadservice, served) on
// to the served okhttp3 client.
package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.NameValue;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.http.BodyWriter;
import net.gotev.uploadservice.http.HttpConnection;
import net.gotev.uploadservice.http.HttpStack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

/**
 * Upload transport on an okhttp3 client: each connection becomes one okhttp3 call whose body the
 * upload task writes while the call sends it.
 */
public class OkHttpStack implements HttpStack {

    private final OkHttpClient mClient;

    public OkHttpStack(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public HttpConnection createNewConnection(String method, String url) throws IOException {
        return new OkHttpStackConnection(mClient, method, url);
    }

    /**
     * One request: headers and body size are collected first, the call runs in getResponse.
     */
    private static class OkHttpStackConnection implements HttpConnection {

        private final OkHttpClient mClient;
        private final String mMethod;
        private final Request.Builder mRequestBuilder;
        private MediaType mContentType;
        private long mContentLength = -1L;
        private Response mResponse;

        OkHttpStackConnection(OkHttpClient client, String method, String url) {
            mClient = client;
            mMethod = method.toUpperCase(Locale.ROOT);
            mRequestBuilder = new Request.Builder().url(url);
        }

        @Override
        public HttpConnection setHeaders(List<NameValue> requestHeaders) throws IOException {
            for (NameValue header : requestHeaders) {
                if ("Content-Type".equalsIgnoreCase(header.getName())) {
                    mContentType = MediaType.parse(header.getValue());
                }
                mRequestBuilder.header(header.getName(), header.getValue());
            }
            return this;
        }

        /**
         * In fixed length mode the size is sent as Content-Length; otherwise the body is chunked.
         */
        @Override
        public HttpConnection setTotalBodyBytes(long totalBodyBytes, boolean isFixedLengthStreamingMode) {
            mContentLength = isFixedLengthStreamingMode ? totalBodyBytes : -1L;
            return this;
        }

        @Override
        public ServerResponse getResponse(final RequestBodyDelegate delegate) throws IOException {
            RequestBody body = null;
            if (!"GET".equals(mMethod) && !"HEAD".equals(mMethod)) {
                body = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return mContentType;
                    }

                    @Override
                    public long contentLength() {
                        return mContentLength;
                    }

                    @Override
                    public void writeTo(final BufferedSink sink) throws IOException {
                        delegate.onBodyReady(new BodyWriter() {
                            @Override
                            public void write(byte[] bytes) throws IOException {
                                sink.write(bytes);
                            }

                            @Override
                            public void write(byte[] bytes, int lengthToWriteFromStart) throws IOException {
                                sink.write(bytes, 0, lengthToWriteFromStart);
                            }

                            @Override
                            public void flush() throws IOException {
                                sink.flush();
                            }
                        });
                    }
                };
            }

            mResponse = mClient.newCall(mRequestBuilder.method(mMethod, body).build()).execute();

            LinkedHashMap<String, String> headers = new LinkedHashMap<>();
            for (String name : mResponse.headers().names()) {
                StringBuilder value = new StringBuilder();
                for (String part : mResponse.headers(name)) {
                    if (value.length() > 0) {
                        value.append(", ");
                    }
                    value.append(part);
                }
                headers.put(name, value.toString());
            }
            ResponseBody responseBody = mResponse.body();
            byte[] bytes = responseBody == null ? new byte[0] : responseBody.bytes();
            return new ServerResponse(mResponse.code(), bytes, headers);
        }

        @Override
        public void close() {
            if (mResponse != null) {
                mResponse.close();
                mResponse = null;
            }
        }
    }
}
