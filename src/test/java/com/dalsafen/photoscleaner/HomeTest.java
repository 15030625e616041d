/*
 * Exercises HomeActivity's startup dialogs and menu under Robolectric: the terms dialog on a first
 * run, the exit question on Back, the Settings and tutorial entries, and the rate dialog together
 * with the delete-success dialog. Each test builds its own activity, and acceptance and rating are
 * read back from the DataController singleton's preferences.
 */
package com.dalsafen.photoscleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Views.Activities.AppTutorialActivity;
import com.dalsafen.photoscleaner.Views.Activities.HomeActivity;
import com.dalsafen.photoscleaner.Views.Fragments.MainFragment;
import com.dalsafen.photoscleaner.Views.Fragments.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void firstRunShowsTermsWhoseAcceptAppearsOnlyOnceTicked() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // The accept button starts hidden and is shown only once the checkbox is ticked.
        assertEquals(View.GONE, terms.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        ((CheckBox) terms.findViewById(R.id.acceptCheckbox)).setChecked(true);
        assertEquals(View.VISIBLE, terms.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        Wait.click(terms.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(DataController.getInstance().pref.Get_isConditionAccept(home));

        // Reset clears the recorded dialogs, so a null latest dialog proves that the second home,
        // with the terms already accepted, showed none.
        ShadowDialog.reset();
        Robolectric.setupActivity(HomeActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        TextView noScan = home.findViewById(R.id.no_scan);
        // On this first run the home screen shows its no_scan view.
        assertEquals(View.VISIBLE, noScan.getVisibility());
    }

    @Test
    public void backOnHomeAsksBeforeExit() {
        // Accepting on a throwaway activity first keeps the terms dialog away, so the latest
        // dialog after Back is the exit question.
        DataController.getInstance().pref.Save_isConditionAccept(Robolectric.setupActivity(HomeActivity.class), true);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        Wait.click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        // The negative answer keeps the app open; the positive answer below finishes it.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        Wait.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(home.isFinishing());
    }

    @Test
    public void menuReachesSettingsAndTutorialAndBackReturnsHome() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        Wait.settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingFragment);
        home.onBackPressed();
        Wait.settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        // Back popped the Settings entry rather than asking to exit, so the activity is not
        // finishing.
        assertFalse(home.isFinishing());

        shadowOf(home).clickMenuItem(R.id.menu_how_to_use);
        assertEquals(AppTutorialActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateAlreadyGivenIsRecordedAndDropsTheRateButtonAfterDelete() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.menu_rate);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer means a rating was already given: it closes the dialog and saves
        // that flag.
        Wait.click(rate.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(rate.isShowing());
        assertTrue(DataController.getInstance().pref.Get_isRateGiven(home));

        DataController.getInstance().appAlerts.DeleteSuccessDialog(home, 2, null);
        Dialog done = ShadowDialog.getLatestDialog();
        // The count is prefixed to the success text, and with the rating recorded the dialog's
        // negative button is GONE.
        assertEquals("2 " + home.getString(R.string.file_delete_success), ((TextView) done.findViewById(R.id.txt_msg)).getText().toString());
        assertEquals(View.GONE, ((AlertDialog) done).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
