/*
 * Holds a process-wide singleton over the private "Common_Preference" file, with a setter for the
 * purchase-screen flag and a getter for agreement acceptance.
 */
package app.boards;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.core.AppController;

import app.prefs.PreferenceUtils;

public class CommonPreferences {
    public final SharedPreferences preferences;
    /**
     * prefs and sharedPreferences refer to the same object as preferences.
     */
    public final SharedPreferences prefs;
    public final SharedPreferences sharedPreferences;

    public static CommonPreferences instance;
    public final Gson gson = new Gson();

    public CommonPreferences(Context context) {
        preferences = context.getSharedPreferences("Common_Preference", Context.MODE_PRIVATE);
        prefs = preferences;
        sharedPreferences = preferences;
    }

    /**
     * Creates the instance lazily from the application context, and synchronization keeps it to
     * one instance.
     */
    public static synchronized CommonPreferences getInstance() {
        if (null == instance) {
            instance = new CommonPreferences(AppController.getContext());
        }
        return instance;
    }

    /**
     * The context is used only when no instance exists yet. Otherwise it is ignored and the
     * existing instance is returned.
     */
    public static synchronized CommonPreferences getInstanceFor(Context context) {
        if (null == instance) {
            instance = new CommonPreferences(context);
        }
        return instance;
    }


    public void setPurchaseScreenSeen(boolean purchaseScreenSeen) {
        PreferenceUtils.putBoolean(preferences, "PURCHASE_SCREEN_FOR_FIRST_TIME", purchaseScreenSeen);
    }

    public boolean isAgreementAccepted() {
        // Reads false until the key has been stored.
        return preferences.getBoolean("AGREEMENT_ACCEPTED", false);
    }
}
