/*
 * Plays one remote video chosen by a list index and lets the user save it to public storage or
 * share it. onCreate reads a JSON array of file names from preferences and builds the video URL
 * from the index in the launching intent. It then starts ExoPlayer, wires three buttons and loads
 * a native banner ad. Each button sets progressMessage, shareRequested and useWhatsapp, then runs
 * DownloadShareTask, whose background step calls downloadVideo and whose result picks an error
 * toast, a share intent or a success toast. downloadVideo stores the saved path in preferences and
 * the share step reads it back, while lifecycle callbacks pause, resume and release the single
 * player.
 */
package com.pelvador.newyearvideostatus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity registers itself as a player listener in playUri so the buffering state can drive
 * the spinner.
 */
public class SecondActivity extends AppCompatActivity implements Player.Listener {

    ProgressDialog progressDialog;
    ProgressBar videoSpinner;
    PlayerView playerView;

    ExoPlayer player;

    /**
     * Stays empty unless onCreate finds both the saved file list and a position extra.
     */
    String videoUrl = "";

    /**
     * Buffer thresholds in milliseconds for the load control: keep between 3 and 5 seconds
     * buffered, start after 1.5 seconds, and need 3 seconds after a rebuffer.
     */
    int
            minBufferMs = 3000,
            maxBufferMs = 5000,
            bufferForPlaybackMs = 1500,
            bufferForPlaybackAfterRebufferMs = 3000;

    /**
     * Parsed once in onCreate and read again by downloadVideo to name the saved file, so both use
     * the same entry at position.
     */
    JSONArray fileNames;
    SharedPreferences prefs;

    int position;

    /**
     * Set by the clicked button before the task starts; onPreExecute shows it in the dialog.
     */
    String progressMessage = "";

    /**
     * Together with useWhatsapp this picks the post-download action: false means save only, true
     * with useWhatsapp targets WhatsApp, and true without it opens a general share.
     */
    Boolean shareRequested = false;

    Boolean useWhatsapp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        ButterKnife.bind(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        getSupportActionBar().hide();

        playerView = findViewById(R.id.videoFullScreenPlayer);
        videoSpinner = findViewById(R.id.spinnerVideoDetails);

        progressDialog = new ProgressDialog(this);

        // This preferences file is named after the package; it supplies the file list and receives
        // the latest downloaded path.
        prefs = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);

        String savedFiles = prefs.getString("files", null);

        // Without the saved list or the position extra no URL is built, and videoUrl keeps its
        // empty initial value.
        if (savedFiles != null) {
            if (getIntent().hasExtra("position")) {
                try {
                    fileNames = new JSONArray(savedFiles);

                    position = getIntent().getIntExtra("position", 0);

                    // Example: with files ["a","b"] and position 1 this gives baseUrl +
                    // "/newyear/b.mp4". A position out of range makes get throw JSONException,
                    // which is only logged.
                    videoUrl = AppConstants.baseUrl + "/" + AppConstants.folderName + "/" + fileNames.get(position) + ".mp4";

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs after the URL is built so the player starts on the chosen video.
        startPlayback();

        ImageView download = findViewById(R.id.iv_save);
        ImageView shareWhatsapp = findViewById(R.id.iv_shareWhatsapp);
        ImageView share = findViewById(R.id.iv_share);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressMessage = "Downloading Video....";
                // The chained assignment clears both flags, so the task only saves the file.
                useWhatsapp = shareRequested = false;
                startDownload();
            }
        });


        shareWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressMessage = "Preparing Video...";
                // With both flags set, the share intent is restricted to the WhatsApp package.
                useWhatsapp = shareRequested = true;
                startDownload();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressMessage = "Preparing Video...";
                shareRequested = true;
                useWhatsapp = false;
                startDownload();
            }
        });

        // The placement id comes from a string resource; the ad view is added only once loading
        // succeeds, and load errors are ignored.
        NativeBannerAd bannerAd = new NativeBannerAd(this, getString(R.string.Second_Activity_Native_Banner));

        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rendered with the fixed 120-height template and appended to the mainNative
                // container.
                View adView = NativeBannerAdView.render(getApplicationContext(), bannerAd, NativeBannerAdView.Type.HEIGHT_120);

                LinearLayout nativeAdContainer = findViewById(R.id.mainNative);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    private void startDownload() {
        // Each click starts a new task; doInBackground never reads the string argument.
        new DownloadShareTask().execute("");
    }


    /**
     * Runs on the background thread. Returns true when the file is on disk, either freshly written
     * or already present, and then stores its path; returns false for a path outside the folder, a
     * failure to open the output file or an interrupted transfer.
     */
    private boolean downloadVideo(String fileUrl) {

        URL url = null;
        try {
            url = new URL(fileUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        long startTime = System.currentTimeMillis();

        Log.i("test",
                "image download beginning: " + fileUrl);

        /* Open a connection to that URL. */
        URLConnection ucon = null;
        try {
            ucon = url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each read may wait 5 seconds and connecting may take 30; a read timeout surfaces as an
        // IOException in the copy loop, which then ends as incomplete.
        ucon.setReadTimeout(5000);
        ucon.setConnectTimeout(30000);

        InputStream is = null;
        try {
            is = ucon.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The target is an app-named subfolder of the public DCIM directory; mkdir creates only
        // that last level and its result is not checked.
        String extStore = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + getString(R.string.app_name);
        File folder = new File(extStore);

        folder.mkdir();

        String filename = null;

        try {
            // Same list entry as the playback URL, so the saved name matches the streamed video.
            filename = fileNames.get(position) + ".mp4";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BufferedInputStream bis = new BufferedInputStream(is, 5 * 1024);

        File tmpFile = new File(folder, filename);

        // Rejects entries such as ../x that would resolve outside the folder; the stream is closed
        // and nothing is written.
        if (!isInsideFolder(folder, tmpFile)) {
            Log.d("innf", "file name outside folder: " + filename);
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        // A file with the same name that already exists is reused without downloading, so repeated
        // saves or shares skip the network copy.
        if (!tmpFile.exists()) {

            Log.d("innf", "file not exista");
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(tmpFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            byte[] buffer = new byte[5 * 1024];
            // Set only when read returns -1 at the end of the stream; any read or write exception
            // leaves it false.
            boolean complete = false;

            while (true) {
                int byteRead = 0;

                try {
                    // Copies in 5 KB chunks; write uses byteRead so a short final chunk is written
                    // exactly.
                    byteRead = bis.read(buffer);

                    if (byteRead == -1) {
                        complete = true;
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }

                try {
                    outStream.write(buffer, 0, byteRead);
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
            try {
                outStream.flush();
                outStream.close();
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Deleting the partial file keeps the exists check above from reusing a truncated
            // video on a later attempt.
            if (!complete) {
                tmpFile.delete();
                return false;
            }
        } else {
            Log.d("innf", "file exists");
        }


        long endTime = System.currentTimeMillis();

        // Integer division truncates, so 2500 ms is logged as 2 sec.
        Log.i("test",
                "download completed in "
                        + ((endTime - startTime) / 1000) + " sec");


        SharedPreferences.Editor edit = prefs.edit();
        // Written for both new and reused files; onPostExecute reads this path back to build the
        // share URI.
        edit.putString("latest_downloaded_file", tmpFile.toString());
        edit.apply();

        Log.d("inn", "file Downloaded" + prefs.getString("latest_downloaded_file", null));
        return true;
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The appended
     * separator makes /DCIM/App2/x fail against the folder /DCIM/App, and the folder itself also
     * fails; an I/O error counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, so they can touch the player and
     * dialog; only doInBackground does the network and file work.
     */
    private class DownloadShareTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            pausePlayer();

            showProgress(progressMessage);

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Result contract: null means success, and any string is the error text shown by
            // onPostExecute.
            if (!downloadVideo(videoUrl))
                return "Video could not be downloaded..";

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            dismissProgress();

            // On failure playback resumes and the error text is shown in a toast.
            if (s != null) {

                resumePlayer();

                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();

            } else if (shareRequested) {

                // The authority is the package name plus .files and has to match a FileProvider
                // declared by the app, or getUriForFile throws. The player stays paused while the
                // share target opens.
                Uri videoUri = FileProvider.getUriForFile(SecondActivity.this, getPackageName() + ".files", new File(prefs.getString("latest_downloaded_file", null)));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                // The wildcard MIME type and the read-grant flag below let the receiving app open
                // the content URI.
                shareIntent.setType("*/*");

                if (useWhatsapp)
                    shareIntent.setPackage("com.whatsapp");

                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "See more videos of *\"" + getString(R.string.app_name) + "\"*\nhttps://play.google.com/store/apps/details?id=" + getPackageName());

                startActivity(shareIntent);

            } else {

                resumePlayer();

                Toast.makeText(getApplicationContext(), "Video has been downloaded successfully..", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(s);
        }
    }

    private void showProgress(String s) {
        // The dialog is not cancelable, so the user cannot dismiss it while the task runs.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(s);
        progressDialog.show();
    }

    private void dismissProgress() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.dismiss();
    }

    private void initializePlayer() {
        // Builds the player at most once; after releasePlayer nulls it, a later call would build a
        // new one.
        if (player == null) {

            // No byte target is set and time thresholds take priority, so buffering follows the
            // millisecond fields.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, 16))
                    .setBufferDurationsMs(
                            minBufferMs,
                            maxBufferMs,
                            bufferForPlaybackMs,
                            bufferForPlaybackAfterRebufferMs)
                    .setTargetBufferBytes(C.LENGTH_UNSET)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();

            AdaptiveTrackSelection.Factory adaptiveFactory = new AdaptiveTrackSelection.Factory();

            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this,
                    adaptiveFactory);

            player = new ExoPlayer.Builder(this, new DefaultRenderersFactory(this))
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .setBandwidthMeter(bandwidthMeter)
                    .build();

            playerView.setPlayer(player);
        }
    }


    private void startPlayback() {

        initializePlayer();

        // Only null skips playback; an empty videoUrl still goes on to playUri.
        if (videoUrl == null) {
            return;
        }

        playUri(Uri.parse(videoUrl));

    }

    private void playUri(Uri videoUri) {

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();

        // The user agent is built from the app name resource, and the bandwidth meter is handed to
        // the data source factory.
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(
                        SecondActivity.this,
                        Util.getUserAgent(
                                SecondActivity.this,
                                getString(R.string.app_name)),
                        bandwidthMeter);

        MediaSource videoSource =
                new ProgressiveMediaSource.Factory(
                        dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));

        // Loads the progressive source as the player's media, and play starts once enough is
        // buffered.
        player.prepare(videoSource);
        player.setPlayWhenReady(true);

        // Adds this activity as a listener on each call; startPlayback, the only caller, runs just
        // once from onCreate.
        player.addListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes when the activity comes back from being stopped, matching the pause in onPause.
        resumePlayer();
    }

    Handler handler;
    Runnable pendingRunnable;

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player first, then removes any runnable still queued on handler.
        pausePlayer();
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    private void pausePlayer() {
        // The null checks make pause and resume do nothing after releasePlayer.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            // Nulling the field makes pausePlayer and resumePlayer skip and lets initializePlayer
            // rebuild.
            player = null;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The spinner shows while buffering and hides once ready; the idle and ended states leave
        // it as it was.
        switch (playbackState) {
            case Player.STATE_READY:
                videoSpinner.setVisibility(View.GONE);
                break;
            case Player.STATE_BUFFERING:
                videoSpinner.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The remaining listener callbacks have empty bodies, so other player events cause no UI
     * change.
     */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }
}
