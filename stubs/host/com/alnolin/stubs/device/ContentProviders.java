/*
 * Stand-in for the device starting the app's content providers (Robolectric starts none of those the
 * manifest declares): install(context) creates each one under its authority, as the device does before
 * the app runs; Picasso.get() takes its context from one of them. The device starts them in a new process:
 * the lifecycle provider's once-per-process setup, done already for an earlier app in this JVM, runs again.
 */
package com.alnolin.stubs.device;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ContentProviders {
    private ContentProviders() {
    }

    @SuppressWarnings("unchecked")
    public static void install(Context context) throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("android.arch.lifecycle.LifecycleDispatcher"), "sInitialized", new AtomicBoolean());
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Creates every declared provider here, even one the manifest puts in another process,
        // which a device starts only in that process.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }
}
