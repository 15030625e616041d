/*
 * Resolves files on primary and removable storage to Storage Access Framework documents, so that a
 * file can be deleted when a plain File.delete fails. Deletion tries File.delete first, then a
 * single-document URI built from the SD card URI string kept by DataController's preference
 * helper, and then a walk down a tree URI taken from those saved in default shared preferences.
 * Tree URIs are mapped back to filesystem paths by splitting their document id into a volume id
 * and a relative path. The volume's mount path is found through StorageManager by reflection. All
 * members are static, and the only state they share is what lives in those preferences.
 */
package com.dalsafen.photoscleaner.Utill;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;

import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "Duplicates", "ResultOfMethodCallIgnored"})
public final class FileUtil {

    // Volume id that tree document ids use for primary shared storage; getVolumePath matches it
    // against the volume flagged primary instead of against a UUID.
    public static final String PRIMARY_VOLUME_NAME = "primary";

    // Throws on every call, so the class is used only as a holder of static helpers.
    public FileUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * Copies a raw resource into the app's external files directory unless the file already exists there.
     */
    public static File copyDummyFile(final int resource, final String directoryType, @NonNull final String fileName, final Context context) throws IOException {
        // A null directory means external storage is unavailable.
        final File directory = context.getExternalFilesDir(directoryType);
        if (directory == null) return null;
        final File file = new File(directory, fileName);
        if (!file.exists()) {
            InputStream ins = null;
            OutputStream os = null;
            try {
                ins = context.getResources().openRawResource(resource);
                os = new FileOutputStream(file);
                // Copies in 4096-byte chunks, and read returns -1 at end of stream to end the
                // loop.
                byte[] buffer = new byte[4096];
                int length;
                while ((length = ins.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
            } finally {
                // Close failures are swallowed so they cannot replace an exception from the copy;
                // an IOException from reading or writing still reaches the caller after both
                // streams are closed.
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (final IOException ignored) {
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (final IOException ignored) {
                    }
                }
            }
        }
        return file;
    }

    // Returns true when the file no longer exists, and a file that is already missing counts as
    // deleted. Being static synchronized, all calls serialize on the FileUtil class lock.
    public static synchronized boolean deleteFile(@NonNull final File file, Context mContext) {
        // First try the normal deletion.
        if (!file.exists()) return true;
        boolean Ddeleted = false;
        if (file.delete()) return true;
        // The document fallback runs only on API 21 and up; below that the result is just whether
        // the file is gone after File.delete.
        if (isAndroid5()) {
            try {
                // getUriPath returns "" on any failure, and that case is checked before a
                // DocumentFile is built from the URI.
                String newuri = getUriPath(file.getAbsolutePath(), mContext);
                Uri uri = Uri.parse(newuri);
                // The toast is shown from the caller's thread, so this method must run on a thread
                // with a Looper, normally the main thread.
                if (newuri.equals("")) {
                    Toast.makeText(mContext, "File not able to delete", Toast.LENGTH_SHORT).show();
                    return !file.exists();
                }
                ConstantHandler.System_out_println("URI:" +uri.toString());
                ConstantHandler.System_out_println("Delete Process step 10  get URI" );

                DocumentFile documentFile = DocumentFile.fromSingleUri(mContext, uri);
                ConstantHandler.System_out_println("Delete Process step 11  make DocmentFile" );
                if (documentFile.exists()) {

                    ConstantHandler.System_out_println("Delete Process step 12 documentFile.exists() true" );
                    // A delete that reports success is trusted only if the file is also gone from
                    // the filesystem; otherwise the tree walk gets a second attempt.
                    Ddeleted = (documentFile != null && documentFile.delete());
                    if ((Ddeleted) && (!file.exists())) {
                        return Ddeleted;
                    } else {
                        // createDirs is true, so missing folders along the path are created during
                        // the walk before the final entry is deleted.
                        documentFile = getDocumentFile(file, false, true, mContext);
                        Ddeleted = (documentFile != null && documentFile.delete());
                        return Ddeleted;
                    }

                } else {
                    ConstantHandler.System_out_println("Delete Process step 12 documentFile.exists() false" );
                    documentFile = getDocumentFile(file, false, true, mContext);
                    ConstantHandler.System_out_println("Delete Process step 13 again documentFile object created" );
                    Ddeleted = (documentFile != null && documentFile.delete());
                    ConstantHandler.System_out_println("Delete Process step 14 return = "+Ddeleted );
                    return Ddeleted;
                }

            } catch (Exception e) { e.printStackTrace(); }
        }
        // Reached below API 21 or after the document path threw; the exception is printed and the
        // filesystem state decides the result.
        return !file.exists();
    }

    // Walks from a stored tree URI down to the document for file, one path segment at a time.
    // isDirectory picks the kind of entry created for a missing last segment, and createDirs
    // allows missing intermediate folders to be created. Returns null when no tree URI is stored,
    // canonicalization fails, no tree covers the file, or any segment fails.
    public static DocumentFile getDocumentFile(@NonNull final File file, final boolean isDirectory, final boolean createDirs, Context mContext) {
        ConstantHandler.System_out_println("Delete Process step 13 Inside getDocumentFile Start");
        // Order matters: getTreeUris puts the photos key first, and that first URI is the fallback
        // below.
        final Uri[] treeUris = getTreeUris(mContext);


        if (treeUris.length == 0) return null;
        String baseFolder = null;
        String fullPath;
        try {
            fullPath = file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
        Uri treeUri = null;
        // First trying to get URI specific to external volume file belongs to.
        for (int i = 0; baseFolder == null && i < treeUris.length; i++) {
            final String folder = getFullPathFromTreeUri(treeUris[i], mContext);
            if (folder != null)
                if (fullPath.startsWith(folder)) {
                    baseFolder = folder;
                    treeUri = treeUris[i];
                }
        }
        // No matching tree URI, so fall back to the first stored one and the external SD card folder.
        if (baseFolder == null) {
            treeUri = treeUris[0];
            baseFolder = getExtSdCardFolder(file, mContext);
            // Paths below the volume root fit only a tree over a whole volume.
            if (!File.separator.equals(getDocumentPathFromTreeUri(treeUri))) return null;
        }
        if (baseFolder == null) return null;
        // Drops the base folder and the separator after it: base /storage/sd with path
        // /storage/sd/DCIM/a.jpg gives DCIM/a.jpg, which is split into DCIM and a.jpg.
        final String relativePath = fullPath.substring(baseFolder.length() + 1);
        DocumentFile document;
        try {
            document = DocumentFile.fromTreeUri(mContext, treeUri);
        } catch (Exception e) {
            e.printStackTrace();
            ConstantHandler.System_out_println("Bug in tree URI");
            document = null;
        }
        // The regex "\\/" matches a single slash.
        final String[] parts = relativePath.split("\\/");
        for (int i = 0; i < parts.length; i++) {
            try {
                DocumentFile nextDocument;
                if (parts[i] != null) {
                    nextDocument = document.findFile(parts[i]);
                } else {
                    ConstantHandler.System_out_println("coming in null");
                    nextDocument = null;
                }

                if (nextDocument == null) {
                    // A missing folder before the last segment is created only when createDirs is
                    // set; a missing last segment is always created, as a file with MIME type
                    // image or as a directory.
                    if (i < parts.length - 1) {
                        if (!createDirs) return null;
                        nextDocument = document.createDirectory(parts[i]);
                    } else {
                        if (!isDirectory) {
                            nextDocument = document.createFile("image", parts[i]);
                        } else nextDocument = document.createDirectory(parts[i]);
                    }
                }
                // document moves one level deeper, and after the last part it is the target
                // itself.
                document = nextDocument;
            } catch (Exception e) {

                // A failing segment gives no document, rather than the one at the previous level.
                e.printStackTrace();

                System.out.println("GEt Path exception in document = " + file.toString());
                return null;
            }
        }
        ConstantHandler.System_out_println("Delete Process step 13 Inside getDocumentFile finish " );

        return document;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getDocumentPathFromTreeUri(final Uri treeUri) {
        // Tree document ids have the form volume:path, so primary:DCIM gives DCIM. primary: splits
        // into one part because trailing empty strings are dropped, and that case yields the
        // separator, meaning the volume root.
        final String docId = DocumentsContract.getTreeDocumentId(treeUri);
        final String[] split = docId.split(":");
        if ((split.length >= 2) && (split[1] != null))
            return split[1];
        else return File.separator;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getExtSdCardFolder(@NonNull final File file, Context context) {
        // Returns the first removable-volume root that is a prefix of the canonical path, or null
        // when none matches or canonicalization fails.
        final String[] extSdPaths = getExtSdCardPaths(context);
        try {
            for (String extSdPath : extSdPaths)
                if (file.getCanonicalPath().startsWith(extSdPath))
                    return extSdPath;
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String[] getExtSdCardPaths(Context context) {
        List<String> paths = new ArrayList<>();
        // Holds one directory per volume, with null entries for volumes that are not available;
        // the entry equal to getExternalFilesDir is the primary volume and is skipped.
        final File[] files = context.getExternalFilesDirs("external");
        for (File file : files) {
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                // Cuts off the app-specific suffix to reach the volume root:
                // /storage/sd/Android/data/pkg/files/external becomes /storage/sd.
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) System.out.println("Unexpected external file dir: " + file.getAbsolutePath());
                else {
                    String path = file.getAbsolutePath().substring(0, index);
                    try {
                        // If canonicalization fails, the path as cut is kept.
                        path = new File(path).getCanonicalPath();
                    } catch (IOException ignored) {
                    }
                    paths.add(path);
                }
            }
        }
        return paths.toArray(new String[paths.size()]);
    }

    @Nullable
    public static String getFullPathFromTreeUri(@Nullable final Uri treeUri, Context mContext) {
        if (treeUri == null)
            return null;
        String volumePath = getVolumePath(getVolumeIdFromTreeUri(treeUri), mContext);
        // An unresolved volume yields null.
        if (volumePath == null)
            return null;
        if (volumePath.endsWith(File.separator)) volumePath = volumePath.substring(0, volumePath.length() - 1);
        String documentPath = getDocumentPathFromTreeUri(treeUri);
        if (documentPath.endsWith(File.separator)) documentPath = documentPath.substring(0, documentPath.length() - 1);
        // A root document path "/" is trimmed to empty, so only the volume path is returned.
        if (documentPath.length() > 0) {
            if (documentPath.startsWith(File.separator))
                return volumePath + documentPath;
            else return volumePath + File.separator + documentPath;
        } else return volumePath;
    }

    // The preference key is the text of string resource keyId; returns null when nothing is stored
    // under it.
    public static Uri getSharedPreferenceUri(final int keyId, Context mContext) {
        final String uriString = getSharedPreferences(mContext).getString(mContext.getString(keyId), null);
        return uriString != null ? Uri.parse(uriString) : null;
    }

    public static SharedPreferences getSharedPreferences(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    // Collects up to two stored tree URIs, photos first and then input, skipping absent ones; an
    // empty array makes getDocumentFile return null.
    public static Uri[] getTreeUris(Context  mContext) {
        final List<Uri> uris = new ArrayList<>();
        final Uri uri0 = getSharedPreferenceUri(R.string.key_internal_uri_extsdcard_photos, mContext);
      Log.e("","");
        if (uri0 != null) uris.add(uri0);
        final Uri uri1 = getSharedPreferenceUri(R.string.key_internal_uri_extsdcard_input, mContext);
        if (uri1 != null) uris.add(uri1);
        return uris.toArray(new Uri[uris.size()]);
    }


    // Builds a single-document URI string for path by cutting the stored SD card URI at fixed
    // character offsets and appending the path with slashes encoded as %2F and spaces as %20.
    // Paths containing emulated take one branch and all others take the second. Any exception,
    // including a stored URI too short to cut, shows two toasts and returns "", which deleteFile
    // treats as failure.
    public static String getUriPath(String path, Context mContext) {

        String mPath = path;
        String newuri= "";
        try {

            newuri = DataController.getInstance().pref.Get_URISDCard(mContext);
            String mainuri = DataController.getInstance().pref.Get_URISDCard(mContext);

            ConstantHandler.System_out_println("getUriPath Methods in File Util: FilePath = " + mPath);
            ConstantHandler.System_out_println("getUriPath Methods in File Util: newuri = " + newuri);
            if (mPath.contains("emulated")) {
                mPath = mPath.substring(mPath.indexOf("/", 13) + 3, mPath.length()).replace("/", "%2F").replace(" ", "%20");
                String re = newuri.substring(53, newuri.length() - 3);
                // String.replace swaps every occurrence of the cut-out part for primary, not only
                // the first.
                newuri = newuri.replace(re, "primary");
                Log.e("getprimary->", "getprimary->" + re);
                newuri = newuri + mPath;
                Log.e("indexOf->", "indexOf->" + newuri);
            } else {
                mPath = mPath.substring(mPath.indexOf("/", 9) + 1, mPath.length()).replace("/", "%2F").replace(" ", "%20");
                String ree = newuri.substring(53, newuri.length() - 3);
                // Rebuilt from the stored URI, a /document/ segment, the cut-out part, an encoded
                // colon (%3A) and the encoded path.
                newuri = mainuri + "/document/" + ree + "%3A" + mPath;
            }


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "your file path = " + path, Toast.LENGTH_SHORT).show();
            Toast.makeText(mContext, "your file newuri = " + newuri, Toast.LENGTH_SHORT).show();
            return "";
        }
        return newuri;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getVolumeIdFromTreeUri(final Uri treeUri) {
        // The volume id is the part before the first colon: primary for shared storage, otherwise
        // a value that getVolumePath compares with volume UUIDs.
        final String docId = DocumentsContract.getTreeDocumentId(treeUri);
        final String[] split = docId.split(":");
        if (split.length > 0) return split[0];
        else return null;
    }

    public static String getVolumePath(final String volumeId, Context mContext) {
        // Reflection on StorageVolume is attempted only on API 21 and up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return null;
        try {
            StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
            final Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            // getVolumeList and the StorageVolume getters are reached by reflection; any failure,
            // such as a missing method, is swallowed and gives null.
            final Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            final Method getUuid = storageVolumeClazz.getMethod("getUuid");
            final Method getPath = storageVolumeClazz.getMethod("getPath");
            final Method isPrimary = storageVolumeClazz.getMethod("isPrimary");
            final Object result = getVolumeList.invoke(mStorageManager);

            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                final Object storageVolumeElement = Array.get(result, i);
                final String uuid = (String) getUuid.invoke(storageVolumeElement);
                final Boolean primary = (Boolean) isPrimary.invoke(storageVolumeElement);

                // primary volume?
                if (primary && PRIMARY_VOLUME_NAME.equals(volumeId)) return (String) getPath.invoke(storageVolumeElement);

                // other volumes?
                if (uuid != null)
                    if (uuid.equals(volumeId)) return (String) getPath.invoke(storageVolumeElement);
            }
        } catch (Exception ex) {
        }
        return null;
    }


    // True on API 21 and above, the level at which document tree URIs are available.
    public static boolean isAndroid5() {
        return isAtLeastVersion(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isAtLeastVersion(final int apiVersion) {
        return Build.VERSION.SDK_INT >= apiVersion;
    }

}
