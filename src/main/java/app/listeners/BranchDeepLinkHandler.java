/*
 * Routes the main screen to content named in Branch link data once Branch initialisation finishes.
 * A successful result that carries both the target and targetId string keys does one of two
 * things. For a submission it opens a coloring game fragment, and for a board it fetches the board
 * from the repository behind a delayed loading popup and hands it to MainScreenBoardHandler. An
 * error result shows the no-internet message, but only when the activity was launched with intent
 * data.
 */
package app.listeners;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.activities.dialog.PopupDone;
import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameFragment;
import sandbox.art.sandboyksksb.R;

public final class BranchDeepLinkHandler implements Branch.BranchReferralInitListener {
    public final MainScreenActivity activity;

    public BranchDeepLinkHandler(MainScreenActivity mainScreenActivity) {
        this.activity = mainScreenActivity;
    }

    @Override
    public final void onInitFinished(JSONObject jSONObject, BranchError branchError) {
        MainScreenActivity mainScreenActivity = this.activity;
        if (branchError == null) {
            // successful no error generated
            String targetId = null;
            String target = null;
            // A missing key leaves its variable null, and a swallowed JSONException does the same,
            // so the null check below ends the method in both cases.
            try {
                if (jSONObject.has("target")) {
                    target = (String) jSONObject.get("target");
                }
                if (jSONObject.has("targetId")) {
                    targetId = (String) jSONObject.get("targetId");
                }
            } catch (JSONException e) {
                // Intercept the exception, do not finish with an error.
            }
            if (targetId == null || target == null) {
                return;
            }

            // A target other than SUBMISSION or BOARD matches neither branch and does nothing.
            if (TextUtils.equals(target, "SUBMISSION")) {
                ColoringGameFragment coloringGameFragment = new ColoringGameFragment();
                Bundle args = new Bundle();
                args.putString("BOARD_ID", targetId);
                args.putBoolean("SHARED_PERSONAL_CONTENT", true);

                coloringGameFragment.setArguments(args);
                mainScreenActivity.showFragment(coloringGameFragment);
            } else if (TextUtils.equals(target, "BOARD")) {
                // show the loading popup while the board is fetched
                PopupDone popupDone = new PopupDone(mainScreenActivity, false);
                // The loading state appears only after a 300 ms delay on the popup's handler.
                // doFinally dismisses the popup when the request succeeds, fails or is disposed.
                popupDone.handler.postDelayed(popupDone::showLoading, 300);
                io.reactivex.Single single = mainScreenActivity.boardsRepository.getBoard(targetId).doFinally(popupDone::dismiss);
                // AutoDispose ends the subscription at the activity's ON_DESTROY, and errors are
                // only logged through Timber.
                Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
                ((com.uber.autodispose.SingleSubscribeProxy) single.as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mainScreenActivity.getLifecycle(), event))))
                        .subscribe(new MainScreenBoardHandler(mainScreenActivity), (Consumer<Throwable>) Timber::e);
            }
        } else if (mainScreenActivity.getIntent().getData() != null) {
            mainScreenActivity.showMessage(mainScreenActivity.getString(R.string.default_error_no_internet));
        }
    }
}
