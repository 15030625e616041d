/*
 * Shows a splash screen for 5 seconds, having started the log service and, if not yet recorded,
 * fetched the install referrer. It then clears the crash flag and opens either the tutorial or the
 * home screen.
 */
package com.dalsafen.photoscleaner.Views.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Utill.DataController;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created on the main thread, so the delayed task runs there and can start activities.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ConstantHandler.startLogService(SplashActivity.this);
        // The referrer is fetched only while the stored flag reads false.
        if (!DataController.getInstance().pref.getInstallReferrer(SplashActivity.this)) {
            ConstantHandler.getInstallReferrer(SplashActivity.this);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DataController.getInstance().pref.setSettingCrashFlag(SplashActivity.this, false);

        // A true preference result opens the tutorial, a false one goes straight home.
        if (DataController.getInstance().pref.Get_isTutorialShown(SplashActivity.this)) {
        startActivity(new Intent(SplashActivity.this, AppTutorialActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        }
        // Finishing removes the splash, so back from the next screen does not return to it.
        finish();
            }
        }, 5000);
    }

    @Override
    public void onDestroy() {
        // A splash left before its 5 seconds opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
