package app.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Log.e("LogInterceptor", "request:" + request.toString());
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        MediaType mediaType = response.body().contentType();
        String content = response.body().string();
        Log.e("LogInterceptor", "response body:" + content);
        Response.Builder newBuilder = response.newBuilder();
        ResponseBody body = ResponseBody.create(mediaType, content);
        return newBuilder.body(body).build();
    }
}
