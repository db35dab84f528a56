/*
 * Click handler that starts CongratulationsActivity from the adapter's activity with a fade
 * transition.
 */
package app.board.preview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import sandbox.art.sandbox.activities.CongratulationsActivity;
import sandbox.art.sandboyksksb.R;

public final class OpenCongratulationsListener implements View.OnClickListener {

    public final CollectionAdapter.CongratsViewHolder holder;

    public OpenCongratulationsListener(CollectionAdapter.CongratsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Activity activity = holder.adapter.activity;
        activity.startActivity(new Intent(activity, CongratulationsActivity.class));
        // Must come right after startActivity so the fade applies to this launch instead of the
        // default transition.
        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
