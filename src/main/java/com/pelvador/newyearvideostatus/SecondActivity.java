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

import b.c.a.b.f0;
import b.c.a.b.g;
import b.c.a.b.g0;
import b.c.a.b.h;
import b.c.a.b.n0.d_2;
import b.c.a.b.n0.n;
import b.c.a.b.p0.a_2;
import b.c.a.b.q0.j;
import b.c.a.b.q0.k;
import b.c.a.b.q0.m;
import b.c.a.b.r0.x;
import b.c.a.b.w;
import b.c.a.b.y;

import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.exoplayer2.ui.PlayerView;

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

public class SecondActivity extends androidx.appcompat.app.AppCompatActivity implements y.b_2 {

    ProgressDialog progressDialog;
    ProgressBar videoSpinner;
    PlayerView playerView;

    f0 player;

    String videoUrl = "";

    int
            minBufferMs = 3000,
            maxBufferMs = 5000,
            bufferForPlaybackMs = 1500,
            bufferForPlaybackAfterRebufferMs = 5000;

    JSONArray fileNames;
    SharedPreferences prefs;

    int position;

    String progressMessage = "";

    Boolean shareRequested = false;

    Boolean useWhatsapp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        ButterKnife.bind(this);

        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        getSupportActionBar().hide();

        playerView = findViewById(R.id.videoFullScreenPlayer);
        videoSpinner = findViewById(R.id.spinnerVideoDetails);

        progressDialog = new ProgressDialog(this);

        prefs = getSharedPreferences(getApplicationContext().getPackageName(), 0);

        String getfile = prefs.getString("files", null);

        if (getfile != null) {
            if (getIntent().hasExtra("position")) {
                try {
                    fileNames = new JSONArray(getfile);

                    position = getIntent().getIntExtra("position", 0);

                    videoUrl = AppConstants.baseUrl + "/" + AppConstants.folderName + "/" + fileNames.get(position) + ".mp4";

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        startPlayback();

        ImageView download = findViewById(R.id.iv_save);
        ImageView shareWhatsapp = findViewById(R.id.iv_shareWhatsapp);
        ImageView share = findViewById(R.id.iv_share);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressMessage = "Downloading Video....";
                useWhatsapp = shareRequested = false;
                startDownload();
            }
        });


        shareWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressMessage = "Preparing Video...";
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
        new DownloadShareTask().execute("");
    }


    private boolean downloadVideo(String imageUrl) {

        URL url = null;
        try {
            url = new URL(imageUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        long startTime = System.currentTimeMillis();

        Log.i("test",
                "image download beginning: " + imageUrl);

        /* Open a connection to that URL. */
        URLConnection ucon = null;
        try {
            ucon = url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ucon.setReadTimeout(5000);
        ucon.setConnectTimeout(30000);

        InputStream is = null;
        try {
            is = ucon.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String extStore = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + getString(R.string.app_name);
        File folder = new File(extStore);

        folder.mkdir();

        String filename = null;

        try {
            filename = fileNames.get(position) + ".mp4";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BufferedInputStream bis = new BufferedInputStream(is, 5 * 1024);

        File tmpFile = new File(folder, filename);

        if (!isInsideFolder(folder, tmpFile)) {
            Log.d("innf", "file name outside folder: " + filename);
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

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
            boolean complete = false;

            while (true) {
                int byteRead = 0;

                try {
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
            if (!complete) {
                tmpFile.delete();
                return false;
            }
        } else {
            Log.d("innf", "file exists");
        }


        long endTime = System.currentTimeMillis();

        Log.i("test",
                "download completed in "
                        + ((endTime - startTime) / 1000) + " sec");


        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("latest_downloaded_file", tmpFile.toString());
        edit.apply();

        Log.d("inn", "file Downloaded" + prefs.getString("latest_downloaded_file", null));
        return true;
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private class DownloadShareTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            pausePlayer();

            showProgress(progressMessage);

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            if (!downloadVideo(videoUrl))
                return "Video could not be downloaded..";

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            dismissProgress();

            if (s != null) {

                resumePlayer();

                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();

            } else if (shareRequested) {

                Uri imageUri = FileProvider.getUriForFile(SecondActivity.this, getPackageName() + ".files", new File(prefs.getString("latest_downloaded_file", null)));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("*/*");

                if (useWhatsapp)
                    shareIntent.setPackage("com.whatsapp");

                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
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
        if (player == null) {

            b.c.a.b.e loadControl = new b.c.a.b.e(
                    new j(true, 16),
                    minBufferMs,
                    maxBufferMs,
                    bufferForPlaybackMs,
                    bufferForPlaybackAfterRebufferMs,
                    -1,
                    true);

            k priorityTaskManager = new k();

            a_2.a_3 adaptiveFactory = new a_2.a_3(priorityTaskManager);

            b.c.a.b.p0.c_2 trackSelector = new b.c.a.b.p0.c_2(
                    adaptiveFactory);

            player = b.c.a.b.j.a(new g(this),
                    trackSelector,
                    loadControl);

            playerView.setPlayer(player);
        }
    }


    private void startPlayback() {

        initializePlayer();

        if (videoUrl == null) {
            return;
        }

        playUri(Uri.parse(videoUrl));

    }

    private void playUri(Uri videoUri) {

        k priorityTaskManager = new k();

        m dataSourceFactory =
                new m(
                        SecondActivity.this,
                        x.v(
                                SecondActivity.this,
                                getString(R.string.app_name)),
                        priorityTaskManager);

        d_2 videoSource =
                new d_2.b_2(
                        dataSourceFactory).a(videoUri);

        player.G(videoSource);
        player.e(true);

        player.i(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        resumePlayer();
    }

    Handler handler;
    Runnable pendingRunnable;

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    private void pausePlayer() {
        if (player != null) {
            player.e(false);
            player.u();
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.e(true);
            player.u();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            player.a();
            player = null;
        }
    }

    @Override
    public void c(boolean z, int i) {
        // playback state: 2 = buffering, 3 = ready
        switch (i) {
            case 3:
                videoSpinner.setVisibility(View.GONE);
                break;
            case 2:
                videoSpinner.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void b(w w) {

    }

    @Override
    public void i(n n, b.c.a.b.p0.g selections) {

    }

    @Override
    public void e(boolean b) {

    }

    @Override
    public void f(int i) {

    }

    @Override
    public void l(int i) {

    }

    @Override
    public void m(h h) {

    }

    @Override
    public void j(boolean b) {

    }

    @Override
    public void o() {

    }

    @Override
    public void k(g0 g0, Object o, int i) {

    }
}
