// Stand-in for Play Core's com.google.android.play.core.missingsplits.MissingSplitsManagerFactory
// (com.google.android.play:core, which no registry here serves). Only the member the app calls;
// the check itself is done for real on the installed package.
package com.google.android.play.core.missingsplits;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MissingSplitsManagerFactory {

    public static final String SPLITS_REQUIRED = "com.android.vending.splits.required";

    public static MissingSplitsManager create(Context context) {
        return new SplitsCheck(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    static final class SplitsCheck implements MissingSplitsManager {

        public final Context context;

        SplitsCheck(Context context) {
            this.context = context;
        }

        @Override
        public boolean disableAppIfMissingRequiredSplits() {
            if (!isMissingRequiredSplits()) {
                return false;
            }
            PackageManager packageManager = context.getPackageManager();
            for (ComponentInfo component : components()) {
                // Disabled, and the running process is left alive, as Play Core does.
                packageManager.setComponentEnabledSetting(new ComponentName(component.packageName, component.name),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
                        Intent intent = task.getTaskInfo() != null ? task.getTaskInfo().baseIntent : null;
                        if (intent != null && intent.getComponent() != null
                                && context.getPackageName().equals(intent.getComponent().getPackageName())) {
                            task.finishAndRemoveTask();
                        }
                    }
                }
            }
            return true;
        }

        /** Required splits are missing when the manifest asks for them and only the base APK is installed. */
        public boolean isMissingRequiredSplits() {
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            Bundle metaData = applicationInfo.metaData;
            if (metaData == null || !metaData.getBoolean(SPLITS_REQUIRED, false)) {
                return false;
            }
            String[] splitNames = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    splitNames = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).splitNames;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
            if (splitNames == null) {
                return true;
            }
            for (String splitName : splitNames) {
                if (splitName != null && !splitName.isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        public List<ComponentInfo> components() {
            List<ComponentInfo> components = new ArrayList<>();
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                                | PackageManager.GET_PROVIDERS | PackageManager.GET_RECEIVERS
                                | PackageManager.GET_DISABLED_COMPONENTS);
            } catch (PackageManager.NameNotFoundException e) {
                return components;
            }
            addAll(components, packageInfo.activities);
            addAll(components, packageInfo.services);
            addAll(components, packageInfo.providers);
            addAll(components, packageInfo.receivers);
            return components;
        }

        private static void addAll(List<ComponentInfo> components, ComponentInfo[] infos) {
            if (infos != null) {
                for (ComponentInfo info : infos) {
                    components.add(info);
                }
            }
        }
    }
}
