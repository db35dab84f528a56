// Stand-in for Branch's io.branch.referral.Branch (io.branch.sdk.android:library, which no
// registry here serves). A plain stand-in without network: a session opens with no link data.
// Only the members the app calls.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    private static Branch branchReferral;

    public final Context context;

    private boolean firstSession = true;

    private Branch(Context context) {
        this.context = context;
    }

    /** Creates the singleton on first use, as the SDK's auto instance. */
    public static synchronized Branch getAutoInstance(Context context) {
        if (branchReferral == null) {
            branchReferral = new Branch(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return branchReferral;
    }

    /** The singleton, or null before getAutoInstance. */
    public static synchronized Branch getInstance() {
        return branchReferral;
    }

    /**
     * Opens a session. With no server to resolve a link, the listener gets, on the main thread,
     * the parameters of a session that came from no link, and no error.
     */
    public boolean initSession(final BranchReferralInitListener callback, Uri data, Activity activity) {
        final JSONObject referringParams = new JSONObject();
        try {
            referringParams.put("+clicked_branch_link", false);
            referringParams.put("+is_first_session", firstSession);
        } catch (JSONException ignored) {
        }
        firstSession = false;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(referringParams, null));
        }
        return true;
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }
}
