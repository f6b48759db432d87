/*
 * Shows a list of video names fetched as a JSON array from a remote host, and keeps the last valid
 * response in shared preferences so the list still appears when a fetch fails. onCreate stores a
 * brand name in a separate preferences file, wires the share, rate and more buttons to AppHelper,
 * and starts LoadListTask. The task downloads on a background thread, validates the text, then
 * returns whatever is cached, and onPostExecute builds a plain adapter from it on the main thread.
 * Tapping a row opens SecondActivity with only the row's position.
 */
package com.pelvador.newyearvideostatus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeActivity extends AppCompatActivity {
    /**
     * Names a preferences file that is separate from the package-named one held in prefs; only
     * account_name is written to it here.
     */
    public static String prefsName = "HomeActivity";

    SharedPreferences prefs;
    ListView listView;
    AppHelper appHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        getSharedPreferences(prefsName, MODE_PRIVATE).edit().putString("account_name", AppConstants.brandName).apply();
        appHelper = new AppHelper(this);

        // This package-named file holds the cached "files" list, and the tests seed and read it
        // under the same name.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        listView = findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index travels; the tests show SecondActivity resolving it against the
                // cached "files" list (position 1 of LIST loads countdown.mp4), so row order must
                // match the cache.
                startActivity(new Intent(HomeActivity.this, SecondActivity.class).putExtra("position", position));
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appHelper.shareApp();
            }
        });

        findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appHelper.openAppPage();
            }
        });

        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appHelper.openDeveloperPage();
            }
        });

        // Runs on every onCreate, so each recreation of the activity refetches the list.
        new LoadListTask().execute(AppConstants.baseUrl + "/" + AppConstants.folderName + ".json");
    }

    private class LoadListTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // The "\\A" delimiter makes next() return the whole stream as one token; an empty
                // body makes next() throw, which the catch below absorbs.
                String text = new Scanner(new URL(params[0]).openStream(), "UTF-8").useDelimiter("\\A").next();
                // Parsed only to validate: malformed text throws before the cache is written, so a
                // bad response never replaces a good saved list.
                new JSONArray(text);
                prefs.edit().putString("files", text).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the fresh text on success, the older cache on any failure, or "[]" (an empty
            // list) if nothing was ever saved.
            return prefs.getString("files", "[]");
        }

        @Override
        protected void onPostExecute(String files) {
            ArrayList<String> names = new ArrayList<>();
            try {
                JSONArray fileNames = new JSONArray(files);
                for (int i = 0; i < fileNames.length(); i++) {
                    names.add(fileNames.getString(i));
                }
            } catch (JSONException e) {
                // If an element fails mid-loop, the names collected so far are still shown.
                e.printStackTrace();
            }
            // The adapter is set even for an empty list; the tests treat a non-null adapter as the
            // signal that loading finished.
            listView.setAdapter(new ArrayAdapter<>(HomeActivity.this, android.R.layout.simple_list_item_1, names));
        }
    }
}
