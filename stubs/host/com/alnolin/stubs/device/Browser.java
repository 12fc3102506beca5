/*
 * Stand-in for the device's web browser in the sign-in step: AppAuth and the sign-in SDK look for a
 * browser package and open the provider's pages in it. install() makes one visible to the app's package
 * manager; open() plays it for a page the app opened: it loads the page on the service stand-in, follows
 * the provider's redirects, and opens the app's redirect URI it ends at in the activity whose manifest
 * intent filter takes it (AppAuth's RedirectUriReceiverActivity, or CustomFlowActivity), as the system
 * does for a browser.
 */
package com.alnolin.stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Browser {
    public static final String PACKAGE = "org.example.browser";

    private Browser() {
    }

    /** Makes the browser visible to the app; the sign-in SDK looks for it when it starts. */
    public static void install(Context context) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = PACKAGE;
        packageInfo.signatures = new Signature[]{new Signature("00")};
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = PACKAGE;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = PACKAGE;
        resolveInfo.activityInfo.name = PACKAGE + ".BrowserActivity";
        resolveInfo.filter = new IntentFilter(Intent.ACTION_VIEW);
        resolveInfo.filter.addCategory(Intent.CATEGORY_BROWSABLE);
        resolveInfo.filter.addDataScheme("http");
        resolveInfo.filter.addDataScheme("https");
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), resolveInfo);
    }

    /**
     * The browser step for an intent the app started for the browser: returns the intent the activity
     * that received the redirect handed on (to the AuthorizationManagementActivity or CustomFlowActivity
     * waiting for it), or throws if the page does not lead back to the app.
     */
    public static Intent open(Intent viewIntent) throws IOException, ClassNotFoundException {
        Uri page = viewIntent.getData();
        // Loops hop by hop and stops at the first Uri that is not http or https, normally the
        // app's redirect URI.
        while ("http".equals(page.getScheme()) || "https".equals(page.getScheme())) {
            HttpURLConnection connection = (HttpURLConnection) new URL(page.toString()).openConnection();
            connection.setInstanceFollowRedirects(false);
            int status = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            // Unlike a real browser, a page that does not redirect, such as a sign-in form, is
            // never shown and ends the step here.
            if (status / 100 != 3 || location == null) {
                throw new IOException(page + " answered " + status + " and does not lead back to the app");
            }
            page = Uri.parse(location);
        }
        Intent redirect = new Intent(Intent.ACTION_VIEW, page).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo receiver = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(redirect, 0);
        if (receiver == null) {
            throw new IOException("no activity takes " + page);
        }
        redirect.setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name);
        // setup() runs the receiver to resumed, and the activity it then starts is the result.
        Activity activity = Robolectric.buildActivity(Class.forName(receiver.activityInfo.name).asSubclass(Activity.class), redirect).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }
}
