/*
 * Keeps lists shared across the app (file entries, groups and cache file records) in one
 * DataController reached through getInstance. The lists start as null and callers assign them.
 * Each new instance also builds its own AppAlerts and AppPreferences.
 */
package com.dalsafen.photoscleaner.Utill;

import com.dalsafen.photoscleaner.Model.CacheFileModel;
import com.dalsafen.photoscleaner.Model.GroupModel;
import com.dalsafen.photoscleaner.Model.SimpleFileDetail;
import com.dalsafen.photoscleaner.Views.AppAlerts;

import java.util.ArrayList;

public class DataController {

    public ArrayList<SimpleFileDetail> group_image_list ;
    public ArrayList<GroupModel> groupModelList;
    public ArrayList<CacheFileModel> TempCacheFilepath;
    public static DataController singlontonObject;
    public ArrayList<SimpleFileDetail> image_list_Combined ;
    public AppAlerts appAlerts = new AppAlerts();
    public AppPreferences pref = new AppPreferences();

    /**
     * Creates the instance on the first call and returns that same one afterwards; because
     * singlontonObject is public, assigning it directly changes what later calls return.
     */
    public static DataController getInstance(){
        if(singlontonObject!=null){
            return singlontonObject;
        }else {
            singlontonObject = new DataController();
            return  singlontonObject;
        }
    }
}
