/*
 * Clickable span in the username dialog's terms text; a tap opens the terms-of-service page in
 * WebViewActivity from the dialog's activity.
 */
package app.ui.dialogs;

import android.text.style.ClickableSpan;
import android.view.View;

import sandbox.art.sandbox.activities.WebViewActivity;

public class TermsSpan extends ClickableSpan {
    public final UsernameDialog owner;

    public TermsSpan(UsernameDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View widget) {
        WebViewActivity.open(owner.activity, "https://app.example/terms.html");
    }
}
