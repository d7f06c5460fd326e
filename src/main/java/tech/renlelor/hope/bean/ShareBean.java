/*
 * Plain holder of four strings taken from the page. None of them has a default, so any field the
 * page leaves out stays null.
 */
package tech.renlelor.hope.bean;

/** One share the page asks for: a web page with its title, text and image. */
public class ShareBean {
    public String url;
    public String title;
    public String content;
    public String image;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
