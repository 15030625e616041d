package com.dalsafen.photoscleaner.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalsafen.photoscleaner.Global.ConstantHandler;

public class Tutorial_Fragment extends Fragment {
    /**
     * Index into ConstantHandler.LayoutResourceids. It is also kept in the arguments, so an
     * instance rebuilt through the no-arg constructor gets it back.
     */
    public int layoutIndex;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public Tutorial_Fragment(){

    }

    public static Fragment newInstance(int layout_index) {
        Tutorial_Fragment customfragment = new Tutorial_Fragment();
        // Store the index into ConstantHandler.LayoutResourceids
        customfragment.layoutIndex=layout_index;
        Bundle args = new Bundle();
        args.putInt("layoutIndex", layout_index);
        customfragment.setArguments(args);
        return customfragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /*
         * Inflate the layout found at the index passed to this fragment
         */
        if (getArguments() != null) {
            layoutIndex = getArguments().getInt("layoutIndex");
        }
        return inflater.inflate(ConstantHandler.LayoutResourceids[layoutIndex], container,
                false);
    }
}
