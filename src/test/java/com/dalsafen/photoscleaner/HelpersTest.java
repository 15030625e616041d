/*
 * Checks three helpers against Robolectric's file system: ImageSaver's save, load and delete of a
 * bitmap, StorageChecker's free-space test and root folder against faked StatFs numbers, and the
 * debug log service started through ConstantHandler. Native graphics mode provides real bitmaps
 * that can be encoded and decoded.
 */
package com.dalsafen.photoscleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.Operations.ImageSaver;
import com.dalsafen.photoscleaner.Utill.StorageChecker;
import com.dalsafen.photoscleaner.service.IPLogService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void imageSaverSavesLoadsAndDeletesItsFolder() {
        Bitmap bitmap = Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888);
        ImageSaver saver = new ImageSaver(app).setDirectory("saved").setFileName("picture");
        // save returns 1 on success, and the 12 by 7 bitmap reloads with the same size.
        assertEquals(1, saver.save(bitmap));
        File folder = new File(saver.getInbuiltSavingpath());
        assertTrue(new File(folder, "picture").isFile());
        Bitmap loaded = saver.load();
        assertEquals(12, loaded.getWidth());
        assertEquals(7, loaded.getHeight());
        saver.deleteFile();
        // The test polls rather than checking once, so it does not depend on when the removal
        // finishes.
        Wait.until(() -> !folder.exists());
        assertNull(saver.load());

        // A bitmap that can't be written is no saved image.
        bitmap.recycle();
        // A recycled bitmap has no pixels left to write, so save reports -1.
        assertEquals(-1, saver.save(bitmap));
    }

    @Test
    public void freeSpaceCheckAndRootFolderAnswerForARealFolder() {
        File storage = Environment.getExternalStorageDirectory();
        // The faked storage has 100 blocks in all, 50 free and 50 available; the helper is
        // compared against 50 blocks' worth of bytes.
        ShadowStatFs.registerStats(storage, 100, 50, 50);
        long available = 50L * ShadowStatFs.BLOCK_SIZE;
        assertTrue(StorageChecker.IsspaceAvailableonPhoneStorageForSingleFilesav(app, available));
        // The limit is inclusive: exactly the available bytes pass, and one byte more fails.
        assertFalse(StorageChecker.IsspaceAvailableonPhoneStorageForSingleFilesav(app, available + 1));

        File made = StorageChecker.setAppRootFolder(app, available);
        assertEquals(new File(storage, ConstantHandler.FileSavingFolder), made);
        assertTrue(made.isDirectory());
        // With -1 bytes required the check passes and the existing folder comes back; asking for
        // more than is available gives null.
        assertEquals(made, StorageChecker.setAppRootFolder(app, -1));
        assertNull(StorageChecker.setAppRootFolder(app, available + 1));
    }

    @Test
    public void debugLogServiceMakesItsFolderAndTheDaysFiles() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // IsDebug is static, so the finally block resets it for the tests that follow.
        ConstantHandler.IsDebug = true;
        try {
            ConstantHandler.startLogService(app);
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(IPLogService.class.getName(), started.getComponent().getClassName());
            ServiceController<IPLogService> service = Robolectric.buildService(IPLogService.class, started).create().startCommand(0, 1);
            // There is no logcat here, so the dumper ends at once; a later start makes a new one.
            IPLogService.LogDumper first = service.get().mLogDumper;
            Wait.until(() -> !first.isAlive());
            // A second start command, after the first dumper has ended, must create a fresh
            // dumper.
            service.startCommand(0, 2);
            assertNotSame(first, service.get().mLogDumper);
        } finally {
            ConstantHandler.IsDebug = false;
        }
        File logs = new File(Environment.getExternalStorageDirectory(), ConstantHandler.sDefaultLogFilePath);
        // Both files are named with today's date in yyyy-MM-dd form: one holds the logcat output
        // and one carries the _self suffix.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(new File(logs, "logcat-" + day + ".log").isFile());
        assertTrue(new File(logs, "logcat-" + day + "_self.log").isFile());
    }
}
