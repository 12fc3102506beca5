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

@b.m(a = {1, 1, 11}, b = "\0N\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0012\u001a\u00020\u0013H\u0002J\b\u0010\u0014\u001a\u00020\u0015H\u0002J\u000e\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0019J\u0018\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u001bH\u0002J\u0018\u0010\u001c\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u001bH\u0002R\u0013\u0010\u0007\u001a\u0004\u0018\u00010\b\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\r\u001a\u00020\u000eX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000f\"\u0004\b\u0010\u0010\u0011\u00a8\u0006\u001d", c = {"Lcom/alnolin/sdk/legoid/CustomFlowService;", "", "context", "Landroid/content/Context;", "clientConfiguration", "Lnet/openid/appauth/AppAuthConfiguration;", "(Landroid/content/Context;Lnet/openid/appauth/AppAuthConfiguration;)V", "browser", "Lnet/openid/appauth/browser/BrowserDescriptor;", "getBrowser", "()Lnet/openid/appauth/browser/BrowserDescriptor;", "customTabManager", "Lnet/openid/appauth/browser/CustomTabManager;", "isDisposed", "", "()Z", "setDisposed", "(Z)V", "checkNotDisposed", "", "createCustomTabsIntentBuilder", "Landroid/support/customtabs/CustomTabsIntent$Builder;", "getCustomFlowIntent", "Landroid/content/Intent;", "request", "Lcom/alnolin/sdk/legoid/CustomRequest;", "customTabsIntent", "Landroid/support/customtabs/CustomTabsIntent;", "prepareCustomFlowIntent", "legoid_release"})
public final class CustomFlowService {
    private final Context context;
    private final BrowserDescriptor browser;
    private final CustomTabManager customTabManager;
    private boolean isDisposed;

    private final Intent getCustomFlowIntent(CustomRequest customRequest, CustomTabsIntent customTabsIntent) {
        return CustomFlowActivity.Companion.createIntent(this.context, prepareCustomFlowIntent(customRequest, customTabsIntent));
    }

    private final CustomTabsIntent.Builder createCustomTabsIntentBuilder() {
        checkNotDisposed();
        CustomTabsIntent.Builder builder = this.customTabManager.createTabBuilder(new Uri[0]);
        b.f.b.j.a(builder, "customTabManager.createTabBuilder()");
        return builder;
    }

    private final Intent prepareCustomFlowIntent(CustomRequest customRequest, CustomTabsIntent customTabsIntent) {
        checkNotDisposed();
        if (this.browser != null) {
            Uri uri = customRequest.toUri();
            Intent intent;
            Boolean useCustomTab = this.browser.useCustomTab;
            b.f.b.j.a(useCustomTab, "browser.useCustomTab");
            if (useCustomTab.booleanValue()) {
                intent = customTabsIntent.intent;
                b.f.b.j.a(intent, "customTabsIntent.intent");
            } else {
                intent = new Intent("android.intent.action.VIEW");
            }
            intent.setPackage(this.browser.packageName);
            intent.setData(uri);
            LegoId.instance.getLogger().debug("CustomFlowService", "Using " + intent.getPackage() + " as browser for auth, custom tab = " + this.browser.useCustomTab);
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0);
            LegoId.instance.getLogger().debug("CustomFlowService", "Initiating authorization request to " + customRequest.toUri());
            return intent;
        }
        throw new ActivityNotFoundException();
    }

    private final void checkNotDisposed() {
        if (this.isDisposed) {
            LegoId.instance.getLogger().error("CustomFlowService", "Service has been disposed and rendered inoperable");
            throw new IllegalStateException("Service has been disposed and rendered inoperable");
        }
    }

    public final Intent getCustomFlowIntent(CustomRequest customRequest) {
        b.f.b.j.b(customRequest, "request");
        CustomTabsIntent.Builder builder = createCustomTabsIntentBuilder();
        CustomTabsIntent customTabsIntent = builder.build();
        b.f.b.j.a(customTabsIntent, "createCustomTabsIntentBuilder().build()");
        return getCustomFlowIntent(customRequest, customTabsIntent);
    }

    public CustomFlowService(Context context, AppAuthConfiguration appAuthConfiguration) {
        b.f.b.j.b(context, "context");
        b.f.b.j.b(appAuthConfiguration, "clientConfiguration");
        this.context = context;
        this.customTabManager = new CustomTabManager(this.context);
        this.browser = BrowserSelector.select(this.context, appAuthConfiguration.getBrowserMatcher());
    }
}
