package k.a0.a;

import java.lang.reflect.Type;

import com.google.gson.Gson;

/** Stand-in: Retrofit's GsonConverterFactory under the name the app calls: reads a reply into a bean. */
public final class a_2 {

    public final Gson gson = new Gson();

    /** create */
    public static a_2 a() {
        return new a_2();
    }

    public Object convert(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
