package app.transition;

import android.graphics.Bitmap;

import g.c.c_2;
import g.c.e_2;

import sandbox.art.sandbox.activities.fragments.transition.SecretCard;

/**
 * Swaps the grayscale image for the tinted highlight frame.
 */
public final class SecretCardShowOnSubscribe implements e_2 {
    public final SecretCard secretCard;

    public SecretCardShowOnSubscribe(SecretCard secretCard) {
        this.secretCard = secretCard;
    }

    @Override
    public final void a(c_2 completableEmitter) {
        SecretCard secretCard = this.secretCard;
        Bitmap bitmap = secretCard.getCardBitmap();
        // Signals a() at once when secretLayout isn't GONE (8) or there is no bitmap to tint.
        if (secretCard.secretLayout.getVisibility() != 8 || bitmap == null) {
            completableEmitter.a();
            return;
        }
        secretCard.applyHighlightTint(bitmap);
        // Only this 200 ms fade carries the listener; the highlight frame fades in alongside
        // without one.
        secretCard.grayScaleImage.animate().alpha(0.0f).setDuration(200).setListener(new SecretCardAnimatorListener(secretCard, completableEmitter)).start();
        secretCard.highlightFrame.animate().alpha(1.0f).setDuration(200).start();
    }
}
