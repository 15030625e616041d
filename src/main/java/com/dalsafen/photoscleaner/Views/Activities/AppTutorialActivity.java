/*
 * Runs a swipeable tutorial made of a ViewPager filled by TutorialPagerAdapter, a StepView
 * progress indicator and two text buttons. Page changes, whether swiped or driven by the next
 * button, update currentPage and then call setPage. setPage moves the step indicator and switches
 * the buttons between next-with-skip and finish. Both skip and finish end in FinishOp, which may
 * open HomeActivity depending on a DataController preference and then closes this screen.
 */
package com.dalsafen.photoscleaner.Views.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Views.Adapter.TutorialPagerAdapter;
import com.dalsafen.photoscleaner.Views.Custom.StepView;

public class AppTutorialActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{

    public StepView stepView;
    public TextView finishText;
    public TextView skipText;

    public TutorialPagerAdapter pagerAdapter;
    /**
     * Index of the page being shown; both the next button and setPage treat index 4 as the last
     * step.
     */
    public int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tutorial);
        // setStatusBarColor exists only from API 21, and the window needs this flag before it
        // draws the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        stepView = findViewById(R.id.step_view);
        final ViewPager viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        finishText = findViewById(R.id.txt_finish);
        skipText = findViewById(R.id.txt_skip);

        skipText.setOnClickListener(view ->{
            FinishOp();
            });

        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last step the button finishes the tutorial; otherwise it advances one
                // page, e.g. from 2 to 3, and refreshes the indicator and button labels.
                if (currentPage == 4)
                {
                    finishTutorial(AppTutorialActivity.this);
                }
                else {
                    currentPage++;
                    viewPager.setCurrentItem(currentPage);
                    refreshPage(AppTutorialActivity.this);
                }

            }
        });

    }

    private boolean ButtonEnableSkip() {
        skipText.setVisibility(View.VISIBLE);
        finishText.setText(getResources().getString(R.string.next));
        return false;
    }

    private boolean ButtonFinish() {
        finishText.setText(getResources().getString(R.string.finish));
        skipText.setVisibility(View.GONE);
        return true;
    }

    private void FinishOp(){
        // When the preference reads true, it is cleared and HomeActivity is started; in either
        // case this activity then closes.
        if (DataController.getInstance().pref.Get_isTutorialShown(AppTutorialActivity.this)) {
            DataController.getInstance().pref.Save_isTutorialShown(AppTutorialActivity.this, false);
            startActivity(new Intent(AppTutorialActivity.this, HomeActivity.class));
        }
        finish();
    }

    public static void refreshPage(AppTutorialActivity activity) {
        activity.setPage();
    }

    public static void finishTutorial(AppTutorialActivity activity) {
        activity.FinishOp();
    }

    private void setPage() {
        stepView.go(currentPage, true);

        // Pages 0 to 3 show skip and next; index 4, or any index outside that range, shows finish
        // and hides skip. setPage is not called from onCreate, so the first page keeps the
        // layout's own button state.
        if (currentPage >= 0 && currentPage < 4) {
            ButtonEnableSkip();
        } else {
            ButtonFinish();
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // Keeps currentPage matched to swipes, so the next button advances from the page actually
        // shown.
        currentPage = position;
        setPage();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
