/*
 * Reads and writes app settings and flags in one private SharedPreferences file named by
 * MyPREFERENCES. Every getter and setter takes a Context and fetches the preferences from it
 * again, storing them in the sharedPreferences field, so that field only reflects the last call
 * made. Keys come from the String fields below, and because they are instance fields, changing one
 * changes the key for that object alone. Most setters write with commit, which blocks until the
 * write finishes; the payment, purchase-token, install-referrer and crash-flag setters use apply,
 * which writes in the background.
 */
package com.dalsafen.photoscleaner.Utill;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * Reassigned by every method; it stays null until one of them has run, so reading it directly
     * before then gives null.
     */
    public SharedPreferences sharedPreferences;
    /**
     * Static file name shared by all methods, so every key lives in one namespace and two fields
     * holding the same text would read and write the same entry.
     */
    public static final String MyPREFERENCES = "SPDPrefs" ;
    /**
     * The key text is stored exactly as written; changing it would make values saved under the old
     * text unreachable.
     */
    public String StorageAccess_key="isStorageAccessPemitted";
    public String isPaymentDone="isPaymentDone";
    public String PurchaseToken="PurchaseToken";
    public String Setting_switchState= "Setting_switchState";
    public String Setting_ignoreSizeBelowPos= "Setting_ignoreSizeBelowPos";
    public String Setting_ignoreSizeabovePos= "Setting_ignoreSizeabovePos";
    public String Setting_langpos= "Setting_langpos";
    public String isFirstRun= "isFirstRun";
    public String isConditionAccept= "isConditionAccept";
    public String isTutorialShown="isTutorialShown";
    public String Rate_NextShown="Rate_NextShown";
    public String isRateGiven="isRateGiven";
    public String Save_LastScanResult="LastScanResult";
    public String URISDCard="Urisdcard";


    /**
     * Returns an empty string when no SD card URI has been saved, so callers must treat an empty
     * result as not set.
     */
    public String Get_URISDCard(Context context ){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return  sharedPreferences.getString(URISDCard,"");
    }

    public  void Save_URISDCard(Context context, String value){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(URISDCard, value);
        // commit blocks the calling thread until the value is written, unlike the apply calls
        // further down.
        editor.commit();
    }


    /**
     * Empty string when nothing is saved; otherwise the exact text last passed to
     * Save_LastScanResult.
     */
    public String Get_LastScanResult(Context context ){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return  sharedPreferences.getString(Save_LastScanResult,"");
    }

    public  void Save_LastScanResult(Context context, String value){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Save_LastScanResult, value);
        editor.commit();
    }


    /**
     * False until Save_isRateGiven stores true.
     */
    public boolean Get_isRateGiven(Context context ){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return  sharedPreferences.getBoolean(isRateGiven,false);
    }

    public  void Save_isRateGiven(Context context, boolean value){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(isRateGiven, value);
        editor.commit();
    }


    /**
     * Returns 0 when nothing is stored; the long comes back exactly as saved, with no unit applied
     * here.
     */
    public long Get_Rate_NextShown(Context context ){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return  sharedPreferences.getLong(Rate_NextShown,0);
    }

    public  void Save_Rate_NextShown(Context context, long value){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(Rate_NextShown, value);
        editor.commit();
    }

    /**
     * Defaults to true, unlike most flags here, so before any save this returns true.
     */
    public boolean Get_isTutorialShown(Context context ){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return  sharedPreferences.getBoolean(isTutorialShown,true);
    }

    public  void Save_isTutorialShown(Context context, boolean value){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(isTutorialShown, value);
        editor.commit();
    }

    /**
     * False until Save_isConditionAccept stores true.
     */
    public boolean Get_isConditionAccept(Context context ){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return  sharedPreferences.getBoolean(isConditionAccept,false);
    }

    public  void Save_isConditionAccept(Context context, boolean value){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(isConditionAccept, value);
        editor.commit();
    }

    /**
     * Reads the stored flag only and never asks the system about the permission, so the result can
     * differ from the real grant state.
     */
    public boolean GetStorageAccessPermission(Context context){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(StorageAccess_key,false);
    }

    public void SaveStorageAccessPermission(Context context, boolean value){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(StorageAccess_key,value);
        editor.commit();
    }

    /**
     * apply returns at once and writes to disk in the background, while the in-memory value
     * changes immediately.
     */
    public void Save_isPaymentDone(Context context,boolean status){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(isPaymentDone,status);
        editor.apply();
    }

    /**
     * Empty string when no token has been saved.
     */
    public String getPurchaseToken(Context context){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PurchaseToken,"");
    }


    public void savePurchaseToken(Context context, String token){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PurchaseToken,token);
        editor.apply();
    }

    public  void Save_Setting_switchState(Context context, boolean value){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Setting_switchState, value);
        editor.commit();
    }

    /**
     * False before any save.
     */
    public boolean Get_Setting_switchState(Context context ){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return  sharedPreferences.getBoolean(Setting_switchState,false);
    }

    public  void Save_Setting_langpos(Context context, int value){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Setting_langpos, value);
        editor.commit();
    }

    /**
     * Returns 0 when unset, so position 0 is also the default choice.
     */
    public int Get_Setting_langpos(Context context ){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return  sharedPreferences.getInt(Setting_langpos,0);
    }

    public  void Save_Setting_ignoreSizeBelowPos(Context context, int value){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Setting_ignoreSizeBelowPos, value);
        editor.commit();
    }

    /**
     * 0 when unset, the same default as the other position settings.
     */
    public int Get_Setting_ignoreSizeBelowPos(Context context ){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return  sharedPreferences.getInt(Setting_ignoreSizeBelowPos,0);
    }

    public  void Save_Setting_ignoreSizeabovePos(Context context, int value){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Setting_ignoreSizeabovePos, value);
        editor.commit();
    }

    /**
     * 0 when unset, matching the below-size position.
     */
    public int Get_Setting_ignoreSizeabovePos(Context context ){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return  sharedPreferences.getInt(Setting_ignoreSizeabovePos,0);
    }

    public  void Save_isFirstRun(Context context, boolean value){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(isFirstRun, value);
        editor.commit();
    }

    /**
     * Defaults to true, so the first read on a new install returns true until false is saved.
     */
    public boolean Get_isFirstRun(Context context ){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return  sharedPreferences.getBoolean(isFirstRun,true);
    }

    /**
     * Uses a literal key rather than a field, so setInstallReferrer must use the same text to
     * match.
     */
    public boolean getInstallReferrer(Context context){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("installref",false);
    }


    /**
     * Literal key, paired with setSettingCrashFlag; false before any save.
     */
    public boolean getSettingCrashFlag(Context context){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("crashflag",false);
    }

    /**
     * Chains edit, putBoolean and apply in one statement, so the write goes to disk in the
     * background.
     */
    public void setInstallReferrer(Context context,boolean flag){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("installref",flag).apply();
    }

    public void setSettingCrashFlag(Context context,boolean flag){
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("crashflag",flag).apply();
    }



}
