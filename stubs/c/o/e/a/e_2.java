package c.o.e.a;

/** Stand-in: the trial SDK's ad entity under the name the app calls (an SDK the app carries, not rebuilt here). */
public class e_2 {

    /** style id */
    public int a;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    /** download URL */
    public String k;
    public String l;
    public String p;
    /** package name */
    public String q;
}
