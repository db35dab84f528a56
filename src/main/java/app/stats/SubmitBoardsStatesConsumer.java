package app.stats;

import java.util.List;

import app.boards.SingleIoTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class SubmitBoardsStatesConsumer implements g.c.e0.d_2 {
    public final StatsManager stats;

    public SubmitBoardsStatesConsumer(StatsManager statsManager) {
        this.stats = statsManager;
    }

    @Override
    public final void accept(Object obj) {
        StatsManager statsManager = this.stats;
        List list = (List) obj;
        // An empty list sends no request.
        if (!list.isEmpty()) {
            m.a.a_2.a("Submit boards states");
            // The whole list becomes one JSON body with the UTF-8 JSON media type. One request is
            // made per non-empty list.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), statsManager.gson.toJson(list));
            statsManager.storage.createRestrictedSingle().k(new SubmitBoardsStatesFunction(body)).f(SingleIoTransformer.instance).q(AcknowledgedConsumer.INSTANCE, BoardsStatesErrorConsumer.INSTANCE);
        }
    }
}
