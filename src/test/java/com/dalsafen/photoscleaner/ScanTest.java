/*
 * Runs the cleaner's scan end to end under Robolectric, on files written into emulated external
 * storage. Setup writes JPEG data under plain, hidden, .nomedia and cache-style paths and grants
 * storage permission. It also hands AsyncTask tasks to the paused executor scans, so a test
 * chooses when the scan's background work runs by calling scans.runAll(). Each test starts from
 * Home's button through scanFromHome and then checks grouping, cancel, permission answers,
 * reopening, selection, sorting, deletion, preview or banner. It reads results from the shared
 * DataController singleton, dialogs and toasts. Latches kept in held block AsyncTask's serial
 * executor where a test needs an order of events, and they are opened after each test.
 */
package com.dalsafen.photoscleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.Model.GroupModel;
import com.dalsafen.photoscleaner.Utill.StorageChecker;
import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Views.Activities.GroupScanningActivty;
import com.dalsafen.photoscleaner.Views.Activities.HomeActivity;
import com.dalsafen.photoscleaner.Views.Activities.SimpleScanningActivity;
import com.dalsafen.photoscleaner.Views.Activities.PermissionActivity;
import com.dalsafen.photoscleaner.Views.Adapter.GroupFileDetailAdapter;
import com.dalsafen.photoscleaner.Views.Adapter.SimpleFileDetailAdapter;
import com.dalsafen.photoscleaner.Views.DialogFragments.ImagePreviewDialogFragment;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Scanning, its groups and their files, from Home's buttons, on files made in the emulated storage. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    /**
     * Setup passes this executor to ShadowPausedAsyncTask, so queued tasks wait here until
     * scans.runAll(); a test can act on the screen while the scan is still pending.
     */
    private final PausedExecutorService scans = new PausedExecutorService();
    /**
     * Process-wide singleton; its group and file lists hold whatever the activity under test last
     * loaded, and the helpers and assertions read them directly.
     */
    private final DataController data = DataController.getInstance();
    /**
     * Emulated external storage directory, set again by each setup before files are written under
     * it.
     */
    private File root;
    /**
     * Every gate made by holdSerialExecutor; after opens any still closed, so a blocked
     * serial-executor task cannot outlive its test.
     */
    private final List<CountDownLatch> held = new ArrayList<>();

    /**
     * Fills a 16x16 bitmap with one color and encodes it as JPEG at quality 90; each call site
     * passes a different color, so the test pictures differ in content.
     */
    static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Writes the parts one after another into file, creating missing parent folders first; with no
     * parts it leaves an empty file, as the .nomedia marker needs.
     */
    static File write(File file, byte[]... parts) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (byte[] part : parts) {
                out.write(part);
            }
        }
        return file;
    }

    @Before
    public void makeStorage() throws IOException {
        // Lays out storage for the scan; the scan tests expect 8 files in 4 groups: HIDDEN 2,
        // CACHE 4, Album 1, Other 1.
        root = Environment.getExternalStorageDirectory();
        // An extensionless JPEG and a .jpg one share a folder; the tests expect photo under Album
        // and plain.jpg to survive deleting that group.
        write(new File(root, "Album/photo"), jpeg(0xFFFF0000));
        write(new File(root, "Album/plain.jpg"), jpeg(0xFF00FF00));
        // Extensionless picture lying directly in the storage root.
        write(new File(root, "rootshot"), jpeg(0xFF0000FF));
        // A dot-named folder; a.jpg is one of the two files the delete test expects to go with
        // HIDDEN.
        write(new File(root, ".secret/a.jpg"), jpeg(0xFF00FFFF));
        // An empty .nomedia marker; together with .secret it accounts for the two HIDDEN files,
        // since b.jpg is deleted along with that group.
        write(new File(root, "Private/.nomedia"));
        write(new File(root, "Private/b.jpg"), jpeg(0xFFFFFF00));
        byte[] other = "thumbnail index....".getBytes();
        // Two JPEGs embedded between runs of other bytes in one file; with the two in the gallery
        // cache file below they make CACHE's four entries.
        write(new File(root, "DCIM/.thumbnails/.thumbdata3-123"), other, jpeg(0xFF808080), other, jpeg(0xFF202020), other);
        // Another cache-style file that opens with a UTF-16LE path string before its two embedded
        // JPEGs.
        write(new File(root, "Gallery/cache/imgcache.0"), "/local/image/item/1".getBytes(StandardCharsets.UTF_16LE),
                jpeg(0xFF800000), other, jpeg(0xFF008000), other);

        // Granted up front so the scan starts without asking; the permission test denies them
        // again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // From here on, AsyncTask tasks queue on scans instead of running by themselves.
        ShadowPausedAsyncTask.overrideExecutor(scans);
        // Stores the accepted-conditions preference before any activity is started.
        data.pref.Save_isConditionAccept(RuntimeEnvironment.getApplication(), true);
    }

    @After
    public void releaseSerialExecutor() {
        // Opens any gate a test left shut, freeing the serial-executor thread blocked on it.
        held.forEach(CountDownLatch::countDown);
    }

    /**
     * Taps Home's scan button, builds GroupScanningActivty from the intent that tap started and
     * returns once earlier serial-executor work is done; the scan's own task is still waiting on
     * scans.
     */
    private GroupScanningActivty scanFromHome() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btn_play_pause).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        GroupScanningActivty scan = Robolectric.buildActivity(GroupScanningActivty.class, started).setup().get();
        // The temp folder is emptied on AsyncTask's serial executor; on a device the scan waits there behind it.
        CountDownLatch emptied = new CountDownLatch(1);
        AsyncTask.execute(emptied::countDown);
        // Polls while idling the main looper, failing if the marker runnable has not run after
        // roughly a thousand rounds.
        Wait.until(() -> emptied.getCount() == 0);
        return scan;
    }

    /**
     * Group name to item count in list order; the LinkedHashMap keeps that order for the sort
     * check, which compares the key list.
     */
    private Map<String, Integer> groups() {
        Map<String, Integer> found = new LinkedHashMap<>();
        for (GroupModel group : data.groupModelList) {
            found.put(group.getItemParentName(), group.getItemList().size());
        }
        return found;
    }

    /**
     * Text of the TextView with this id inside a dialog's own layout.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Runs every queued scan task, then idles the main looper so the results reach the screen and
     * the finished dialog.
     */
    private GroupScanningActivty scanToTheEnd() {
        GroupScanningActivty scan = scanFromHome();
        scans.runAll();
        Wait.settle();
        return scan;
    }

    /**
     * Nothing draws in these tests, so RecyclerView binds no rows until it is measured and laid
     * out; a 720x4000 area gives the rows used here a bound holder. Settling first applies pending
     * adapter changes.
     */
    private static RecyclerView.ViewHolder cell(RecyclerView list, int position) {
        Wait.settle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Position of the named group, or -1 when absent; cell then yields null and a caller reading
     * its holder fails.
     */
    private int indexOf(String groupName) {
        for (int i = 0; i < data.groupModelList.size(); i++) {
            if (data.groupModelList.get(i).getItemParentName().equals(groupName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Taps the group's image, then builds the file-grid activity from the intent that tap started.
     */
    private SimpleScanningActivity openGroup(GroupScanningActivty scan, String groupName) {
        ((GroupFileDetailAdapter.ViewHolder) cell(scan.dataViewer, indexOf(groupName))).image.performClick();
        Intent started = shadowOf(scan).getNextStartedActivity();
        return Robolectric.buildActivity(SimpleScanningActivity.class, started).setup().get();
    }

    /** Taps an item of the popup menu on screen, found among the windows' root views. */
    private static void choosePopupItem(int itemId) throws Exception {
        Wait.settle();
        // WindowManagerGlobal is hidden API, reached by reflection; its mViews field lists every
        // window's root view, including the popup's, which the activity's own view tree does not
        // contain.
        Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
        Object global = globalClass.getMethod("getInstance").invoke(null);
        Field views = globalClass.getDeclaredField("mViews");
        views.setAccessible(true);
        // Iterates over a copy, because a click can add or remove windows while the loop runs.
        for (View root : new ArrayList<>((List<View>) views.get(global))) {
            if (root instanceof ViewGroup && ((ViewGroup) root).getChildAt(0) instanceof ViewGroup) {
                // Walks down each window's first children, where the popup keeps its ListView.
                for (View list = root; list instanceof ViewGroup; list = ((ViewGroup) list).getChildAt(0)) {
                    if (list instanceof ListView) {
                        ListView menu = (ListView) list;
                        for (int i = 0; i < menu.getCount(); i++) {
                            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == itemId) {
                                // Delivers the item click with position and id i, which sends it
                                // on to the menu item's listener.
                                menu.performItemClick(null, i, i);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when no window shows an item with this id.
        throw new AssertionError("no popup item " + itemId);
    }

    /** Holds AsyncTask's serial executor, as other queued work would, until the latch opens. */
    private CountDownLatch holdSerialExecutor() {
        // The gate is registered before it is queued, so after can open it even if the test fails
        // first.
        CountDownLatch gate = new CountDownLatch(1);
        held.add(gate);
        // This runnable occupies the serial executor, so anything queued behind it waits until the
        // gate opens.
        AsyncTask.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return gate;
    }

    /** Runs what is queued on AsyncTask's serial executor to its end, while the main looper waits. */
    private static void drainSerialExecutor() throws InterruptedException {
        // A runnable queued last counts down only after everything ahead of it on the serial
        // executor has run.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        // Waits at most 10 seconds, so a stuck executor fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** The files under folder that this process holds open. */
    private static List<String> openFilesUnder(File folder) throws IOException {
        List<String> open = new ArrayList<>();
        // On Linux, /proc/self/fd holds one symbolic link per open descriptor, pointing at the
        // opened path.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                try {
                    String target = Files.readSymbolicLink(descriptor).toString();
                    // Compared with the canonical path, since the links resolve symbolic parts of
                    // the folder path.
                    if (target.startsWith(folder.getCanonicalPath())) {
                        open.add(target);
                    }
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return open;
    }

    /**
     * Taps the given button of the latest alert dialog and lets the main looper handle the click
     * message.
     */
    private static void answer(int button) {
        Wait.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    @Test
    public void scanNowGroupsEachKindAndSavesTheResult() throws IOException {
        GroupScanningActivty scan = scanFromHome();
        // Runs the scan's background work, but does not yet deliver its result to the screen.
        scans.runAll();
        // Probing each file's content type leaves none of them open.
        assertEquals(List.of(), openFilesUnder(root));
        Wait.settle();
        // Expected counts: HIDDEN holds .secret/a.jpg and Private/b.jpg, and CACHE the two
        // pictures from each cache file.
        Map<String, Integer> expected = new LinkedHashMap<>();
        expected.put("HIDDEN", 2);
        expected.put("CACHE", 4);
        expected.put("Album", 1);
        expected.put("Other", 1);
        assertEquals(expected, groups());
        // Four entries end up in the scan's folder.
        assertEquals(4, scan.dir.listFiles().length);
        Dialog finished = ShadowDialog.getLatestDialog();
        assertEquals(scan.getString(R.string.scan_finished), text(finished, R.id.txt_msg));
        // 2 + 4 + 1 + 1 gives 8 files, spread over 4 groups.
        assertEquals("8", text(finished, R.id.totalfileCounter));
        assertEquals("4", text(finished, R.id.totalfolderCounter));
        assertTrue(scan.isback);

        // A fresh Home reads the saved result, showing its count and the last-scan panel.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals("8", ((TextView) home.findViewById(R.id.count_txt)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.last_scan_lay).getVisibility());

        // Scan Now again on the same storage: the cache pictures kept from the first scan don't hide any.
        scan.backFinish();
        scan = scanToTheEnd();
        assertEquals(expected, groups());
        assertEquals("8", text(ShadowDialog.getLatestDialog(), R.id.totalfileCounter));
        // The second scan leaves the saved folder at four entries.
        assertEquals(4, scan.dir.listFiles().length);
    }

    @Test
    public void backDuringScanAsksAndYesStopsItKeepingWhatWasFound() {
        GroupScanningActivty scan = scanFromHome();
        // Back while scanning only asks; the activity stays open.
        scan.onBackPressed();
        assertFalse(scan.isFinishing());
        // Yes is answered while the scan's result is still on its way to the screen.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The queued scan runs after Yes; its groups still come through and are saved.
        scans.runAll();
        Wait.settle();
        // Cancelled, with the aborted message, yet the 4 groups and the saved count of 8 remain.
        assertTrue(scan.reader.isCancelled());
        assertEquals(scan.getString(R.string.action_aborted), text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
        assertEquals(4, data.groupModelList.size());
        assertEquals(8, ConstantHandler.getScanResultCount(scan));
    }

    @Test
    public void permissionAnswerDecidesWhetherTheScanRuns() {
        // Denied again, so opening the scan must request the permissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionActivity.STORAGE_PERMISSIONS);
        GroupScanningActivty refused = scanFromHome();
        // The activity asks with this request code and starts no reader until the answer comes.
        assertEquals(PermissionActivity.STORAGE_PERMISSION_REQUEST, shadowOf(refused).getLastRequestedPermission().requestCode);
        assertNull(refused.reader);
        // A denied answer closes the screen with a toast and still starts no scan.
        refused.onRequestPermissionsResult(PermissionActivity.STORAGE_PERMISSION_REQUEST, PermissionActivity.STORAGE_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
        assertNull(refused.reader);
        assertEquals(refused.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        // Permissions are still denied here; only the answer passed in grants them.
        GroupScanningActivty granted = scanFromHome();
        granted.onRequestPermissionsResult(PermissionActivity.STORAGE_PERMISSION_REQUEST, PermissionActivity.STORAGE_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(granted.isFinishing());
        // The grant is stored in preferences, and the queued scan then finds the 4 groups.
        assertTrue(data.pref.GetStorageAccessPermission(granted));
        scans.runAll();
        Wait.settle();
        assertEquals(4, data.groupModelList.size());
    }

    @Test
    public void lastScanPanelReopensTheSavedResult() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // With no saved scan yet, the panel shows a toast and starts nothing.
        home.findViewById(R.id.last_scan_lay).performClick();
        assertEquals(home.getString(R.string.no_item), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        scanToTheEnd().backFinish();
        home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.last_scan_lay).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // ScanFlag 1 asks the scan screen to show the saved result.
        assertEquals(1, started.getIntExtra("ScanFlag", -1));
        GroupScanningActivty reopened = Robolectric.buildActivity(GroupScanningActivty.class, started).setup().get();
        scans.runAll();
        Wait.settle();
        // No reader is made, yet the saved 4 groups load into the list.
        assertNull(reopened.reader);
        assertEquals(4, data.groupModelList.size());
        assertEquals(4, reopened.dataViewer.getAdapter().getItemCount());
    }

    @Test
    public void groupsSelectSortAndDeleteSelected() throws Exception {
        GroupScanningActivty scan = scanToTheEnd();
        ((GroupFileDetailAdapter.ViewHolder) cell(scan.dataViewer, indexOf("Album"))).image.performLongClick();
        assertTrue(data.groupModelList.get(indexOf("Album")).isChecked());
        assertEquals(1, scan.adpter.GetCheckCount());
        Wait.settle();
        // The same action selects all 4 groups on the first tap and clears them on the second.
        scan.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertEquals(4, scan.adpter.GetCheckCount());
        Wait.settle();
        scan.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertEquals(0, scan.adpter.GetCheckCount());

        Wait.settle();
        // Opens the overflow popup whose sort items choosePopupItem taps.
        scan.toolbar.getMenu().performIdentifierAction(R.id.action_more, 0);
        // The serial executor is held so the order check below cannot depend on background work.
        CountDownLatch busy = holdSerialExecutor();
        choosePopupItem(R.id.sort_by_name);
        // Sorted before the rows are refreshed, whatever else runs in the background.
        assertEquals(List.of("Other", "HIDDEN", "CACHE", "Album"), new ArrayList<>(groups().keySet()));
        busy.countDown();

        ((GroupFileDetailAdapter.ViewHolder) cell(scan.dataViewer, indexOf("Album"))).image.performLongClick();
        ((GroupFileDetailAdapter.ViewHolder) cell(scan.dataViewer, indexOf("HIDDEN"))).image.performClick();
        Wait.settle();
        scan.toolbar.getMenu().performIdentifierAction(R.id.action_deleteall, 0);
        // Confirms deleting the two checked groups.
        answer(DialogInterface.BUTTON_POSITIVE);
        // The delete result dialog has txt_msg but no totalfileCounter, which tells it apart from
        // the scan-finished dialog.
        Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.totalfileCounter) == null);
        Dialog done = ShadowDialog.getLatestDialog();
        // 2 is the number of groups deleted: Album and HIDDEN.
        assertEquals("2 " + scan.getString(R.string.category_delete_success), text(done, R.id.txt_msg));
        assertEquals(List.of("Other", "CACHE"), new ArrayList<>(groups().keySet()));
        // The group's files are removed from storage; plain.jpg, outside any deleted group, stays.
        assertFalse(new File(root, "Album/photo").exists());
        assertFalse(new File(root, ".secret/a.jpg").exists());
        assertFalse(new File(root, "Private/b.jpg").exists());
        assertTrue(new File(root, "Album/plain.jpg").exists());
    }

    @Test
    public void groupFilesShowNamesAndSizesAndDeleteOneOrSelected() throws InterruptedException {
        GroupScanningActivty scan = scanToTheEnd();
        // HIDDEN opens a grid of its 2 files.
        SimpleScanningActivity grid = openGroup(scan, "HIDDEN");
        assertEquals(2, grid.recyclerView.getAdapter().getItemCount());
        SimpleFileDetailAdapter.ViewHolder first =
                (SimpleFileDetailAdapter.ViewHolder) cell(grid.recyclerView, 0);
        // image_list_Combined holds the opened group's files in adapter order, so index 0 is the
        // first cell.
        File firstFile = new File(data.image_list_Combined.get(0).getFilepath());
        assertEquals(firstFile.getName(), first.txt_name.getText().toString());
        assertEquals(StorageChecker.getFileSizeKiloBytes(firstFile), first.txt_size.getText().toString());

        // The cell's option button asks first; Yes deletes the file and removes it from the list.
        first.img_option.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(firstFile.exists());
        assertEquals(1, data.image_list_Combined.size());

        File secondFile = new File(data.image_list_Combined.get(0).getFilepath());
        ((SimpleFileDetailAdapter.ViewHolder) cell(grid.recyclerView, 0)).image.performLongClick();
        Wait.settle();
        grid.toolbar.getMenu().performIdentifierAction(R.id.action_deleteall, 0);
        // Held while Yes is tapped, so the delete pass queues behind other work, as it would on a
        // device.
        CountDownLatch busy = holdSerialExecutor();
        answer(DialogInterface.BUTTON_POSITIVE);
        busy.countDown();
        // Returns once the delete pass queued before this call has finished.
        drainSerialExecutor();
        // The delete pass is over; the list the screen shows changes only on the UI thread.
        assertFalse(secondFile.exists());
        assertEquals(1, data.image_list_Combined.size());
        // The looper delivers the change: the list empties and the empty view shows.
        Wait.until(() -> data.image_list_Combined.isEmpty());
        Wait.until(() -> grid.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tappingAFileOpensItsPreview() {
        // The first Album file is photo; its preview shows that name and a delete button.
        SimpleScanningActivity grid = openGroup(scanToTheEnd(), "Album");
        ((SimpleFileDetailAdapter.ViewHolder) cell(grid.recyclerView, 0)).image.performClick();
        Wait.settle();
        ImagePreviewDialogFragment preview = (ImagePreviewDialogFragment) grid.getSupportFragmentManager()
                .findFragmentByTag(ImagePreviewDialogFragment.class.getSimpleName());
        assertEquals("photo", ((TextView) preview.getView().findViewById(R.id.preview_name)).getText().toString());
        assertEquals(View.VISIBLE, preview.getView().findViewById(R.id.preview_delete).getVisibility());
    }

    @Test
    public void cacheGroupDeletesAllOrNone() {
        SimpleScanningActivity grid = openGroup(scanToTheEnd(), "CACHE");
        // Delete-all in CACHE checks all 4 files at once.
        grid.toolbar.getMenu().performIdentifierAction(R.id.action_deleteall, 0);
        assertEquals(4, grid.adapter.GetCheckCount());
        // No clears the whole selection, and the subtitle shows 0 of 4.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, grid.adapter.GetCheckCount());
        assertEquals("(0/4)", grid.toolbar.getSubtitle().toString());
    }

    @Test
    public void bannerThatFailsToLoadGivesWayToThePromotion() {
        // The ad fails to load here; the holder ends up with only the promotion TextView.
        GroupScanningActivty scan = scanFromHome();
        Wait.settle();
        LinearLayout holder = scan.findViewById(R.id.ad_holder);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(1, holder.getChildCount());
        assertFalse(holder.getChildAt(0) instanceof AdView);
        assertTrue(holder.getChildAt(0) instanceof TextView);

        // A group's screen keeps one banner: resuming destroys the one its start made.
        scans.runAll();
        Wait.settle();
        ((GroupFileDetailAdapter.ViewHolder) cell(scan.dataViewer, indexOf("Album"))).image.performClick();
        ActivityController<SimpleScanningActivity> grid =
                Robolectric.buildActivity(SimpleScanningActivity.class, shadowOf(scan).getNextStartedActivity()).create();
        // The banner made during create; resuming must release it and make another.
        AdView made = grid.get().adView;
        grid.start().resume();
        assertNull(made.adListener);
        assertNotSame(made, grid.get().adView);
    }
}
