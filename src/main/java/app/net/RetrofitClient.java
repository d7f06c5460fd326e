package app.net;

import g.d0;

import java.util.concurrent.TimeUnit;

import k.a0.a.a_2;
import k.u;
import k.z.a.h_2;

public class RetrofitClient {

    public static volatile ApiService apiService;

    public static ApiService getInstance() {
        if (apiService == null) {
            synchronized (RetrofitClient.class) {
                if (apiService == null) {
                    apiService = new RetrofitClient().createApiService();
                }
            }
        }
        return apiService;
    }

    public final u buildRetrofit(d0 client) {
        u.b_2 builder = new u.b_2();
        builder.a(client);
        builder.a("https://m.app-server.example");
        builder.a(h_2.a());
        builder.a(a_2.a());
        return builder.a();
    }

    public ApiService createApiService() {
        return buildRetrofit(buildHttpClient()).a(ApiService.class);
    }

    public final d0 buildHttpClient() {
        d0.b_2 builder = (new d0()).r();
        builder.b(30L, TimeUnit.SECONDS);
        builder.a(30L, TimeUnit.SECONDS);
        builder.c(30L, TimeUnit.SECONDS);
        builder.a(new LogInterceptor());
        builder.b(true);
        d0 client = builder.a();
        return client;
    }
}
