/*
 * Cursor adapter for search-term suggestions. Each row inflates the given layout and shows the
 * cursor's "term" column in text1, graying the span that the "offset" and "length" columns mark.
 */
package app.board.preview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TermSuggestionAdapter extends androidx.cursoradapter.widget.SimpleCursorAdapter {
    public LayoutInflater inflater;
    public int layoutId;

    public TermSuggestionAdapter(Context context, int layoutId, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layoutId, null, from, to, flags);
        Object systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = (LayoutInflater) systemService;
        this.layoutId = layoutId;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView textView = view.findViewById(android.R.id.text1);
        String string = cursor.getString(cursor.getColumnIndex("term"));
        boolean isRTL = false;
        if (!TextUtils.isEmpty(string)) {
            char c = string.charAt(0);
            // Hebrew and Arabic blocks
            if (c >= 1424 && c <= 1791) {
                isRTL = true;
            }
        }

        // Right-to-left terms get a leading left-to-right mark
        if (isRTL) {
            string = "\u200e" + string;
        }

        // The offset and length columns are read as strings and parsed, so a non-numeric value
        // throws NumberFormatException. For a Hebrew term with offset 0 and length 2, the mark
        // makes the text one char longer, so the span runs from 1 to 3 and covers the same two
        // letters.
        int offsetPrimary = Integer.parseInt(cursor.getString(cursor.getColumnIndex("offset"))) + (isRTL ? 1 : 0);
        int endOffsetPrimary = Integer.parseInt(cursor.getString(cursor.getColumnIndex("length"))) + offsetPrimary;

        SpannableStringBuilder cauterizedQuery = new SpannableStringBuilder(string);

        // The span is skipped when the length is zero or negative or when it would run past the
        // text, so such a row shows plain text instead of failing in setSpan.
        if (endOffsetPrimary - offsetPrimary > 0 && endOffsetPrimary <= string.length()) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);

            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the span
            // is not grayed.
            cauterizedQuery.setSpan(span, offsetPrimary, endOffsetPrimary, 33);
        }

        textView.setText(cauterizedQuery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return this.inflater.inflate(this.layoutId, parent, false);
    }
}
