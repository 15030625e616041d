/*
 * Runs the home screen. onCreate puts MainFragment in the container once and shows the terms
 * dialog on every creation until the terms are accepted. Menu items either swap the container for
 * Settings or Feedback through ShowFragment, start the tutorial activity, or open the rate dialog.
 * All dialogs and preferences come from the DataController singleton. Back first pops those
 * stacked screens, and only on the bare home screen does it ask before exiting.
 */
package com.dalsafen.photoscleaner.Views.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Views.Fragments.FeedbackFragment;
import com.dalsafen.photoscleaner.Views.Fragments.MainFragment;
import com.dalsafen.photoscleaner.Views.Fragments.SettingFragment;

/**
 * Home screen host. MainFragment fills the container; Settings and Feedback replace it on the
 * back stack.
 */
public class HomeActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public DataController dataController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dataController = DataController.getInstance();

        // On recreation the fragment manager restores the earlier fragment, so adding MainFragment
        // again would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new MainFragment()).commit();
        }
        if (!dataController.pref.Get_isConditionAccept(this)) {
            dataController.appAlerts.showTermConditionDialog(this);
        }
    }

    private void ShowFragment(Fragment fragment) {
        // Adding to the back stack is what makes onBackPressed see a count above zero and return
        // to MainFragment instead of asking to exit.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_settings) {
            ShowFragment(new SettingFragment());
        } else if (id == R.id.menu_feedback) {
            ShowFragment(new FeedbackFragment());
        } else if (id == R.id.menu_how_to_use) {
            startActivity(new Intent(this, AppTutorialActivity.class));
        } else if (id == R.id.menu_rate) {
            dataController.appAlerts.ShowRateUSDialog(this);
        } else {
            // Unhandled ids go to the superclass; handled ones fall through to return true below.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // A stacked screen goes back to the home screen; on the home screen Back asks first.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            dataController.appAlerts.AppExitAlert(this);
        }
    }
}
