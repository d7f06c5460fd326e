package c.s.d;

/** Stand-in: the QQ SDK's IUiListener under the name the app calls (share service, not rebuilt here). */
public interface a_2 {

    /** onComplete */
    void a(Object response);

    /** onError */
    void a(c_2 error);

    void onCancel();
}
