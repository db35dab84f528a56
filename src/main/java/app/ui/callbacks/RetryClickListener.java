/*
 * Handles the tap-to-retry view in HintsBoardsFragment by starting loadData and loadHints again,
 * then hiding tapToRetryView so the prompt disappears while loading.
 */
package app.ui.callbacks;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final HintsBoardsFragment host;

    public RetryClickListener(HintsBoardsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        HintsBoardsFragment instance = this.host;
        instance.loadData();
        instance.loadHints();
        instance.tapToRetryView.setVisibility(View.GONE);
    }
}
