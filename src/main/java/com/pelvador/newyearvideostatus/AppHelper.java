/*
 * Wraps a Context to build Play Store links for this app and for a developer account, and to start
 * intents that open or share them. The constructor derives both URLs once, from the package name
 * and from an account name stored in shared preferences, so a later change to that preference only
 * takes effect in a new instance. getNonSystemPackages separately lists the installed packages
 * that are not flagged as system apps.
 */
package com.pelvador.newyearvideostatus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class AppHelper {
    private Context context;
    String appUrl;
    String developerUrl = "https://play.google.com/store/apps/developer?id=";
    String packageName;

    public AppHelper(Context context) {
        this.context = context;

        packageName = this.context.getPackageName();

        appUrl = "https://play.google.com/store/apps/details?id=" + packageName;

        String developerName = this.context.getSharedPreferences(HomeActivity.prefsName, Context.MODE_PRIVATE).getString("account_name", null);

        developerUrl += developerName;
    }

    public ArrayList<String> getNonSystemPackages() {
        ArrayList<String> packages = new ArrayList<>();
        List<PackageInfo> packInfos = this.context.getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packInfos.size(); i++) {
            PackageInfo pInfo = packInfos.get(i);

            // A package is kept only when the FLAG_SYSTEM bit is clear in its application flags.
            if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(pInfo.packageName);
            }
        }
        return packages;
    }

    public void openDeveloperPage() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(developerUrl));
        this.context.startActivity(intent);
    }

    public void openAppPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(appUrl));
        this.context.startActivity(intent);
    }

    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check This Trending App \n\n" + appUrl);
        sendIntent.setType("text/plain");
        // Wrapping the send intent in a chooser makes the user pick the target app each time.
        this.context.startActivity(Intent.createChooser(sendIntent, "Sharing Using"));
    }
}
