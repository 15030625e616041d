/*
 * Shows whether the app holds all-files access and lets the user open the system page to grant it.
 * A tap on the row sets the preference's crash flag and launches that page on Android 11 and
 * later. onResume runs again when the user returns; it clears the flag and refreshes the status
 * text.
 */
package com.dalsafen.photoscleaner.Views.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Utill.DataController;

public class SettingFragment extends Fragment {

    public LinearLayout allFileAccess;
    public TextView perStatus;

    /**
     * Binds the status text and the clickable row; perStatus must be set here before onResume
     * writes to it.
     */
    private void findView(View view) {

        perStatus = view.findViewById(R.id.per_status);
        allFileAccess = view.findViewById(R.id.all_file_access);

        allFileAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row sets the crash flag to true and opens the system screen for this
                // app's all-files access (Android 11 and later). onResume clears the flag when this
                // screen comes back.
                DataController.getInstance().pref.setSettingCrashFlag(getActivity(), true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + getActivity().getPackageName())));
                }
            }
        });


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        findView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // perStatus exists only after onCreateView, and the null check keeps onResume from
            // touching it when there is no view.
            if (getView() != null) {
                // Cleared each time the fragment resumes, so coming back from the settings page
                // resets the flag set by the tap.
                DataController.getInstance().pref.setSettingCrashFlag(getActivity(), false);
                // Below Android 11 there is no all-files access to grant.
                perStatus.setText(Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())
                        ? R.string.access_granted : R.string.access_not_granted);
            }
        } catch (Exception e) {
            // A failure in either call is printed and the previous status text stays.
            e.printStackTrace();
        }

    }
}
