/*
 * Adds one shared global layout listener to the view tree of the content frame's child when the
 * activity resumes and removes it on pause, so the listener runs only while the activity is in the
 * foreground. The observer is cached, but it is fetched again whenever the cached one is no longer
 * alive. onDestroy drops the view and observer references.
 */
package sandbox.art.sandbox.activities;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.listeners.SoftInputLayoutListener;

/**
 * Keeps the content's child sized to the part of the window the soft keyboard leaves visible. The
 * layout listener is attached while the activity is resumed.
 */
public class SoftInputAssist implements LifecycleObserver {
    public ViewGroup contentView;
    public View childView;
    public ViewGroup.LayoutParams childLayoutParams;
    public ViewTreeObserver viewTreeObserver;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new SoftInputLayoutListener(this);
    public final Rect visibleFrame = new Rect();
    public int lastVisibleHeight;

    /**
     * Must be created after setContentView, because it reads the first child of
     * android.R.id.content and that child's layout params.
     */
    public SoftInputAssist(SettingsActivity activity) {
        contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        childView = contentView.getChildAt(0);
        childLayoutParams = childView.getLayoutParams();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // A ViewTreeObserver that is no longer alive throws when a listener is added, so a fresh
        // one is taken from the child first.
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            viewTreeObserver = childView.getViewTreeObserver();
        }
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Removing a listener from a dead observer would throw, so removal is skipped in that
        // case.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        contentView = null;
        childView = null;
        viewTreeObserver = null;
    }
}
