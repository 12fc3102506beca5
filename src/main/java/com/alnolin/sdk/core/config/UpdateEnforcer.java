package com.alnolin.sdk.core.config;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

/**
 * UpdateEnforcer determines the app's state based on the app config.
 */
public class UpdateEnforcer {
    private final Application application;

    public UpdateEnforcer(Application application) {
        this.application = application;
    }

    /**
     * Determines if the installed version is compatible with the minimum version from the app config
     *
     * @param minimumVersion minimum version from the app config
     * @return false if installed app version is outdated, otherwise true
     */
    private boolean isVersionSupported(String minimumVersion) {
        // An empty minimum version disables the check. Null throws NullPointerException; a
        // malformed value makes AppVersion throw.
        if (minimumVersion.equalsIgnoreCase("")) return true;

        final AppVersion installedVersion = this.getInstalledVersion();
        final AppVersion wantedVersion = new AppVersion(minimumVersion);
        // If the installed version cannot be read, the comparison is null, which counts as
        // supported.
        final VersionComparison versionComparison = installedVersion != null ? installedVersion.compareTo(wantedVersion) : null;

        return versionComparison != VersionComparison.OUTDATED;
    }

    /**
     * Gets the installed version
     *
     * @return an instance of AppVersion
     */
    private AppVersion getInstalledVersion() {
        final PackageManager packageManager = this.application.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            // A null or non-numeric versionName makes AppVersion throw; only a missing package
            // returns null.
            return new AppVersion(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Raises Kill switch event
     */
    void broadcastKillSwitch() {
        // Only receivers registered with LocalBroadcastManager in this process get it.
        LocalBroadcastManager.getInstance(this.application).sendBroadcast(new Intent("KILL_SWITCH_ACTION"));
    }

    /**
     * Enforces update based on app config
     *
     * @param appConfig app config representation
     */
    public void enforce(AppConfig appConfig) {
        // The kill switch takes priority: when it is on, the version is not checked and only one
        // broadcast is sent.
        if (appConfig.isKillSwitch()) {
            this.broadcastKillSwitch();
        } else if (!this.isVersionSupported(appConfig.getMinimumVersion())) {
            this.broadcastForceUpdate();
        }
    }

    /**
     * Raises update event
     */
    void broadcastForceUpdate() {
        LocalBroadcastManager.getInstance(this.application).sendBroadcast(new Intent("FORCE_UPDATE_ACTION"));
    }
}
