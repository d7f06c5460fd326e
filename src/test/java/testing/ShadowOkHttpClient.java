/*
 * Replaces OkHttpClient.newCall under Robolectric. It reads the hope.server property on every
 * call, so tests can switch it between requests. When the property is set, the request's scheme,
 * host and port are rewritten to it. The request then goes to the real newCall through a direct
 * reflector, so the client's own dispatch runs unchanged.
 */
package testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test side of the server stand-in (robolectric.properties installs it): while the system property
 * {@code hope.server} is set (for instance http://127.0.0.1:8080, where stubs/server/AppServer
 * listens), every OkHttp call goes to that address, keeping its path and query. Without it, calls
 * go to the hosts the code names and fail as on a phone without network.
 */
@Implements(OkHttpClient.class)
public class ShadowOkHttpClient {

    public static final String SERVER = "hope.server";

    @RealObject
    private OkHttpClient realClient;

    @Implementation
    public Call newCall(Request request) {
        String server = System.getProperty(SERVER);
        // An empty value counts as unset and leaves the request untouched.
        if (server != null && !server.isEmpty()) {
            // HttpUrl.get throws IllegalArgumentException on a malformed value, so a bad property
            // makes every call fail.
            HttpUrl to = HttpUrl.get(server);
            HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
            request = request.newBuilder().url(url).build();
        }
        // @Direct calls the real OkHttpClient.newCall; calling realClient.newCall directly would
        // land in this shadow again and recurse.
        return reflector(ClientReflector.class, realClient).newCall(request);
    }

    @ForType(OkHttpClient.class)
    interface ClientReflector {
        @Direct
        Call newCall(Request request);
    }
}
