package c.i.c;

import com.google.gson.GsonBuilder;

/** Stand-in: Gson's GsonBuilder under the name the app calls; hands on to com.google.gson. */
public final class g_2 {

    public final GsonBuilder builder = new GsonBuilder();

    /** setDateFormat */
    public g_2 a(String pattern) {
        builder.setDateFormat(pattern);
        return this;
    }

    /** setFieldNamingPolicy */
    public g_2 a(d_2 policy) {
        builder.setFieldNamingPolicy(policy.policy);
        return this;
    }

    /** create */
    public f_2 a() {
        return new f_2(builder.create());
    }
}
