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

import kotlinx.coroutines.CoroutineScope;

/**
 * Runs one request to $serverUrl + $path and returns the response body as a string on a 2xx
 * status. Every failure is thrown as ServerException: -1 for no connection, 0 for no server
 * address, otherwise the HTTP status.
 */
public final class ApiRequest extends SuspendLambda implements Function2<Object, Object, Object> {

    public final JSONObject $body;
    public final String $company;
    public final ApiService $this_request;
    public final String $method;
    public final String $path;
    public final String $serverUrl;
    public Object L$0;

    public ApiRequest(String str, String str2, ApiService apiService, String str3, String str4, JSONObject jSONObject, Continuation continuation) {
        super(2, continuation);
        this.$serverUrl = str;
        this.$path = str2;
        this.$this_request = apiService;
        this.$company = str3;
        this.$method = str4;
        this.$body = jSONObject;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            String string2;
            ResultKt.throwOnFailure(obj);
            String str = this.$serverUrl;
            // If this check fails, nothing is sent and status 0 is thrown below.
            if (!StringsKt.isBlank(str)) {
                Request.Builder requestBuilder = new Request.Builder();
                String url = str + this.$path;
                // Map WebSocket schemes to their HTTP equivalents
                if (StringsKt.startsWith(url, "ws:", true)) {
                    url = "http:".concat(url.substring(3));
                } else if (StringsKt.startsWith(url, "wss:", true)) {
                    url = "https:".concat(url.substring(4));
                }
                requestBuilder.url(url);
                requestBuilder.header("X-App-Version", "1.0.27");
                AppStorage appStorage = this.$this_request.prefs;
                String token = appStorage.prefs.getString("token", "");
                // A stored token sends a Bearer header and suppresses X-Company. The company
                // header is sent only when there is no token, and only if it is non-empty.
                if ((token == null ? "" : token).length() > 0) {
                    String bearer = appStorage.prefs.getString("token", "");
                    requestBuilder.header("Authorization", "Bearer ".concat(bearer == null ? "" : bearer));
                } else {
                    if (this.$company.length() > 0) {
                        requestBuilder.header("X-Company", this.$company);
                    }
                }
                // Any method other than exactly "POST", including "post", goes out as a GET with
                // no body.
                if (!this.$method.equals("POST")) {
                    requestBuilder.method("GET", null);
                } else {
                    JSONObject body = this.$body;
                    // A null body is posted as "{}".
                    String jSONObject = (body == null ? new JSONObject() : body).toString();
                    MediaType mediaType = ApiService.jsonMediaType;
                    Charset charset = StandardCharsets.UTF_8;
                    if (mediaType != null) {
                        Charset declared = mediaType.charset(null);
                        if (declared == null) {
                            // No charset declared: append utf-8, dropping the type if that fails to parse
                            String withCharset = mediaType + "; charset=utf-8";
                            // Cleared before parsing, so if the rewritten type fails to parse, the
                            // body is sent with no media type.
                            mediaType = null;
                            try {
                                mediaType = MediaType.get(withCharset);
                            } catch (IllegalArgumentException ignored) {
                            }
                        } else {
                            // A charset declared on the media type replaces the default one for
                            // encoding the body.
                            charset = declared;
                        }
                    }
                    byte[] bytes = jSONObject.getBytes(charset);
                    requestBuilder.method("POST", RequestBody.create(bytes, mediaType));
                }
                OkHttpClient client = ApiService.httpConfig;
                Request request = requestBuilder.build();
                try {
                    Response execute = client.newCall(request).execute();
                    try {
                        ResponseBody responseBody = execute.body();
                        if (responseBody == null) {
                            string2 = "";
                        } else {
                            BufferedSource source = responseBody.source();
                            try {
                                Charset charset = StandardCharsets.UTF_8;
                                MediaType contentType = responseBody.contentType();
                                if (contentType != null) {
                                    // The response is decoded with the charset from its
                                    // Content-Type, falling back to the default when none is
                                    // declared.
                                    charset = contentType.charset(StandardCharsets.UTF_8);
                                    if (charset == null) {
                                        charset = StandardCharsets.UTF_8;
                                    }
                                }
                                string2 = source.readString(charset);
                            } catch (Throwable th2) {
                                CloseableKt.closeFinally(source, th2);
                                throw th2;
                            }
                            source.close();
                        }
                        int i = execute.code();
                        boolean z = false;
                        // Only statuses 200 to 299 count as success. A 3xx reaching here is
                        // treated as an error.
                        if (200 <= i && i < 300) {
                            z = true;
                        }
                        if (z) {
                            execute.close();
                            return string2;
                        }
                        Object createFailure;
                        try {
                            // The message comes from the JSON "error" field. A non-JSON body or a
                            // missing field yields "Server error 503" for a 503.
                            createFailure = new JSONObject(string2).optString("error");
                        } catch (Throwable th4) {
                            createFailure = ResultKt.createFailure(th4);
                        }
                        String str2 = (String) (createFailure instanceof Result.Failure ? null : createFailure);
                        String str3 = str2 == null ? "" : str2;
                        if (str3.length() == 0) {
                            str3 = "Server error " + i;
                        }
                        throw new ServerException(str3, i);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(execute, th);
                        throw th;
                    }
                } catch (IOException unused) {
                    throw new ServerException("No connection to the server", -1);
                }
            }
            throw new ServerException("Server address is not set", 0);
        } catch (Throwable th) {
            // Every throwable is rethrown unchanged, without being wrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each invocation runs a fresh copy built by create, never this instance.
        return ((ApiRequest) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies all request arguments into a new instance bound to the given continuation and
        // keeps the scope in L$0.
        ApiRequest apiRequest = new ApiRequest(this.$serverUrl, this.$path, this.$this_request, this.$company, this.$method, this.$body, continuation);
        apiRequest.L$0 = obj;
        return apiRequest;
    }
}
