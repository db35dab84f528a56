/*
 * Receives one board and fills one of the four preview slots of a collection card, picked by
 * position. A secret board whose first pixel is not yet set gets its gray slot from a bitmap
 * computed through a Single. Any other board gets its gray and user-mask preview files loaded by
 * Picasso. Each request is stored as the tag of its view, so the adapter's next bind of the card
 * can cancel it.
 */
package app.board.preview;

import com.squareup.picasso.Target;

import java.io.File;

import app.boards.SingleSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.views.RoundedImageView;

public final class BoardPreviewConsumer implements Consumer {

    public final CollectionAdapter.CollectionViewHolder holder;
    /**
     * Row of previewViews to fill, 0 to 3; it is the same slot index the adapter uses for
     * pendingRequests.
     */
    public final int position;

    public BoardPreviewConsumer(CollectionAdapter.CollectionViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void accept(Object object) {
        // The cast assumes the subscription emits Board objects; anything else throws
        // ClassCastException.
        Board board = (Board) object;
        // This is the same test the adapter uses to show the secret layout on a board card, so the
        // stored preview files of an unrevealed secret board are not loaded here.
        if (board.isSecret() && !board.getStat().isFirstPixelSet()) {
            CollectionAdapter.CollectionViewHolder.BitmapHolder bitmapHolder = holder.bitmapHolder;
            RoundedImageView grayImage = holder.previewViews[position][0];
            BlurredBitmapTask blurredBitmapTask = new BlurredBitmapTask(bitmapHolder, grayImage);

            io.reactivex.Single<android.graphics.Bitmap> bitmapSingle =
                    io.reactivex.Single.fromCallable(blurredBitmapTask);

            // Errors are passed to RxJavaPlugins.onError rather than dropped.
            Disposable currentRequest =
                    bitmapSingle.compose(SingleSchedulers.instance)
                            .subscribe(new ImageBitmapConsumer(grayImage), (io.reactivex.functions.Consumer<Throwable>) io.reactivex.plugins.RxJavaPlugins::onError);
            // The Disposable becomes the view's tag so the next bind of this card can dispose it
            // before the view is reused.
            grayImage.setTag(currentRequest);
        } else {
            File grayImageFile =
                    new File(board.getPreviewGrayPath());
            // A missing file leaves the slot invisible, as the adapter's bind set it.
            if (grayImageFile.exists()) {
                CollectionAdapter.CollectionViewHolder.BitmapHolder bitmapHolder = holder.bitmapHolder;
                RoundedImageView grayImage = holder.previewViews[position][0];
                Target target = new PreviewTarget(bitmapHolder, grayImage);

                // The tag keeps the target strongly reachable, since Picasso holds targets only
                // weakly. It also lets the next bind cancel the load.
                grayImage.setTag(target);
                holder.picasso.load(grayImageFile)
                        .into(target);
            }

            File userImageFile =
                    new File(board.getPreviewUserMaskPath());
            // The mask goes to column 1 of the same slot and is loaded only when its file exists,
            // independently of the gray image.
            if (userImageFile.exists()) {
                CollectionAdapter.CollectionViewHolder.BitmapHolder bitmapHolder = holder.bitmapHolder;
                RoundedImageView userImage = holder.previewViews[position][1];
                Target target = new PreviewTarget(bitmapHolder, userImage);

                userImage.setTag(target);
                holder.picasso.load(userImageFile)
                        .into(target);
            }
        }
    }
}
