/*
 * Shows the groups held in the shared DataController list as grid cells, each with a thumbnail of
 * the group's first file, its name and its file count. A tap opens the group's files in
 * SimpleScanningActivity, and a long press starts a selection mode in which taps check or uncheck
 * groups. Each user change to the selection reports the checked count to the activity through the
 * messenger. DeleteSelected removes the files of checked groups on a background thread, then on
 * the UI thread drops the fully cleared groups, reports back, shows the result and hides the
 * progress dialog. GetSortedList reorders such a list in place by one of three menu choices.
 */
package com.dalsafen.photoscleaner.Views.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalsafen.photoscleaner.Model.GroupModel;
import com.dalsafen.photoscleaner.Model.SimpleFileDetail;
import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Utill.FileUtil;
import com.dalsafen.photoscleaner.Utill.IMessanger;
import com.dalsafen.photoscleaner.Views.Activities.GroupScanningActivty;
import com.dalsafen.photoscleaner.Views.Activities.SimpleScanningActivity;
import com.dalsafen.photoscleaner.Views.Custom.SquareImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class GroupFileDetailAdapter extends RecyclerView.Adapter<GroupFileDetailAdapter.ViewHolder> {

    /**
     * Used to build dialogs and start activities, and cast to GroupScanningActivty in the click
     * handlers, so it must be that activity.
     */
    public Context context;
    public DataController dataController;
    /**
     * Overwritten on every bind, so it only ever holds the thumbnail file of the row bound last.
     */
    public File currentFile;
    public IMessanger messenger;
    /**
     * Selection mode flag: while true, taps toggle a group's check instead of opening it. A long
     * press sets it, GetCheckCount recomputes it from the checked count, and a delete pass clears
     * it.
     */
    public boolean longpress = false;
    /**
     * Number of groups fully removed by the last DeleteSelected run; written on the background
     * thread and read afterwards on the UI thread.
     */
    public int deletedCount = 0;
    /**
     * Built on the first OpenDialog call and reused after that.
     */
    public Dialog progressDialog;

    public GroupFileDetailAdapter(Context context, IMessanger callListner) {
        this.context = context;
        this.messenger = callListner;
        // The adapter owns no data of its own; it reads the singleton's groupModelList, which
        // other screens also change.
        this.dataController = DataController.getInstance();
    }
    //Method to show or hide the progress dialog
    private void OpenDialog(String action){
        try {
            // The dialog is set up once. Later calls only show or dismiss it.
            if (progressDialog == null) {
                progressDialog = new Dialog(context);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.dialog_progress);
                progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A transparent window background, so only the layout's own background shows.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setCancelable(false);
            }
            // The action is matched case-insensitively; any string other than START or STOP does
            // nothing beyond building the dialog.
            if (action.equalsIgnoreCase("START")) {
                // Both branches check isShowing, so a repeated START or STOP has no effect.
                if (!progressDialog.isShowing()) progressDialog.show();
            } else if (action.equalsIgnoreCase("STOP")) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        } catch (Exception e) {
            // Failures here, such as a window that is already gone, are printed and swallowed.
            e.printStackTrace();
        }
    }
    //Method to select and deselct grouped category in Recycle View of GroupScanningActivty
    private void SetItem(boolean isCheck, int pos, ViewHolder viewHolder, View view) {
        // Keeps the model flag and the row's look in step: a checked row shows the tick and is
        // dimmed to 0.4 alpha.
        if (isCheck) {
            dataController.groupModelList.get(pos).setChecked(true);
            viewHolder.img_check.setVisibility(View.VISIBLE);
            viewHolder.layout.setAlpha(0.4f);
        } else {
            dataController.groupModelList.get(pos).setChecked(false);
            viewHolder.img_check.setVisibility(View.GONE);
            viewHolder.layout.setAlpha(1.0f);
        }
        // A null view means the call comes from binding and only restores the saved state, so
        // nothing is reported. A click passes its view, so the count is sent.
        if (view != null) {
            int rpos = GetCheckCount();
            try {
                // With two groups checked this sends (-1, 0, 2). GetCheckCount also updates
                // longpress on the way.
                messenger.SetMessage(-1, 0, rpos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //Method to open list containing the files of a group category
    private void openList(int pos) {
        // The group's own files become the list the next screen reads; they are sorted by
        // SimpleFileDetail's natural order first.
        dataController.image_list_Combined = dataController.groupModelList.get(pos).getItemList();
        try {
            Collections.sort(dataController.image_list_Combined);
        } catch (Exception ex) {
            // A failed sort is only printed, and the activity still opens with the list unsorted.
            ex.printStackTrace();
        }

        Intent intent = new Intent(context, SimpleScanningActivity.class);
        // The next screen gets the group's index and its parent type.
        intent.putExtra("FolderPos", pos);
        intent.putExtra("Type",dataController.groupModelList.get(pos).getItemParentType());
        context.startActivity(intent);

    }
    //Method to dlete selected categories of derived files from Group scanning Activity
    public void DeleteSelected(Context cx) {

       // Shown before the work starts, so this must be called on the UI thread.
       OpenDialog("START");
        // The deletion runs off the UI thread; the list itself is changed only later, on the UI
        // thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Reset so the count covers only this run.
                deletedCount = 0;
                ArrayList<GroupModel> tmplst = new ArrayList<>();
                if (dataController.groupModelList.size() > 0) {
                    for (int i = 0; i < dataController.groupModelList.size(); i++) {
                        GroupModel simpleModel = dataController.groupModelList.get(i);
                        if (simpleModel.isChecked()) {
                            // The IMG, HIDDEN and CACHE branches count files the same way. A
                            // checked group of any other type is left alone and stays checked.
                            if(simpleModel.getItemParentType().equals("IMG")){
                                int itemdeleted = 0;
                                for (SimpleFileDetail fileDetail : simpleModel.getItemList()) {
                                    File file = new File(fileDetail.getFilepath());
                                    if (file.exists()) {
                                        // The plain delete is tried first; FileUtil.deleteFile
                                        // runs only when it fails.
                                        if (file.delete() == true || FileUtil.deleteFile(file, cx)) {
                                            itemdeleted++;
                                        }
                                    } else {
                                        itemdeleted++;
                                    }
                                }
                                // A group is dropped only when every listed file is gone. A file
                                // that no longer exists counts as deleted.
                                if (itemdeleted == simpleModel.getItemList().size()) {
                                    deletedCount++;
                                    simpleModel.setChecked(false);
                                    tmplst.add(simpleModel);
                                }
                            }
                            else if(simpleModel.getItemParentType().equals("HIDDEN")){
                                int itemdeleted = 0;
                                for (SimpleFileDetail fileDetail : simpleModel.getItemList()) {
                                    File file = new File(fileDetail.getFilepath());
                                    if (file.exists()) {
                                        if (file.delete() == true || FileUtil.deleteFile(file, cx)) {
                                            itemdeleted++;
                                        }
                                    } else {
                                        itemdeleted++;
                                    }
                                }
                                if (itemdeleted == simpleModel.getItemList().size()) {
                                    deletedCount++;
                                    simpleModel.setChecked(false);
                                    tmplst.add(simpleModel);
                                }
                            }
                            else if(simpleModel.getItemParentType().equals("CACHE")){
                                // CACHE groups also remove the file at the temp path, but that
                                // result never counts. Only the main path decides whether the file
                                // is deleted.
                                int itemdeleted = 0;
                                for (SimpleFileDetail fileDetail : simpleModel.getItemList()) {
                                    try {
                                        File file = new File(fileDetail.getFiletemppath());
                                        if (file.exists()) {
                                            if (file.delete() == false) {
                                                FileUtil.deleteFile(file, cx);
                                            }
                                        }
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                    }
                                    File file = new File(fileDetail.getFilepath());
                                    if (file.exists()) {
                                        if (file.delete() == true || FileUtil.deleteFile(file, cx)) {
                                            itemdeleted++;
                                        }
                                    } else {
                                        itemdeleted++;
                                    }
                                }
                                // For example, three files with one failed delete give 2, not 3,
                                // so the group stays in the list and stays checked.
                                if (itemdeleted == simpleModel.getItemList().size()) {
                                    deletedCount++;
                                    simpleModel.setChecked(false);
                                    tmplst.add(simpleModel);
                                }
                            }

                        }
                    }
                    // Selection mode ends only when the list had entries; an empty list leaves
                    // longpress as it was.
                    longpress = false;
                }
                ((GroupScanningActivty) cx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removal is deferred to the UI thread so the index loop above never sees
                        // the list shrink under it, and the list shown never changes under the UI.
                        for (GroupModel g : tmplst) {
                            // remove(Object) takes out the first entry equal to each cleared
                            // group.
                            dataController.groupModelList.remove(g);
                        }
                        // Tells the activity the delete pass has finished.
                        messenger.SetMessage(-2,0,0);
                        // The dialog reports groups removed, not files.
                        callOpenFileDeleteDialog(GroupFileDetailAdapter.this, deletedCount);
                        callOpenDialog(GroupFileDetailAdapter.this, "STOP");
                    }
                });
            }
        });
    }

    //Method to open dialog showing number of deleted categories
    private void openFileDeleteDialog(int count) {
        // The adapter is handed to the alert along with the count of removed groups.
        dataController.appAlerts.DeleteSuccessDialog(context, count, this);

    }

    // method to return  number of selected categories of derived files from Group scanning Activity
    public int GetCheckCount() {
        // Counts checked groups across the whole list, not just the rows on screen.
        int count = 0;
        for (GroupModel m : dataController.groupModelList) {
            if (m.isChecked()) {
                count++;
            }
        }
        // Side effect: a count of zero leaves selection mode and any other count enters it.
        checkForLongPress(count);
        return count;
    }

    // method to check delet option possible or not
    public void checkForLongPress(int count) {
        // For example, a count of 0 gives false and a count of 3 gives true.
        if (count == 0) {
            longpress = false;
        } else {
            longpress = true;
        }
    }

    @Override
    public int getItemCount() {
        // The size follows the shared list; whoever changes that list must notify the adapter.
        return dataController.groupModelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        try {
            // The first file of the group is the thumbnail. An empty item list throws here and
            // falls to the catch, which loads the placeholder.
            currentFile = new File(dataController.groupModelList.get(position).getItemList().get(0).getFilepath());
            // The image is decoded at 420 by 420, and the placeholder shows while it loads or if
            // it fails.
            Glide.with(this.context)
                    .load(currentFile)
                    .apply(new RequestOptions().override(420, 420).placeholder(R.drawable.noimage).error(R.drawable.noimage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
            Glide.with(this.context).load(R.drawable.noimage).into(holder.image);
        }
        holder.txt_name.setText(dataController.groupModelList.get(position).getItemParentName());
        // The count is turned into a string because setText with an int would treat it as a
        // resource id.
        holder.txt_size.setText(dataController.groupModelList.get(position).getItemList().size() + "");
        // A null view restores the saved check state without sending a message.
        SetItem(dataController.groupModelList.get(position).isChecked(), position, holder, null);
        // The listeners use the position captured at bind time, not the holder's current position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                // While the activity's isback flag is false, taps are ignored.
                if(!((GroupScanningActivty)context).isback) return;
                // In selection mode a tap flips this group's check. Otherwise the group is
                // unchecked and its file list opens.
                if (longpress) {
                    if (dataController.groupModelList.get(position).isChecked()) {
                        callSetItem(GroupFileDetailAdapter.this, false, position, holder, v);

                    } else {
                        callSetItem(GroupFileDetailAdapter.this, true, position, holder, v);
                    }
                } else {
                    callSetItem(GroupFileDetailAdapter.this, false, position, holder, v);
                    callOpenList(GroupFileDetailAdapter.this, position);

                }
            }
        });
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
            	// Returning true consumes the long press even when it is ignored, so no click
            	// follows it.
            	if(!((GroupScanningActivty)context).isback) return true;
                // A long press enters selection mode and always checks the pressed group.
                longpress = true;
                callSetItem(GroupFileDetailAdapter.this, true, position, holder, v);


                return true;
            }
        });
        // The row's index is stored on the item view.
        holder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public GroupFileDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = layoutInflater.inflate(R.layout.recyle_groupadpter_layout, parent, false);

        return new ViewHolder(view);
    }


    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public SquareImageView image;
        public ImageView img_check;
        public ImageView item_file_folder;
        public TextView txt_name, txt_size;
        public LinearLayout layout;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.siv);
            img_check = itemView.findViewById(R.id.img_check);
            item_file_folder = itemView.findViewById(R.id.item_file_folder);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_size = itemView.findViewById(R.id.txt_size);
            layout = itemView.findViewById(R.id.ll_layout);

        }
    }

    // method to return ArrayList of sorting in DataController List of catogory of derived files
    public static ArrayList<GroupModel> GetSortedList(int mOpt, ArrayList<GroupModel> oldList) {


        // Every sort reorders oldList in place and finishes before return, so callers get the same
        // list object, already sorted.
        switch (mOpt) {
            case R.id.sort_by_lastModify:
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Collections.sort(oldList, new Comparator<GroupModel>() {
                                @Override
                                public int compare(GroupModel t1, GroupModel t2) {
                                    // The groups are ordered by the modified time of their parent
                                    // path. A path that does not exist gives 0, so such groups
                                    // sort last.
                                    Date lastmodified1 = new Date(new File(t1.getItemParentPath()).lastModified());
                                    Date lastmodified2 = new Date(new File(t2.getItemParentPath()).lastModified());
                                    // Newest first. Equal timestamps return 0.
                                    return lastmodified2.compareTo(lastmodified1);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.run();
                break;
            case R.id.sort_by_name:
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Collections.sort(oldList, new Comparator<GroupModel>() {
                                @Override
                                public int compare(GroupModel t1, GroupModel t2) {
                                    // This is a case-sensitive compare, so in ascending order
                                    // uppercase names come before lowercase ones.
                                    return t1.getItemParentName().compareTo(t2.getItemParentName());
                                }
                            });
                            // Reversing the ascending sort gives Z to A: for example, a, b, c
                            // becomes c, b, a.
                            Collections.reverse(oldList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.run();


                break;
            case R.id.sort_by_size:
                // Uses GroupModel's own natural order.
                Collections.sort(oldList);
                break;
        }

        return oldList;
    }

//Static helpers that forward to the private methods
    public static void callOpenList(GroupFileDetailAdapter groupFileDetailAdapter, int position) {
        // The static helpers pass through to the private methods of the given adapter.
        groupFileDetailAdapter.openList(position);
    }
    public static void callOpenDialog(GroupFileDetailAdapter groupFileDetailAdapter, String data) {
        groupFileDetailAdapter.OpenDialog(data);
    }

    public static void callSetItem(GroupFileDetailAdapter groupFileDetailAdapter, boolean isCheck, int pos, ViewHolder viewHolder, View view){
        groupFileDetailAdapter.SetItem(isCheck,pos,viewHolder,view);
    }
    public static void callOpenFileDeleteDialog(GroupFileDetailAdapter groupFileDetailAdapter, int count){
        groupFileDetailAdapter.openFileDeleteDialog(count);
    }

}
