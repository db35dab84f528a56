/*
 * Sends collection changes to the server through single-shot chains built on the draft store's
 * board store. The "change" action takes a create path when the collection has no server id and an
 * update path when it has one. Each path is followed by a rename step that is given the
 * repository. The "delete" action removes a collection by its server id. The chains are subscribed
 * without being kept, so onHandleIntent can return before they finish.
 */
package sandbox.art.sandbox.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;

import io.reactivex.functions.Consumer;

import java.util.Objects;

import app.boards.ChangeCollectionMapper;
import app.boards.CollectionCreateFunction;
import app.boards.CollectionRenameFunction;
import app.boards.CollectionRenamer;
import app.boards.BoardCollectionRepository;
import app.boards.DeleteCollectionMapper;
import app.boards.SingleIoTransformer;
import app.board.AcknowledgedConsumer;
import app.board.CollectionConsumer;
import app.image.AppUtils;

import util.log.Logger;

import sandbox.art.sandbox.repositories.entities.BoardCollection;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class CollectionSyncIntentService extends IntentService {
    public static final int defaultCode = 0;


    public CollectionSyncIntentService() {
        super("CollectionSyncIntentService");
    }


    /**
     * The lint suppression covers the Disposables returned by subscribe, which are discarded.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onHandleIntent(Intent intent) {
        // A single error handler, logging through Logger.error, is shared by all three chains.
        Consumer<Throwable> onError = Logger::error;
        if (intent != null) {
            final String action = intent.getAction();
            // Resolved for every non-null intent, even one whose action matches neither branch.
            BoardCollectionRepository collectionRepository =
                    AppUtils.getDraftStore(getApplicationContext());
            if (Objects.equals(action, "sandbox.art.sandbox.services.collection.change")) {
                // The extra is required here, because getServerId is called on it without a null
                // check.
                BoardCollection collection = (BoardCollection) intent.getSerializableExtra("collection");
                // No server id selects the create-then-rename chain; otherwise the
                // change-then-rename chain runs.
                if (collection.getServerId() == null) {
                    collectionRepository.boardStore.createRestrictedSingle()
                            .flatMap(new CollectionCreateFunction(collection))
                            .flatMap(new CollectionRenameFunction(collectionRepository, collection))
                            .subscribe(CollectionConsumer.INSTANCE, onError);
                } else {
                    collectionRepository.boardStore.createRestrictedSingle()
                            .flatMap(new ChangeCollectionMapper(collection))
                            .flatMap(new CollectionRenamer(collectionRepository, collection))
                            .subscribe(CollectionConsumer.INSTANCE, onError);
                }
            } else if (Objects.equals(action, "sandbox.art.sandbox.services.collection.delete")) {
                // Under the same "collection" key, this action carries the server id as a String
                // rather than a BoardCollection.
                String serverId = intent.getStringExtra("collection");
                // This is the only chain that applies SingleIoTransformer, and it ends in
                // AcknowledgedConsumer instead of CollectionConsumer.
                collectionRepository.boardStore.createRestrictedSingle()
                        .flatMap(new DeleteCollectionMapper(serverId))
                        .compose(SingleIoTransformer.INSTANCE)
                        .subscribe(AcknowledgedConsumer.INSTANCE, onError);
            }
        }
    }
}
