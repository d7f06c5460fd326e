/*
 * Holds one boolean; its getter isIsValid keeps the field's own is prefix.
 */
package tech.renlelor.hope.bean;

/** The server's verdict on a reward video. */
public class KsVideoBean {
    public boolean isValid;

    public boolean isIsValid() {
        return isValid;
    }
}
