/*
 * open starts the activity with the URL in an extra. onCreate inflates the layout, binds the web
 * view and the progress bar, installs the mailto-aware client and loads that URL.
 */
package sandbox.art.sandbox.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.listeners.BaseActivity;
import app.listeners.WebViewMailtoClient;

import sandbox.art.sandboyksksb.R;

/**
 * Shows the page given under the "url_for_open" extra; mailto links go to an email app.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.web_view) public WebView webView;
    @BindView(R.id.progress) public ProgressBar progressBar;

    public static void open(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The key must match the one onCreate reads; with a different key onCreate would get a
        // null URL.
        intent.putExtra("url_for_open", url);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // The client is set before loadUrl so that it also handles the first page load; it is
        // given the progress bar.
        webView.setWebViewClient(new WebViewMailtoClient(this, progressBar));
        webView.loadUrl(getIntent().getStringExtra("url_for_open"));
    }
}
