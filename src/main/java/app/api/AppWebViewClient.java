/*
 * Routes the web tab's navigation and load state into MainActivity's binding. Links on the same
 * host load in place, and any other host goes out as an ACTION_VIEW intent. Page start, page
 * finish and main-frame errors switch the progress bar and the offline view.
 */
package app.api;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallavan.leadmanagement.MainActivity;

/**
 * Keeps the company's site in the web tab and opens other hosts in the browser. A failed page
 * shows the offline view.
 */
public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;
    public final String host;

    public AppWebViewClient(MainActivity activity, String host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Exact host match only; when the stored host is null, every link opens outside the app.
        if (host != null && host.equals(request.getUrl().getHost())) {
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.requireBinding().webProgress.setVisibility(0);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.requireBinding().webProgress.setVisibility(8);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            activity.requireBinding().offlineView.setVisibility(0);
            // 4 is INVISIBLE. Errors on a page's images or scripts do not enter this branch.
            view.setVisibility(4);
        }
    }
}
