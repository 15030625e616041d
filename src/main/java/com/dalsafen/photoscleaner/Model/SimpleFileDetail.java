/*
 * Describes one file: its name, path, type, a temporary path, a size as display text and the size
 * in bytes as a long. Only fileSizeLong drives ordering through compareTo, so sorting puts the
 * biggest files first whatever the text size says. The constructor never sets isChecked, so it
 * starts false and changes only through setChecked or the public field.
 */
package com.dalsafen.photoscleaner.Model;

import android.content.Context;

import java.io.Serializable;

public class SimpleFileDetail implements Serializable,Comparable<SimpleFileDetail> {

    /**
     * Text form of the size; the class never parses it, so it can disagree with fileSizeLong.
     */
    public String FileSize;
    public String filename;
    public String filepath;
    public String filetemppath;
    public String filetype;
    public boolean isChecked;
    /**
     * Size in bytes, the only value compareTo looks at.
     */
    public long fileSizeLong;

    public SimpleFileDetail(String filename, String filepath, String filetype,
                            String size, String filetempPath, Context context, long sizeLong){
        this.filename = filename;
        this.filepath = filepath;
        this.filetype = filetype;
        this.FileSize = size;
        this.filetemppath = filetempPath;
        this.fileSizeLong = sizeLong;
    }

    /**
     * Uses integer arithmetic, so divisions truncate. For example, totalSize=10, end=3, start=7
     * gives 10+20+3+2+3 = 38. An end of 0 throws ArithmeticException.
     */
    public static long getUniqueFileName(long totalSize , long end ,
                                         long start , long entryIndex ){
        return totalSize+(totalSize*2)+end+(start/end)+(start/2);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getFileSize() {
        return FileSize;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getFiletemppath() {
        return filetemppath;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFileSize(String FileSize) {
        this.FileSize = FileSize;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFiletemppath(String filetemppath) {
        this.filetemppath = filetemppath;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    /**
     * Descending by fileSizeLong: an item of 2048 compared with one of 1024 returns -1 and sorts
     * before it; equal sizes give 0.
     */
    @Override
    public int compareTo(SimpleFileDetail obj) {

        if(obj.fileSizeLong>this.fileSizeLong){
            return 1;
        }else if(obj.fileSizeLong<this.fileSizeLong){
            return -1;
        }else {
            return 0;
        }
    }
}
