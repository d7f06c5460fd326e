package c.n.h.a.d;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Stand-in: the trial SDK's date helpers under the name the app calls (an SDK the app carries, not rebuilt here). */
public final class d_2 {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The time as the SDK writes it. */
    public static String a(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /** Whether the written time lies before today. */
    public static boolean a(String time) throws ParseException {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).before(today.getTime());
    }
}
