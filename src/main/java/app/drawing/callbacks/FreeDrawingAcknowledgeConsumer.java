/*
 * A single shared consumer for free-drawing acknowledgement results. accept reads
 * FreeDrawingGameFragment.defaultIndex into a local and leaves the model untouched.
 */
package app.drawing.callbacks;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.api.models.AcknowledgedModel;

public final class FreeDrawingAcknowledgeConsumer implements Consumer<AcknowledgedModel> {
    public static final FreeDrawingAcknowledgeConsumer instance = new FreeDrawingAcknowledgeConsumer();

    @Override
    public void accept(AcknowledgedModel acknowledgedModel) {
        int index = FreeDrawingGameFragment.defaultIndex;
    }
}
