/*
 * Removes emoji-like matches from a nickname but keeps those whose measured width exceeds a
 * threshold. A shared antialiased Paint measures each match of one regular expression, matches no
 * wider than 7 are removed wherever they occur, and the result is trimmed.
 */
package app.ui;

import android.graphics.Paint;

import app.ui.paint.AntialiasedPaint;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiTextFilter {
    public final Paint paint = new AntialiasedPaint(0);

    public EmojiTextFilter() {
        // 2.5f * 4 gives a text size of 10, the size at which the 7.0 width cutoff is measured.
        this.paint.setTextSize(2.5f * 4);
    }

    public String stripEmoji(String nickname) {
        String emojiRegExp = "(?:[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]" +
                "|[\u2600-\u26FF]\uFE0F?|[\u2700-\u27BF]\uFE0F?|\u24C2\uFE0F?|[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}" +
                "|[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|[#*0-9]\uFE0F?\u20E3|[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?" +
                "|[\u2934\u2935]\uFE0F?|[\u3030\u303D]\uFE0F?|[\u3297\u3299]\uFE0F?|[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|[\u203C\u2049]\uFE0F?" +
                "|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|[\u00A9\u00AE]\uFE0F?|[\u2122\u2139]\uFE0F?|\uD83C\uDC04\uFE0F?|\uD83C\uDCCF\uFE0F?|[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?)";
        Pattern pattern = Pattern.compile(emojiRegExp);

        // Strip emoji one by one; those measured wider than 7 are kept
        Matcher matcher = pattern.matcher(nickname);
        // The matcher keeps scanning the original string even though nickname is reassigned, so
        // every match is still visited. Each replace removes all occurrences of that match at
        // once.
        while (matcher.find()) {
            String emoji = matcher.group();
            float len = paint.measureText(emoji);
            boolean comboSymbol = len > 7.0f;
            if (!comboSymbol) {
                nickname = nickname.replace(matcher.group(), "");
            }
        }
        // Trimming drops whitespace left at the ends, for example a space that followed a removed
        // leading emoji.
        return nickname.trim();
    }
}
