/*
 * Carries one filter color string per instance and defines the three scan file type tags that the
 * FileTypeDef annotation accepts.
 */
package com.dalsafen.photoscleaner.Utill;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings({"WeakerAccess"})
public class ScanFileTypeDescriptor {
    public static final String File_Normal = "IMG";
    public static final String File_Hidden = "HIDDEN";
    public static final String File_Cache = "CACHE";


    public final String filterColor;

    public ScanFileTypeDescriptor(final String filterColor) {
        this.filterColor = filterColor;
    }

    // Has source retention only: lint checks String arguments against the three tags, and nothing
    // of the annotation remains at runtime.
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ScanFileTypeDescriptor.File_Normal, ScanFileTypeDescriptor.File_Hidden, ScanFileTypeDescriptor.File_Cache})
    public @interface FileTypeDef {}
}
