package app.net;

import android.util.Log;

import g.a0;
import g.b0;
import g.g0;
import g.i0;
import g.j0;

import java.io.IOException;

public class LogInterceptor implements a0 {
    @Override
    public i0 a(a0.a_2 chain) throws IOException {
        g0 request = chain.W();
        Log.e("LogInterceptor", "request:" + request.toString());
        long t1 = System.nanoTime();
        i0 response = chain.a(request);
        long t2 = System.nanoTime();
        b0 mediaType = response.b().o();
        String content = response.b().r();
        Log.e("LogInterceptor", "response body:" + content);
        i0.a_2 newBuilder = response.t();
        j0 body = j0.a(mediaType, content);
        return newBuilder.a(body).a();
    }
}
