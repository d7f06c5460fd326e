/*
 * Has the same shape as LoginBean; after a successful login WXEntryActivity reads data.getUser_id.
 */
package tech.renlelor.hope.bean;

/** The server's reply to a WeChat login. */
public class WeChatLoginBean {
    public int code;
    public String message;
    public LoginBean.Data data;
}
