package g;

import java.io.IOException;

/** Stand-in: OkHttp 3's Interceptor under the name the app calls; d0 hands it to okhttp3. */
public interface a0 {

    /** intercept */
    i0 a(a_2 chain) throws IOException;

    /** Interceptor.Chain */
    interface a_2 {

        /** request */
        g0 W();

        /** proceed */
        i0 a(g0 request) throws IOException;
    }
}
