/*
 * Parses the exchange model's update date with the context's date format and stamps that time on
 * the collection in the file store. A date string that doesn't match the format makes parse throw
 * ParseException out of run.
 */
package app.exchange.board;

import io.reactivex.functions.Action;

import java.text.ParseException;

import sandbox.art.sandbox.device_content_sync.models.CollectionExchangeModel;
import sandbox.art.sandbox.repositories.entities.BoardCollection;

public final class CollectionDateUpdater implements Action {
    public final BoardCollection collection;
    public final CollectionExchangeModel exchangeModel;
    public final ExchangeContext importContext;

    public CollectionDateUpdater(ExchangeContext importContext, CollectionExchangeModel exchangeModel,
            BoardCollection collection) {
        this.importContext = importContext;
        this.exchangeModel = exchangeModel;
        this.collection = collection;
    }

    @Override
    public final void run() throws ParseException {
        ExchangeContext ctx = importContext;
        CollectionExchangeModel model = exchangeModel;
        BoardCollection collection = this.collection;
        // On import, updateDate is the value written by CollectionsJsonLoader, which is one second
        // earlier for each later collection, so the stored times keep the list order.
        long t = ctx.dateFormat.parse(model.updateDate).getTime();
        ctx.fileStore.store.touchCollection(collection.getId(), t);
    }
}
