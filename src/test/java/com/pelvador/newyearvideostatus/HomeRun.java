/*
 * Starts the app through the manifest's launcher intent rather than by naming HomeActivity, waits
 * for the list to load from the local host, and prints each row to standard output.
 */
package com.pelvador.newyearvideostatus;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The README's start command: runs the manifest's launcher against stubs/media-host and prints the listed names.
@RunWith(RobolectricTestRunner.class)
public class HomeRun {
    @Test
    public void start() throws Exception {
        // Calls before() directly rather than through a rule, so nothing stops this server when
        // the run ends.
        new MediaHost().before();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pelvador.newyearvideostatus");
        // The activity class comes from the resolved launch intent, so a launcher change in the
        // manifest changes what runs.
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ListView list = home.findViewById(R.id.list);
        // The wait's result is ignored, so a list that never loads prints nothing instead of
        // failing.
        MediaHost.await(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(list.getItemAtPosition(i));
        }
    }
}
