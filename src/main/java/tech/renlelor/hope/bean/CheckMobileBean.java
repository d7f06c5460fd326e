/*
 * Holds one boolean, read either through the public field or through isExist.
 */
package tech.renlelor.hope.bean;

/** The server's answer whether a user has a mobile number. */
public class CheckMobileBean {
    public boolean exist;

    public boolean isExist() {
        return exist;
    }
}
