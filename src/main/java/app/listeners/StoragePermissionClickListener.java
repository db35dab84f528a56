/*
 * Click handler that opens the gallery picker once storage write access is available. Below API
 * 23, or with the permission granted, it picks straight away. If the system asks for a rationale,
 * it only shows an error message; otherwise it requests WRITE_EXTERNAL_STORAGE with request code
 * 300.
 */
package app.listeners;

import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandboyksksb.R;

public final class StoragePermissionClickListener implements View.OnClickListener {
    public final MainScreenActivity activity;

    public StoragePermissionClickListener(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainScreenActivity activity = this.activity;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 23 || ContextCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            activity.pickImageFromGallery();
        } else if (sdk >= 23
                && activity.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
            activity.showMessage(activity.getString(R.string.image_editor_error_storage_permission_access));
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 300);
        }
    }
}
