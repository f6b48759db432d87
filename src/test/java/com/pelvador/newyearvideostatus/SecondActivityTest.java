/*
 * Robolectric tests for SecondActivity, opened at position 1 with a list seeded into preferences.
 * They cover playback requests, saving to DCIM, download failure, sharing to WhatsApp and to any
 * app, the native banner, a name that points outside the save folder, and a missing list. The
 * open() helper seeds the cache before launch, and click() waits for the progress dialog to close
 * before returning the expected save path.
 */
package com.pelvador.newyearvideostatus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {
    /**
     * Position 1 is "countdown", which both the save path in click() and the playback request test
     * depend on.
     */
    static final String LIST = "[\"fireworks\",\"countdown\",\"cheers\"]";

    @Rule
    public final MediaHost host = new MediaHost();

    SecondActivity open(String files) {
        Context context = RuntimeEnvironment.getApplication();
        // A null argument writes nothing, leaving whatever the preferences already hold.
        if (files != null)
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("files", files).commit();
        return Robolectric.buildActivity(SecondActivity.class, new Intent(context, SecondActivity.class).putExtra("position", 1)).setup().get();
    }

    File click(SecondActivity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        // The wait's result is ignored; callers check for the file or the toast instead.
        MediaHost.await(() -> !activity.progressDialog.isShowing());
        // Always names countdown.mp4, so callers that use other lists rely only on its parent
        // folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "New Year Video Status/countdown.mp4");
    }

    void assertShared(SecondActivity activity, File file, String toPackage) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(toPackage, intent.getPackage());
        // Compares the bytes read through the content URI in EXTRA_STREAM with the file on disk.
        assertArrayEquals(Files.readAllBytes(file.toPath()), activity.getContentResolver().openInputStream(intent.getParcelableExtra(Intent.EXTRA_STREAM)).readAllBytes());
    }

    @Test
    public void playsTheVideoAtPositionAndHidesSpinnerWhenReady() throws Exception {
        SecondActivity activity = open(LIST);
        assertTrue(MediaHost.await(() -> activity.videoSpinner.getVisibility() == View.GONE));
        // Position 1 resolves to countdown, requested under the host's folder path.
        assertTrue(MediaHost.requests.contains("/newyear/countdown.mp4"));
    }

    @Test
    public void downloadSavesTheServedVideo() throws Exception {
        SecondActivity activity = open(LIST);
        File file = click(activity, R.id.iv_save);
        assertArrayEquals(Files.readAllBytes(new File("stubs/media-host/newyear/countdown.mp4").toPath()), Files.readAllBytes(file.toPath()));
        assertEquals(file.toString(), activity.prefs.getString("latest_downloaded_file", null));
        assertEquals("Video has been downloaded successfully..", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.player.getPlayWhenReady());
    }

    @Test
    public void failedDownloadKeepsNoFileAndSaysSo() throws Exception {
        // Position 1 of this list is "missing", which the host answers with 404.
        File folder = click(open("[0,\"missing\"]"), R.id.iv_save).getParentFile();
        assertFalse(new File(folder, "missing.mp4").exists());
        // Replaces the folder with a plain file of the same name so the next save cannot write
        // there; this makes two toasts in total, the latest being the failure message.
        assertTrue(folder.delete() && folder.createNewFile());
        click(open(LIST), R.id.iv_save);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Video could not be downloaded..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesToWhatsappThenToAnyApp() throws Exception {
        // Makes the external storage root and the public directory base agree, so both APIs build
        // the same paths.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        SecondActivity activity = open(LIST);
        assertShared(activity, click(activity, R.id.iv_shareWhatsapp), "com.whatsapp");
        // Started intents are returned in order, so the second check reads the general share.
        assertShared(activity, click(activity, R.id.iv_share), null);
    }

    @Test
    public void showsTheNativeBanner() {
        // The ad loads at once, so the banner container holds exactly one rendered view.
        assertEquals(1, ((LinearLayout) open(LIST).findViewById(R.id.mainNative)).getChildCount());
    }

    @Test
    public void nameLeadingOutsideTheFolderWritesNoFile() throws Exception {
        File file = click(open("[\"fireworks\",\"../x\"]"), R.id.iv_save);
        // Looks one level above the save folder, where "../x" would land.
        assertFalse(new File(file.getParentFile().getParentFile(), "x.mp4").exists());
    }

    @Test
    public void opensWithNoSavedListWithoutCrashing() {
        SecondActivity activity = open(null);
        // Runs one second of main-looper time so any delayed work happens before the check.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
    }
}
