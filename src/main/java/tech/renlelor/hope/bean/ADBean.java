/*
 * Holds fifteen string fields describing one ad entry, each with a plain getter and setter, plus
 * equals, hashCode and toString that use every field through the getters. Two instances are equal
 * when all fifteen fields match, with null matching only null, and hashCode mixes the same fields
 * so equal objects hash alike. Nothing is validated or converted: every value, including
 * numeric-looking ones, is stored and compared as text. The fields are public, so they can also be
 * read or written without going through the accessors.
 */
package tech.renlelor.hope.bean;

public class ADBean {
    /**
     * The setters do no checks, trimming or copying, so null, empty and duplicate values are
     * stored exactly as given, and direct writes to these public fields change equality and hash
     * results in the same way a setter call would.
     */
    public String package_name;
    public String download_type;
    public String external_url;
    public String advertiser_id;
    public String ad_id;
    public String id;
    public String video_url;
    public String image_mode;
    public String action_text;
    public String icon;
    public String app_name;
    public String sub_title;
    /**
     * Score and comment count are kept as strings, so equals compares their text: "4.5" and
     * "4.50", or "10" and "010", count as different even though they read as the same number.
     */
    public String score;
    public String comment_num;
    public String user_id;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getDownload_type() {
        return download_type;
    }

    public void setDownload_type(String download_type) {
        this.download_type = download_type;
    }

    public String getExternal_url() {
        return external_url;
    }

    public void setExternal_url(String external_url) {
        this.external_url = external_url;
    }

    public String getAdvertiser_id() {
        return advertiser_id;
    }

