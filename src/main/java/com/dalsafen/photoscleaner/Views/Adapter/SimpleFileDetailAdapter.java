/*
 * Displays the shared image list in DataController.image_list_Combined as thumbnail rows, and lets
 * the user open a preview, delete one file after confirming, or select several and delete them in
 * one background pass. Selection state lives on each SimpleFileDetail through setChecked. The
 * longpress flag decides whether a tap toggles selection or opens the preview: a long press turns
 * it on, and GetCheckCount turns it off once nothing is checked. User-driven changes are reported
 * to the IMessanger with a code in the first argument: -1 with the checked count, the item
 * position after a single delete, and -2 after a bulk delete. For the "CACHE" type, rows get no
 * option button and no long-press selection.
 */
package com.dalsafen.photoscleaner.Views.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.Model.SimpleFileDetail;
import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Utill.FileUtil;
import com.dalsafen.photoscleaner.Utill.IMessanger;
import com.dalsafen.photoscleaner.Utill.StorageChecker;
import com.dalsafen.photoscleaner.Views.Activities.SimpleScanningActivity;
import com.dalsafen.photoscleaner.Views.Custom.SquareImageView;
import com.dalsafen.photoscleaner.Views.DialogFragments.ImagePreviewDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SimpleFileDetailAdapter extends RecyclerView.Adapter<SimpleFileDetailAdapter.ViewHolder> {

    /**
     * True while the adapter is in selection mode. A long press sets it, checkForLongPress
     * recomputes it from the checked count, and a bulk delete over a non-empty list clears it.
     */
    public boolean longpress = false;
    /**
     * Overwritten on every bind with the file of the row being bound, so it only ever holds the
     * file of the last bound row.
     */
    public File currentFile = null;
    /**
     * Written on the background thread in DeleteSelected and read on the UI thread when the result
     * dialog opens.
     */
    public int deletedCount=0;
    /**
     * Compared against "CACHE" to hide the option button and to skip attaching the long-press
     * listener.
     */
    public String type="";

    public Context context;

    public IMessanger messenger;

    /**
     * Built lazily by OpenDialog and reused for every later START or STOP call.
     */
    public Dialog progressDialog;
    public DataController dataController;

    public SimpleFileDetailAdapter(@NonNull Context context, String type, IMessanger messenger) {
        this.context = context;
        this.messenger = messenger;
        dataController = DataController.getInstance();
        this.type=type;
    }


    /**
     * Sorts the given list in place and returns that same list, sorted. Size order uses
     * SimpleFileDetail's natural ordering.
     */
    public static ArrayList<SimpleFileDetail> GetSortedList( final int SortingTypeCode, final ArrayList<SimpleFileDetail> list) {

        // The sort codes are resource ids. Any other code returns the list unchanged.
        if (SortingTypeCode == R.id.sort_by_size) {
            Collections.sort(list);
        } else if (SortingTypeCode == R.id.sort_by_lastModify) {
            // The Runnable is invoked directly with run(), so the sort finishes synchronously on
            // the caller's thread before the list is returned.
            new Runnable() {
                @Override
                public void run() {
                    try {
                        Collections.sort(list, new Comparator<SimpleFileDetail>() {
                            @Override
                            public int compare(SimpleFileDetail t1, SimpleFileDetail t2) {
                                // File.lastModified() returns 0 for a missing path, so entries
                                // whose file is gone sort last in this newest-first order.
                                File file1 = new File(t1.getFilepath());
                                File file2 = new File(t2.getFilepath());

                                // Newer files come first: the more recently modified of the two is
                                // ordered before the other, and equal times compare as 0.
                                return new Date(file2.lastModified()).compareTo(new Date(file1.lastModified()));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.run();
        } else if (SortingTypeCode == R.id.sort_by_name) {
            new Runnable() {
                @Override
                public void run() {
                    try {
                        Collections.sort(list, new Comparator<SimpleFileDetail>() {
                            @Override
                            public int compare(SimpleFileDetail t1, SimpleFileDetail t2) {

                                // String.compareTo is case-sensitive, so every uppercase first
                                // letter orders before any lowercase one.
                                return t1.getFilename().compareTo(t2.getFilename());
                            }
                        });

                        // Reversing the ascending result gives descending order. For example,
                        // ascending "B.jpg", "a.jpg", "b.jpg" becomes "b.jpg", "a.jpg", "B.jpg".
                        Collections.reverse(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.run();
        }
        return list;
    }


    // Shows ("START") or hides ("STOP") the progress dialog
    private void OpenDialog(String code) {
        try {
            // The first call builds the dialog at full width with a transparent background. It is
            // made non-cancelable so it stays up until a STOP call.
            if (progressDialog == null) {
                progressDialog = new Dialog(context);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.dialog_progress);
                progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setCancelable(false);
            }
            // The isShowing checks make repeated START or STOP calls harmless. Any other code only
            // makes sure the dialog exists.
            if (code.equalsIgnoreCase("START")) {
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }
            else if (code.equalsIgnoreCase("STOP")) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a checked state to both the model and the row: a checked row shows the tick, fades
     * to 40% opacity and disables its option button. A null view marks a call made from binding,
     * so the messenger is not told. Only taps report the new count, and counting also updates
     * longpress.
     */
    private void SetItem(boolean isCheck, int pos, ViewHolder holder, View v) {
        if (isCheck) {
            dataController.image_list_Combined.get(pos).setChecked(true);
            holder.img_check.setVisibility(View.VISIBLE);
            holder.img_option.setEnabled(false);
            holder.layout.setAlpha(0.4f);
        } else {
            dataController.image_list_Combined.get(pos).setChecked(false);
            holder.img_check.setVisibility(View.GONE);
            holder.img_option.setEnabled(true);
            holder.layout.setAlpha(1f);
        }
        if (v != null) {
            int count = GetCheckCount();
            try {
                messenger.SetMessage(-1, 0, count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the count and this adapter to DataController's alerts to show the result dialog.
     */
    private void openFileDeleteDialog(int deletedCount){
        dataController.appAlerts.DeleteSuccessDialog(context,deletedCount,this);

    }


    private void openFileViewer(int position) {

        // The context is cast to FragmentActivity, so the adapter must have been created with one
        // for the preview to open.
        FragmentManager fma = ((FragmentActivity) context).getSupportFragmentManager();
        DialogFragment currentFolderDialog = ImagePreviewDialogFragment.getInstance(dataController.image_list_Combined.get(position), position, this);
        currentFolderDialog.setCancelable(true);
        currentFolderDialog.show(fma, ImagePreviewDialogFragment.class.getSimpleName());
    }

    private void optionSelectionEvent(int position, View v) {
        // The clicked view is unused: the option button always leads to the delete confirmation.
        OpenConfirmationDialog(position);
    }

    /**
     * A plain delete is tried first and FileUtil.deleteFile second. Only when one of them succeeds
     * does the messenger get the position and the result dialog open with a count of 0. The row
     * itself is not removed from the list here. A path that is not a regular file, such as a
     * directory or a missing file, is skipped without any message.
     */
    public void DeletePositionalImage(int position) {
        File f = new File(dataController.image_list_Combined.get(position).getFilepath());

        if (f.isFile()) {
            try {
                boolean isdeleted = false;
                if (f.delete()) {
                    isdeleted = true;
                } else if (FileUtil.deleteFile(f, context)) {
                    isdeleted = true;
                }
                if (isdeleted) {
                    messenger.SetMessage(position, 0, 0);
                    openFileDeleteDialog(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Deletes every checked file on a background thread, then updates the list and dialogs on the
     * UI thread. The context is cast to SimpleScanningActivity to reach the UI thread, so it must
     * be one. The progress dialog shown here is closed at the end of the UI-thread step.
     */
    public void DeleteSelected(final Context context) {
        OpenDialog("START");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                ConstantHandler.System_out_println("Async started!");
                // Reset at the start so the reported count covers only this run.
                deletedCount = 0;
                // Deleted items are collected here and removed on the UI thread after the loop, so
                // the indices used during iteration do not shift and the list shown never changes
                // under the UI.
                ArrayList<SimpleFileDetail> list = new ArrayList<>();
                if (dataController.image_list_Combined.size() > 0) {
                    for (int i = 0; i < dataController.image_list_Combined.size(); i++) {
                        SimpleFileDetail f1 = dataController.image_list_Combined.get(i);
                        if (f1.isChecked()) {
                            // Cache entries also have a temporary copy at getFiletemppath(). A
                            // failure to delete it is only printed and does not stop the main file
                            // from being handled.
                            if (f1.getFiletype().contains("CACHE")) {
                                try {
                                    String CacheFilePath = f1.getFiletemppath();
                                    ConstantHandler.System_out_println("CacheFilePath:" + CacheFilePath);
                                    File cache = new File(CacheFilePath);
                                    if (!cache.delete()) {
                                        FileUtil.deleteFile(cache, context);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            String path = f1.getFilepath();
                            File f = new File(path);
                            if (f.exists()) {
                                if (f.delete()) {
                                    ConstantHandler.System_out_println("f.delete():Success");
                                } else if (FileUtil.deleteFile(f, context)) {
                                    ConstantHandler.System_out_println("FileUtil.deleteFile:Success");
                                } else {
                                    // When both deletion attempts fail, the item stays checked,
                                    // stays in the list and is not counted.
                                    continue;
                                }
                            }
                            // A file that is already gone counts as deleted, as in
                            // FileUtil.deleteFile.
                            deletedCount++;
                            f1.setChecked(false);
                            list.add(f1);
                        }
                    }

                    // Selection mode ends after the pass, even if some items stayed checked
                    // because their files could not be deleted.
                    longpress=false;
                }
                ((SimpleScanningActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // List.remove(Object) drops the first element that equals each collected
                        // item.
                        for (SimpleFileDetail s : list) {
                            dataController.image_list_Combined.remove(s);
                        }
                        ConstantHandler.System_out_println("Multiple Delete :Success");
                        messenger.SetMessage(-2, 0, 0);
                        openFileDeleteDialog(deletedCount);
                        OpenDialog("STOP");
                    }
                });
            }
        });
    }

    /**
     * Counts checked items across the whole list, not just the visible rows. As a side effect it
     * turns selection mode off at 0 and on otherwise.
     */
    public int GetCheckCount(){
        int count=0;
        for (SimpleFileDetail f:dataController.image_list_Combined)
        {
            if (f.isChecked())
                count++;
        }
        checkForLongPress(count);
        return count;
    }

    /**
     * Only the Yes button runs DeletePositionalImage. The dialog is non-cancelable, so it closes
     * only through one of the two buttons.
     */
    public void OpenConfirmationDialog(final int position){

        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.confirmation))
                .setMessage(context.getResources().getString(R.string.rusuretodelete))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DeletePositionalImage(position);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sets every item to the same state and returns the shared list itself. It does not notify the
     * adapter or update longpress.
     */
    public ArrayList<SimpleFileDetail> checkAll (boolean v)
    {
        for (SimpleFileDetail f:dataController.image_list_Combined)
        {
            f.setChecked(v);
        }
        return dataController.image_list_Combined;
    }

    public void checkForLongPress(int count){
        longpress=(count == 0) ? false : true;
    }
    @Override
    public int getItemCount() {

        // The count reads the shared list directly, so any code that changes the list must notify
        // the adapter.
        return dataController.image_list_Combined.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        currentFile = new File(dataController.image_list_Combined.get(position).getFilepath());
        // Glide decodes each thumbnail at 420x420 and shows the noimage drawable while loading or
        // on failure.
        Glide.with(context)
                .load(currentFile)
                .apply(new RequestOptions()
                        .override(420, 420)
                        .placeholder(R.drawable.noimage)
                        .error(R.drawable.noimage))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);

        holder.txt_size.setText(StorageChecker.getFileSizeKiloBytes(currentFile));
        holder.txt_name.setText(dataController.image_list_Combined.get(position).getFilename());
        // Holders are recycled, so the row's look is restored from the model on every bind. The
        // null view keeps this from reporting to the messenger.
        SetItem(dataController.image_list_Combined.get(position).isChecked(), position, holder, null);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // In selection mode a tap toggles the item. For example, with one item checked,
                // tapping it unchecks it, the count drops to 0 and longpress becomes false, so the
                // next tap opens the preview.
                if (longpress) {
                    if (dataController.image_list_Combined.get(position).isChecked())
                        SetItem(false, position, holder, view);
                    else
                        SetItem(true, position, holder, view);
                } else {
                    // Outside selection mode the item is unchecked before the preview opens.
                    SetItem(false, position, holder, view);
                    openFileViewer(position);
                }
            }
        });

        holder.img_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionSelectionEvent(position, v);
            }
        });

        // Cache lists get no long-press listener, so their rows cannot start selection mode.
        if (!type.equals("CACHE")) {
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    longpress = true;
                    SetItem(true, position, holder, v);
                    return true;
                }
            });
        }

        // The tag records the position the row was bound to.
        holder.itemView.setTag(position);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_adpter_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Declared as an inner class so it can read the adapter's type. For CACHE lists it hides the
     * option button once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public SquareImageView image;
        public ImageView img_option;
        public ImageView img_check;
        public TextView txt_name;
        public TextView txt_size;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.siv);
            img_option = itemView.findViewById(R.id.img_option);

            if (type.equals("CACHE")) {
                img_option.setVisibility(View.GONE);
            }

            img_check = itemView.findViewById(R.id.img_check);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_size = itemView.findViewById(R.id.txt_size);
            layout = itemView.findViewById(R.id.ll_layout);
        }
    }
}
