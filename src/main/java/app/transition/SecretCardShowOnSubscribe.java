/*
 * Reveal step for a secret card. It completes at once unless secretLayout is GONE (8) and a card
 * bitmap exists. Otherwise it tints the highlight from the bitmap and fades the gray-scale image
 * out and the highlight frame in over 200 ms. It completes when the image fade ends.
 */
package app.transition;

import android.graphics.Bitmap;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import sandbox.art.sandbox.activities.fragments.transition.SecretCard;

public final class SecretCardShowOnSubscribe implements CompletableOnSubscribe {
    public final SecretCard secretCard;

    public SecretCardShowOnSubscribe(SecretCard secretCard) {
        this.secretCard = secretCard;
    }

    @Override
    public final void subscribe(CompletableEmitter completableEmitter) {
        SecretCard secretCard = this.secretCard;
        Bitmap bitmap = secretCard.getCardBitmap();
        if (secretCard.secretLayout.getVisibility() != 8 || bitmap == null) {
            completableEmitter.onComplete();
            return;
        }
        secretCard.applyHighlightTint(bitmap);
        secretCard.grayScaleImage.animate().alpha(0.0f).setDuration(200).setListener(new SecretCardAnimatorListener(secretCard, completableEmitter)).start();
        secretCard.highlightFrame.animate().alpha(1.0f).setDuration(200).start();
    }
}
