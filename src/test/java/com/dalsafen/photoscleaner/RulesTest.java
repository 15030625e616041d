/*
 * Unit checks of the app's rules under Robolectric: size and date sorting in both adapters, email
 * validation, the scan result count, preference defaults, size text and rounding, URI path
 * helpers, and the image reader's name, hex and byte-range helpers. The file and group helpers
 * build models with known sizes, so each expected order can be worked out by hand.
 */
package com.dalsafen.photoscleaner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;

import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.Model.GroupModel;
import com.dalsafen.photoscleaner.Model.SimpleFileDetail;
import com.dalsafen.photoscleaner.Operations.SimpleAsyncImageFileReader;
import com.dalsafen.photoscleaner.Utill.AppPreferences;
import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Utill.FileUtil;
import com.dalsafen.photoscleaner.Utill.StorageChecker;
import com.dalsafen.photoscleaner.Views.Activities.GroupScanningActivty;
import com.dalsafen.photoscleaner.Views.Adapter.GroupFileDetailAdapter;
import com.dalsafen.photoscleaner.Views.Adapter.SimpleFileDetailAdapter;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The size is passed both as text and as the numeric size, and the path is built from the
     * name.
     */
    private static SimpleFileDetail file(String name, long size) {
        return new SimpleFileDetail(name, "/x/" + name, "IMG", size + "", "", null, size);
    }

    /**
     * Item sizes run from 0 to items-1, so a group of 3 holds sizes 0, 1 and 2.
     */
    private static GroupModel group(String name, int items) {
        ArrayList<SimpleFileDetail> list = new ArrayList<>();
        for (int i = 0; i < items; i++) {
            list.add(file(name + i, i));
        }
        return new GroupModel("/x/" + name, list, "IMG", name, false);
    }

    @Test
    public void sortingPutsLargestFirst() {
        ArrayList<GroupModel> groups = new ArrayList<>(Arrays.asList(group("a", 1), group("b", 3), group("c", 2)));
        // b has the most items and the largest total (0+1+2 = 3, against 1 for c and 0 for a), so
        // either measure puts it first and a last.
        GroupFileDetailAdapter.GetSortedList(R.id.sort_by_size, groups);
        assertEquals("b", groups.get(0).getItemParentName());
        assertEquals("a", groups.get(2).getItemParentName());

        ArrayList<SimpleFileDetail> files = new ArrayList<>(Arrays.asList(file("s", 5), file("l", 900), file("m", 40)));
        SimpleFileDetailAdapter.GetSortedList(R.id.sort_by_size, files);
        assertEquals(Arrays.asList("l", "m", "s"), Arrays.asList(files.get(0).getFilename(), files.get(1).getFilename(), files.get(2).getFilename()));
    }

    @Test
    public void sortingByDateKeepsNewestFirstWhenTimesRepeat() throws Exception {
        File folder = new File(app.getFilesDir(), "dated");
        folder.mkdirs();
        ArrayList<SimpleFileDetail> files = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            File made = new File(folder, "f" + i);
            made.createNewFile();
            // Even indices get the older time and odd ones the newer, 32 of each; the sort must
            // still put every newer file first despite the repeated times.
            made.setLastModified(i % 2 == 0 ? 1_000_000_000_000L : 1_500_000_000_000L);
            files.add(new SimpleFileDetail(made.getName(), made.getPath(), "IMG", "", "", null, 0));
        }
        SimpleFileDetailAdapter.GetSortedList(R.id.sort_by_lastModify, files);
        for (int i = 0; i < files.size(); i++) {
            assertEquals(i < 32 ? 1_500_000_000_000L : 1_000_000_000_000L, new File(files.get(i).getFilepath()).lastModified());
        }
    }

    @Test
    public void emailValidation() {
        assertTrue(ConstantHandler.isEmailValid("first.last@mail.example.com"));
        assertFalse(ConstantHandler.isEmailValid(".first@mail.example.com"));
        // A host with no dot and a one-letter top-level part are both rejected, and null gives
        // false rather than an exception.
        assertFalse(ConstantHandler.isEmailValid("first@localhost"));
        assertFalse(ConstantHandler.isEmailValid("first@mail.example.c"));
        assertFalse(ConstantHandler.isEmailValid(null));
    }

    @Test
    public void scanResultCountAddsEveryGroupsItems() {
        assertEquals(0, ConstantHandler.getScanResultCount(app));
        DataController.getInstance().pref.Save_LastScanResult(app, new Gson().toJson(Arrays.asList(group("a", 3), group("b", 4))));
        // Two groups of 3 and 4 items give 7, and reading the result also fills DataController's
        // groupModelList with both groups.
        assertEquals(7, ConstantHandler.getScanResultCount(app));
        assertEquals(2, DataController.getInstance().groupModelList.size());
    }

    @Test
    public void preferencesDefaultToAFirstRun() {
        AppPreferences pref = new AppPreferences();
        assertTrue(pref.Get_isFirstRun(app));
        // On a fresh preference store the tutorial flag and the first-run flag both read true,
        // while acceptance and rating default to false.
        assertTrue(pref.Get_isTutorialShown(app));
        assertFalse(pref.Get_isConditionAccept(app));
        assertFalse(pref.Get_isRateGiven(app));
    }

    @Test
    public void sizesAndRounding() {
        // 1536 bytes / 1024 = 1.5, printed with two spaces before the unit.
        assertEquals("1.5  KB", StorageChecker.getFileSizeKiloBytes(1536));
        // 1.005 has no exact double value and is stored just below it, so two places give 1.0;
        // 1.25 is exact, and its tie rounds up to 1.3.
        assertEquals(1.0, StorageChecker.round(1.005, 2), 0);
        assertEquals(1.3, StorageChecker.round(1.25, 1), 0);
        assertThrows(IllegalArgumentException.class, () -> StorageChecker.round(1, -1));
    }

    @Test
    public void uriPathOnAShortStoredUriIsEmpty() {
        DataController.getInstance().pref.Save_URISDCard(app, "content://short");
        // With this short stored SD card URI, the path for this file comes back empty rather than
        // failing.
        assertEquals("", FileUtil.getUriPath("/storage/emulated/0/DCIM/a.jpg", app));
    }

    @Test
    public void treeOnAVolumeThatIsNotMountedHasNoFolder() {
        // The volume id in this tree URI matches no mounted volume, so no folder path is built and
        // the result is null.
        assertNull(FileUtil.getFullPathFromTreeUri(Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3ADCIM"), app));
    }

    @Test
    public void readerNamesAndCutsJpegRanges() throws Exception {
        // Granting both storage permissions up front avoids a permission request during setup, and
        // the paused executor holds any AsyncTask the activity starts, so none runs during the
        // checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        GroupScanningActivty activity = Robolectric.setupActivity(GroupScanningActivty.class);
        SimpleAsyncImageFileReader reader = new SimpleAsyncImageFileReader(activity, activity);

        // The extension is taken from the last dot, with the dot kept; a name whose only dot is
        // its first character, or that has no dot, has none.
        assertEquals(".JPG", reader.getFileExtension("a.b.JPG"));
        assertEquals("", reader.getFileExtension(".nomedia"));
        assertEquals("", reader.getFileExtension("noext"));
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, reader.hexstrtobyte("\\xFF\\xD8"));

        byte[] marker = reader.hexstrtobyte("\\x2F\\x00\\x6C\\x00\\x6F\\x00\\x63\\x00\\x61\\x00\\x6C\\x00\\x2F\\x00\\x69\\x00\\x6D\\x00\\x61\\x00\\x67\\x00\\x65\\x00\\x2F\\x00\\x69\\x00\\x74\\x00\\x65\\x00\\x6D\\x00\\x2F\\x00");
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        // The range finder is private, so it is called through reflection with the data, the start
        // pair, the stop pair and the marker.
        Method cut = SimpleAsyncImageFileReader.class.getDeclaredMethod("all_indices_new", byte[].class, byte[].class, byte[].class, byte[].class);
        cut.setAccessible(true);
        byte[] start = {(byte) 0xFF, (byte) 0xD8};
        byte[] stop = {(byte) 0xFF, (byte) 0xD9};

        // Entries lie apart, between other bytes, as in a real cache file.
        List<?> withMarker = (List<?>) cut.invoke(reader, concat(new byte[]{9, 9}, marker, new byte[]{7}, image, new byte[]{7}, image), start, stop, marker);
        assertEquals(2, withMarker.size());
        SimpleAsyncImageFileReader.ValueHolder first = (SimpleAsyncImageFileReader.ValueHolder) withMarker.get(0);
        // Start is the index of the first image's start pair, after 2 filler bytes, the marker and
        // one more byte; end lands 6 bytes later, on the first byte of its stop pair.
        assertEquals(6, first.end - first.start);
        assertEquals(2 + marker.length + 1, first.start);

        List<?> withoutMarker = (List<?>) cut.invoke(reader, concat(new byte[]{9, 9}, image, new byte[]{7}, image), start, stop, marker);
        // The same images without the marker in front yield no ranges at all.
        assertTrue(withoutMarker.isEmpty());
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
