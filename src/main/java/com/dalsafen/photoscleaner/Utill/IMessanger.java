/*
 * Callback that receives an array index, a file count and a checked count.
 */
package com.dalsafen.photoscleaner.Utill;

public interface IMessanger {
    public void SetMessage(int arrayIndex, int FilesCount, int checkedCount);
}
