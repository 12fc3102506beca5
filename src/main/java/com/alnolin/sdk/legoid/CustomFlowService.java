/*
 * Turns a custom request into an Intent that opens its URI in a browser chosen once at
 * construction. The public getCustomFlowIntent builds a custom-tab intent first.
 * prepareCustomFlowIntent then uses either that intent or a plain VIEW intent, depending on the
 * selected browser, and fills in package and data. The result is passed to
 * CustomFlowActivity.Companion.createIntent. The public path runs checkNotDisposed before any
 * other work, so once isDisposed is set every call throws IllegalStateException.
 */
package com.alnolin.sdk.legoid;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.browser.BrowserDescriptor;
import net.openid.appauth.browser.BrowserSelector;
import net.openid.appauth.browser.CustomTabManager;
import kotlin.jvm.internal.Intrinsics;

public final class CustomFlowService {
    private final Context context;
    /**
     * Null when BrowserSelector found no browser matching the configuration's matcher;
     * prepareCustomFlowIntent then throws ActivityNotFoundException.
     */
    private final BrowserDescriptor browser;
    private final CustomTabManager customTabManager;
    private boolean isDisposed;

    private final Intent getCustomFlowIntent(CustomRequest customRequest, CustomTabsIntent customTabsIntent) {
        return CustomFlowActivity.Companion.createIntent(this.context, prepareCustomFlowIntent(customRequest, customTabsIntent));
    }

    private final CustomTabsIntent.Builder createCustomTabsIntentBuilder() {
        checkNotDisposed();
        // The empty array passes no candidate URIs to the tab manager.
        CustomTabsIntent.Builder builder = this.customTabManager.createTabBuilder(new Uri[0]);
        Intrinsics.checkExpressionValueIsNotNull(builder, "customTabManager.createTabBuilder()");
        return builder;
    }

    private final Intent prepareCustomFlowIntent(CustomRequest customRequest, CustomTabsIntent customTabsIntent) {
        checkNotDisposed();
        // With no selected browser nothing can open the URI, so the method throws
        // ActivityNotFoundException instead of returning an intent.
        if (this.browser != null) {
            Uri uri = customRequest.toUri();
            Intent intent;
            Boolean useCustomTab = this.browser.useCustomTab;
            Intrinsics.checkExpressionValueIsNotNull(useCustomTab, "browser.useCustomTab");
            // A custom-tab browser reuses the prebuilt tab intent, so its extras are kept; any
            // other browser gets a plain VIEW intent. Both are then tied to the selected browser's
            // package.
            if (useCustomTab.booleanValue()) {
                intent = customTabsIntent.intent;
                Intrinsics.checkExpressionValueIsNotNull(intent, "customTabsIntent.intent");
            } else {
                intent = new Intent("android.intent.action.VIEW");
            }
            intent.setPackage(this.browser.packageName);
            intent.setData(uri);
            LegoId.instance.getLogger().debug("CustomFlowService", "Using " + intent.getPackage() + " as browser for auth, custom tab = " + this.browser.useCustomTab);
            // 0 is the custom tabs library's value for hiding the page title.
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0);
            LegoId.instance.getLogger().debug("CustomFlowService", "Initiating authorization request to " + customRequest.toUri());
            return intent;
        }
        throw new ActivityNotFoundException();
    }

    /**
     * Logs, then throws IllegalStateException when the service is marked disposed; it runs before
     * any tab or intent work.
     */
    private final void checkNotDisposed() {
        if (this.isDisposed) {
            LegoId.instance.getLogger().error("CustomFlowService", "Service has been disposed and rendered inoperable");
            throw new IllegalStateException("Service has been disposed and rendered inoperable");
        }
    }

    /**
     * Rejects a null request, then builds the custom-tab intent first; that step also runs the
     * disposal check. The tab intent is passed down even when the selected browser will not use
     * it.
     */
    public final Intent getCustomFlowIntent(CustomRequest customRequest) {
        Intrinsics.checkParameterIsNotNull(customRequest, "request");
        CustomTabsIntent.Builder builder = createCustomTabsIntentBuilder();
        CustomTabsIntent customTabsIntent = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(customTabsIntent, "createCustomTabsIntentBuilder().build()");
        return getCustomFlowIntent(customRequest, customTabsIntent);
    }

    /**
     * The browser is chosen only here, so browsers installed or removed later are not seen by this
     * instance.
     */
    public CustomFlowService(Context context, AppAuthConfiguration appAuthConfiguration) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(appAuthConfiguration, "clientConfiguration");
        this.context = context;
        this.customTabManager = new CustomTabManager(this.context);
        this.browser = BrowserSelector.select(this.context, appAuthConfiguration.getBrowserMatcher());
    }
}
