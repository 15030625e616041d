// Stand-in for the maker's promotion library (not to be had here).
// Its bottom ad is a plain placeholder view.
package com.dalsafen.systweakapppromotionlib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class DalsafenBottomAd {
    public Activity activity;
    public String campaign;

    public DalsafenBottomAd(Activity activity, String campaign) {
        this.activity = activity;
        this.campaign = campaign;
    }

    public View GetAdView() {
        TextView view = new TextView(activity);
        view.setText("Promotion");
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        view.setBackgroundColor(Color.rgb(255, 243, 224));
        view.setTextColor(Color.rgb(66, 66, 66));
        return view;
    }
}
