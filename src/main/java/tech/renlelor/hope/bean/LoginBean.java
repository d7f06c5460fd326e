/*
 * Public fields with getters, filled from the reply; WeChatLoginBean reuses the nested Data for
 * its user.
 */
package tech.renlelor.hope.bean;

/** The server's reply to a login: a code, a message and the user. */
public class LoginBean {
    public int code;
    public String message;
    public Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * A primitive, so an id missing from the reply reads as 0 rather than null.
         */
        public int user_id;

        public int getUser_id() {
            return user_id;
        }
    }
}
