package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.AppController;
import app.image.AppUtils;
import e.e.a.c.o.h_2;
import logging.core.Logger;
import sandbox.art.sandboyksksb.R;

/**
 * Shows snackbars with custom colors, skipping any message whose text is already a key in
 * shownMessages.
 */
public class BoardPreviewCallback
{

    /**
     * Only keys matter: while a text is a key, showSnackbar with that text returns without showing
     * anything.
     */
    public HashMap<String, String> shownMessages = new HashMap<>(); //to avoid duplicate snack bar

    /**
     * Uses the snack_background color with white text.
     */
    public void showMessage(View view, String msg)
    {
        Resources res = view.getResources();
        int color =  res.getColor(R.color.snack_background);
        showSnackbar(view, msg, color,  Color.WHITE);
    }


    public void showSnackbar(View view, String msg, int backgroundColor, int textColor)
    {

        // Duplicates are matched by exact text, so the same text with other colors is skipped too.
        if (shownMessages.containsKey(msg)) return; // to avoid displaying duplicate messages
        // Find a suitable parent for Snackbar (CoordinatorLayout or FrameLayout)
        ViewGroup parent = null;
        // Stops at the first CoordinatorLayout or content FrameLayout; otherwise the outermost
        // other FrameLayout seen wins, since each one overwrites the fallback.
        View currentView = view;
        do {
            if (currentView instanceof CoordinatorLayout) {
                parent = (ViewGroup) currentView;
                break;
            } else if (currentView instanceof FrameLayout) {
                if (currentView.getId() == android.R.id.content) {
                    parent = (ViewGroup) currentView;
                    break;
                } else {
                    // Save as a fallback.
                    parent = (ViewGroup) currentView;
                }
            }
            // Go up the view hierarchy.
            final ViewParent p = currentView.getParent();
            currentView = p instanceof View ? ((View) p) : null;

        } while (currentView != null);

        // Reached only when neither the view nor any ancestor is a CoordinatorLayout or
        // FrameLayout.
        if (parent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view."
            );
        }

        // Inflate Snackbar from XML
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        int layoutId;
        TypedArray a = parent.getContext().obtainStyledAttributes(Snackbar.m);
        // -1 means the theme lacks the attribute, which selects the design layout instead of the
        // material one.
        layoutId = a.getResourceId(0, -1);
        a.recycle();
        boolean hasMaterialSnackbar = layoutId != -1;

        final SnackbarContentLayout content = (SnackbarContentLayout)
                inflater.inflate(
                        hasMaterialSnackbar ? R.layout.mtrl_layout_snackbar_include :
                                R.layout.design_layout_snackbar_include, parent, false
                );
        final Snackbar snackbar = new Snackbar(parent, content, content);
        final View innerView = snackbar.c.getChildAt(0);
        SnackbarContentLayout contentView = (SnackbarContentLayout) innerView;
        contentView.getMessageView().setText(msg);
        snackbar.e_4 = -1;
        Snackbar.a_2 callback = new Snackbar.a_2()
        {
            @Override
            public void a(Object sb, int event)
            {
                // Removing the key lets the same text be shown again.
                shownMessages.remove(msg);
            }

            @Override
            public void b(Object sb)
            {
                shownMessages.put(msg, "");
            }
        };
        // The list may not exist yet; creating it keeps the add from failing on null.
        if (snackbar.f == null)
        {
            snackbar.f = new ArrayList<>();
        }
        snackbar.f.add(callback);
        final FrameLayout snackbarLayout = snackbar.c;

        Display display = null;
        // Any failure here is only logged, and the snackbar continues without the bar adjustment.
        try
        {
            WindowManager windowManager = (WindowManager) AppController.getApplication()
                    .getSystemService(Context.WINDOW_SERVICE);

            display = windowManager.getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            // The real size exceeds the usable size when a navigation bar takes up space
            boolean hasNotch = false;
            // For example, real 1080x2400 and usable 1080x2232 give notchH 168, so the adjustment
            // runs.
            int notchW = realWidth - displayWidth;
            int notchH = realHeight - displayHeight;
            if (notchW > 0 || notchH > 0) hasNotch = true;

            if (hasNotch)
            {
                int toolbarHeight = AppUtils.getNavigationBarHeight(
                        snackbarLayout.getContext()
                );
                // A bar height of 0 or less leaves the layout unchanged.
                if (toolbarHeight > 0)
                {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarLayout
                            .getLayoutParams();
                    // With bottomMargin 0 and a 126 px bar, the margin becomes -126.
                    params.setMargins(
                            params.leftMargin, params.topMargin, params.rightMargin,
                            params.bottomMargin - toolbarHeight
                    );
                    FrameLayout.LayoutParams marginParams = (FrameLayout.LayoutParams)
                            (snackbarLayout).getChildAt(0).getLayoutParams();
                    // With a 126 px bar, the child becomes 126 px plus 4 dp converted to pixels.
                    marginParams.height = toolbarHeight + (int) AppUtils.dpToPx(4.0F);

                }

            }
        }
        catch (Exception e)
        {
            Logger.error(e);

        }

        snackbarLayout.setBackgroundColor(backgroundColor); // change background
        final TextView tv = snackbarLayout.findViewById(R.id.snackbar_text);
        tv.setTextColor(textColor);
        h_2 manager = h_2.b();
        int dur = snackbar.e_4;
        h_2.b_2 lk = snackbar.h;
        // These reads and replacements of manager.c and manager.d run as one step for all code
        // locking the same object.
        synchronized (manager.a)
        {
            if (manager.c(lk))
            {
                h_2.c_2 rec = manager.c;
                rec.b = dur;
                // Make sure we remove any timeouts for the SnackbarRecord
                manager.b.removeCallbacksAndMessages(rec);
                // and schedule one
                manager.g(manager.c);
                // Returning here skips the later step that clears manager.c and calls h.
                return;
            }
            else if (manager.d(lk))
            {
                manager.d.b = dur;
            }
            else
            {
                // Else, we need to create a new record
                manager.d = new h_2.c_2(dur, lk);
            }
            h_2.c_2 currentRecord = manager.c;
            if (currentRecord == null || !manager.a
                    (currentRecord, 4)
            )
            {
                manager.c = null;
                manager.h();
            }
        }

    }

}
