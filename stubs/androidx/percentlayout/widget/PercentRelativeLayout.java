// Stand-in for androidx.percentlayout's PercentRelativeLayout (no registry here serves percentlayout).
// The app's layouts give it no percent attributes, so it lays out as the RelativeLayout it extends.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
