package mc.sdk.core.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mc.sdk.core.module.aso.list.detail.page.PageParams;

/** Stand-in for the task SDK's routed page (an SDK the app carries, not rebuilt here); see Router. */
public class PageHandle {

    public final String key;
    public final Class<? extends Activity> page;
    public final Bundle data;
    PageParams params = new PageParams();

    PageHandle(String key, Class<? extends Activity> page, Bundle data) {
        this.key = key;
        this.page = page;
        this.data = data;
    }

    public PageHandle setParams(PageParams params) {
        this.params = params;
        return this;
    }

    public PageHandle build() {
        return this;
    }

    /** Starts the page from the SDK's screen in front. */
    public void start() {
        Activity from = mc.sdk.core.base.BaseActivity.current;
        from.startActivity(new Intent(from, page).putExtras(data).addFlags(params.flags));
    }

    public void release() {
        Router.pages.remove(key);
    }
}
