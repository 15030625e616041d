package com.dalsafen.photoscleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Views.Activities.AppTutorialActivity;
import com.dalsafen.photoscleaner.Views.Activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void nextWalksFivePagesAndFinishOpensHomeOnce() {
        AppTutorialActivity tutorial = Robolectric.setupActivity(AppTutorialActivity.class);
        ViewPager pager = tutorial.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        for (int page = 1; page <= 4; page++) {
            tutorial.finishText.performClick();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(page, tutorial.stepView.currentStep);
        }
        assertEquals(tutorial.getString(R.string.finish), tutorial.finishText.getText().toString());
        assertEquals(View.GONE, tutorial.skipText.getVisibility());

        tutorial.finishText.performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertFalse(DataController.getInstance().pref.Get_isTutorialShown(tutorial));

        // A later viewing, from Home's menu, only closes.
        AppTutorialActivity again = Robolectric.setupActivity(AppTutorialActivity.class);
        again.skipText.performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
