/*
 * Shows and hides a promotional button styled from the device state's unlimited-access offer.
 * show() works once until hide() clears the shown flag. It refreshes state, picks a pressed color
 * and a rest color, and chooses label text in the device language with English as fallback, with
 * certain pattern matches stripped. It then wires TouchColorListener and fades the button in
 * through ButtonFadeListener. This class only ever hides the waves view.
 */
package l.a.a.b.subscription;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.boards.DeviceStateManager;
import app.ui.paint.AntialiasedPaint;

import sandbox.art.sandbox.api.models.DeviceStateModel;
import sandbox.art.sandbox.views.Waves;

public class PromoButton {

    /**
     * When set, show() returns at once; only hide() resets it.
     */
    public boolean shown;
    public Button button;
    public Waves waves;
    public DeviceStateManager repository;

    public PromoButton(final Button button, final Waves waves, final DeviceStateManager repository) {
        this.button = button;
        this.waves = waves;
        this.repository = repository;
    }

    public void hide() {
        shown = false;
        button.clearAnimation();
        button.setVisibility(View.GONE);
        waves.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show() {
        if(shown) {
            return;
        }
        this.shown = true;
        // First make button visible and transparent
        button.setAlpha(0.0f);
        button.setVisibility(View.VISIBLE);

        final DeviceStateManager repository = this.repository;
        repository.refreshState();
        final DeviceStateModel.UnlimitedAccessOffer offer = repository.getUnlimitedAccessOffer();
        String text = null;
        Integer backgroundColor;
        // The pressed color is the offer's active action-button background. A missing offer,
        // button or color, or a string Color.parseColor rejects, falls back to the fixed #AFAFAF.
        if (offer != null && repository.getUnlimitedAccessOffer().getActionButton() != null && repository.getUnlimitedAccessOffer().getActionButton().getBackgroundColor() != null) {
            try {
                backgroundColor = Color.parseColor(repository.getUnlimitedAccessOffer().getActionButton().getBackgroundColor().getActive());
            } catch (IllegalArgumentException e) {
                backgroundColor = null;
            }
        } else {
            backgroundColor = null;
        }
        final int rippleColor = backgroundColor != null
                ? backgroundColor
                : Color.parseColor("#AFAFAF");
        // The rest color comes from getActionButtonColor regardless of the offer checks above.
        final int rippleColorUnpressed = this.repository.getActionButtonColor();
        final Button button = this.button;
        final DeviceStateManager stateManager = this.repository;
        final String language = Locale.getDefault().getLanguage();
        stateManager.refreshState();
        if (stateManager.getUnlimitedAccessOffer() != null && stateManager.getUnlimitedAccessOffer().getActionButton() != null && stateManager.getUnlimitedAccessOffer().getActionButton().getText() != null) {
            String localized;
            // Looks up the device language code, e.g. "de", and falls back to the "en" entry when
            // it is absent. If both are missing, text stays null and the default label is shown.
            if (stateManager.getUnlimitedAccessOffer().getActionButton().getText().containsKey(language)) {
                localized = (String) stateManager.getUnlimitedAccessOffer().getActionButton().getText().get(language);
            } else {
                localized = (String) stateManager.getUnlimitedAccessOffer().getActionButton().getText().get("en");
            }
            if (localized != null) {
                // Matches are measured at text size 10 and kept only when wider than 7; e.g. a
                // match measuring 5.0 is removed and one measuring 9.0 stays.
                final Paint paint = new AntialiasedPaint(0);
                paint.setTextSize(10.0f);
                final Matcher matcher = Pattern.compile("(?:[\ud83c\udf00-\ud83d\uddff]|[\ud83e\udd00-\ud83e\uddff]|[\ud83d\ude00-\ud83d\ude4f]|[\ud83d\ude80-\ud83d\udeff]|[\u2600-\u26ff]\ufe0f?|[\u2700-\u27bf]\ufe0f?|\u24c2\ufe0f?|[\ud83c\udde6-\ud83c\uddff]{1,2}|[\ud83c\udd70\ud83c\udd71\ud83c\udd7e\ud83c\udd7f\ud83c\udd8e\ud83c\udd91-\ud83c\udd9a]\ufe0f?|[#*0-9]\ufe0f?\u20e3|[\u2194-\u2199\u21a9-\u21aa]\ufe0f?|[\u2b05-\u2b07\u2b1b\u2b1c\u2b50\u2b55]\ufe0f?|[\u2934\u2935]\ufe0f?|[\u3030\u303d]\ufe0f?|[\u3297\u3299]\ufe0f?|[\ud83c\ude01\ud83c\ude02\ud83c\ude1a\ud83c\ude2f\ud83c\ude32-\ud83c\ude3a\ud83c\ude50\ud83c\ude51]\ufe0f?|[\u203c\u2049]\ufe0f?|[\u25aa\u25ab\u25b6\u25c0\u25fb-\u25fe]\ufe0f?|[\u00a9\u00ae]\ufe0f?|[\u2122\u2139]\ufe0f?|\ud83c\udc04\ufe0f?|\ud83c\udccf\ufe0f?|[\u231a\u231b\u2328\u23cf\u23e9-\u23f3\u23f8-\u23fa]\ufe0f?)")
                        .matcher(localized);
                // Remove emoji that measure too narrow, i.e. the font cannot render them
                while (matcher.find()) {
                    if (!(paint.measureText(matcher.group()) > 7.0f)) {
                        // replace drops every occurrence of the matched text, while the matcher
                        // keeps scanning the original string. A later repeat is therefore found
                        // again, but there is nothing left to replace.
                        localized = localized.replace(matcher.group(), "");
                    }
                }
                text = localized.trim();
            }
        }
        // A null label, or one that trims to empty (e.g. made only of removed matches and spaces),
        // shows the fixed default text.
        button.setText(text == null || text.length() == 0 ? "SANDBOX UNLIMITED" : text);

        // mutate() gives this button its own drawable state, so color changes do not reach other
        // views sharing the resource. The cast requires the background to be a GradientDrawable.
        final GradientDrawable background = (GradientDrawable) this.button.getBackground().mutate();
        background.setColor(rippleColorUnpressed);
        background.invalidateSelf();
        this.button.setOnTouchListener(new TouchColorListener(background, rippleColor, rippleColorUnpressed));
        // Fades from the alpha 0 set earlier to full opacity over 200 ms.
        this.button.animate().alpha(1.0f).setDuration(200L).setListener(new ButtonFadeListener(this)).start();
    }
}
