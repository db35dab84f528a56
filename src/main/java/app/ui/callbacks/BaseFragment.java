package app.ui.callbacks;

import androidx.fragment.app.Fragment;

import app.listeners.BaseActivity;

/**
 * The common base of the app's screen fragments.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Shown through the host activity; nothing is shown when the fragment is detached.
     */
    public void showError(String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showError(message);
        }
    }
}
