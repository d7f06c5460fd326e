/*
 * Forwards WebView page events and load failures to ReportSender, tagged with a numeric type, the
 * game name, the URL and whether the X5 core is in use. The error reports (resource, HTTP and SSL)
 * pass through report, which sends only when NetworkUtils.isReportable allows it. Page start and
 * page loaded go straight to ReportSender. The error helpers catch and drop every exception, so
 * reporting cannot break the WebView callback that calls them.
 */
package app.game.host;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.gamesdk.core.report.ReportSender;
import com.gamesdk.core.utils.GameSdk;
import com.gamesdk.core.utils.NetworkUtils;

/**
 * Web 页面错误上报
 */
public class WebErrorReporter {

    // 页面开始加载上报
    public static final int TYPE_PAGE_START = 1;

    // 页面加载完成上报
    public static final int TYPE_PAGE_LOADED = 2;

    // 资源文件下载失败上报
    public static final int TYPE_WEB_RESOURCE_ERROR = 3;

    // 页面证书错误上报
    public static final int TYPE_SSL_ERROR = 4;

    // 上报http请求失败
    public static final int TYPE_HTTP_ERROR = 5;

    public static void report(int errorType, String gameName, String gameUrl,
                              String desc, String code, boolean isX5Core) {
        if (!NetworkUtils.isReportable(GameSdk.getContext())) {
            return;
        }

        ReportSender.report(errorType, gameName, gameUrl, desc, code, isX5Core);
    }

    /**
     * The error code and description are read only on Android M or later and stay empty before
     * that. The report is sent only on Lollipop or later, where WebResourceRequest.getUrl exists.
     */
    public static void reportResourceError(WebResourceRequest request,
                                           WebResourceError error,
                                           String gameName,
                                           boolean isX5Core) {
        try {
            String code = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                code = String.valueOf(error.getErrorCode());
            }

            String desc = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                desc = error.getDescription().toString();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                report(TYPE_WEB_RESOURCE_ERROR, gameName, url, desc, code, isX5Core);
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * Sent without the isReportable check that error reports go through.
     */
    public static void reportPageStart(String gameName, String gameUrl, boolean isX5Core) {
        ReportSender.report(TYPE_PAGE_START, gameName, gameUrl, isX5Core);
    }

    public static void reportPageLoaded(String gameName, String gameUrl, boolean isX5Core) {
        ReportSender.report(TYPE_PAGE_LOADED, gameName, gameUrl, isX5Core);
    }

    /**
     * Below Lollipop the URL and status code stay empty, but the error is still reported. The
     * description is always empty.
     */
    public static void reportHttpError(WebResourceRequest request,
                                       WebResourceResponse response,
                                       String gameName,
                                       boolean isX5Core) {
        try {
            String url = "";
            String code = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                url = request.getUrl().toString();
                code = String.valueOf(response.getStatusCode());
            }
            report(TYPE_HTTP_ERROR, gameName, url, "", code, isX5Core);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * The URL comes from the WebView itself, and the code is SslError.getPrimaryError.
     */
    public static void reportSslError(WebView view,
                                      SslError error,
                                      String gameName,
                                      boolean isX5Core) {
        try {
            report(TYPE_SSL_ERROR, gameName, view.getUrl(), "",
                    String.valueOf(error.getPrimaryError()), isX5Core);
        } catch (Exception e) {
            // 忽略异常
        }
    }
}
