package c.i.c;

import com.google.gson.FieldNamingPolicy;

/** Stand-in: Gson's FieldNamingPolicy under the name the app calls. */
public enum d_2 {
    IDENTITY(FieldNamingPolicy.IDENTITY),
    LOWER_CASE_WITH_UNDERSCORES(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

    public final FieldNamingPolicy policy;

    d_2(FieldNamingPolicy policy) {
        this.policy = policy;
    }
}
