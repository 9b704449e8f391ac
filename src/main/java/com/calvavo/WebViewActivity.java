/*
 * Shows a web page in a WebView under an optional title bar. The url and title come from intent
 * extras on first launch and from the saved-state bundle after recreation, using the same keys in
 * both places. Links open inside the same WebView. The title shows loading progress until the page
 * completes, and the back key steps back through the WebView history before it leaves the
 * activity.
 */
package com.calvavo;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebViewActivity extends Activity {

    private static final String Tag = WebViewActivity.class.getName();
    /**
     * Used both as intent extra names and as saved-state keys.
     */
    private static final String kTargetWebViewUrl = "WebViewActivity::kTargetWebViewUrl";
    private static final String kTargetWebViewTitle = "WebViewActivity::kTargetWebViewTitle";

    private String url;
    private String title;
    private WebView webview;
    private LinearLayout llBack;
    private LinearLayout llActionBar;
    private TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presence of the url key decides the source; the title is read from the same place.
        if (savedInstanceState != null && savedInstanceState.containsKey(kTargetWebViewUrl)) {
            url = savedInstanceState.getString(kTargetWebViewUrl);
            title = savedInstanceState.getString(kTargetWebViewTitle);
        } else {
            url = getIntent().getStringExtra(kTargetWebViewUrl);
            title = getIntent().getStringExtra(kTargetWebViewTitle);
        }

        setContentView(R.layout.activity_webview);
        webview = (WebView) findViewById(R.id.wv_webview);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llActionBar = (LinearLayout)findViewById(R.id.ll_action_bar);
        llBack = (LinearLayout) findViewById(R.id.ll_back);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than going on.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading here keeps every followed link in this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                tvTitle.setText(String.format(getString(R.string.loading_progress), progress));
                // The activity's progress scale runs to 10000 while the WebView reports 0 to 100,
                // so 45 becomes 4500.
                WebViewActivity.this.setProgress(progress * 100);
                // At 100 the progress text gives way to the title; with a null title the text is
                // cleared.
                if (progress == 100) {
                    tvTitle.setText(title);
                }
            }
        });

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A missing or empty title hides the whole bar.
        if (title != null && !title.equals("")) {
            tvTitle.setText(title);
            llActionBar.setVisibility(View.VISIBLE);
        } else {
            llActionBar.setVisibility(View.GONE);
        }

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // Applies only to pages that declare no charset of their own.
        webview.getSettings().setDefaultTextEncodingName("gb2312");
        webview.loadUrl((url.startsWith("http://") || url.startsWith("https://")) ? url : ("http://" + url));
    }

    @Override
    public void onSaveInstanceState(Bundle instanceState) {
        super.onSaveInstanceState(instanceState);

        instanceState.putString(kTargetWebViewUrl, url);
        instanceState.putString(kTargetWebViewTitle, title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyUsed = false;
        // Only the first back-key event is used while history exists; repeats and other keys go to
        // the default handling.
        if ((webview.canGoBack()) && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            webview.goBack();
            onKeyUsed = true;
        } else {
            onKeyUsed = super.onKeyDown(keyCode, event);
        }
        return onKeyUsed;
    }
}
