/*
 * Lists groups of scanned files in a fast-scroll list. The groups come either from a fresh run of
 * SimpleAsyncImageFileReader or, when the launch extra ScanFlag is 1, from the JSON of the last
 * scan stored in preferences. The list itself lives in DataController's groupModelList, which this
 * activity clears, sorts, prunes, removes from and saves back as JSON. The isback flag is false
 * while a scan runs and blocks back navigation and menu actions. The reader's completion or abort
 * callbacks restore it through ScanCompleteUpdate. The options menu offers select or unselect all,
 * deletion of checked groups after a confirmation dialog, and a sort popup; SetMessage receives
 * removal and refresh notices through IMessanger.
 */
package com.dalsafen.photoscleaner.Views.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalsafen.photoscleaner.CustomFastScroll.FastScrollRecyclerView;
import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.Model.GroupModel;
import com.dalsafen.photoscleaner.Operations.ImageSaver;
import com.dalsafen.photoscleaner.Operations.SimpleAsyncImageFileReader;
import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Utill.IMessanger;
import com.dalsafen.photoscleaner.Views.Adapter.GroupFileDetailAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupScanningActivty extends PermissionActivity implements IMessanger {
    public Toolbar toolbar;
    public FastScrollRecyclerView dataViewer;
    public GroupFileDetailAdapter adpter;
    public LinearLayout adHolder, emptyView, progressLayout;
    public AdView adView = null;
    /**
     * False only while a fresh scan runs: setExecuter clears it and ScanCompleteUpdate sets it
     * again. While false, back shows the cancel dialog and the select and delete menu actions do
     * nothing.
     */
    public boolean isback = true;
    /**
     * Holds the menu item id of the active sort, so it doubles as the id of the popup item to
     * tick; it starts as sort by size.
     */
    public int sortOption = R.id.sort_by_size;
    public File dir;
    public ImageSaver saver = null;
    public SimpleAsyncImageFileReader reader;
    public DataController dataController;
    /**
     * Stays -1 unless the launch intent has extras; the value 1 loads the saved last result
     * instead of scanning.
     */
    public int ScanFlag = -1;

    public TextView totalCounter, initializingText;
    public LottieAnimationView lottieAnimation;
    public CardView cardView;
    public boolean resultsShown = false;
    /**
     * Chooses the empty-view message: 0 before any deletion, 1 once SetMessage has received -2.
     */
    public int emptyMessageType = 0;

    private void findView() {
        dataController = DataController.getInstance();
        // Replaces the shared list with an empty one, so the adapter and CheckEmpty start from
        // zero groups.
        dataController.groupModelList = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setTitle("Scanning...");

        this.dataViewer = findViewById(R.id.dataViewer);
        emptyView = findViewById(R.id.empty_view);
        totalCounter = findViewById(R.id.totalCounterHS);
        cardView = findViewById(R.id.cardview);
        lottieAnimation = findViewById(R.id.lanim2);
        progressLayout = findViewById(R.id.lll1);
        initializingText = findViewById(R.id.initializing);

        SetAdapter();
    }

    /**
     * Only pauses the Lottie animation; an exception, for instance from a missing view, is logged
     * and ignored.
     */
    private void ResetLottieAnimation1() {

        try {
            lottieAnimation.pauseAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SetCountOnView(int count) {
        // Concatenating with "" turns the int into a String, so setText(CharSequence) runs rather
        // than setText(int), which would treat the number as a resource id.
        totalCounter.setText("" + count);
    }

    /**
     * Builds a fresh adapter each call, which also drops any state held by the old one, then shows
     * either the list or the empty view.
     */
    public void SetAdapter() {

        if (dataController == null) {
            dataController = DataController.getInstance();
        }

        ConstantHandler.setRecycleProperty(dataViewer, this);
        adpter = new GroupFileDetailAdapter(this, this);
        dataViewer.setAdapter(adpter);

        CheckEmpty();

    }

    /**
     * An empty list hides the recycler and fills the empty view with the message for
     * emptyMessageType. Any other value of that field leaves the old message in place.
     */
    public void CheckEmpty() {
        if (dataController.groupModelList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            dataViewer.setVisibility(View.GONE);

            if (emptyMessageType == 0) {
                SetSpanOnEmptyView(emptyMessageType, getResources().getString(R.string.no_item_display_scandeleted));
            } else if (emptyMessageType == 1) {
                SetSpanOnEmptyView(emptyMessageType, getResources().getString(R.string.no_item_display_scandeleted_afterdelete));
            }

        } else {
            emptyView.setVisibility(View.GONE);
            dataViewer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read by onCreateOptionsMenu; changing it only takes effect after invalidateOptionsMenu
     * rebuilds the menu.
     */
    public boolean opMenuVisible = true;

    public void HideOpMenu() {
        opMenuVisible = false;
        try {
            invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShowOpMenu() {
        opMenuVisible = true;
        try {
            invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void slideToTop(View view) {

        // Moves the view upward by its own height over 500 ms; it is marked GONE right away, so it
        // takes no layout space afterwards.
        TranslateAnimation slide = new TranslateAnimation(0, 0, 0, -view.getHeight());
        slide.setDuration(500);
        view.startAnimation(slide);
        view.setVisibility(View.GONE);

    }

    private void ShowFinalResultsDialog(long groupCount, long fileCount, int resultType) {

        dataController.appAlerts.ScanFinishInfoDialog(GroupScanningActivty.this, resultType, fileCount, groupCount);

    }

    /**
     * status is passed on as the dialog's result type: 0 from onOpeartionCompleted and 1 from
     * onOpeartionAborted.
     */
    private void ScanCompleteUpdate(int status, long fileCount) {

        try {
            // Sorting before notifying and saving means both the screen and the stored JSON hold
            // the sorted order; if the sort throws, the unsorted list is used.
            Collections.sort(dataController.groupModelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adpter.notifyDataSetChanged();
        ShowFinalResultsDialog(dataController.groupModelList.size(), fileCount, status);
        // Scan is over, so back navigation and the select and delete actions work again.
        isback = true;

        SetSubtitle(0);

        SetCountOnView(dataController.groupModelList.size());
        slideToTop(cardView);

        try {
            updateAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ResetLottieAnimation1();

        if (dataController.groupModelList.size() <= 0) {
            HideOpMenu();
        } else {
            ShowOpMenu();
        }

        // Saving last lets a later launch with ScanFlag 1 reload exactly this result.
        saveScanStatus();

    }

    public void onOpeartionCompleted(long fileCount) {
        ScanCompleteUpdate(0, fileCount);

    }

    public void onOpeartionAborted(long fileCount) {
        ScanCompleteUpdate(1, fileCount);
    }

    // Forces the popup menu to show item icons through its internal helper
    private void SetIcontrue(PopupMenu menu) {
        // Reaches the private mPopup helper and calls setForceShowIcon(true) on it. A missing
        // field or method ends in the empty catch, so the menu still opens, only without icons.
        try {
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(menu);
            Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod(
                    "setForceShowIcon", new Class[]{boolean.class});
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (Exception e) {

        }
    }

    private void openPopupmenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater()
                .inflate(R.menu.popup_menu, popupMenu.getMenu());

        // Ticks the item whose id equals the current sortOption, so the popup shows the active
        // sort.
        if (sortOption != -1) {
            popupMenu.getMenu().findItem(sortOption).setChecked(true);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {

                    case R.id.sort_by_size:
                        // Choosing the sort already active returns before SortAdpter, so the list
                        // is not re-sorted and keeps its scroll position.
                        if (sortOption == R.id.sort_by_size) {
                            return true;
                        }
                        item.setChecked(true);
                        sortOption = R.id.sort_by_size;
                        SortAdpter();
                        break;
                    case R.id.sort_by_lastModify:
                        if (sortOption == R.id.sort_by_lastModify) {
                            return true;
                        }
                        item.setChecked(true);
                        sortOption = R.id.sort_by_lastModify;
                        SortAdpter();
                        break;
                    case R.id.sort_by_name:
                        if (sortOption == R.id.sort_by_name) {
                            return true;
                        }
                        item.setChecked(true);
                        sortOption = R.id.sort_by_name;
                        SortAdpter();
                        break;
                }

                return true;
            }
        });
        SetIcontrue(popupMenu);
        popupMenu.show();
    }

    /**
     * Returns the group count so the caller can show it as the selected number in the subtitle,
     * for example "(12/12)" for 12 groups.
     */
    private int SelectallItem() {
        try {
            for (GroupModel imageModel : dataController.groupModelList) {
                imageModel.setChecked(true);
            }
            adpter.notifyDataSetChanged();
            // Passes the new checked count to the adapter, here every group.
            adpter.checkForLongPress(dataController.groupModelList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataController.groupModelList.size();
    }

    private int UnselectallItem() {
        try {
            for (GroupModel imageModel : dataController.groupModelList) {
                imageModel.setChecked(false);
            }
            adpter.notifyDataSetChanged();
            // A count of zero is passed here, the opposite of SelectallItem.
            adpter.checkForLongPress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void SortAdpter() {
        try {
            // GetSortedList's return value replaces the shared list reference, so later reads of
            // groupModelList see the new order.
            dataController.groupModelList = GroupFileDetailAdapter.GetSortedList(sortOption, dataController.groupModelList);
            adpter.notifyDataSetChanged();
            dataViewer.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_scanning_activty);

        findView();

        CheckAppPermisisons();

        ShowAds();
    }

    private void ShowAds() {
        adHolder = findViewById(R.id.ad_holder);

        try {
            // The null check keeps a second call from loading a second ad.
            if (adView == null)
                adView = ConstantHandler.LoadAd_onView(adHolder, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void StartWork() {
        ConstantHandler.System_out_println("GroupScanning Activity: StartWork()");
        ConstantHandler.startLogService(this);
        // Prepares the folder that ImageSaver.createFile returns in dir before any scanning
        // starts.
        saver = new ImageSaver(this)
                .setExternal(false)
                .setDirectory(ConstantHandler.FileSavingTEMPFolder);
        dir = saver.createFile(true);

        if (dataController == null) {
            dataController = DataController.getInstance();
        }

        // Without extras, or with any ScanFlag other than 1, a new scan is started.
        if (getIntent().getExtras() != null) {
            ScanFlag = getIntent().getExtras().getInt("ScanFlag");
            if (ScanFlag == 1) {
                setTitle(getResources().getString(R.string.scan_count));
                FillData();
            } else {
                setExecuter();
            }
        } else {
            setExecuter();
        }

        CheckEmpty();
    }

    /**
     * Hides the menu and the progress card first, then loads the saved result on a background task
     * behind a modal dialog.
     */
    private void FillData() {
        HideOpMenu();
        LastScanStatus ob = new LastScanStatus();
        ob.runHideViews();
        ob.new BGRunner(this).execute();
    }

    /**
     * Marks that the app has run before and stores the current list as JSON. The TypeToken keeps
     * the List<GroupModel> element type, so BGRunner can parse it back with the same type.
     */
    private void saveScanStatus() {
        try {
            dataController.pref.Save_isFirstRun(this, false);

            Gson gson = new Gson();
            Type type = new TypeToken<List<GroupModel>>() {
            }.getType();

            String json = gson.toJson(dataController.groupModelList, type);
            dataController.pref.Save_LastScanResult(this, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class tied to this activity, so its members reach the activity's views and
     * DataController; its constructor is private, so only this activity creates it.
     */
    public class LastScanStatus {
        public Dialog progressDialog;

        private LastScanStatus() {
        }

        /**
         * Inner class of an inner class, so it uses both the dialog of its LastScanStatus and the
         * activity's methods.
         */
        public class BGRunner extends AsyncTask<Void, Void, Void> {
            public Context context;

            public BGRunner(Context context) {
                this.context = context;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                runOpenDialog("START", context);
            }

            @Override
            public Void doInBackground(Void... voids) {

                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<GroupModel>>() {
                    }.getType();

                    String json = dataController.pref.Get_LastScanResult(GroupScanningActivty.this);
                    // Gson turns stored JSON back into the list. If parsing yields null, the sort
                    // below throws, the catch logs it, and onPostExecute's null check ends the
                    // screen.
                    dataController.groupModelList = gson.fromJson(json, type);

                    Collections.sort(dataController.groupModelList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                runOpenDialog("STOP", context);
                // The saved result is only shown if it holds at least one group; otherwise a toast
                // appears and the activity finishes.
                if (dataController.groupModelList != null && dataController.groupModelList.size() > 0) {

                    // A fresh adapter is needed because the list reference was replaced in the
                    // background.
                    SetAdapter();
                    SetSubtitle(0);
                    invalidateOptionsMenu();

                    if (dataController.groupModelList.size() > 0) {
                        ShowOpMenu();
                    } else {
                        HideOpMenu();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.no_item), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }

        private void runHideViews() {
            HideViews();
        }

        private void HideViews() {
            // Shows the count of whatever list is present at this moment, before the saved result
            // has been read.
            ResetLottieAnimation1();
            SetCountOnView(dataController.groupModelList.size());
            slideToTop(cardView);
        }

        public void runOpenDialog(String state, Context context) {
            OpenDialog(state, context);
        }

        private void OpenDialog(String state, Context context) {
            try {
                // Created once and reused, so a "STOP" call dismisses the same dialog that "START"
                // showed.
                if (progressDialog == null) {
                    progressDialog = new Dialog(context);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.dialog_progress);
                    progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // Not cancelable, so the user cannot dismiss it while the saved list is
                    // loading.
                    progressDialog.setCancelable(false);

                }

                // Compares without regard to case, and any state other than START or STOP does
                // nothing; both branches check isShowing first, so repeated calls are harmless.
                if (state.equalsIgnoreCase("START")) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else if (state.equalsIgnoreCase("STOP")) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void ShowSneakBar(String msg) {
        // The dismiss action has an empty listener; it only provides a button that closes the
        // snackbar.
        Snackbar snackbar = Snackbar
                .make(dataViewer, msg, Snackbar.LENGTH_LONG)
                .setAction(R.string.dismis, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

        // Style the snackbar colors and text sizes
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.colorGreen));

        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14);

        TextView txtvwAction = snackbarView.findViewById(R.id.snackbar_action);
        txtvwAction.setTextColor(getResources().getColor(R.color.colorYellow));
        txtvwAction.setAllCaps(true);
        txtvwAction.setTextSize(16);
        snackbar.show();
    }

    private void OpenConfirmationDialog() {
        dataController.appAlerts.ConfirmDeleteDialog(this, 0);
    }

    public void DeleteNow() {
        adpter.DeleteSelected(this);
    }

    private void SetSubtitle(int count) {
        try {
            // Shows selected against total, for example 3 of 10 groups gives "(3/10)".
            toolbar.setSubtitle("(" + count + "/" + dataController.groupModelList.size() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SendFileDetailObject(final long totalScanItem) {
        try {
            // Posts the work to the UI thread, since the views below may only be changed there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // From the first scanned item on, the initializing text gives way to the
                    // progress layout unless resultsShown is set.
                    if (totalScanItem >= 1) {
                        if (!resultsShown) {
                            initializingText.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    updateCountView(GroupScanningActivty.this, (int) totalScanItem);
                    refreshAdapter(GroupScanningActivty.this);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static wrappers let code holding an activity reference call its private UI helpers.
     */
    public static void updateCountView(GroupScanningActivty c, int totalScanItem) {
        c.SetCountOnView(totalScanItem);
    }

    public static void updateSubtitle(GroupScanningActivty c, int count) {
        c.SetSubtitle(count);
    }

    public static void refreshAdapter(GroupScanningActivty c) {
        c.updateAdapter();
    }

    public static void resetAnimation(GroupScanningActivty c) {
        c.ResetLottieAnimation1();
    }

    private void updateAdapter() {

        try {
            // With no adapter yet it is created, which also runs CheckEmpty; otherwise only the
            // empty state is updated before notifying.
            if (adpter == null) {
                SetAdapter();
            } else {
                CheckEmpty();
            }
            adpter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.scanning_menu, menu);

        // All three actions are shown or hidden together, according to opMenuVisible.
        if (opMenuVisible) {
            menu.findItem(R.id.action_settings).setVisible(true);
            menu.findItem(R.id.action_deleteall).setVisible(true);
            menu.findItem(R.id.action_more).setVisible(true);
        } else {
            menu.findItem(R.id.action_settings).setVisible(false);
            menu.findItem(R.id.action_deleteall).setVisible(false);
            menu.findItem(R.id.action_more).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        int selCount = 0;

        switch (id) {
            case R.id.action_deleteall:

                // Ignored while a scan runs; otherwise a confirmation dialog opens only if at
                // least one group is checked.
                if (!isback) {
                    return true;
                }

                if (adpter.GetCheckCount() > 0) {
                    OpenConfirmationDialog();
                } else {
                    ShowSneakBar(getResources().getString(R.string.no_item_selected));
                }
                return true;

            case R.id.action_more:
                openPopupmenu(findViewById(R.id.action_more));
                return true;

            case R.id.action_settings:
                if (!isback) {
                    return true;
                }

                // The item's current title decides the direction: a select-all title selects every
                // group and flips the item to unselect-all, and the reverse.
                if (item.getTitle().toString().contains(getResources().getString(R.string.menu_selectall))) {
                    selCount = SelectallItem();
                    item.setTitle(getResources().getString(R.string.menu_unselectall));
                    item.setIcon(getResources().getDrawable(R.drawable.ic_check_box_checked_white_24dp));
                } else {
                    selCount = UnselectallItem();
                    item.setTitle(getResources().getString(R.string.menu_selectall));
                    item.setIcon(getResources().getDrawable(R.drawable.ic_check_box_unchecked_white_24dp));
                }

                SetSubtitle(selCount);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        int selectedCount = adpter.GetCheckCount();

        // Equal counts, including both being zero, show the unselect-all title and checked icon;
        // any other count shows select-all.
        if (selectedCount == dataController.groupModelList.size()) {
            menu.findItem(R.id.action_settings).setTitle(getResources().getString(R.string.menu_unselectall));
            menu.findItem(R.id.action_settings).setIcon(getResources().getDrawable(R.drawable.ic_check_box_checked_white_24dp));
        } else {
            menu.findItem(R.id.action_settings).setTitle(getResources().getString(R.string.menu_selectall));
            menu.findItem(R.id.action_settings).setIcon(getResources().getDrawable(R.drawable.ic_check_box_unchecked_white_24dp));

        }

        return true;
    }

    private void setExecuter() {
        // Set before starting the reader so back and menu actions are blocked for the whole scan.
        isback = false;
        HideOpMenu();

        reader = new SimpleAsyncImageFileReader
                (this, this);

        // A fresh scan empties the temp folder first, or the imgcache pictures it holds are skipped.
        ConstantHandler.DeleteTempFolder(this);
        reader.execute("");
    }

    private void CheckForEmptyItem() {

        // Drops groups whose item list has become empty, for example after their files were
        // deleted on another screen.
        if (adpter != null && dataController.groupModelList.size() > 0) {
            ArrayList<Integer> emptymarked = new ArrayList<>();
            for (int i = 0; i < dataController.groupModelList.size(); i++) {

                if (dataController.groupModelList.get(i).getItemList().size() <= 0) {
                    emptymarked.add(i);
                }
            }

            // Remove from the highest index down so earlier removals don't shift later indices
            for (int j = emptymarked.size() - 1; j >= 0; j--) {
                // The (int) cast selects remove(int index); passing the Integer would call
                // remove(Object) and remove nothing. With marked indices [1, 3], index 3 goes
                // first, then 1.
                dataController.groupModelList.remove((int) emptymarked.get(j));
            }

            if (isback) {
                SetSubtitle(0);
            }

            adpter.notifyDataSetChanged();

            // When pruning empties the list, the empty view appears and the menu is hidden.
            if (dataController.groupModelList.size() <= 0) {
                CheckEmpty();
                HideOpMenu();
            }
        } else {
            CheckEmpty();
        }
    }

    @Override
    public void onBackPressed() {

        // During a scan, back only opens the cancel dialog and never leaves the screen directly.
        if (!isback) {
            dataController.appAlerts.ConfirmScanningCancelDialog(this);
            return;
        }

        // In selection mode, back clears every check and stays on the screen.
        if (adpter != null && adpter.longpress) {
            int count = UnselectallItem();
            SetSubtitle(count);
            invalidateOptionsMenu();
        } else {
            if (dataController.groupModelList.size() <= 0) {
                backFinish();
            } else {
                // A fresh scan with results asks for confirmation first; a reloaded result
                // (ScanFlag 1) is saved and closed directly.
                if (ScanFlag != 1) {
                    dataController.appAlerts.ConfirmBackFromGroupActivity(this);
                } else {
                    backFinish();
                }
            }
        }
    }

    /**
     * Saves before finishing so the current list, after any deletions, is what a later reload
     * shows.
     */
    public void backFinish() {
        saveScanStatus();
        finish();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-null ad is destroyed and a new one loaded onto the holder on every resume.
        if (adView != null) {
            adView.destroy();
            adView = ConstantHandler.LoadAd_onView(adHolder, this);
        }

        // While a scan runs, the list is left to the reader's updates and is not pruned here.
        if (!isback) {
            return;
        }

        try {
            CheckForEmptyItem();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (adpter != null) {
                adpter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void StopScanning() {
        if (reader != null) {
            // AsyncTask.cancel(true) also interrupts the reader's thread if it is running.
            reader.cancel(true);
        }
    }

    private void SetSpanOnEmptyView(int icon, String emptyMsg) {

        TextView empty_msg = emptyView.findViewById(R.id.empty_msg);
        ImageView iv = emptyView.findViewById(R.id.ap_emoticon);


        // While scanning, a please-wait text without icon replaces the message; the icon argument
        // is then ignored.
        if (!isback) {
            iv.setVisibility(View.GONE);
            empty_msg.setText(getResources().getString(R.string.pleasewait));
        } else {
            // Html.fromHtml(...).toString() turns the message into plain text, so spans from the
            // markup do not reach the view.
            SpannableString spannableString = new SpannableString(Html.fromHtml(emptyMsg).toString());
            empty_msg.setText(spannableString, TextView.BufferType.SPANNABLE);
            empty_msg.setMovementMethod(LinkMovementMethod.getInstance());
            iv.setVisibility(View.VISIBLE);
            switch (icon) {
                case 0:
                    iv.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_sad));
                    break;
                case 1:
                    iv.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_happy));
                    break;
            }
        }
    }

    @Override
    public void SetMessage(int type, int status, int count) {
        // type is a sign-coded command: 0 or more is the index of a group to remove, -1 shows the
        // menu, -2 marks a finished deletion, and any other negative value does nothing.
        if (type > -1) {
            try {
                // An int argument removes by index; an index out of range throws, is logged, and
                // returns before the subtitle update.
                dataController.groupModelList.remove(type);
                adpter.notifyDataSetChanged();

                if (dataController.groupModelList.size() <= 0) {
                    CheckEmpty();
                    HideOpMenu();
                }


            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        } else if (type == -1) {

            try {
                ShowOpMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            //after delete if list is empty then it show

            try {
                // After a deletion the adapter is rebuilt and the empty view switches to the
                // after-delete message; this branch returns without using count.
                if (type == -2) {
                    emptyMessageType = 1;
                    SetAdapter();
                    SetSubtitle(0);

                    if (dataController.groupModelList.size() <= 0) {
                        CheckEmpty();
                        HideOpMenu();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            // Reached only for a successful removal or for type -1; count becomes the selected
            // number in the subtitle.
            SetSubtitle(count);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
