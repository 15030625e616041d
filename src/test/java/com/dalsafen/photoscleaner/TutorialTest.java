/*
 * Walks the tutorial pager and checks its pages after recreation. The first test taps Next through
 * all five pages and checks that the page and step indicator move together. On the last page
 * Finish replaces Next and Skip is hidden. Finishing opens Home once and stores the preference as
 * false, and a later viewing only closes. The second test recreates the activity and checks that
 * the restored page fragments still show their own text.
 */
package com.dalsafen.photoscleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Views.Activities.AppTutorialActivity;
import com.dalsafen.photoscleaner.Views.Activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void nextWalksFivePagesAndFinishOpensHomeOnce() {
        AppTutorialActivity tutorial = Robolectric.setupActivity(AppTutorialActivity.class);
        ViewPager pager = tutorial.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Four taps move pages 0 to 4; after each, the pager and the step view show the same
        // index.
        for (int page = 1; page <= 4; page++) {
            tutorial.finishText.performClick();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(page, tutorial.stepView.currentStep);
        }
        // The last page turns Next into Finish and hides Skip.
        assertEquals(tutorial.getString(R.string.finish), tutorial.finishText.getText().toString());
        assertEquals(View.GONE, tutorial.skipText.getVisibility());

        // Finish closes the tutorial, starts Home and saves the preference as false.
        tutorial.finishText.performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertFalse(DataController.getInstance().pref.Get_isTutorialShown(tutorial));

        // A later viewing, from Home's menu, only closes.
        AppTutorialActivity again = Robolectric.setupActivity(AppTutorialActivity.class);
        // Skip on this later viewing closes without starting anything.
        again.skipText.performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void pagesRebuiltAfterRotationKeepTheirOwnLayouts() {
        ActivityController<AppTutorialActivity> controller = Robolectric.buildActivity(AppTutorialActivity.class).setup();
        controller.get().finishText.performClick();
        // Recreating restores the pager's page fragments from the fragment manager, not from a
        // fresh adapter.
        controller.recreate();
        Wait.settle();
        int[] texts = {R.string.tutorial_first, R.string.tutorial_second};
        for (int page = 0; page < texts.length; page++) {
            // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which
            // finds the restored page 0 and page 1.
            Fragment fragment = controller.get().getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
            // Each page's text is the second child of its root view.
            TextView text = (TextView) ((ViewGroup) fragment.getView()).getChildAt(1);
            assertEquals(controller.get().getString(texts[page]), text.getText().toString());
        }
    }
}
