/*
 * Groups a list of SimpleFileDetail entries under a parent path, name and type, with a checked
 * flag, and is Serializable so a whole group can be passed as one object. compareTo orders groups
 * by how many items they hold, largest first, so sorting a list of groups puts the biggest groups
 * at the front. The item list is kept by reference, so any change the caller makes to that list
 * shows up in the group.
 */
package com.dalsafen.photoscleaner.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupModel implements Serializable, Comparable<GroupModel>{

    public String ItemParentPath;
    public String ItemParentName;
    /**
     * The same list object passed to the constructor or setItemList, not a copy.
     */
    public ArrayList<SimpleFileDetail> ItemList;
    public String ItemParentType;
    public boolean isChecked;

    public GroupModel(String ItemParentPath, ArrayList<SimpleFileDetail> ItemList,
                      String ItemParentType, String ItemParentName, boolean isChecked){
        setItemParentPath(ItemParentPath);
        setItemList(ItemList);
        setItemParentType(ItemParentType);
        setItemParentName(ItemParentName);
        setChecked(isChecked);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getItemParentName() {
        return ItemParentName;
    }

    public String getItemParentPath() {
        return ItemParentPath;
    }

    public ArrayList<SimpleFileDetail> getItemList() {
        return ItemList;
    }

    public String getItemParentType() {
        return ItemParentType;
    }

    public void setItemParentName(String ItemParentName) {
        this.ItemParentName = ItemParentName;
    }

    public void setItemParentPath(String ItemParentPath) {
        this.ItemParentPath = ItemParentPath;
    }

    public void setItemList(ArrayList<SimpleFileDetail> ItemList) {
        this.ItemList = ItemList;
    }

    public void setItemParentType(String ItemParentType) {
        this.ItemParentType = ItemParentType;
    }

    /**
     * Descending by item count: a group of 5 items compared with one of 3 returns -1, so it sorts
     * first; equal counts return 0. A null item list on either side throws NullPointerException.
     */
    @Override
    public int compareTo(GroupModel obj) {

        if(obj.getItemList().size() > this.getItemList().size()){
            return 1;
        }else if(obj.getItemList().size() < this.getItemList().size()){
            return -1;
        }else {
            return 0;
        }
    }
}
