/*
 * Clickable span for the terms text that opens the terms page in WebViewActivity through the
 * activity it was given; the fragment passed to the constructor is not kept.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import sandbox.art.sandbox.activities.WebViewActivity;
import sandbox.art.sandbox.activities.fragments.RecordFragment;

public class TermsSpan extends ClickableSpan {
    public final Activity activity;

    public TermsSpan(RecordFragment fragment, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WebViewActivity.open(this.activity, "https://coloring-app.example/terms.html");
    }
}
