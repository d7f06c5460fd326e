package c.l.a.p.a;

/** Stand-in: the Kuaishou ad SDK's KsScene under the name the app calls (ad service, not rebuilt here). */
public class a_2 {

    public final long posId;

    public a_2(long posId) {
        this.posId = posId;
    }
}
