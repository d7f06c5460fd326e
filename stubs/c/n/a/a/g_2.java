package c.n.a.a;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in: the channel reader under the name the app calls. Reads the channel that the installed
 * package carries in its META-INF/channel entry; null where it carries none.
 */
public final class g_2 {

    public static final String ENTRY = "META-INF/channel";

    /** getChannel */
    public static String b(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry(ENTRY);
            return entry == null ? null
                    : new String(apk.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
