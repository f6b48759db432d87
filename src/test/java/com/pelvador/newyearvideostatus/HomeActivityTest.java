/*
 * Robolectric tests that drive HomeActivity against the MediaHost rule's local HTTP server. They
 * cover list loading and caching, row taps, the intents of the three buttons, falling back to the
 * saved list when the host is down, and AppHelper's filtering of system packages. Because the list
 * arrives through an AsyncTask, every test goes through open(), which pumps the main looper until
 * the adapter is set.
 */
package com.pelvador.newyearvideostatus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    static final String APP_URL = "https://play.google.com/store/apps/details?id=com.pelvador.newyearvideostatus";

    /**
     * Starts a fresh server before each test and stops it afterwards.
     */
    @Rule
    public final MediaHost host = new MediaHost();

    HomeActivity open() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Fails the test if the adapter is still null after MediaHost.await's polling gives up.
        assertTrue(MediaHost.await(() -> home.listView.getAdapter() != null));
        return home;
    }

    Intent click(HomeActivity home, int button) {
        home.findViewById(button).performClick();
        // Robolectric records the started intent instead of launching it; this returns null if the
        // click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void listsTheHostsVideosAndOpensTheTappedOne() throws Exception {
        HomeActivity home = open();
        // The served file lists three names, and the cache must hold that same text, trimmed
        // because the file may end with a newline.
        assertEquals(3, home.listView.getCount());
        assertEquals("countdown", home.listView.getItemAtPosition(1));
        assertEquals(SecondActivityTest.LIST, home.prefs.getString("files", null).trim());
        // Clicks position 1 with a null view and id 1; the resulting intent must carry position 1.
        home.listView.performItemClick(null, 1, 1);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));
    }

    @Test
    public void buttonsShareRateAndOpenTheDeveloperPage() throws Exception {
        HomeActivity home = open();
        // The share button starts a chooser, so the actual share intent is nested under
        // EXTRA_INTENT.
        Intent share = click(home, R.id.btn_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(APP_URL));
        Intent rate = click(home, R.id.btn_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(APP_URL, rate.getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=STUDIO", click(home, R.id.btn_more).getDataString());
    }

    @Test
    public void hostDownListsTheSavedNames() throws Exception {
        // Stops the server early so the fetch fails; the rule's own after() later stops it again.
        host.after();
        // commit() writes synchronously, so the cache exists before the activity reads it; the
        // file name matches the package-named preferences used by HomeActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.pelvador.newyearvideostatus", Context.MODE_PRIVATE).edit().putString("files", "[\"cheers\"]").commit();
        HomeActivity home = open();
        assertEquals(1, home.listView.getCount());
        assertEquals("cheers", home.listView.getItemAtPosition(0));
    }

    @Test
    public void nonSystemPackagesLeaveOutSystemApps() throws Exception {
        HomeActivity home = open();
        for (String name : new String[] {"com.example.user", "com.example.system"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            // Only the name ending in "system" gets FLAG_SYSTEM, so exactly one package should be
            // filtered out.
            info.applicationInfo.flags = name.endsWith("system") ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(home.getPackageManager()).installPackage(info);
        }
        assertTrue(home.appHelper.getNonSystemPackages().contains("com.example.user"));
        assertFalse(home.appHelper.getNonSystemPackages().contains("com.example.system"));
    }
}
