/*
 * Consumer of Long values for a SearchBoardsFragment; the value itself is ignored. Whenever a
 * network connection is present, it re-enables the adapter's loading state and calls
 * cancelRefresh.
 */
package app.ui.callbacks;

import java.util.Objects;

import app.core.AppController;
import app.image.AppUtils;
import io.reactivex.functions.Consumer;

public final class ConnectivityRetryConsumer implements Consumer {
    public final SearchBoardsFragment fragment;

    public ConnectivityRetryConsumer(SearchBoardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        SearchBoardsFragment searchBoardsFragment = this.fragment;
        Long l = (Long) object;
        Objects.requireNonNull(searchBoardsFragment);
        // Without a connection the call does nothing.
        if (AppUtils.isNetworkConnected(AppController.getContext())) {
            searchBoardsFragment.adapter.setLoadingEnabled();
            searchBoardsFragment.cancelRefresh();
        }
    }
}
