/*
 * Holds one file's path and its size as a long; the constructor sets both through the setters, and
 * both fields are public, so callers may also read or change them directly.
 */
package com.dalsafen.photoscleaner.Model;

public class CacheFileModel {

    public String FilePath;
    public long FileSize;
    public CacheFileModel(String FilePath, long FileSize){
        setFilePath(FilePath);
        setFileSize(FileSize);
    }

    public String getFilePath() {
        return FilePath;
    }

    public long getFileSize() {
        return FileSize;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public void setFileSize(long FileSize) {
        this.FileSize = FileSize;
    }
}
