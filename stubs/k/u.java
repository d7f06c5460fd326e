package k;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;

import g.d0;
import g.g0;
import g.h0;
import g.i0;
import g.j0;
import g.n0.e_2;
import k.a0.a.a_2;
import k.b0.i_2;
import k.b0.m;
import k.b0.q;
import k.b0.r;
import k.z.a.h_2;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in: Retrofit 2 under the name the app calls. Real Retrofit can't read the app's annotation
 * names, so this reads them (k.b0: POST, GET, Query, Path, HeaderMap, Body) and makes the OkHttp
 * call itself; the reply goes through the Gson converter into the bean, or stays a g.j0 body where
 * the method asks for one, and a reply that is not 2xx is a k.j_2.
 */
public final class u {

    public final d0 client;
    public final HttpUrl baseUrl;
    public final h_2 callAdapter;
    public final a_2 converter;

    u(b_2 builder) {
        this.client = builder.client;
        this.baseUrl = HttpUrl.get(builder.baseUrl);
        this.callAdapter = builder.callAdapter;
        this.converter = builder.converter;
    }

    /** create */
    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    g0 request = request(method, args);
                    Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                    return callAdapter.adapt(() -> {
                        i0 response = client.a(request).V();
                        if (response.g() < 200 || response.g() >= 300) {
                            throw new j_2(response);
                        }
                        j0 body = response.b();
                        return type == j0.class ? body : converter.convert(body.r(), type);
                    });
                });
    }

    g0 request(Method method, Object[] args) {
        m post = method.getAnnotation(m.class);
        String path = post != null ? post.value() : method.getAnnotation(k.b0.e_2.class).value();
        Request.Builder request = new Request.Builder();
        h0 body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof q) {
                    path = path.replace("{" + ((q) a).value() + "}", String.valueOf(args[i]));
                }
            }
        }
        HttpUrl.Builder url = baseUrl.resolve(path).newBuilder();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof r && args[i] != null) {
                    url.addQueryParameter(((r) a).value(), String.valueOf(args[i]));
                } else if (a instanceof i_2) {
                    for (Map.Entry<?, ?> header : ((Map<?, ?>) args[i]).entrySet()) {
                        if (header.getValue() != null) {
                            request.addHeader(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                        }
                    }
                } else if (a instanceof k.b0.a_2) {
                    body = (h0) args[i];
                }
            }
        }
        request.url(url.build());
        if (post != null) {
            request.post((body == null ? e_2.e : body).body);
        }
        return new g0(request.build());
    }

    /** Retrofit.Builder */
    public static final class b_2 {

        d0 client;
        String baseUrl;
        h_2 callAdapter;
        a_2 converter;

        /** client */
        public b_2 a(d0 client) {
            this.client = client;
            return this;
        }

        /** baseUrl */
        public b_2 a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** addCallAdapterFactory */
        public b_2 a(h_2 factory) {
            this.callAdapter = factory;
            return this;
        }

        /** addConverterFactory */
        public b_2 a(a_2 factory) {
            this.converter = factory;
            return this;
        }

        /** build */
        public u a() {
            return new u(this);
        }
    }
}
