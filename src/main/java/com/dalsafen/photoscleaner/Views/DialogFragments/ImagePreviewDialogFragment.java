/*
 * Previews one grid item. getInstance hands it the item, its adapter position and the adapter.
 * onCreateView loads the file with Glide, showing a fallback image while loading or on failure,
 * plus the name and the size text from StorageChecker. Delete goes back through the adapter with
 * the stored position, so confirmation and removal stay in the adapter.
 */
package com.dalsafen.photoscleaner.Views.DialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalsafen.photoscleaner.Model.SimpleFileDetail;
import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Utill.StorageChecker;
import com.dalsafen.photoscleaner.Views.Adapter.SimpleFileDetailAdapter;

import java.io.File;

/**
 * Shows one picture of a group's grid with its name and size. Delete asks through the adapter's
 * own confirmation; CACHE items are deleted all or none, so they have no delete control.
 */
public class ImagePreviewDialogFragment extends DialogFragment {
    public SimpleFileDetail detail;
    public int position;
    public SimpleFileDetailAdapter adapter;

    /**
     * onCreateView reads all three fields, so the dialog has to be made through this factory
     * before it is shown.
     */
    public static ImagePreviewDialogFragment getInstance(SimpleFileDetail detail, int position, SimpleFileDetailAdapter adapter) {
        ImagePreviewDialogFragment fragment = new ImagePreviewDialogFragment();
        fragment.detail = detail;
        fragment.position = position;
        fragment.adapter = adapter;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_image_preview, container, false);
        File file = new File(detail.getFilepath());
        Glide.with(this)
                .load(file)
                .apply(new RequestOptions().placeholder(R.drawable.noimage).error(R.drawable.noimage))
                .into((ImageView) view.findViewById(R.id.preview_image));
        ((TextView) view.findViewById(R.id.preview_name)).setText(detail.getFilename());
        ((TextView) view.findViewById(R.id.preview_size)).setText(StorageChecker.getFileSizeKiloBytes(file));

        View delete = view.findViewById(R.id.preview_delete);
        // Only the exact type string "CACHE" hides the control; the listener below is still
        // attached to the hidden view.
        if (detail.getFiletype().equals("CACHE")) {
            delete.setVisibility(View.GONE);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored position must still match the adapter's list when tapped; the preview
                // closes straight after handing over, so the adapter's confirmation is what the
                // user sees next.
                adapter.OpenConfirmationDialog(position);
                dismiss();
            }
        });
        return view;
    }
}
