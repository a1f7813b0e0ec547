/*
 * Builds and runs one blocking HTTP call inside a coroutine. invokeSuspend joins serverUrl and
 * path and rewrites ws/wss to http/https. It adds a version header and either a bearer token from
 * ApiService's stored preferences or an X-Company header, then sends a GET or a JSON POST through
 * ApiService's shared OkHttp client. The body is decoded with the response charset or UTF-8 and
 * returned only for statuses 200 to 299; otherwise the JSON "error" field, or "Server error
 * <status>", becomes the ServerException message. invoke and create follow the Kotlin
 * suspend-lambda protocol, so each run happens on a fresh copy holding the same arguments.
 */
package app.api;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * Runs one request to serverUrl + path and returns the response body as a string on a 2xx
 * status. Every failure is thrown as ServerException: -1 for no connection, 0 for no server
 * address, otherwise the HTTP status.
 */
public final class ApiRequest extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Sent only for POST; a null body is sent as an empty JSON object "{}".
     */
    public final JSONObject body;
    /**
     * Sent as X-Company only when no token is stored and the value is non-empty.
     */
    public final String company;
    public final ApiService api;
    /**
     * Compared case-sensitively with "POST"; any other value, including "post", produces a GET
     * without a body.
     */
    public final String method;
    public final String path;
    public final String serverUrl;
    /**
     * Set by create to the scope it was given.
     */
    public Object scope;

    public ApiRequest(String serverUrl, String path, ApiService api, String company, String method, JSONObject body, Continuation continuation) {
        super(2, continuation);
        this.serverUrl = serverUrl;
        this.path = path;
        this.api = api;
        this.company = company;
        this.method = method;
        this.body = body;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            String text;
            // Rethrows if the coroutine was resumed with a failure, before any network work
            // starts.
            ResultKt.throwOnFailure(result);
            String serverUrl = this.serverUrl;
            // A blank address skips all request building and falls through to the status-0
            // exception below.
            if (!StringsKt.isBlank(serverUrl)) {
                Request.Builder requestBuilder = new Request.Builder();
                String url = serverUrl + this.path;
                // Map WebSocket schemes to their HTTP equivalents
                if (StringsKt.startsWith(url, "ws:", true)) {
                    url = "http:".concat(url.substring(3));
                } else if (StringsKt.startsWith(url, "wss:", true)) {
                    url = "https:".concat(url.substring(4));
                }
                requestBuilder.url(url);
                requestBuilder.header("X-App-Version", "1.0.27");
                AppStorage appStorage = this.api.prefs;
                String token = appStorage.prefs.getString("token", "");
                // The token is read and null-checked twice; a stored non-empty token always wins
                // over the company header.
                if ((token == null ? "" : token).length() > 0) {
                    String bearer = appStorage.prefs.getString("token", "");
                    requestBuilder.header("Authorization", "Bearer ".concat(bearer == null ? "" : bearer));
                } else {
                    if (this.company.length() > 0) {
                        requestBuilder.header("X-Company", this.company);
                    }
                }
                if (!this.method.equals("POST")) {
                    requestBuilder.method("GET", null);
                } else {
                    JSONObject body = this.body;
                    String json = (body == null ? new JSONObject() : body).toString();
                    MediaType mediaType = ApiService.jsonMediaType;
                    Charset charset = StandardCharsets.UTF_8;
                    if (mediaType != null) {
                        Charset declared = mediaType.charset(null);
                        if (declared == null) {
                            // No charset declared: append utf-8, dropping the type if that fails to parse
                            String withCharset = mediaType + "; charset=utf-8";
                            // Cleared first so that, if the augmented type fails to parse, the
                            // body is sent with no content type while still encoded as UTF-8.
                            mediaType = null;
                            try {
                                mediaType = MediaType.get(withCharset);
                            } catch (IllegalArgumentException ignored) {
                            }
                        } else {
                            charset = declared;
                        }
                    }
                    byte[] bytes = json.getBytes(charset);
                    requestBuilder.method("POST", RequestBody.create(bytes, mediaType));
                }
                OkHttpClient client = ApiService.httpConfig;
                Request request = requestBuilder.build();
                try {
                    // execute blocks the current thread; an IOException from connecting or from
                    // reading the body below ends up as the status -1 exception.
                    Response response = client.newCall(request).execute();
                    try {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            text = "";
                        } else {
                            BufferedSource source = responseBody.source();
                            try {
                                Charset charset = StandardCharsets.UTF_8;
                                MediaType contentType = responseBody.contentType();
                                if (contentType != null) {
                                    // charset(UTF_8) already returns the default when no charset
                                    // is declared; the null check only covers a null result.
                                    charset = contentType.charset(StandardCharsets.UTF_8);
                                    if (charset == null) {
                                        charset = StandardCharsets.UTF_8;
                                    }
                                }
                                text = source.readString(charset);
                            } catch (Throwable e) {
                                CloseableKt.closeFinally(source, e);
                                throw e;
                            }
                            source.close();
                        }
                        int status = response.code();
                        boolean success = false;
                        if (200 <= status && status < 300) {
                            success = true;
                        }
                        if (success) {
                            // The response is closed explicitly on success; on any throw the catch
                            // below closes it.
                            response.close();
                            return text;
                        }
                        Object error;
                        try {
                            // An unparsable body becomes a failure value, so it yields an empty
                            // message rather than an exception.
                            error = new JSONObject(text).optString("error");
                        } catch (Throwable e) {
                            error = ResultKt.createFailure(e);
                        }
                        String errorField = (String) (error instanceof Result.Failure ? null : error);
                        String message = errorField == null ? "" : errorField;
                        // For example, status 404 with body {"error":"Not found"} gives "Not
                        // found"; status 502 with an HTML body gives "Server error 502".
                        if (message.length() == 0) {
                            message = "Server error " + status;
                        }
                        throw new ServerException(message, status);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(response, e);
                        throw e;
                    }
                } catch (IOException unused) {
                    throw new ServerException("No connection to the server", -1);
                }
            }
            // Reached only when serverUrl is blank, since every other path returns or throws
            // above.
            throw new ServerException("Server address is not set", 0);
        } catch (Throwable e) {
            // Rethrows the original throwable unchanged; invokeSuspend cannot declare checked
            // exceptions such as ServerException.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invocation runs a fresh copy built by create, never this instance.
        return ((ApiRequest) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Copies all request arguments into a new instance bound to the given continuation and
        // keeps the scope.
        ApiRequest apiRequest = new ApiRequest(this.serverUrl, this.path, this.api, this.company, this.method, this.body, continuation);
        apiRequest.scope = scope;
        return apiRequest;
    }
}
