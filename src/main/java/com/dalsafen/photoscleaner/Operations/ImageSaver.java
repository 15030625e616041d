package com.dalsafen.photoscleaner.Operations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Setters return this, so they can be chained. The directory, file name and external flag are read
 * each time createFile runs.
 */
public class ImageSaver {


        public String directoryName = "images";
        public String inbuiltSavingpath;
        public String fileName = "image.png";
        public Context  context;
        public boolean external = false;
        public File dir ;

        public ImageSaver(Context context) {
            this.context = context;
        }

/**
 * Specify the sub-directory in your application's external or internal storage
 * directory to save image to.
 */
public ImageSaver setDirectory(String Directory) {
        this.directoryName = Directory;
        return this;
        }

    private File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        // mkdirs also returns false when the directory already exists, so this message is logged
        // on every call after the first. The returned File may or may not exist.
        if (!file.mkdirs()) {
            Log.e("ImageSaver", "Directory not created");
        }
        return file;
    }

/**
 * Specify the name that should be used for the file in which the image
 * is saved. The image is always written as PNG.
 */
public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
        }

/**
 * Set this to TRUE if you want to save the image to the device's external storage.
 * Defaults to FALSE.
 */
public ImageSaver setExternal(boolean external) {
        this.external = external;
        return this;
        }

        /**
         * Returns -1 when the output file cannot be opened, compress fails or throws, or closing
         * throws; 1 once the image is written and closed.
         */
        public int save(Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
        // createFile(false) also creates the folder and updates inbuiltSavingpath before the
        // stream opens.
        fos = new FileOutputStream(createFile(false));
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
        return -1;
        }
        } catch (Exception e) {

        e.printStackTrace();
        return -1;
        } finally {
        try {
        if (fos != null) {
        fos.close();
        }
        } catch (IOException e) {
        e.printStackTrace();
        return -1;
        }

        }
        return 1;
        }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount counts as readable here but not as writable below.
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }


        /**
         * Returns null when the file cannot be opened or decodeStream cannot decode it. The stream
         * is closed in either case.
         */
        public Bitmap load() {
        FileInputStream fis = null;
        try {
        fis = new FileInputStream(createFile(false));
        return BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
        e.printStackTrace();
        } finally {
        try {
        if (fis != null) {
        fis.close();
        }
        } catch (IOException e) {
        e.printStackTrace();
        }
        }
        return null;
        }


        /**
         * Creates the storage directory if missing and returns it when justFolder
         * is true, otherwise the image file inside it.
         */
    @NonNull
    public File createFile(boolean justFolder) {
        // Updates inbuiltSavingpath as a side effect on every call, including from load and
        // deleteFile.
        File folder;
        if (external) {
            folder = getAlbumStorageDir(directoryName);
            inbuiltSavingpath = folder.getAbsolutePath();
            if(!folder.exists()){
                // mkdir creates only the last path segment, so a nested directoryName works only
                // when its parents already exist.
                folder.mkdir();
            }

        } else {
            folder = new File(context.getFilesDir() + "/" + directoryName);
            inbuiltSavingpath = folder.getAbsolutePath();
            if(!folder.exists()){
                folder.mkdir();
            }
        }
        return (justFolder) ? folder : new File(folder, fileName);
    }



    /**
     * Returns immediately. Deletion runs later on AsyncTask's background executor. Only direct
     * children are deleted, so a non-empty subdirectory is left and the final folder delete then
     * fails.
     */
    public void deleteFile(){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // createFile(true) creates the folder again if it is missing, just before it is
                // deleted.
                File  filedir = createFile(true);
                File[] files = filedir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                filedir.delete();
            }
        });
    }

    /**
     * Stays null until createFile has run at least once on this instance.
     */
    public String getInbuiltSavingpath() {
        return inbuiltSavingpath;
    }

    public void setInbuiltSavingpath(String inbuiltSavingpath) {
        this.inbuiltSavingpath = inbuiltSavingpath;
    }


}
