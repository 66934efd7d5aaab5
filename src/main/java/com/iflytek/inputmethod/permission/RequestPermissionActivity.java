/*
 * Activity with no layout of its own that issues one runtime permission request for the names
 * passed in key_permissions, then closes once the answer arrives. On denial of record-audio or
 * write-storage, judged only by the first requested name, it shows a failure toast and increments
 * the matching denial count stored in InnerPreferences.
 */
package com.iflytek.inputmethod.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.smartisan.R;

public class RequestPermissionActivity extends Activity {

    /**
     * Set on the first onResume so that the system permission dialog, which pauses and resumes
     * this activity, does not trigger a second request.
     */
    private boolean permissionRequested = false;
    private String[] requestedPermissions;
    /**
     * Preferences holding the denial counts. They come from the DataManager acquired under id 19
     * and are cleared in onDestroy after that id is released.
     */
    private InnerPreferences failureStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            requestedPermissions = bundle.getStringArray("key_permissions");
        }
        final DataManager dataManager = (DataManager) ServiceManager.acquire(this, 19);
        failureStore = dataManager.getInnerPreferences();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceManager.release(this, 19);
        failureStore = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Missing or empty extras leave nothing to ask for, so the activity closes at once.
        if (requestedPermissions == null || requestedPermissions.length <= 0) {
            finish();
            return;
        }
        if (!permissionRequested) {
            permissionRequested = true;
            // Request code 101 is the only code handled in onRequestPermissionsResult.
            requestPermissions(requestedPermissions, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if ((permissions != null) && permissions.length > 0
                        && permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // permission denied, boo!
                        int deniedTimes = failureStore.getRecordPermissionDeniedTimes();
                        Toast.makeText(this.getApplicationContext(),
                                R.string.request_record_permission_failed_toast_tip,
                                Toast.LENGTH_SHORT).show();
                        // Store deny times
                        failureStore.setRecordPermissionDeniedTimes(deniedTimes + 1);
                    }
                } else if ((permissions != null) && permissions.length > 0
                        && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        int deniedTimes = failureStore.getExternalStoragePermissionDeniedTimes();
                        Toast.makeText(this.getApplicationContext(),
                                R.string.request_external_storage_permission_failed_toast_tip,
                                Toast.LENGTH_SHORT).show();
                        // Store deny times
                        failureStore.setExternalStoragePermissionDeniedTimes(deniedTimes + 1);
                    }
                }
                // Closes after any result for this code, whether granted or not.
                finish();
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
