/*
 * Clickable text span that opens the privacy policy page in WebViewActivity, using the
 * HintsBoardsFragment's activity as the context.
 */
package app.ui.callbacks;

import android.text.style.ClickableSpan;
import android.view.View;

import sandbox.art.sandbox.activities.WebViewActivity;

public class PrivacyPolicySpan extends ClickableSpan {
    public final HintsBoardsFragment fragment;

    public PrivacyPolicySpan(HintsBoardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.open(fragment.getActivity(), "https://app.example/privacy.html");
    }
}
