/*
 * Scans device storage in the background and sorts the image files it finds into groups held on
 * the shared DataController singleton. onPreExecute resets the shared group list and cache-path
 * list. doInBackground then runs three phases in order. The first is a breadth-first walk of each
 * storage root that makes one group per top-level folder, plus an "Other" group for loose root
 * files, and records cache-like files by path. The second looks for hidden images in dot-folders,
 * dot-files and folders holding a .nomedia file. The third cuts embedded images out of the
 * recorded cache files and saves them. The cache phase must follow the first walk, since only that
 * walk fills the cache-path list. Each group is built in DataController.group_image_list, which is
 * replaced with a fresh list before each group, and progress reaches the activity as a running
 * file count.
 */
package com.dalsafen.photoscleaner.Operations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.Model.CacheFileModel;
import com.dalsafen.photoscleaner.Model.GroupModel;
import com.dalsafen.photoscleaner.Model.SimpleFileDetail;
import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Utill.AppPreferences;
import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Utill.StorageChecker;
import com.dalsafen.photoscleaner.Views.Activities.GroupScanningActivty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Runs as an AsyncTask whose String argument and result carry nothing: doInBackground ignores its
 * parameters and returns null. The walks and decoders check isCancelled, so a cancel stops the
 * scan early.
 */
public class SimpleAsyncImageFileReader extends AsyncTask<String, Void, String>
{

    public GroupScanningActivty activity;
    /**
     * Shared singleton state that every phase reads and writes; it is fetched in onPreExecute, so
     * the other methods depend on that having run first.
     */
    public DataController dataController;
    public Context context;
    /**
     * Counts every file or cache entry added to any group. Each increment is followed by a
     * progress call to the activity, and the final value goes to the completion or abort callback.
     */
    public long fileCount=0;
    /**
     * Set once, from the first root passed to CreateOtherDirectory, to that root's path plus
     * "/Other"; later roots leave it unchanged.
     */
    public String otherpath=null;

