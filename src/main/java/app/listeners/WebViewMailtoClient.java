/*
 * WebView client that hides the page behind a progress bar while it loads and turns mailto links
 * into an email send intent. Any other URL is loaded in the same WebView, and every URL is
 * reported as handled. For a mailto link, the recipient, subject and cc come from the parsed link.
 * The body is a formatted placeholder filled with account and device details when a stored account
 * exists.
 */
package app.listeners;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.nio.charset.StandardCharsets;

import app.image.AppUtils;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.activities.WebViewActivity;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandboyksksb.R;

public class WebViewMailtoClient extends WebViewClient {
    public final WebViewActivity activity;
    public final ProgressBar progressBar;

    public WebViewMailtoClient(WebViewActivity webViewActivity, ProgressBar progressBar) {
        this.activity = webViewActivity;
        this.progressBar = progressBar;
    }

    public void onPageFinished(WebView webView, String str) {
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The WebView and progress bar swap visibility at start and finish, so the page reappears only
     * once loading completes.
     */
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (str.startsWith("mailto:")) {
            MailTo parse = MailTo.parse(str);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // message/rfc822 limits the chooser to apps that handle email messages.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{parse.getTo()});
            intent.putExtra(Intent.EXTRA_SUBJECT, parse.getSubject());
            // When the link has no cc, the extra is null.
            intent.putExtra(Intent.EXTRA_CC, parse.getCc() != null ? new String[]{parse.getCc()} : null);
            String str2 = "";
            WebViewActivity WebViewActivity = activity;
            Account e = AppUtils.getReceiptStore(
                    WebViewActivity.getApplicationContext()).readAccount();;
            // Without a stored account, the body stays the empty string set above.
            if (e != null) {
                try {
                    // The placeholder receives three values: the bearer value Base64-encoded from
                    // its UTF-8 bytes, the constant 175, and a device label made of the device
                    // name, a space and the SDK number, such as a name followed by " 34" on API
                    // 34. Any exception in this block leaves the body empty.
                    String encodeToString = Base64.encodeToString(
                            e.getBearer().getBytes(StandardCharsets.UTF_8), 0);
                    String deviceName = SettingsActivity.getDeviceName();
                    int i = Build.VERSION.SDK_INT;
                    StringBuilder sb = new StringBuilder();
                    sb.append(deviceName);
                    sb.append(" ");
                    sb.append(Integer.toString(i));
                    deviceName = sb.toString();
                    Resources resources1 = WebViewActivity.getResources();
                    str2 = String.format(resources1.getString(R.string.contact_us_mail_placeholder),
                            encodeToString, Integer.toString(175), deviceName);
                } catch (Exception exception) {
                    // Потенциальные ошибки:
                    // bearer == null    - null
                    // Build.VERSION.SDK_INT - [0, 2147483647]
                }
            }
            intent.putExtra(Intent.EXTRA_TEXT, str2);
            activity.startActivity(intent);
            // After the email is handed off, the page is reloaded, and returning true keeps the
            // WebView from navigating to the mailto URL itself.
            webView.reload();
            return true;
        }
        webView.loadUrl(str);
        return true;
    }
}
