/*
 * Turns a collection exchange model into a BoardCollection with a name, an optional server id and
 * a list of board ids, and emits it paired with the model as a Single.
 */
package app.exchange.board;

import android.util.Pair;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;

import app.ui.DrawUtils;

import sandbox.art.sandbox.api.models.BoardLiteModel;
import sandbox.art.sandbox.device_content_sync.models.CollectionExchangeModel;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import io.reactivex.Single;

public final class CollectionModelMapper implements Function {
    public final ExchangeContext importContext;

    public CollectionModelMapper(ExchangeContext importContext) {
        this.importContext = importContext;
    }

    @Override
    public final Object apply(Object obj) {
        ExchangeContext importContext = this.importContext;
        CollectionExchangeModel model = (CollectionExchangeModel) obj;
        BoardCollection collection = new BoardCollection();

        // Only an id accepted by isValidObjectId becomes the server id; any other id leaves the
        // server id unset.
        if (DrawUtils.isValidObjectId(model.id)) {
            collection.setServerId(model.id);
        }

        collection.setName(model.name);
        ArrayList<String> boardIds = new ArrayList<>();

        for (BoardLiteModel boardId : model.boards) {
            // Board ids that fail the check are translated through the sync strategy's cache,
            // which is filled during board import. Ids with no mapping are dropped, so the
            // collection can end up with fewer boards than the model lists.
            if (DrawUtils.isValidObjectId(boardId.id)) {
                boardIds.add(boardId.id);
            } else {
                SyncStrategy syncStrategy = importContext.syncStrategy;
                String id = boardId.getId();
                String imappedId = syncStrategy.cache.get(id);

                if (imappedId != null) {
                    boardIds.add(imappedId);
                }
            }
        }

        // Models that are not from iOS get their board order reversed; this mirrors
        // CollectionExporter, which reverses board order when it writes a collection.
        if (!model.fromIos()) {
            Collections.reverse(boardIds);
        }

        collection.setBoardIds(boardIds);
        Pair<BoardCollection, CollectionExchangeModel> pair = new Pair<>(collection, model);
        Object element = Single.just(pair);
        return element;
    }
}
