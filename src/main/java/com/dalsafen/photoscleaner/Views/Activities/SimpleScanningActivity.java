/*
 * Shows one scanned group's files in a fast-scroll list and lets the user select, sort and delete
 * them. The items come from the shared DataController list image_list_Combined, which the adapter,
 * the sort step and the delete callbacks all read and change. The adapter reports changes back
 * through SetMessage, and the activity answers by refreshing the "(checked/total)" subtitle, the
 * empty view and the toolbar menu. The "CACHE" scan type is all-or-nothing: its menu has only
 * delete-all, which first checks every item, and cancelling the dialog unchecks them again.
 */
package com.dalsafen.photoscleaner.Views.Activities;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.dalsafen.photoscleaner.CustomFastScroll.FastScrollRecyclerView;
import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.Model.SimpleFileDetail;
import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Utill.IMessanger;
import com.dalsafen.photoscleaner.Views.Adapter.SimpleFileDetailAdapter;

import java.lang.reflect.Field;

public class SimpleScanningActivity extends AppCompatActivity implements IMessanger {

    public Toolbar toolbar;
    public FastScrollRecyclerView recyclerView;
    public LinearLayout emptyView;
    public DataController dataController;
    public SimpleFileDetailAdapter adapter;
    /**
     * Index into dataController.groupModelList, used only to pick the toolbar title.
     */
    public int FolderPos;
    /**
     * Scan type from the "Type" extra; "CACHE" switches to the all-or-nothing menu and delete
     * flow.
     */
    public String scanType;
    public Snackbar snackbar;
    /**
     * Id of the sort currently applied, ticked in the sort popup; -1 would mean no tick.
     */
    public int sortMenuId=R.id.sort_by_size;
    /**
     * Chooses the empty-view text and icon: 0 for the first display, 1 once a bulk delete has
     * emptied the list.
     */
    public int emptyState=0;
    /**
     * Read by onCreateOptionsMenu to show or hide the action items; changed by ShowOpMenu and
     * HideOpMenu.
     */
    public boolean optionsMenuVisible=true;
    public LinearLayout adHolder;
    public AdView adView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_scanning);

        // scanType is later compared with equals, so the starting intent has to carry the "Type"
        // extra.
        if(getIntent().getExtras()!=null){
            FolderPos=(int)getIntent().getExtras().get("FolderPos");
            scanType=(String)getIntent().getExtras().get("Type");
        }
         StartWork();
         ShowAds();

    }

    private void ShowAds(){
        adHolder=findViewById(R.id.ad_holder);
        try {
            if (adView == null) {
                adView = ConstantHandler.LoadAd_onView(adHolder, SimpleScanningActivity.this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void StartWork(){
        dataController=DataController.getInstance();
        findView();
        CheckEmpty();
        // Indefinite snackbar, so the all-or-nothing rule stays on screen until dismissed or the
        // delete dialog opens.
        if(scanType.equals("CACHE"))
        {
            ShowSneakBar("Deleting Single photo is not allowed. You can delete either all or none.",Snackbar.LENGTH_INDEFINITE);
        }
    }

    private void SetSubtitle(int count) {
        try{
            // Shows checked count over total, e.g. 3 checked of 10 items gives "(3/10)".
            toolbar.setSubtitle("(" + count + "/" + dataController.image_list_Combined.size() + ")");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void findView(){

        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // An index outside groupModelList, or a null name lookup, throws and falls back to the
        // generic result title.
        try{
            setTitle(""+dataController.groupModelList.get(FolderPos).getItemParentName());
        }catch (Exception e){
            e.printStackTrace();
            setTitle(getResources().getString(R.string.result));
        }

        recyclerView=findViewById(R.id.dataViewer);
        emptyView=findViewById(R.id.empty_view);
        SetAdapter();

        // Nothing is checked when the list is first shown.
        SetSubtitle(0);

    }
    public void CheckEmpty(){
        if(dataController.image_list_Combined.size()<=0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // Any emptyState other than 0 or 1 leaves the previous message text in place.
            switch (emptyState) {
                case 0: {
                    SetSpanOnEmptyView(emptyState,getResources().getString(R.string.no_item_display_scandeleted));
                    break;
                }
                case 1: {
                    SetSpanOnEmptyView(emptyState,getResources().getString(R.string.no_item_display_scandeleted_afterdelete));

                    break;
                }

            }
        }else{
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }
    private void SetSpanOnEmptyView(int UI_type,String message){
        TextView textView = emptyView.findViewById(R.id.empty_msg);
        ImageView emoticon=emptyView.findViewById(R.id.ap_emoticon);
        // toString drops any spans the HTML produced, so the text shown is plain.
        message= Html.fromHtml(message).toString();
        SpannableString ss = new SpannableString(message);

        textView.setText(ss, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        emoticon.setVisibility(View.VISIBLE);
        // Sad icon when the scan found nothing, happy icon when the user deleted everything.
        if(UI_type==0){
            emoticon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sad));
        }else if(UI_type==1)
        {
            emoticon.setImageDrawable(getResources().getDrawable(R.drawable.ic_happy));
        }

    }
    public void SetAdapter(){
        if(dataController==null)
            dataController=DataController.getInstance();
        ConstantHandler.setRecycleProperty(recyclerView,this);

        // A fresh adapter each call, so it reads the current list; SetMessage uses this to rebuild
        // after a bulk delete.
        adapter=new SimpleFileDetailAdapter(this,scanType,this);
        recyclerView.setAdapter(adapter);

        CheckEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(adView!=null){
            // Reloads the ad on each resume, in place of the old one, which is destroyed. This
            // only happens once ShowAds has already created one in onCreate.
            adView.destroy();
            adView=ConstantHandler.LoadAd_onView(adHolder,SimpleScanningActivity.this);

        }
    }

    @Override
    public void onPause() {
        if(adView!=null){
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(adView!=null){
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater=getMenuInflater();
        // The CACHE menu is only given the delete-all item; other types also get the select-all
        // toggle and the sort popup.
        if(scanType.equals("CACHE")) {
            menuInflater.inflate(R.menu.menu_cache, menu);
            if(optionsMenuVisible){
                menu.findItem(R.id.action_deleteall).setVisible(true);
            }else{
                menu.findItem(R.id.action_deleteall).setVisible(false);
            }
        }else{
            menuInflater.inflate(R.menu.scanning_menu, menu);

            if(optionsMenuVisible){
                menu.findItem(R.id.action_settings).setVisible(true);
                menu.findItem(R.id.action_deleteall).setVisible(true);
                menu.findItem(R.id.action_more).setVisible(true);
            }
            else{
                menu.findItem(R.id.action_settings).setVisible(false);
                menu.findItem(R.id.action_deleteall).setVisible(false);
                menu.findItem(R.id.action_more).setVisible(false);
            }
        }


        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The toggle item is only looked up in the non-CACHE menu; its title and icon follow
        // whether every item is checked.
        if(!scanType.equals("CACHE"))
        {
            if (adapter.GetCheckCount() == dataController.image_list_Combined.size()) {
                menu.findItem(R.id.action_settings).setTitle(getResources().getString(R.string.menu_unselectall));
                menu.findItem(R.id.action_settings).setIcon(getResources().getDrawable(R.drawable.ic_check_box_checked_white_24dp));
            } else {

                menu.findItem(R.id.action_settings).setTitle(getResources().getString(R.string.menu_selectall));
                menu.findItem(R.id.action_settings).setIcon(getResources().getDrawable(R.drawable.ic_check_box_unchecked_white_24dp));
            }
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            int size;
            // The branch is chosen from the item's current title, which this handler and
            // onPrepareOptionsMenu keep in step with the selection.
            if(item.getTitle().toString().contains(getResources().getString(R.string.menu_selectall))){
                size=SelectallItem();
                item.setTitle(getResources().getString(R.string.menu_unselectall));
                item.setIcon(getResources().getDrawable(R.drawable.ic_check_box_checked_white_24dp));
            }else{
                size=UnselectallItem();
                item.setTitle(getResources().getString(R.string.menu_selectall));
                item.setIcon(getResources().getDrawable(R.drawable.ic_check_box_unchecked_white_24dp));
            }

             SetSubtitle(size);
            return true;
        }
        else if(id==R.id.action_deleteall){
            // CACHE cannot delete single items, so every item is checked before asking;
            // DeleteCancel unchecks them if the user backs out.
            if(scanType.equals("CACHE")) {
               int count= SelectallItem();
               SetSubtitle(count);
               OpenConfirmationDialog();
            }
            else{
                // Without a checked item there is nothing to delete, so only a hint is shown.
                if(adapter.GetCheckCount()>0){
                    OpenConfirmationDialog();
                }
                else{
                    //show message empty list
                    ShowSneakBar(getResources().getString(R.string.no_item_selected),Snackbar.LENGTH_LONG);
                }
            }
            return true;
        }else if(id==R.id.action_more){

            openPopupmenu(findViewById(R.id.action_more));
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    private void ShowSneakBar(String message,int duration){
        // Kept in a field so the dismiss action and OpenConfirmationDialog can close it later.
        snackbar = Snackbar.make(findViewById(R.id.recycle_holder), message, duration).setAction(R.string.dismis, new  View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.colorGreen));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        // Five lines leave room for longer messages such as the CACHE notice.
        textView.setMaxLines(5);
        textView.setTextSize(14F);
        TextView txtAction = sbView.findViewById(R.id.snackbar_action);
        txtAction.setTextColor(SimpleScanningActivity.this.getResources().getColor(R.color.colorYellow));
        txtAction.setAllCaps(true);
        txtAction.setTextSize(16F);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {

        // While the adapter is in long-press selection mode, back clears the selection and
        // refreshes the menu instead of leaving.
        if(adapter!=null && adapter.longpress){
            SetSubtitle(UnselectallItem());
            invalidateOptionsMenu();
        }else{

            finish();

        }

    }
    private int SelectallItem(){
        for (SimpleFileDetail dt: dataController.image_list_Combined
        ) {
            dt.setChecked(true);
        }
        adapter.notifyDataSetChanged();
        // Passes the checked count to the adapter, here every item.
        adapter.checkForLongPress(dataController.image_list_Combined.size());
        return dataController.image_list_Combined.size();
    }

    private int UnselectallItem() {
        for (SimpleFileDetail dt : dataController.image_list_Combined
                ) {
            dt.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        adapter.checkForLongPress(0);
        return 0;
    }

    private void openPopupmenu(View anchor){

        PopupMenu popup = new PopupMenu(this, anchor);

        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        if(sortMenuId!=-1){

            popup.getMenu().findItem(sortMenuId).setChecked(true);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.sort_by_name: {
                        // Picking the sort already applied does nothing, so the list is not
                        // re-sorted or scrolled.
                        if(sortMenuId==R.id.sort_by_name)
                            return true;
                        break;
                    }
                    case R.id.sort_by_lastModify: {
                        if(sortMenuId==R.id.sort_by_lastModify)
                            return true;
                        break;
                    }
                    case R.id.sort_by_size: {
                        if(sortMenuId==R.id.sort_by_size)
                            return true;
                        break;
                    }
                    // Consumes clicks on any other popup item without sorting.
                    default:{
                        return true;
                    }
                }
                item.setChecked(true);
                // Stored before sorting because SortAdpter reads sortMenuId to choose the order.
                sortMenuId=item.getItemId();
                SortAdpter(0);
                return true;
            }
        });
        SetIcontrue(popup);
        popup.show();
    }
    // Reaches the popup's private helper by reflection to force icons to show
    private void SetIcontrue(PopupMenu popupMenu){
        try{
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            // Any failure here, such as a missing field or method, is swallowed and the popup just
            // shows without forced icons.
            Object menuPopHelper      = field.get(popupMenu);
            menuPopHelper.getClass().getDeclaredMethod(
                    "setForceShowIcon", boolean.class).invoke(menuPopHelper, true);

        }catch (Exception e){

        }
    }
    public void SortAdpter(int fromSin){
        try{
            // The list reference in DataController is replaced by the sorted list the adapter
            // returns, so both see the new order.
            dataController. image_list_Combined= SimpleFileDetailAdapter .GetSortedList(sortMenuId, dataController.image_list_Combined);
            adapter.notifyDataSetChanged();
            // 0 scrolls back to the top after the sort; any other value keeps the scroll position.
            if(fromSin==0)
            {
                recyclerView.scrollToPosition(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void OpenConfirmationDialog(){

        // Closes any open snackbar, including the indefinite CACHE notice, before the dialog
        // opens.
        if(snackbar!=null){

            snackbar.dismiss();
        }

        dataController.appAlerts.ConfirmDeleteDialog(SimpleScanningActivity.this,1);
    }
    @Override
    public void SetMessage(int state,int unused_arg,int size) {
        try {
            // For example, state 3 removes the fourth item; the menu is hidden once the list is
            // empty.
            if (state > -1) {
                //single delete
                dataController.image_list_Combined.remove(state);
                adapter.notifyDataSetChanged();
                if (dataController.image_list_Combined.size() <= 0) {
                    CheckEmpty();
                    HideOpMenu();

                }
            }
            else if(state==-1){
                //check item
                ShowOpMenu();

            }else if(state==-2) {
                //all done show empty screen
                emptyState=1;
                // Rebuilds the adapter over the list left after the delete, and emptyState 1 makes
                // an empty list show the after-delete message.
                SetAdapter();
                SetSubtitle(0);
                if (dataController.image_list_Combined.size() <= 0)
                {
                    CheckEmpty();
                    HideOpMenu();
                }
                return;
            }else{
                return;
            }
            SetSubtitle(size);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void ShowOpMenu(){
        optionsMenuVisible = true;

        try{
            SimpleScanningActivity.this.invalidateOptionsMenu();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void HideOpMenu() {
        optionsMenuVisible = false;

        try {
            SimpleScanningActivity.this.invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletion itself is done by the adapter, which reports back through SetMessage.
     */
    public void DeleteNow(){

        adapter.DeleteSelected(SimpleScanningActivity.this);
    }

    public void DeleteCancel() {
        // Undoes the select-all made by delete-all in CACHE mode; other types keep the user's
        // selection.
        if (scanType.equals("CACHE")) {
           SetSubtitle(UnselectallItem());
        }
    }
}
