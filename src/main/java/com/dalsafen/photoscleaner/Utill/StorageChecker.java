/*
 * Static helpers for local storage. They clear the scan's temp folder recursively and check free
 * bytes with StatFs on primary external storage or on a removable volume found by reflection. They
 * also create the app's save folder, format sizes as kilobytes and read a file into a byte array.
 * setAppRootFolder chains the space check and folder creation, and shows a toast for each failure.
 * No state is kept between calls.
 */
package com.dalsafen.photoscleaner.Utill;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;
import android.widget.Toast;

import com.dalsafen.photoscleaner.Global.ConstantHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class StorageChecker {


	/**
	 * Deletes the scan's temp folder (FileSavingTEMPFolder under the app's files dir, where the
	 * scan's ImageSaver keeps cache pictures) and returns whether it is gone.
	 */
	public static boolean DeleteTempFolder(Context mContext)
	{
		File TempFolder=new File(mContext.getFilesDir(), ConstantHandler.FileSavingTEMPFolder);
		if(TempFolder.exists())
		{
			deleteRecursive(TempFolder);
		}
		// Also true when the folder never existed.
		return !TempFolder.exists();
	}
	
	
	/**
	 * Children are deleted before their parent, since a directory must be empty to be deleted. A
	 * directory that cannot be listed keeps its children, and its own delete then fails.
	 */
	public static void deleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null)
	        for (File child : fileOrDirectory.listFiles())
	            deleteRecursive(child);

	    // The delete result is ignored; DeleteTempFolder checks existence afterwards instead.
	    fileOrDirectory.delete();
	}	
	
	public static boolean IsspaceAvailableonSDcardForSingleFilesav(Context mContext,long availableSpaceInB)
	{
		// true asks for the first removable volume; with none found the answer is false without a
		// space check.
		String SDcardPAth=getExternalStoragePath(mContext, true);
		if(SDcardPAth!=null)
		{
			if(CheckSpaceAvailForsingleFilesave(new File(SDcardPAth),availableSpaceInB))
			{
				return true;
			}
		}
		return false;	
	}
	
	public static boolean IsspaceAvailableonPhoneStorageForSingleFilesav(Context mContext,long availableSpaceInB)
	{
		// Checks primary shared storage, unlike the SD card variant above.
		if(CheckSpaceAvailForsingleFilesave(Environment.getExternalStorageDirectory(),availableSpaceInB))
		{
			return true;
		}
		return false;	
	}
	

	/**
	 * Returns Path/FileSavingFolder, creating it with mkdir, which makes one level only, so Path
	 * itself must exist. mkdir returning false gives null, and an existing folder is returned
	 * without changes.
	 */
	public static File AvailtheRootFileSavingFolder(String Path)
	{
		//this is the creation of the root folder where we are going to create the folder and save the file
		 boolean FolderAlready=false;
		 File PictureFolder=null;
		
		PictureFolder=new File( Path+File.separator+ConstantHandler.FileSavingFolder);
		
		if(!PictureFolder.exists())
    	{
			try {FolderAlready= PictureFolder.mkdir();} catch (Exception e) {e.printStackTrace(); FolderAlready=true;}
    	}
		else{FolderAlready=true;}
		
		if(FolderAlready){return PictureFolder;}else{return null;}
	}

	
	/**
	 * An availableSpaceInB of -1 skips the space check; otherwise primary external storage must
	 * have at least that many free bytes. Each failure shows the same toast and returns null, so
	 * this must be called on a thread with a Looper.
	 */
	public static File setAppRootFolder(Context mContext,long availableSpaceInB)
	{
		if(availableSpaceInB==-1)
		{
			File PictureFolder=AvailtheRootFileSavingFolder(Environment.getExternalStorageDirectory().getAbsolutePath());
			if(PictureFolder==null)
			{
				Toast.makeText(mContext,"No space to save the file/files. Please create storage space to save these files.",Toast.LENGTH_LONG).show();
			}
			else
			{

				return PictureFolder;
			}

		}
		else
		{
			if(IsspaceAvailableonPhoneStorageForSingleFilesav(mContext,availableSpaceInB)){
				File PictureFolder=AvailtheRootFileSavingFolder(Environment.getExternalStorageDirectory().getAbsolutePath());
				if(PictureFolder==null)
				{
					Toast.makeText(mContext,"No space to save the file/files. Please create storage space to save these files.",Toast.LENGTH_LONG).show();
				}
				else
				{

					return PictureFolder;
				}
			}
			else{

				Toast.makeText(mContext,"No space to save the file/files. Please create storage space to save these files.",Toast.LENGTH_LONG).show();
			}
		}
		

		return null;
	}
	
	
	
	/**
	 * Dividing by 1024.0 keeps the division in double: 1536 bytes gives 1.5, formatted as "1.5
	 * KB" with two spaces before the unit.
	 */
	public static String getFileSizeKiloBytes(File file) {
		return round(file.length()/(1024.0), 2)  + "  KB";
	}

	public static String getFileSizeKiloBytes(long filesize) {
		return round(filesize/(1024.0), 2)  + "  KB";
	}

	public static boolean CheckSpaceAvailForsingleFilesave(File file,long availableSpaceInB)
	{
		// -200 marks that StatFs failed, since a block size times a block count cannot be
		// negative.
		long availableSpace =-200;
		
		try {
			StatFs stat = new StatFs(file.getPath());
			// The first factor is widened, so the product is taken in long; 4096 × 1,000,000 blocks
			// already exceeds the int range.
			availableSpace = (long)stat.getBlockSize() *stat.getAvailableBlocks();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(availableSpace ==-200)
		{
			return false;
		}
		else if(availableSpace >= availableSpaceInB)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	
	/**
	 * Checks only that the named file exists inside the folder; a failure to get the canonical
	 * path counts as not present.
	 */
	public static boolean OutputTempfilePresent(String outPutTempName,File OutPutFolder,Context mContext)
	{
		if(OutPutFolder.exists())
		{
			try {
				String TempOutputPath=OutPutFolder.getCanonicalPath()+"/"+outPutTempName;
				Log.i("TempPath", TempOutputPath);
				File oldfile=new File(TempOutputPath);
				if(oldfile.exists())
				{
					return true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	
	public static String getExternalStoragePath(Context mContext, boolean is_removable) {
		return FalgunMethod(mContext, is_removable);
	}

	
	
	/**
	 * Holds the attributes of a volume. equals and hashCode use only file, so two volumes at the
	 * same path are equal whatever their type or flags, and hashCode is 31 plus the file's hash.
	 */
	public static final class StorageVolume {

	    public enum Type {
	        INTERNAL,
	        EXTERNAL,
	    	USB;
	    }

	    public File file;
	    public boolean mEmulated;
	    public boolean mRemovable;
	    public boolean mReadOnly;
	    public Type mType;
	    public String device;
	    public String fileSystem;
	    
	    @Override
	    public String toString() {
	        return file.getAbsolutePath()+(mReadOnly?" ro ":" rw ")+mType+(mRemovable?" R ":"")+(mEmulated?" E ":"")+fileSystem;
	    }

	    @Override
	    public int hashCode() {
	        final int prime = 31;
	        int result = 1;
	        result = prime * result + ((file == null) ? 0 : file.hashCode());
	        return result;
	    }

	    @Override
	    public boolean equals(Object obj) {
	        if (obj == this) {
	            return true;
	        }
	        if (obj == null) {
	            return false;
	        }
	        if (getClass() != obj.getClass()) {
	            return false;
	        }
	        StorageVolume other = (StorageVolume) obj;
	        if (file == null) {
	            if (other.file != null) {
	                return false;
	            }
	        } else if (!file.equals(other.file)) {
	            return false;
	        }
	        return true;
	    }

	    public Type getType() {
	        return mType;
	    }

	    public boolean isEmulated() {
	        return mEmulated;
	    }

	    public boolean isReadOnly() {
	        return mReadOnly;
	    }

	    public boolean isRemovable() {
	        return mRemovable;
	    }
	}
	
	/**
	 * Walks StorageManager's getVolumeList by reflection and returns the path of the first volume
	 * whose isRemovable equals removable, or null when none matches or a reflective call fails.
	 * Only the four reflection exceptions are caught, and any other exception propagates to the
	 * caller.
	 */
	public static String FalgunMethod (Context mContext, boolean removable)  {

		Object result = null;
		String storginPath=null;

		StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
		Class<?> storageVolumeClazz = null;
		try {
		    storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
		    Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
		    Method getPath = storageVolumeClazz.getMethod("getPath");
		    Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
		    result= getVolumeList.invoke(mStorageManager);
		    for (int i = 0; i < Array.getLength(result); i++) {
		        Object storageVolumeElement = Array.get(result, i);

		        String path = (String) getPath.invoke(storageVolumeElement);
		        
		        
		        boolean removable1= (Boolean) isRemovable.invoke(storageVolumeElement);

		        if (removable == removable1){
		        	storginPath=path;
		        	return storginPath;
		        }
		    }

		} catch (ClassNotFoundException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		} catch (NoSuchMethodException e) {
		    e.printStackTrace();
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		}

		return storginPath;
	}

	
	public static byte[] readBytesFromFile(File file) {

		FileInputStream fileInputStream = null;
		// The array length is file.length() cast to int, and one read call fills it; on
		// IOException the stack trace is printed and the array is still returned.
		byte[] bFile = new byte[(int) file.length()];

		try {
			//convert file into array of bytes
			fileInputStream = new FileInputStream(file);
			fileInputStream.read(bFile);
			// Closed again in finally; closing an already closed stream has no effect.
			fileInputStream.close();

		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (fileInputStream!= null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bFile;
	}


	/**
	 * new BigDecimal(double) takes the exact binary value, so HALF_UP applies to that value: 1.005
	 * is stored just below 1.005 and rounds to 1.0 with two places. Negative places throw
	 * IllegalArgumentException, and NaN or infinity make the BigDecimal constructor throw
	 * NumberFormatException.
	 */
	public static double round(double value, int places) {
		if (places < 0) throw new IllegalArgumentException();
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(places, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}
}
