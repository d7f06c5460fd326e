package c.i.c;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Stand-in: Gson under the name the app calls; hands on to com.google.gson. */
public final class f_2 {

    public final Gson gson;

    public f_2() {
        this(new Gson());
    }

    f_2(Gson gson) {
        this.gson = gson;
    }

    /** fromJson */
    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /** fromJson */
    public <T> T a(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /** toJson */
    public String a(Object value) {
        return gson.toJson(value);
    }
}
