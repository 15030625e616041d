/*
 * Drives the feedback form end to end under Robolectric against a local FeedbackServer that stores
 * each received upload as a file in a temporary folder. Setup starts the server, points the static
 * ConstantHandler.FEEDBACK_URL at it and opens the form from the home menu. The tests fill the
 * three text fields, tap submit, and then check the stored files, field errors, toasts and which
 * fragment the container holds.
 */
package com.dalsafen.photoscleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.Views.Activities.HomeActivity;
import com.dalsafen.photoscleaner.Views.Fragments.FeedbackFragment;
import com.dalsafen.photoscleaner.Views.Fragments.MainFragment;

import feedbackserver.FeedbackServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private FeedbackServer server;
    private File stored;
    private HomeActivity home;
    private FeedbackFragment form;

    @Before
    public void openFormFromHomeMenu() throws Exception {
        stored = temp.newFolder("feedback");
        // Port 0 lets the server take a free port; the URL below is built from the port it
        // reports.
        server = new FeedbackServer(0, stored, FeedbackServer.DEFAULT_PATH);
        server.start();
        ConstantHandler.FEEDBACK_URL = "http://127.0.0.1:" + server.getPort() + FeedbackServer.DEFAULT_PATH;
        home = Robolectric.setupActivity(HomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.menu_feedback);
        // The menu click only queues the fragment transaction; settling runs it, so the container
        // holds the form when it is looked up.
        Wait.settle();
        form = (FeedbackFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void fill(String title, String email, String description) {
        form.titleEditText.setText(title);
        form.emailEditText.setText(email);
        form.descEditText.setText(description);
    }

    @Test
    public void submitUploadsTheFilledTemplateAndGoesBackHome() throws Exception {
        fill("Scan is slow", "user@mail.example.com", "It took a minute.");
        // Spinner position 1 is expected to come out as the Problem feedback type in the upload.
        form.feedbackTypeSpinner.setSelection(1);
        form.submitButton.performClick();
        // A successful upload pops the form, so finding MainFragment back in the container is the
        // signal that the send has finished.
        Wait.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);

        File[] files = stored.listFiles();
        // One submit stores exactly one upload, whose name begins with the feedback file prefix.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith(ConstantHandler.FilenameFeedback));
        String xml = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<feedback_title>Scan is slow</feedback_title>"));
        assertTrue(xml.contains("<email>user@mail.example.com</email>"));
        assertTrue(xml.contains("<feedback_type>Problem</feedback_type>"));
        assertTrue(xml.contains("<content>It took a minute.</content>"));
        assertTrue(xml.contains("<appname>" + home.getString(R.string.app_name) + "</appname>"));
        assertEquals(home.getString(R.string.SubmitFeedbacksuccessfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidFormMarksTheFieldAndSendsNothing() {
        fill("", "user@mail.example.com", "text");
        form.submitButton.performClick();
        assertEquals(home.getString(R.string.err_fieldrequire), form.titleEditText.getError().toString());

        // A description made only of spaces counts as empty.
        fill("title", "user@mail.example.com", "  ");
        form.submitButton.performClick();
        assertNotNull(form.descEditText.getError());

        // A leading dot makes the address invalid, which gives the email error rather than the
        // required-field one.
        fill("title", ".user@mail.example.com", "text");
        form.submitButton.performClick();
        assertEquals(home.getString(R.string.err_email), form.emailEditText.getError().toString());

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the form shows the no-internet toast instead of sending; after
        // settling, none of this test's submits has stored a file.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fill("title", "user@mail.example.com", "text");
        form.submitButton.performClick();
        assertEquals(home.getString(R.string.no_internet_msg), ShadowToast.getTextOfLatestToast());
        Wait.settle();
        assertEquals(0, stored.listFiles().length);
    }

    private void submitAndWaitForTheUpload() {
        form.submitButton.performClick();
        // Taken right after the click, the latest dialog is the upload progress dialog; its
        // closing marks the end of the attempt.
        Dialog progress = ShadowDialog.getLatestDialog();
        Wait.until(() -> !progress.isShowing());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FeedbackFragment);
        // A failed upload leaves the form open and has shown no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverFaultOrUnreachableServerLeavesTheFormOpen() throws Exception {
        fill("title", "user@mail.example.com", "text");
        // The server can't store the file, so it answers with a SOAP Fault.
        assertTrue(stored.delete() && stored.createNewFile());
        submitAndWaitForTheUpload();

        // Nothing is expected to listen on loopback port 1, so this attempt fails to connect.
        ConstantHandler.FEEDBACK_URL = "http://127.0.0.1:1" + FeedbackServer.DEFAULT_PATH;
        submitAndWaitForTheUpload();
    }
}
