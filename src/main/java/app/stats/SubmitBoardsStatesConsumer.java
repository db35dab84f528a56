/*
 * Uploads a list of board states as a JSON request body through the restricted API. An empty list
 * is skipped, so no request is made when there is nothing to send. Replies go to
 * AcknowledgedConsumer and errors to BoardsStatesErrorConsumer.
 */
package app.stats;

import java.util.List;

import app.boards.SingleIoTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class SubmitBoardsStatesConsumer implements Consumer {
    public final StatsManager stats;

    public SubmitBoardsStatesConsumer(StatsManager statsManager) {
        this.stats = statsManager;
    }

    @Override
    public final void accept(Object obj) {
        StatsManager statsManager = this.stats;
        List list = (List) obj;
        if (!list.isEmpty()) {
            Timber.d("Submit boards states");
            // This body carries an explicit UTF-8 JSON media type, whereas the stats submit calls
            // receive a plain JSON string.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), statsManager.gson.toJson(list));
            statsManager.storage.createRestrictedSingle().flatMap(new SubmitBoardsStatesFunction(body)).compose(SingleIoTransformer.instance).subscribe(AcknowledgedConsumer.INSTANCE, BoardsStatesErrorConsumer.INSTANCE);
        }
    }
}
