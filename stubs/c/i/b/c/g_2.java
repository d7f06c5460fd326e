package c.i.b.c;

import com.google.common.hash.HashCode;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

import java.nio.charset.Charset;

/** Stand-in: Guava's Hashing under the name the app calls; hands on to com.google.common.hash. */
public final class g_2 {

    public final HashFunction function;

    g_2(HashFunction function) {
        this.function = function;
    }

    /** Hashing.md5() */
    @SuppressWarnings("deprecation")
    public static g_2 a() {
        return new g_2(Hashing.md5());
    }

    /** hashString */
    public HashCode a(CharSequence text, Charset charset) {
        return function.hashString(text, charset);
    }
}
