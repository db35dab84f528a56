/*
 * Shows short snackbar messages with a chosen background and text colour, and suppresses a message
 * while an identical one is on screen. showMessage supplies the app's snack background colour and
 * white text to showSnackbar. showSnackbar climbs the view tree for a host layout and registers
 * callbacks that keep the shared shownMessages map in step with what is visible. When the real
 * display size exceeds the usable size, it also adjusts the snackbar's layout by the navigation
 * bar height before showing it.
 */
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
import util.log.Logger;
import sandbox.art.sandboyksksb.R;

public class BoardPreviewCallback
{

    /**
     * Keys are the message texts currently on screen; the values are unused empty strings.
     */
    public HashMap<String, String> shownMessages = new HashMap<>(); //to avoid duplicate snack bar

    public void showMessage(View view, String msg)
    {
        Resources res = view.getResources();
        int color =  res.getColor(R.color.snack_background);
        showSnackbar(view, msg, color,  Color.WHITE);
    }


    public void showSnackbar(View view, String msg, int backgroundColor, int textColor)
    {

        // A message is marked only once its snackbar has appeared and is unmarked on dismissal, so
        // the same text can be shown again later.
        if (shownMessages.containsKey(msg)) return; // to avoid displaying duplicate messages
        // Find a suitable parent for Snackbar (CoordinatorLayout or FrameLayout)
        ViewGroup parent = null;
        View currentView = view;
        // The first CoordinatorLayout or content FrameLayout ends the search. Any other
        // FrameLayout is kept, and each outer one replaces it, so with FrameLayout A inside
        // FrameLayout B and no better match, B is used.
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

        // Reached when no CoordinatorLayout or FrameLayout exists anywhere from the given view up
        // to the root.
        if (parent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view."
            );
        }

        // A short snackbar on the parent found above
        final Snackbar snackbar = Snackbar.make(parent, msg, Snackbar.LENGTH_SHORT);
        Snackbar.Callback callback = new Snackbar.Callback()
        {
            @Override
            public void onDismissed(Snackbar sb, int event)
            {
                // Runs for each dismissal, whether by timeout, swipe or replacement, which frees
                // the text for a later call.
                shownMessages.remove(msg);
            }

            @Override
            public void onShown(Snackbar sb)
            {
                shownMessages.put(msg, "");
            }
        };
        snackbar.addCallback(callback);
        final FrameLayout snackbarLayout = (FrameLayout) snackbar.getView();

        Display display = null;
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
            // Positive differences mean system decorations take up part of the real screen; for
            // example, a real height of 2400 and a usable height of 2280 give 120.
            int notchW = realWidth - displayWidth;
            int notchH = realHeight - displayHeight;
            if (notchW > 0 || notchH > 0) hasNotch = true;

            if (hasNotch)
            {
                int toolbarHeight = AppUtils.getNavigationBarHeight(
                        snackbarLayout.getContext()
                );
                // The bottom margin is reduced by the navigation bar height, and the first child
                // is made that height plus 4 dp; a height of zero leaves the layout untouched.
                if (toolbarHeight > 0)
                {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarLayout
                            .getLayoutParams();
                    params.setMargins(
                            params.leftMargin, params.topMargin, params.rightMargin,
                            params.bottomMargin - toolbarHeight
                    );
                    FrameLayout.LayoutParams marginParams = (FrameLayout.LayoutParams)
                            (snackbarLayout).getChildAt(0).getLayoutParams();
                    marginParams.height = toolbarHeight + (int) AppUtils.dpToPx(4.0F);

                }

            }
        }
        catch (Exception e)
        {
            Logger.error(e);

        }

        snackbarLayout.setBackgroundColor(backgroundColor); // change background
        // The text colour is set on the snackbar's text view, found by its id inside the snackbar
        // layout.
        final TextView tv = snackbarLayout.findViewById(R.id.snackbar_text);
        tv.setTextColor(textColor);
        snackbar.show();

    }

}
