/*
 * Turns a server HintsModel into stored hints as a flatMap step and returns a Single of the hints
 * that were kept. It loads the previous hints and builds new ones from the model. The first time a
 * model with no items reaches this manager, it also sends a plain-text report in the background.
 * New hints that do not share similar board ids with the old ones replace them; otherwise the old
 * hints take in the new items. Either way, the saved hints get the current time as their creation
 * time.
 */
package app.boards;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.api.client.ApiClient;
import app.core.AppController;
import sandbox.art.sandbox.api.models.HintsModel;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandbox.repositories.entities.Hints;

public final class HintsSaveFunction implements Function {
    public final HintsManager hintsManager;

    public HintsSaveFunction(HintsManager hintsManager) {
        this.hintsManager = hintsManager;
    }

    @Override
    public final Object apply(Object obj) throws IOException {
        HintsManager hintsManager = this.hintsManager;
        HintsModel hintsModel = (HintsModel) obj;
        Hints oldHints = hintsManager.hintsStorage.load();
        Hints newHints = new Hints(hintsModel);
        // Empty hints from the server are reported only once
        if ((hintsModel.getItems() == null || hintsModel.getItems().isEmpty()) && !hintsManager.initialized) {
            String msg;
            // The flag is set before the report is sent, so a failed report is not sent again on
            // later calls.
            hintsManager.initialized = true;
            Account account = ApiClient.getInstance(AppController.getContext()).getAccount();
            if (account != null) {
                msg = new StringBuilder("Current account: ").append(
                        "\n Account id: ").append(account.getId()).append("\n")
                        .toString();
            } else {
                msg = "Current account: ";
            }
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), msg);
            ApiClient.getInstance(AppController.getContext()).getOpenApi().submitReport(
                    "ERROR_ANDROID", "EMPTY_HINTS", "ANDROID", body)
                    .compose(SingleIoTransformer.INSTANCE)
                    .subscribe(AcknowledgedConsumer.INSTANCE, ThrowableNoOpConsumer.INSTANCE);
        }

        if (!newHints.hasSimilarBoardIds(oldHints)) {
            newHints.setCreationTime(System.currentTimeMillis());
            hintsManager.saveHints(newHints);
            return Single.just(newHints);
        } else {
            oldHints.updateSimilarBoards(newHints.getItems());
            oldHints.setCreationTime(System.currentTimeMillis());
            hintsManager.saveHints(oldHints);
            return Single.just(oldHints);
        }
    }
}
