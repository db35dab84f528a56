/*
 * Appends up to five new BoardCollection entries, built from a loaded list of collection
 * templates, to the collection choice adapter. Each template name is passed through
 * pendingEdit.stripEmoji. A template is kept only if its cleaned name is non-empty and no
 * collection in the activity's collections list already has the template's id as its template id.
 * When at least one entry is added, the adapter is told of the inserted range, its loading flag is
 * cleared, its cursor is set to null and hasMore is set to false.
 */
package app.listeners;

import app.board.preview.BoardChoiceAdapter;
import app.boards.ListHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;
import sandbox.art.sandbox.api.models.CollectionTemplateModel;
import sandbox.art.sandbox.repositories.entities.BoardCollection;

public final class CollectionsLoadConsumer implements Consumer {
    public final CollectionChoiceActivity activity;

    public CollectionsLoadConsumer(CollectionChoiceActivity collectionChoiceActivity) {
        this.activity = collectionChoiceActivity;
    }

    @Override
    public final void accept(Object obj) {
        CollectionChoiceActivity collectionChoiceActivity = this.activity;
        List list = (List) obj;
        Objects.requireNonNull(collectionChoiceActivity);
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            CollectionTemplateModel collectionTemplateModel = (CollectionTemplateModel) it.next();
            // The stripped name is written back onto the model itself, so the model handed to
            // BoardCollection carries the cleaned name.
            collectionTemplateModel.setName(collectionChoiceActivity.pendingEdit.stripEmoji(collectionTemplateModel.getName()));
            // only named templates that no existing collection uses yet
            boolean isNew = false;
            if (collectionTemplateModel.getName().length() != 0) {
                isNew = true;
                // Objects.equals treats two null ids as equal. A template with a null id is
                // therefore skipped whenever some collection has a null template id.
                Iterator<BoardCollection> collectionIterator = collectionChoiceActivity.collections.items.iterator();
                while (collectionIterator.hasNext()) {
                    if (Objects.equals(collectionIterator.next().getTemplateId(), collectionTemplateModel.getId())) {
                        isNew = false;
                        break;
                    }
                }
            }
            if (isNew) {
                arrayList.add(new BoardCollection(collectionTemplateModel));
            }
            // The cap is checked after each template, so at most five are added. For example, with
            // eight eligible templates the loop stops right after the fifth.
            if (arrayList.size() >= 5) {
                break;
            }
        }
        // If no template qualifies, the adapter is left untouched, including its loading flag,
        // cursor and hasMore.
        if (arrayList.size() > 0) {
            BoardChoiceAdapter boardChoiceAdapter = collectionChoiceActivity.collectionsAdapter;
            boardChoiceAdapter.loading = false;
            // The count before adding is the insert start. For example, 3 existing plus 2 new
            // gives notifyItemRangeInserted(3, 2).
            int size = boardChoiceAdapter.collections.items.size();
            boardChoiceAdapter.collections.items.addAll(arrayList);
            ListHolder collections = boardChoiceAdapter.collections;
            collections.cursor = null;
            if (collections.items.size() > 0) {
                boardChoiceAdapter.notifyItemRangeInserted(size, arrayList.size());
            }
            boardChoiceAdapter.hasMore = false;
        }
    }
}
