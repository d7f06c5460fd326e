package mc.sdk.core.module.aso.list.detail.page;

/** Stand-in for the task SDK's page parameters (an SDK the app carries, not rebuilt here): extra intent flags for the page. */
public class PageParams {

    public int flags;
}
