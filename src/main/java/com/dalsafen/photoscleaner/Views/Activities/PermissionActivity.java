/*
 * Gates a subclass's work behind both storage permissions. CheckAppPermisisons either calls
 * StartWork at once or requests the whole array. The result callback then either records the grant
 * in preferences and calls StartWork, or shows a toast and closes the screen. A subclass supplies
 * StartWork and calls CheckAppPermisisons to begin.
 */
package com.dalsafen.photoscleaner.Views.Activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Utill.DataController;

/**
 * Base of the screens that need the storage permissions. StartWork runs only once both are
 * granted; a refusal closes the screen.
 */
public abstract class PermissionActivity extends AppCompatActivity {
    public static final int STORAGE_PERMISSION_REQUEST = 101;
    public static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public abstract void StartWork();

    public void CheckAppPermisisons() {
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // One missing permission is enough to request both; returning here leaves
                // StartWork to the result callback.
                ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, STORAGE_PERMISSION_REQUEST);
                return;
            }
        }
        StartWork();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != STORAGE_PERMISSION_REQUEST) {
            return;
        }
        // An empty result array, as when the request is cancelled, starts false and so counts as a
        // refusal; otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            DataController.getInstance().pref.SaveStorageAccessPermission(this, true);
            StartWork();
        } else {
            Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
