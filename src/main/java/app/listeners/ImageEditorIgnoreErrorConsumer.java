/*
 * An error consumer that swallows every throwable, so the subscription has an error handler but
 * reports nothing.
 */
package app.listeners;

import io.reactivex.functions.Consumer;

public final class ImageEditorIgnoreErrorConsumer implements Consumer<Throwable> {
    public static final ImageEditorIgnoreErrorConsumer instance = new ImageEditorIgnoreErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
    }
}
