package c.n.h.a.a;

/** Stand-in: the trial SDK's task model under the name the app calls (an SDK the app carries, not rebuilt here). */
public class i_2 {

    /** style id */
    public int a;
    public String b;
    /** main title */
    public String c;
    /** subtitle */
    public String d;
    public String e;
    /** icon URL */
    public String f;
    public String g;
    /** download URL */
    public String h;
    public String i;
    public String j;
    /** package name */
    public String k;

    public void a(int styleId) {
        a = styleId;
    }

    public void a(String downloadUrl) {
        h = downloadUrl;
    }

    public String a() {
        return h;
    }

    public void b(String iconUrl) {
        f = iconUrl;
    }

    public void c(String title) {
        c = title;
    }

    public void d(String packageName) {
        k = packageName;
    }

    public String d() {
        return k;
    }

    public void e(String subtitle) {
        d = subtitle;
    }
}
