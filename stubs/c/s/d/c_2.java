package c.s.d;

/** Stand-in: the QQ SDK's UiError under the name the app calls (share service, not rebuilt here). */
public class c_2 {

    public final int errorCode;
    public final String errorMessage;

    public c_2(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "UiError{" + errorCode + ", " + errorMessage + "}";
    }
}
