/*
 * Checks the settings screen's all-files-access row and the temp-folder cleanup. The first test
 * sets the MANAGE_EXTERNAL_STORAGE app-op through the AppOpsManager shadow and opens Settings from
 * Home's menu. It reads the status, taps the row and checks the intent and a stored flag, then
 * grants the op and pauses and resumes Home to see both change. The second test builds a nested
 * folder of files under the app's files dir and has StorageChecker delete it whole.
 */
package com.dalsafen.photoscleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Utill.StorageChecker;
import com.dalsafen.photoscleaner.Views.Activities.HomeActivity;
import com.dalsafen.photoscleaner.Views.Fragments.SettingFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void rowOpensAllFilesAccessScreenAndStatusFollowsTheGrant() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        AppOpsManager appOps = home.getSystemService(AppOpsManager.class);
        int uid = home.getApplicationInfo().uid;
        // MODE_ERRORED reads as not granted, so the status shows access_not_granted.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, home.getPackageName(), AppOpsManager.MODE_ERRORED);
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        Wait.settle();
        SettingFragment settings = (SettingFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(home.getString(R.string.access_not_granted), settings.perStatus.getText().toString());

        // The tap opens the system all-files-access screen for this package and sets the flag
        // while the user is away.
        settings.allFileAccess.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, opened.getAction());
        assertEquals("package:" + home.getPackageName(), opened.getData().toString());
        assertTrue(DataController.getInstance().pref.getSettingCrashFlag(home));

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, home.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Resuming reads the op again, now MODE_ALLOWED; the status updates and the flag clears.
        controller.pause().resume();
        assertEquals(home.getString(R.string.access_granted), ((TextView) settings.getView().findViewById(R.id.per_status)).getText().toString());
        assertFalse(DataController.getInstance().pref.getSettingCrashFlag(home));
    }

    @Test
    public void deleteTempFolderRemovesTheScanFolderWithItsFiles() throws Exception {
        File temp = new File(RuntimeEnvironment.getApplication().getFilesDir(), ConstantHandler.FileSavingTEMPFolder);
        // A file inside a subfolder means the delete must recurse into it for the folder itself to
        // go.
        new File(temp, "inner").mkdirs();
        assertTrue(new File(temp, "inner/123").createNewFile());
        assertTrue(new File(temp, "456").createNewFile());
        assertTrue(StorageChecker.DeleteTempFolder(RuntimeEnvironment.getApplication()));
        assertFalse(temp.exists());
    }
}
