/*
 * Opens the help page in the in-app web view screen, passing its address under the "url_for_open"
 * extra, then replaces the default screen transition with the fade animations.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandbox.activities.WebViewActivity;
import sandbox.art.sandboyksksb.R;

/**
 * Opens a help page.
 */
public final class HelpOpenClickListener implements View.OnClickListener {
  public final InAppActivity activity;

  public HelpOpenClickListener(InAppActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    final Intent intent = new Intent(activity, WebViewActivity.class);
    intent.putExtra("url_for_open", "https://app.example/help-gplay.html");
    activity.startActivity(intent);
    // This call comes right after startActivity so the fade applies to this transition.
    activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
  }
}
