/*
 * Shows the home screen: a pager fed by ViewPagerAdapter, a scan button and a summary of the last
 * scan's result count. onViewCreated wires the pager and both click handlers and fills the
 * summary. onResume fills it again, so the stored count and first-run flag are re-read each time
 * the fragment returns. The scan button logs an analytics event and opens GroupScanningActivty for
 * a new scan, while tapping the summary reopens results with ScanFlag 1 only when the stored count
 * is above zero.
 */
package com.dalsafen.photoscleaner.Views.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Views.Activities.GroupScanningActivty;
import com.dalsafen.photoscleaner.Views.Adapter.ViewPagerAdapter;

public class MainFragment extends Fragment {
    /**
     * Obtained on each scan-button click, not when the fragment is created.
     */
    public FirebaseAnalytics mFirebaseAnalytics;



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }


    /**
     * Picks between two states from the first-run preference: on first run only the no-scan
     * message is visible and the count views and last-scan layout are hidden; otherwise the
     * reverse. The count text is written in both states, and any exception is printed, leaving the
     * views as they were.
     */
    private void filllastscan(View view) {
        TextView countTxt=view.findViewById(R.id.count_txt);
        TextView countMsg=view.findViewById(R.id.cnt_msg);
        TextView photofound=view.findViewById(R.id.photofound);
        TextView noscan=view.findViewById(R.id.no_scan);
        try {
            if(DataController.getInstance().pref.Get_isFirstRun(getContext())) {
                noscan.setVisibility(View.VISIBLE);
                countTxt.setVisibility(View.GONE);
                countMsg.setVisibility(View.GONE);
                photofound.setVisibility(View.GONE);
                view.findViewById(R.id.last_scan_lay).setVisibility(View.GONE);
            }else {
                noscan.setVisibility(View.GONE);
                countTxt.setVisibility(View.VISIBLE);
                countMsg.setVisibility(View.VISIBLE);
                photofound.setVisibility(View.VISIBLE);
                view.findViewById(R.id.last_scan_lay).setVisibility(View.VISIBLE);
            }
            // Set even while hidden, so the number is already in place once the first-run flag is
            // cleared.
            countTxt.setText(ConstantHandler.getScanResultCount(getActivity()) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is null before the view is created or after it is destroyed, and the refresh is
        // skipped then.
        if (getView() != null)filllastscan(getView());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ViewPager) view.findViewById(R.id.home_pager)).setAdapter(new ViewPagerAdapter(getActivity()));
        view.findViewById(R.id.btn_play_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "scanNowButtonClick");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "scanNowButtonClick");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                startActivity(new Intent(getActivity(), GroupScanningActivty.class));
            }
        });
        view.findViewById(R.id.last_scan_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read at click time; for example a count of 0 shows the no-item
                // toast instead of opening the result screen.
                if (ConstantHandler.getScanResultCount(getActivity()) > 0)
                    startActivity(new Intent(getActivity(), GroupScanningActivty.class).putExtra("ScanFlag", 1));
                else
                    Toast.makeText(getActivity(), R.string.no_item, Toast.LENGTH_SHORT).show();
            }
        });
        filllastscan(view);
    }

}
