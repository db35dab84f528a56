// Stand-in for Branch's io.branch.referral.Branch (io.branch.sdk.android:library, which no
// registry here serves). A plain stand-in without network: a session opened from a link hands the
// link's query parameters (the data a Branch link carries, e.g. target and targetId) to the app's
// listener; a session without a link has no link data. Only the members the app calls.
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
     * the link's own query parameters as its data (none without a link), and no error.
     */
    public boolean initSession(final BranchReferralInitListener callback, Uri data, Activity activity) {
        final JSONObject referringParams = new JSONObject();
        try {
            referringParams.put("+clicked_branch_link", data != null);
            referringParams.put("+is_first_session", firstSession);
            if (data != null && data.isHierarchical()) {
                for (String name : data.getQueryParameterNames()) {
                    referringParams.put(name, data.getQueryParameter(name));
                }
            }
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