    public SimpleAsyncImageFileReader(Context context,GroupScanningActivty activity)
    {
        this.activity=activity;
        this.context=context;
    }
  @Override
    public synchronized void onPreExecute() {
        dataController=DataController.getInstance();
        dataController.groupModelList=new ArrayList<GroupModel>();
        dataController.TempCacheFilepath=new ArrayList<CacheFileModel>();
        try {
            activity.toolbar.setBackgroundColor(Color.GRAY);
            activity.toolbar.setTitle("Scanning...");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    @Override
    public synchronized String doInBackground(String... params) {
        try
        {
            try
            {

                SearchBFSClikEvent();

            }
            catch (Exception e)
            {
                showToast("SearchBFSClikEvent:"+e.getMessage());
                e.printStackTrace();
            }
            try
            {
                SearchBFSHiddenImage();
            }
            catch (Exception e)
            {
                showToast("SearchBFSHiddenImage:"+e.getMessage());
                e.printStackTrace();
            }
            try
            {
                FillCacheFiles();
            }
            catch (Exception e)
            {
                showToast("FillCacheFiles:"+e.getMessage());
                e.printStackTrace();
            }
        }
        catch (OutOfMemoryError e)
        {
            Log.e("OOM",e.getMessage());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if(activity!=null)
            {
                activity.onOpeartionAborted(fileCount);
            }
        }

        return null;
    }
    @Override
    public synchronized void onPostExecute(String key) {
        dataController.TempCacheFilepath.clear();
        if(activity!=null)
        {
            activity.onOpeartionCompleted(fileCount);
            try
            {
                activity.toolbar.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                activity.toolbar.setTitle(context.getResources().getString(R.string.result));

            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }

        }
    }
    @Override
    public synchronized void onCancelled() {
        if(activity!=null)
        {
            activity.onOpeartionAborted(fileCount);
            try
            {
                activity.toolbar.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                activity.toolbar.setTitle(context.getResources().getString(R.string.result));
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }

        }
    }
    /**
     * When a second storage path is reported, the primary external directory and that path are
     * grouped in turn; otherwise only the primary directory is. If the lookup throws, the scan
     * falls back to the primary directory alone.
     */
    public synchronized void getBSF_Files()
    {
        if(isCancelled())
        {
            return;
        }
        try
        {
            // The true flag is passed through to StorageChecker unchanged; a null result means
            // only the primary directory is scanned.
            String SD_PATHs= StorageChecker.getExternalStoragePath(context,true);

            if(SD_PATHs!=null)
            {
                Log.e("Externalpath",SD_PATHs);
                showToast("SD Storage:"+SD_PATHs);
                ArrayList<File> markList=new ArrayList<File>();
                markList.add(Environment.getExternalStorageDirectory());
                markList.add(new File(SD_PATHs));

                for(File f:markList)
                {
                    showToast("f:"+f.getAbsolutePath());
                    startGrouping(f);
                }
            }
            else
            {
                File PhoneStoragePath=Environment.getExternalStorageDirectory();
                showToast("Phone Storage:"+PhoneStoragePath.getAbsolutePath());
                startGrouping(PhoneStoragePath);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            File PhoneStoragePath=Environment.getExternalStorageDirectory();
            showToast("Phone Storage:"+PhoneStoragePath.getAbsolutePath());
            startGrouping(PhoneStoragePath);
        }

    }
    /**
     * Top-level subfolders are grouped first, then the loose files directly in root go into one
     * "Other" group. If listFiles returns null, the length check throws and the catch skips this
     * root; an empty root adds nothing.
     */
    private synchronized void startGrouping( File root) {

        if(isCancelled())
        {
            return;
        }
        try
        {

                File[] rootfiles=root.listFiles();
                if(rootfiles.length > 0)
                {
                    FillRootFolder(rootfiles);
                    FillRootFileinOtherFolder(rootfiles,root);
                }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        System.out.println("RootSize: "+dataController.groupModelList.size());

    }
    /**
     * Wraps a hidden file as a "HIDDEN" entry with an empty size text and its own path as the
     * source, appends it to the current group list and reports progress.
     */
    private void AddHiddenitem(File filelocation)
    {
        try {

            SimpleFileDetail simpleFileDetail=new SimpleFileDetail(filelocation.getName(), filelocation.getAbsolutePath(),"HIDDEN","",filelocation.getAbsolutePath(),context,filelocation.length());
            dataController.group_image_list.add(simpleFileDetail);
            fileCount++;
            if(activity!=null)
            {
                activity.SendFileDetailObject(fileCount);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Used when the cache phase is cancelled: the entries decoded so far are still published as a
     * "CACHE" group so they are not dropped.
     */
    private void Cachecancel()
    {
        if(dataController.group_image_list.size() > 0)
        {
            dataController.groupModelList.add(new GroupModel("",dataController.group_image_list,"CACHE","CACHE",false));
            if(activity!=null)
            {
                activity.SendFileDetailObject(fileCount);
            }

        }
    }
    public void showToast(String message)
    {
    }
    /**
     * Breadth-first walk of source that queues subfolders and hands every plain file to
     * FillArrayListAccordingtoFileType. That method adds images to the current group list and
     * records cache files. Returns false only when cancelled before the walk starts. A cancel
     * during the walk stops it but still returns true, so the caller keeps the partial group.
     */
    private synchronized boolean  StartTraversing(File source) {

        Queue<File> queue = new LinkedList<File>();
        queue.add(new File(source.getAbsolutePath()));
        if(isCancelled())
        {
            return false;
        }
        while (!queue.isEmpty() && !isCancelled()) {
            File rootFile = queue.poll();
            // listFiles gives null for unreadable folders; those are skipped and the queue moves
            // on.
            File[] selectedFiles=rootFile.listFiles();
            if(selectedFiles!=null)
            {
                for(File f:selectedFiles)
                {
                    if(isCancelled())
                    {
                        break;
                    }
                    try
                    {
                        if(f.exists())
                        {
                            if(f.isDirectory())
                            {
                                if(isCancelled())
                                {
                                    break;
                                }
                                try
                                {
                                    // Folders whose names contain either configured folder name
                                    // are not entered. The saving-folder test ignores case, while
                                    // the temp-folder test is case-sensitive.
                                    if(!f.getName().contains(ConstantHandler.FileSavingTEMPFolder) &&  (!f.getName().toLowerCase().contains(ConstantHandler.FileSavingFolder.toLowerCase())))
                                    {
                                        queue.add(f);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                if(isCancelled())
                                {
                                    break;
                                }
                                try
                                {
                                    FillArrayListAccordingtoFileType(f);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                        }


                    }
                    catch (Exception e)
                    {
                        showToast(e.getMessage());
                        e.printStackTrace();
                    }

                }
            }



        }

        return true;

    }
    /**
     * Collects the files lying directly in root, not those in subfolders, into one group labelled
     * "Other" of type "IMG". The group is added only if at least one file qualified.
     */
    private void FillRootFileinOtherFolder(File[] allfiles, File root) {

        dataController.group_image_list=new ArrayList<SimpleFileDetail>();
        try
        {
            CreateOtherDirectory(root);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        for (File f : allfiles) {

            if (f.exists() && f.isFile()) {

                try
                {
                    FillArrayListAccordingtoFileType_Root(f);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }
        if(dataController.group_image_list.size() > 0)
        {
            dataController.groupModelList.add(new GroupModel("",dataController.group_image_list,"IMG","Other",false));
            if(activity!=null)
            {
                activity.SendFileDetailObject(fileCount);
            }
        }
    }
    private void CreateOtherDirectory(File root) {
        if(otherpath==null)
        {
            otherpath=root.getAbsolutePath() + File.separator + "Other";
        }
    }
    /**
     * Each top-level directory becomes its own group, named by the text after the last "/"; for
     * example "/sdcard/DCIM" gives "DCIM". A fresh list per folder keeps one folder's files out of
     * the next group, and folders with no qualifying files produce no group.
     */
    private void FillRootFolder(File[] allfiles) {
       try
       {
           for (File f : allfiles) {
               if (f.exists() && f.isDirectory())
               {
                   dataController.group_image_list = new ArrayList<SimpleFileDetail>();
                   boolean IS_OperationActive=StartTraversing(f);
                   if(IS_OperationActive)
                   {
                       if (dataController.group_image_list.size() > 0)
                       {
                           dataController.groupModelList.add(new GroupModel(f.getAbsolutePath(),dataController.group_image_list,"IMG", f.getAbsolutePath().substring( f.getAbsolutePath().lastIndexOf("/") + 1), false));
                           if(activity!=null)
                           {
                               activity.SendFileDetailObject(fileCount);
                           }
                       }
                   }
               }
           }
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }

    }
    private void FilteringFiles(File f,int fileType)
    {
        GetFileData(f,fileType);
    }
    /**
     * Adds the file to the current group list only when getMimeTypeMethod accepts it, then bumps
     * fileCount and reports progress; a rejected file leaves the count unchanged.
     */
    private synchronized void GetFileData(File file,int fileType)
    {
        SimpleFileDetail simpleFileDetail=getMimeTypeMethod(file);

        if(simpleFileDetail!=null)
        {
            dataController.group_image_list.add(simpleFileDetail);
            fileCount++;
            if(activity!=null)
            {
                activity.SendFileDetailObject(fileCount);
            }
        }
    }
    /**
     * Accepts a file when its probed or extension-based MIME type contains "image", or when its
     * path contains the saver's inbuilt saving path whatever its type; otherwise returns null. The
     * size text comes from StorageChecker.getFileSizeKiloBytes, and the byte length is passed
     * alongside it.
     */
    private SimpleFileDetail getMimeTypeMethod(File file)
    {
        String mimeType;

        try
        {
            URL url=file.toURL();
            URLConnection connection=url.openConnection();
            mimeType=connection.getContentType();
            // Fetching the type opened the file; close it again.
            connection.getInputStream().close();
        }
        catch (IOException e)
        {
            // Probing failed: guess the type from the file extension
            mimeType=getMimeType(Uri.fromFile(file).toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mimeType=getMimeType(Uri.fromFile(file).toString());
        }

        // For example "image/jpeg" and "image/png" pass here; a null type falls through to the
        // path test.
        if (mimeType != null && mimeType.contains("image"))
        {
            return new SimpleFileDetail(file.getName(), file.getAbsolutePath(),"IMG", StorageChecker.getFileSizeKiloBytes(file),"",context,file.length());
        }
        if(file.getAbsolutePath().contains(activity.saver.getInbuiltSavingpath()))
        {
            return new SimpleFileDetail(file.getName(), file.getAbsolutePath(),"IMG", StorageChecker.getFileSizeKiloBytes(file),"",context,file.length());
        }
        return null;
    }
    public String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    extension);
        }
        return type;
    }
    /**
     * Routes one file found by the folder walk. Names containing "imgcache" or ".thumbdata" are
     * recorded in TempCacheFilepath for the later decode phase instead of being grouped. Files
     * whose dotted lowercase extension is in okFileExtensions are skipped. Everything else,
     * including files with no extension, goes through the MIME check. Always returns true.
     */
    public   synchronized  boolean  FillArrayListAccordingtoFileType(File file)
    {
        // pref is created on the shared controller if nothing has set it yet; this method does not
        // read it further.
        if(dataController.pref==null)
       {
           dataController.pref=new AppPreferences();
       }
        // The extension keeps its dot and is empty when the only dot is the first character. So
        // ".thumbdata3" yields "" and is caught by the first branch, while "photo.JPG" yields
        // ".JPG", which is compared as ".jpg".
        String ext=  getFileExtension(file.getName());
        if(ext.equals(""))
        {
            try
            {
                if(file.getName().contains(".thumbdata"))
                {
                    dataController.TempCacheFilepath.add(new CacheFileModel(file.getAbsolutePath(),file.length()));
                }
                else
                {
                    FilteringFiles(file,0);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(file.getName().toLowerCase().contains("imgcache"))
        {
            try
            {
                dataController.TempCacheFilepath.add(new CacheFileModel(file.getAbsolutePath(),file.length()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(file.getName().toLowerCase().contains(".thumbdata"))
        {
            try
            {
                dataController.TempCacheFilepath.add(new CacheFileModel(file.getAbsolutePath(),file.length()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(Arrays.asList(ConstantHandler.okFileExtensions).contains(ext.toLowerCase()))
        {
            // Files with one of the listed extensions are not collected here
        }
        else
        {
            try
            {
               FilteringFiles(file,0);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
        }


        return true;
    }
    /**
     * Same routing as FillArrayListAccordingtoFileType, used for the loose files directly in a
     * storage root; it differs only in passing -1 instead of 0 to FilteringFiles.
     */
    public   synchronized  boolean  FillArrayListAccordingtoFileType_Root(File file)
    {
        if(dataController.pref==null)
       {
           dataController.pref=new AppPreferences();
       }
        String ext=  getFileExtension(file.getName());
        if(ext.equals(""))
        {
            try
            {
                if(file.getName().contains(".thumbdata"))
                {
                    dataController.TempCacheFilepath.add(new CacheFileModel(file.getAbsolutePath(),file.length()));
                }
                else
                {
                    FilteringFiles(file,-1);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(file.getName().toLowerCase().contains("imgcache"))
        {
            try
            {
                dataController.TempCacheFilepath.add(new CacheFileModel(file.getAbsolutePath(),file.length()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(file.getName().toLowerCase().contains(".thumbdata"))
        {
            try
            {
                dataController.TempCacheFilepath.add(new CacheFileModel(file.getAbsolutePath(),file.length()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(Arrays.asList(ConstantHandler.okFileExtensions).contains(ext.toLowerCase()))
        {
            // Files with one of the listed extensions are not collected here
        }
        else
        {
            try
            {
                FilteringFiles(file,-1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }


        return true;
    }


    /**
     * Reads a whole imgcache file into memory and finds the embedded image ranges with
     * all_indices_new. For each range it reads those bytes again through the channel at the
     * range's offset. A range goes to SetBitmap only if BitmapFactory can decode it, so entries
     * that fail to decode are dropped. The read buffer is sized from the channel, so the file must
     * fit in an int-sized array.
     */
    private synchronized void DecodeImgCache_New(File file)
    {

        if (isCancelled()) {
            return;
        }
        ArrayList<ValueHolder> allindices = null;
        RandomAccessFile raf = null;
        FileChannel channel = null;

        try {
            raf = new RandomAccessFile(
                    file.getAbsolutePath(), "rw");
            channel = raf.getChannel();

            // Read the file
            byte[] inBuffer = new byte[(int) channel.size()];
            raf.read(inBuffer);

            // Set default values
            byte[] start = hexstrtobyte("\\x2F\\x00\\x6C\\x00\\x6F\\x00\\x63\\x00\\x61\\x00\\x6C\\x00\\x2F\\x00\\x69\\x00\\x6D\\x00\\x61\\x00\\x67\\x00\\x65\\x00\\x2F\\x00\\x69\\x00\\x74\\x00\\x65\\x00\\x6D\\x00\\x2F\\x00");
            // Two-byte markers that open and close each embedded image, each turned into bytes by
            // hexstrtobyte.
            byte[] startEntires = hexstrtobyte("\\xFF\\xD8");
            byte[] stopEntries = hexstrtobyte("\\xFF\\xD9");

            allindices = all_indices_new(inBuffer, startEntires, stopEntries, start);
            if (allindices.size() <= 0)
            {
                return;
            }
            // Size is end minus start. For example, a range starting at offset 100 with its stop
            // marker at 350 gives 250 bytes read from position 100, without the stop marker
            // itself.
            for (int idx = 0; idx < allindices.size(); idx++) {
                long size;
                try {
                    size = allindices.get(idx).end
                            - allindices.get(idx).start;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    continue;
                }
                if (channel != null) {

                    try
                    {
                        // I/O errors while reading an entry end the scan of this file
                        channel = channel.position(allindices.get(idx).start);
                        ByteBuffer buff = ByteBuffer
                                .allocate((int) size);
                        channel.read(buff);
                        try {
                            // A zero-length range is read but not decoded.
                            if (size > 0) {

                                Bitmap bitmap=BitmapFactory.decodeByteArray(
                                        buff.array(), 0, buff.array().length);
                                if(bitmap !=null)
                                {
                                    if(activity!=null)
                                    {
                                        // SetBitmap decodes these same bytes again before saving
                                        // them.
                                        SetBitmap(file,buff.array(),allindices.get(idx).fileName);
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    catch (OutOfMemoryError e2)
                    {
                        e2.printStackTrace();
                    }


                }
            }

        }  catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Records a decoded cache entry as a "CACHE" item named fileName under activity.dir, with the
     * cache file as its source. The size text uses integer division, so 5000 bytes gives "4 KB".
     * The bytes are decoded once more and written out through the activity's saver under the same
     * name.
     */
    private synchronized void SetBitmap(File loc,byte[] data,String fileName)
    {
        try {

            SimpleFileDetail simpleFileDetail=new SimpleFileDetail(fileName, activity.dir + "/" +  fileName,"CACHE",data.length/1024 + " KB",loc.getAbsolutePath(),context,data.length);
            dataController.group_image_list.add(simpleFileDetail);
            fileCount++;
            activity.SendFileDetailObject(fileCount);

            if(activity!=null&&data !=null)
            {
                try
                {
                    Bitmap bitmap=BitmapFactory.decodeByteArray(data,0,data.length);
                    activity.saver.setFileName(simpleFileDetail.getFilename());
                    activity.saver.save(bitmap);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }
        catch (Exception e)
        {
            Log.e("Message_eRROR->","Message_eRROR->"+e.getMessage());

        }

    }
    /**
     * Scans in for embedded entries in three states. Until exclude is seen, nothing is collected.
     * After that it alternates between looking for pattern (an entry start) and stop (an entry
     * end), recording a start/end pair for each match. The exclude anchor is matched once and
     * never reset, so every later pair in the buffer counts. A pair is kept only when
     * StorageChecker.OutputTempfilePresent reports false for its generated name in activity.dir.
     */
    private synchronized ArrayList<ValueHolder> all_indices_new(final byte[] in,
                                                                final byte[] pattern, final byte[] stop, final byte[] exclude) {

        ArrayList<ValueHolder> indices = new ArrayList<ValueHolder>();
        // start also serves as the "JPEG start found" flag: 0 means not found yet
        int start = 0, end = -1;
        boolean foundStart = false;
        int max = in.length;

        for (int i = 0; i < max; ++i) {
            if (!foundStart) {
                // The max - i test makes sure a full-length slice exists, so copyOfRange never
                // pads the comparison past the buffer end.
                if (exclude[0] == in[i] && max - i >= exclude.length) {
                    byte[] test = Arrays.copyOfRange(in, i, i + exclude.length);
                    if (test.length == exclude.length
                            && Arrays.equals(test, exclude)) {
                        i = i + exclude.length;
                        foundStart = true;
                    }
                }
            } else if (start == 0) {
                if (pattern[0] == in[i] && max - i >= pattern.length) {
                    byte[] test = Arrays.copyOfRange(in, i, i + pattern.length);
                    if (test.length == pattern.length
                            && Arrays.equals(test, pattern)) {
                        start = i;
                        i = i + pattern.length;
                    }
                }
            } else if (stop[0] == in[i] && max - i >= stop.length) {
                byte[] test = Arrays.copyOfRange(in, i, i + stop.length);
                if (test.length == stop.length && Arrays.equals(test, stop)) {

                    end = i;
                    if (i > start)
                    {
                        long totalSize=end - start;
                        try {
                            // The name is built from the range size, its two offsets and the
                            // number of entries already kept, then turned into a String.
                            String filename= SimpleFileDetail.getUniqueFileName(totalSize,end,start,indices.size())+"";
                            if(!StorageChecker.OutputTempfilePresent(filename,activity.dir,context))
                            {
                                ValueHolder valueHolder=new ValueHolder(start, end, filename);
                                indices.add(valueHolder);
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }




                    }
                    i = i + stop.length;
                    // Resetting start to 0 sends the scan back to looking for the next entry
                    // start.
                    start = 0;
                }
            }
        }
        return indices;
    }
    /**
     * Holds one embedded entry's byte offsets in the cache file: start at the opening marker, end
     * at the stop marker. It also holds the name the entry is saved under.
     */
    public class ValueHolder {
        public int start;
        public int end;
        public String fileName;

        public ValueHolder(int start, int end, String fileName) {
            this.start = start;
            this.end = end;
            this.fileName = fileName;
        }

    }
    /**
     * Same decode flow as DecodeImgCache_New, but for thumbdata files. The ranges come from
     * all_indices_thumb, which needs no anchor and does not check for output names already
     * present.
     */
    private void DecodeThumbCache(File file) {

        if (isCancelled()) {
            return;
        }
        ArrayList<ValueHolder> allindices = null;
        RandomAccessFile raf = null;
        FileChannel channel = null;
        try {
            raf = new RandomAccessFile(file.getAbsolutePath(), "rw");
            channel = raf.getChannel();
            // Read the file
            byte[] inBuffer = new byte[(int) channel.size()];
            raf.read(inBuffer);

            // Set default values

            byte[] startEntires = hexstrtobyte("\\xFF\\xD8");
            byte[] stopEntries = hexstrtobyte("\\xFF\\xD9");
            allindices = all_indices_thumb(inBuffer, startEntires, stopEntries);

            // A file with no complete start/stop pair returns here; the finally still closes the
            // file.
            if (allindices.size() <= 0)
            {
                return;
            }
            for (int idx = 0; idx < allindices.size(); idx++)
            {
                long size;
                try
                {
                    size = allindices.get(idx).end - allindices.get(idx).start;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    continue;
                }
                if (channel != null)
                {
                    Bitmap bitmap=null;
                    try
                    {
                        // I/O errors while reading an entry end the scan of this file
                        channel = channel.position(allindices.get(idx).start);
                        ByteBuffer buff = ByteBuffer.allocate((int) size);
                        channel.read(buff);
                        try
                        {
                            if (size > 0)
                            {
                                bitmap=BitmapFactory.decodeByteArray(buff.array(), 0, buff.array().length);
                                if(bitmap!=null)
                                {
                                    if(activity!=null)
                                    {
                                        SetBitmap(file,buff.array(),allindices.get(idx).fileName);
                                    }
                                }

                            }

                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }

                    }
                    catch (OutOfMemoryError e2)
                    {
                        Log.e("OOM",e2.getMessage());
                    }

                }

            }
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (raf != null)
                {
                    raf.close();
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }

    }
    /**
     * Like all_indices_new, but without the anchor phase or the output-presence check: every start
     * marker followed by a stop marker yields a range. A start at 10 with a stop at 40, then a
     * start at 60 with a stop at 90, gives ranges 10–40 and 60–90. A stop seen before any start is
     * ignored.
     */
    private synchronized ArrayList<ValueHolder> all_indices_thumb(final byte[] in,
                                                                  final byte[] pattern, final byte[] stop) {

        ArrayList<ValueHolder> indices = new ArrayList<ValueHolder>();
        // start also serves as the "JPEG start found" flag: 0 means not found yet
        int start = 0, end = -1;

        int max = in.length;

        for (int i = 0; i < max; ++i) {
            if (start == 0) {
                if (pattern[0] == in[i] && max - i >= pattern.length) {
                    byte[] test = Arrays.copyOfRange(in, i, i + pattern.length);
                    if (test.length == pattern.length
                            && Arrays.equals(test, pattern)) {
                        start = i;
                        i = i + pattern.length;
                    }
                }
            } else if (stop[0] == in[i] && max - i >= stop.length) {
                byte[] test = Arrays.copyOfRange(in, i, i + stop.length);
                if (test.length == stop.length && Arrays.equals(test, stop)) {

                    end = i;
                    if (i > start)
                    {
                        long totalSize=end - start;

                        try
                        {
                            String filename= SimpleFileDetail.getUniqueFileName(totalSize,end,start,indices.size())+"";
                            ValueHolder valueHolder=new ValueHolder(start, end, filename);
                            indices.add(valueHolder);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    i = i + stop.length;
                    start = 0;
                }
            }
        }
        return indices;

    }
    /**
     * Decodes every cache file recorded during the folder walk into one "CACHE" group, choosing
     * the thumbdata or imgcache decoder by name. On cancel, the entries decoded so far are still
     * published through Cachecancel. An OutOfMemoryError reaching this method ends the pass
     * without adding the group.
     */
    private synchronized void FillCacheFiles()
    {

        if (isCancelled())
        {
            return;
        }
        if(dataController.TempCacheFilepath!=null)
        {
            // One list gathers entries from all cache files, unlike the folder phase, which makes
            // one group per folder.
            dataController.group_image_list=new ArrayList<SimpleFileDetail>();
            try
            {
                for(CacheFileModel entry:dataController.TempCacheFilepath)
                {
                    if(isCancelled())
                    {
                        Cachecancel();
                        return;
                    }
                    File file=new File(entry.getFilePath());
                    // A name containing both ".thumbdata" and "imgcache" takes the thumbdata path,
                    // because this test comes first.
                    if (file.getName().toLowerCase().contains(".thumbdata"))
                    {
                        try
                        {
                            DecodeThumbCache(file);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if (file.getName().toLowerCase().contains("imgcache"))
                    {
                        try
                        {
                            DecodeImgCache_New(file);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                }
                if (dataController.group_image_list.size() > 0)
                {
                    dataController.groupModelList.add(new GroupModel("",dataController.group_image_list,"CACHE","CACHE", false));
                    if(activity!=null)
                    {
                        activity.SendFileDetailObject(fileCount);
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            catch (OutOfMemoryError e2)
            {
                Log.e("OOM",e2.getMessage());
            }

        }
    }

    /**
     * Scans the same roots as the folder grouping, but gathers every hidden image from all roots
     * into a single "HIDDEN" group, added only if something was found.
     */
    private synchronized void SearchBFSHiddenImage()
    {
        try
        {
            dataController.group_image_list=new ArrayList<SimpleFileDetail>();
            String SD_PATHs= StorageChecker.getExternalStoragePath(context,true);

            if(SD_PATHs!=null)
            {
                ArrayList<File> markList=new ArrayList<File>();
                markList.add(Environment.getExternalStorageDirectory());
                markList.add(new File(SD_PATHs));

                for(File f:markList)
                {
                    StartTraversingHidden(f);
                }
            }
            else
            {

                StartTraversingHidden(Environment.getExternalStorageDirectory());
            }

            if (dataController.group_image_list.size() > 0)
            {
                dataController.groupModelList.add(new GroupModel("", dataController.group_image_list,"HIDDEN", "HIDDEN", false));
                if(activity!=null)
                {
                    activity.SendFileDetailObject(fileCount);
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Breadth-first walk in which a folder holding a .nomedia file is scanned whole with
     * getDFS_Files. Its subfolders are not queued, so they are not visited twice. Otherwise,
     * dot-folders are scanned whole, other folders are queued unless their names match the
     * configured folder names, and dot-files with a listed extension are added. Files without a
     * leading dot in an unmarked folder are ignored here.
     */
    private void StartTraversingHidden(File source)
    {
        try
        {
            Queue<File> queue = new LinkedList<File>();
            queue.add(new File(source.getAbsolutePath()));
            if(isCancelled())
            {
                return ;
            }
            while (!queue.isEmpty() && !isCancelled())
            {
                File rootFile = queue.poll();

                File[] selectedFiles=rootFile.listFiles();
                if(selectedFiles==null)
                {
                    continue;
                }
                boolean isExist=false;
                for(File f:selectedFiles)
                {
                    // All children are checked for .nomedia before any is queued, so a marked
                    // folder is never split between the two walks.
                    if (f.isFile()&&f.getName().equals(".nomedia"))
                    {
                        getDFS_Files(rootFile);
                        isExist=true;
                        break;
                    }
                }
                if(!isExist)
                {
                    for(File f:selectedFiles)
                    {
                        if(f.isDirectory()&&(f.getName().startsWith(".")))
                        {
                            // Dot-folders matching the configured folder names are skipped
                            // entirely rather than queued.
                            if(!f.getName().contains(ConstantHandler.FileSavingTEMPFolder) &&  (!f.getName().toLowerCase().contains(ConstantHandler.FileSavingFolder.toLowerCase())))
                            {
                                getDFS_Files(f);
                            }
                        }
                        else if(f.isDirectory())
                        {
                            if(!f.getName().contains(ConstantHandler.FileSavingTEMPFolder) &&  (!f.getName().toLowerCase().contains(ConstantHandler.FileSavingFolder.toLowerCase())))
                            {
                                queue.add(f);
                            }

                        }
                        else if(f.getName().startsWith("."))
                        {
                            String extension = getFileExtension(f.getName());
                            if(Arrays.asList(ConstantHandler.okFileExtensions).contains(extension.toLowerCase()))
                            {
                                AddHiddenFileToList(f);
                            }
                        }
                    }
                }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Returns the extension with its dot, taken from the last '.'; for example "a.b.PNG" gives
     * ".PNG". With no dot, or a dot only at index 0 as in ".nomedia", it returns "".
     */
    public String getFileExtension(String fileNameOrURI)
    {
        String extension = "";
        try
        {
            int i = fileNameOrURI.lastIndexOf('.');
            if(i > 0){
                extension= fileNameOrURI.substring(i);

            }
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        return extension;
    }
    private void AddHiddenFileToList(File filelocation)
    {
        AddHiddenitem(filelocation);
    }
    /**
     * Recursive depth-first scan that adds every file under rootFile whose lowercase extension is
     * in okFileExtensions. It does not apply the folder-name exclusions used by the queued walks.
     */
    private void getDFS_Files(File rootFile)
    {
        try
        {
            File[] listFile = rootFile.listFiles();
            if (listFile != null) {
                for (File file : listFile) {
                    if (file.isDirectory()) {
                        getDFS_Files(file);
                    } else {
                        String extension=getFileExtension(file.getName());
                        // Files without an extension are not looked up in the list at all.
                        if(!TextUtils.isEmpty(extension))
                        {
                            if(Arrays.asList(ConstantHandler.okFileExtensions).contains(extension.toLowerCase()))
                            {
                                AddHiddenFileToList(file);
                            }
                        }
                    }
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Entry point for the folder grouping phase; it wraps getBSF_Files so its exceptions are
     * printed and do not reach doInBackground.
     */
    public synchronized void SearchBFSClikEvent()
    {

        try
        {
            getBSF_Files();
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    /*
     * Converts a hex string into an array of bytes
     */
    public synchronized byte[] hexstrtobyte(final String hex) {
        // For example, \xFF\xD8 becomes " FF D8" and splits into "", "FF" and "D8". The empty
        // first piece is skipped, giving the two bytes 0xFF and 0xD8.
        String HexString = hex.replace("0x", " ").replace("\\x", " ");
        String[] arr = HexString.split(" ");

        // The array is one shorter than the pieces because the leading marker leaves an empty
        // first piece. A pair that fails to parse is printed, and its slot keeps the default 0.
        byte[] bytes = new byte[arr.length - 1];
        for (int idx = 1; idx < arr.length; ++idx) {
            try {
                bytes[idx - 1] = hexToByte(arr[idx]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return bytes;

    }
    /*
     * Converts a String Hexadecimal representation to a byte
     */
    public synchronized byte hexToByte(String hexString)
    {
        // The first character is the high nibble and only two characters are read. "D8" gives
        // (13<<4)+8 = 216, which the byte cast stores as -40.
        int Firstdigit = (toDigit(hexString.charAt(0)) << 4);
        int Seconddigit = (toDigit(hexString.charAt(1)));
        return (byte) (Firstdigit + Seconddigit);
    }

    /*
     * Converts a character into its Hexadecimal numeric representation
     */
    private synchronized int toDigit(char hexChar) {
        // Character.digit returns -1 for a non-hex character; that is turned into an exception,
        // which hexstrtobyte catches for each byte.
        int digit = Character.digit(hexChar, 16);
        if (digit == -1) {
            throw new IllegalArgumentException(
                    "Invalid Hexadecimal Character: " + hexChar);
        }
        return digit;
    }
}
