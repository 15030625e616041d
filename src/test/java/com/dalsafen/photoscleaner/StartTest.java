/*
 * Checks where the splash screen leads once its timer has passed, five seconds of main-looper
 * time. The first launch opens the tutorial, and after the tutorial preference is saved as false,
 * Home. Back during the splash cancels the pending start, so nothing opens later.
 */
package com.dalsafen.photoscleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Views.Activities.AppTutorialActivity;
import com.dalsafen.photoscleaner.Views.Activities.HomeActivity;
import com.dalsafen.photoscleaner.Views.Activities.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String nextAfterSplash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Runs delayed messages posted on the main looper that fall due within five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void splashOpensTutorialOnFirstRunAndHomeAfterwards() {
        assertEquals(AppTutorialActivity.class.getName(), nextAfterSplash());
        // Finishing the tutorial leaves this preference false, so saving false makes the splash go
        // to Home.
        DataController.getInstance().pref.Save_isTutorialShown(RuntimeEnvironment.getApplication(), false);
        assertEquals(HomeActivity.class.getName(), nextAfterSplash());
    }

    @Test
    public void backDuringTheSplashOpensNothingLater() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back, then the full teardown; idling past the delay afterwards must start nothing.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
