package mc.sdk.core.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the task SDK's file helper (an SDK the app carries, not rebuilt here). */
public final class FileUtil {

    /** A file path for the picked content: its own for a file, else a copy in the cache; null where it can't be read. */
    public static String getFilePath(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(context.getCacheDir(), "pick_" + Math.abs(uri.toString().hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            in.transferTo(out);
            return copy.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
