/*
 * Supplies ConfigLoader with the names of the app config files and the key for its last-modified
 * time, and turns a config's text into an AppConfig. load tries the sources in order through read,
 * which parses each one through processConfig, and then starts the download. Every config new to
 * this loader goes to the callback and is broadcast locally with its source.
 */
package com.alnolin.sdk.core.config;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alnolin.sdk.core.LegoResourceIds;
import com.alnolin.sdk.core.cache.CacheManager;
import com.alnolin.sdk.core.exceptions.ConfigurationException;
import com.alnolin.sdk.core.logging.LEGOLog;
import com.alnolin.sdk.core.transport.HttpTransport;
import com.alnolin.sdk.core.util.ByteArrayCallback;
import com.alnolin.sdk.core.util.ConfigCallback;
import com.alnolin.sdk.core.util.ConfigLoader;
import com.alnolin.sdk.core.util.LEGOConfigFileSource;
import com.alnolin.sdk.core.util.MapUtils;
import com.alnolin.sdk.core.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Loads the AppConfig from appconfig.json: the injected file in the app's external files dir wins over
 * the cache, the cache over the bundled asset. Then the URL under endpoints/appconfig is downloaded
 * if modified since the last download; it is cached, and if it differs from the loaded one it replaces it.
 */
public class AppConfigLoader extends ConfigLoader<AppConfig> {
    private final Application application;
    /**
     * The config taken last; processConfig compares against it, and read checks whether it
     * changed.
     */
    private AppConfig loaded;

    public AppConfigLoader(Application application) {
        super(application, new CacheManager(application), new HttpTransport(application));
        this.application = application;
    }

    @Override
    protected String getConfigFileName() {
        return "appconfig";
    }

    @Override
    protected String getAssetFileName() {
        return "appconfig.json";
    }

    @Override
    protected String getInjectedFileName() {
        return "appconfig.json";
    }

    @Override
    protected String getLastModifiedKey() {
        return "appconfigLastModified";
    }

    @Override
    protected void processConfig(String value, ConfigCallback<AppConfig> callback) {
        AppConfig config = new AppConfig(value, application);
        // An identical config, such as a download repeating the cached one, is dropped: there is
        // no enforcement and no callback, and read then sends no broadcast.
        if (config.equals(loaded)) {
            return;
        }
        // Runs before the config is stored, so if it throws, read logs the error and both loaded
        // and the callback stay untouched.
        new UpdateEnforcer(application).enforce(config);
        loaded = config;
        callback.onLoaded(config);
    }

    public void load(final ConfigCallback<AppConfig> callback) {
        // Short-circuits: the first source that exists and parses stops the chain, while an
        // unparsable injected file falls back to the cache and then to the asset.
        if (!read(openInjectedStream(), LEGOConfigFileSource.Inject, LegoResourceIds.StringIds.legocore_parsing_injected_error, callback)
                && !read(getCachedStream(), LEGOConfigFileSource.Cached, LegoResourceIds.StringIds.legocore_parsing_cached_error, callback)
                && !read(openAssetStream(), LEGOConfigFileSource.Bundle, LegoResourceIds.StringIds.legocore_init_error, callback)) {
            // If none of the three sources can be read, initialisation fails with this exception.
            throw new ConfigurationException(application.getString(LegoResourceIds.StringIds.legocore_missing_configfile_exception));
        }

        // Reached only after a read succeeded, so loaded is set here.
        String url = MapUtils.getNestedString(loaded.getEndpoints(), "appconfig");
        if (url == null) {
            LEGOLog.warning(application.getString(LegoResourceIds.StringIds.legocore_configurationurl_string_null_error));
            return;
        }
        download(url, new ByteArrayCallback() {
            @Override
            public void onDataLoaded(byte[] data) {
                // A download that fails to parse is only logged, and the config already loaded
                // stays.
                read(new ByteArrayInputStream(data), LEGOConfigFileSource.Downloaded, LegoResourceIds.StringIds.legocore_parsing_download_error, callback);
            }
        });
    }

    /**
     * Processes the config in the stream and, if it is new, broadcasts where it came from; false if there is none or
     * it is not valid.
     */
    private boolean read(InputStream stream, LEGOConfigFileSource source, int errorId, ConfigCallback<AppConfig> callback) {
        if (stream == null) {
            return false;
        }
        AppConfig previous = loaded;
        try {
            processConfig(StreamUtils.readString(stream), callback);
        } catch (RuntimeException e) {
            LEGOLog.error(application.getString(errorId) + " " + e.getMessage());
            return false;
        }
        // A reference comparison: processConfig assigns a new object only when the config differs,
        // so unchanged content sends no broadcast.
        if (loaded != previous) {
            Intent intent = new Intent("com.alnolin.sdk.core.LEGO_CONFIG_UPDATED").putExtra("com.alnolin.sdk.core.CONFIG_FILE_SOURCE_KEY", source);
            LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
        }
        // True even when the config matched the previous one; only a missing stream or an error
        // gives false.
        return true;
    }
}
