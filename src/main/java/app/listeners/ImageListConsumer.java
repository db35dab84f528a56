/*
 * Accepts a list of any element type and ignores it, through one shared instance.
 */
package app.listeners;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class ImageListConsumer implements Consumer<List<?>> {
    public static final ImageListConsumer instance = new ImageListConsumer();

    @Override
    public final void accept(List<?> images) {
    }
}