    public void setAdvertiser_id(String advertiser_id) {
        this.advertiser_id = advertiser_id;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getImage_mode() {
        return image_mode;
    }

    public void setImage_mode(String image_mode) {
        this.image_mode = image_mode;
    }

    public String getAction_text() {
        return action_text;
    }

    public void setAction_text(String action_text) {
        this.action_text = action_text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    /**
     * Fields appear in declaration order; a null field comes out as the text "null" through string
     * concatenation rather than raising an error.
     */
    @Override
    public String toString() {
        return "ADBean(package_name=" + this.getPackage_name() + ", download_type=" + this.getDownload_type() + ", external_url=" + this.getExternal_url() + ", advertiser_id=" + this.getAdvertiser_id() + ", ad_id=" + this.getAd_id() + ", id=" + this.getId() + ", video_url=" + this.getVideo_url() + ", image_mode=" + this.getImage_mode() + ", action_text=" + this.getAction_text() + ", icon=" + this.getIcon() + ", app_name=" + this.getApp_name() + ", sub_title=" + this.getSub_title() + ", score=" + this.getScore() + ", comment_num=" + this.getComment_num() + ", user_id=" + this.getUser_id() + ")";
    }

    /**
     * Returns true for any ADBean, including a subclass. A subclass that adds its own state can
     * override this to return false for plain ADBean objects, and equals then rejects the pair
     * from both sides.
     */
    public boolean canEqual(final Object other) {
        return other instanceof ADBean;
    }

    @Override
    public boolean equals(final Object o) {
        // Identity shortcut: an object is always equal to itself, even if some of its fields are
        // null.
        if (o == this) return true;
        // Also rejects null, because instanceof is false for null.
        if (!(o instanceof ADBean)) return false;
        final ADBean other = (ADBean) o;
        // Asks the other object, not this one, so a subclass that narrows canEqual makes equals
        // fail in both directions, which keeps the relation symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$package_name = this.getPackage_name();
        final Object other$package_name = other.getPackage_name();
        // Null-safe comparison used for every field: two nulls match, a null and a non-null
        // differ, and otherwise String.equals decides, which is case-sensitive. The method returns
        // false at the first field that differs, so later fields are not read.
        if (this$package_name == null ? other$package_name != null : !this$package_name.equals(other$package_name))
            return false;
        final Object this$download_type = this.getDownload_type();
        final Object other$download_type = other.getDownload_type();
        if (this$download_type == null ? other$download_type != null : !this$download_type.equals(other$download_type))
            return false;
        final Object this$external_url = this.getExternal_url();
        final Object other$external_url = other.getExternal_url();
        if (this$external_url == null ? other$external_url != null : !this$external_url.equals(other$external_url))
            return false;
        final Object this$advertiser_id = this.getAdvertiser_id();
        final Object other$advertiser_id = other.getAdvertiser_id();
        if (this$advertiser_id == null ? other$advertiser_id != null : !this$advertiser_id.equals(other$advertiser_id))
            return false;
        final Object this$ad_id = this.getAd_id();
        final Object other$ad_id = other.getAd_id();
        if (this$ad_id == null ? other$ad_id != null : !this$ad_id.equals(other$ad_id)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$video_url = this.getVideo_url();
        final Object other$video_url = other.getVideo_url();
        if (this$video_url == null ? other$video_url != null : !this$video_url.equals(other$video_url)) return false;
        final Object this$image_mode = this.getImage_mode();
        final Object other$image_mode = other.getImage_mode();
        if (this$image_mode == null ? other$image_mode != null : !this$image_mode.equals(other$image_mode))
            return false;
        final Object this$action_text = this.getAction_text();
        final Object other$action_text = other.getAction_text();
        if (this$action_text == null ? other$action_text != null : !this$action_text.equals(other$action_text))
            return false;
        final Object this$icon = this.getIcon();
        final Object other$icon = other.getIcon();
        if (this$icon == null ? other$icon != null : !this$icon.equals(other$icon)) return false;
        final Object this$app_name = this.getApp_name();
        final Object other$app_name = other.getApp_name();
        if (this$app_name == null ? other$app_name != null : !this$app_name.equals(other$app_name)) return false;
        final Object this$sub_title = this.getSub_title();
        final Object other$sub_title = other.getSub_title();
        if (this$sub_title == null ? other$sub_title != null : !this$sub_title.equals(other$sub_title)) return false;
        final Object this$score = this.getScore();
        final Object other$score = other.getScore();
        if (this$score == null ? other$score != null : !this$score.equals(other$score)) return false;
        final Object this$comment_num = this.getComment_num();
        final Object other$comment_num = other.getComment_num();
        if (this$comment_num == null ? other$comment_num != null : !this$comment_num.equals(other$comment_num))
            return false;
        final Object this$user_id = this.getUser_id();
        final Object other$user_id = other.getUser_id();
        if (this$user_id == null ? other$user_id != null : !this$user_id.equals(other$user_id)) return false;
        // Reached only when all fifteen fields have matched.
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds in each field in declaration order as result * 59 + fieldHash,
        // using 43 for a null field. Because it uses the same fields as equals, equal objects
        // always get equal hashes.
        final int PRIME = 59;
        int result = 1;
        final Object $package_name = this.getPackage_name();
        // Worked example with every field null: the first step gives 1 * 59 + 43 = 102, and the
        // second gives 102 * 59 + 43 = 6061. Later steps keep multiplying, and the products soon
        // go beyond the int range.
        result = result * PRIME + ($package_name == null ? 43 : $package_name.hashCode());
        final Object $download_type = this.getDownload_type();
        result = result * PRIME + ($download_type == null ? 43 : $download_type.hashCode());
        final Object $external_url = this.getExternal_url();
        result = result * PRIME + ($external_url == null ? 43 : $external_url.hashCode());
        final Object $advertiser_id = this.getAdvertiser_id();
        result = result * PRIME + ($advertiser_id == null ? 43 : $advertiser_id.hashCode());
        final Object $ad_id = this.getAd_id();
        result = result * PRIME + ($ad_id == null ? 43 : $ad_id.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $video_url = this.getVideo_url();
        result = result * PRIME + ($video_url == null ? 43 : $video_url.hashCode());
        final Object $image_mode = this.getImage_mode();
        result = result * PRIME + ($image_mode == null ? 43 : $image_mode.hashCode());
        final Object $action_text = this.getAction_text();
        result = result * PRIME + ($action_text == null ? 43 : $action_text.hashCode());
        final Object $icon = this.getIcon();
        result = result * PRIME + ($icon == null ? 43 : $icon.hashCode());
        final Object $app_name = this.getApp_name();
        result = result * PRIME + ($app_name == null ? 43 : $app_name.hashCode());
        final Object $sub_title = this.getSub_title();
        result = result * PRIME + ($sub_title == null ? 43 : $sub_title.hashCode());
        final Object $score = this.getScore();
        result = result * PRIME + ($score == null ? 43 : $score.hashCode());
        final Object $comment_num = this.getComment_num();
        result = result * PRIME + ($comment_num == null ? 43 : $comment_num.hashCode());
        final Object $user_id = this.getUser_id();
        result = result * PRIME + ($user_id == null ? 43 : $user_id.hashCode());
        // Overflow wraps silently in int arithmetic, so the result can be negative. This is fine
        // for hashing, and for the same field values the result is always the same.
        return result;
    }
}
