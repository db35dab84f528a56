/*
 * Clickable text span that opens the terms page in the app's web view activity, using the
 * fragment's activity as the context.
 */
package app.auth.login.listeners;

import android.text.style.ClickableSpan;
import android.view.View;

import sandbox.art.sandbox.activities.WebViewActivity;
import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

public class TermsClickableSpan extends ClickableSpan {
    public final LoginFragment fragment;

    public TermsClickableSpan(LoginFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        String url = "https://company.example/terms.html";
        WebViewActivity.open(fragment.getActivity(), url);
    }
}
