package c.n.h.a.a;

/** Stand-in: the trial SDK's tried-game model under the name the app calls (an SDK the app carries, not rebuilt here). */
public class c_2 {

    public String iconUrl;
    public String title;
    public String packageName;
    public String styleId;
    public String subtitle;

    public void a(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void b(String title) {
        this.title = title;
    }

    public void c(String packageName) {
        this.packageName = packageName;
    }

    public void d(String styleId) {
        this.styleId = styleId;
    }

    public void e(String subtitle) {
        this.subtitle = subtitle;
    }
}
