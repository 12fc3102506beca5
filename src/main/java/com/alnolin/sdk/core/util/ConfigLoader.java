/*
 * Base class for loaders that get a configuration from four sources: a file bundled in assets, a
 * file placed in the app's external files directory, a file cache, or a conditional HTTP download.
 * Subclasses supply the file names and the preference key and turn the text into a T in
 * processConfig; this class supplies the streams and the download. A download sends
 * If-Modified-Since with the Last-Modified value saved by the previous success. A success writes
 * the body into the file cache before passing it on. A Not Modified reply or an error only writes
 * a log line and calls no callback.
 */
package com.alnolin.sdk.core.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import com.alnolin.sdk.core.cache.CacheManager;
import com.alnolin.sdk.core.logging.LEGOLog;
import com.alnolin.sdk.core.LegoResourceIds;
import com.alnolin.sdk.core.transport.HTTPHeaderRequestField;
import com.alnolin.sdk.core.transport.HTTPHeaderResponseField;
import com.alnolin.sdk.core.transport.HttpClientProvider;
import com.alnolin.sdk.core.transport.HttpResponse;
import com.alnolin.sdk.core.transport.HttpTransport;
import com.alnolin.sdk.core.transport.TransportCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public abstract class ConfigLoader<T> {

    private Application application;
    private SharedPreferences preferences;
    private CacheManager fileCache;
    private HttpTransport httpTransport;
    private FileFactory fileFactory;
    /**
     * Derived from the shared client but with its own disk cache; clearCache evicts that cache.
     */
    private OkHttpClient httpClient;

    public ConfigLoader(Application application, CacheManager cacheManager, HttpTransport transport) {
        this.application = application;
        this.fileCache = cacheManager;
        this.httpTransport = transport;
        // This preferences file holds the saved Last-Modified value and the stored checksum.
        this.preferences = application.getSharedPreferences("LEGOConfigFileKey", Context.MODE_PRIVATE);
        this.fileFactory = new FileFactory();
        this.httpClient = createHttpClient(application);
    }

    private OkHttpClient createHttpClient(Application application) {
        // 1024 * 1024 = 1,048,576 bytes is the maximum size of OkHttp's response cache, kept in
        // the legosdk subdirectory of the app cache directory.
        int cacheSize = 1024 * 1024;
        Cache cache = new Cache(new File(application.getCacheDir() + File.separator + "legosdk"), cacheSize);
        // newBuilder keeps the shared client's connection pool, timeout and logging interceptor
        // and adds only the cache; the shared client itself gets no cache.
        return HttpClientProvider.getClient(application).newBuilder().cache(cache).build();
    }

    protected abstract String getConfigFileName();
    protected abstract String getAssetFileName();
    protected abstract String getInjectedFileName();
    protected abstract String getLastModifiedKey();
    protected abstract void processConfig(String value, ConfigCallback<T> callback);

    /**
     * Creates an empty .legokeep file in the folder if it is missing and asks
     * MediaScannerConnection to scan it; a failure to create the file is ignored, and an existing
     * file is left alone.
     */
    private void ensureKeepFile(String logFolder) {
        File keepFile = fileFactory.createFile(logFolder,".legokeep");
        if (!keepFile.exists()) {
            try {
                keepFile.createNewFile();
                MediaScannerConnection.scanFile(application, new String[]{keepFile.toString()}, null, null);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns null rather than an empty map when no Last-Modified has been saved; HttpTransport
     * then sends only its JSON headers, so the first download is unconditional.
     */
    private HashMap<String, String> buildConditionalHeaders(){
        HashMap<String, String> headers = null;
        if (null != this.preferences) {
            String lastModified = preferences.getString(getLastModifiedKey(), null);
            if (null != lastModified) {
                headers = new HashMap<String, String>();
                headers.put(HTTPHeaderRequestField.IfModifiedSince.toString(), lastModified);
            }
        }

        return headers;
    }

    /**
     * The key is fixed and every subclass uses the same preferences file, so all loaders share one
     * stored checksum.
     */
    protected void saveHashedConfigFile(String artifactChecksum) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("hashedConfigFile", artifactChecksum);
            editor.apply();
        }
    }

    /**
     * Returns null when no checksum has been saved.
     */
    protected String getHashedConfigFile() {
        if (null != preferences) {
            return preferences.getString("hashedConfigFile", null);
        }

        return null;
    }

    protected InputStream getCachedStream(){
        // Returns null when the file cache has no entry under getConfigFileName().
        if (fileCache.isCached(getConfigFileName())) {
            return fileCache.loadEntry(getConfigFileName());
        }

        return null;
    }

    /**
     * Clears both cache layers but not the saved Last-Modified value, so the next download still
     * sends If-Modified-Since.
     */
    protected void clearCache() {
        try {
            // evictAll may throw IOException; the exception is printed and the file-cache eviction
            // still runs.
            httpClient.cache().evictAll();
        } catch (IOException e) {
            e.printStackTrace();
        }
        fileCache.evict(getConfigFileName());
    }

    protected void download(String url, final ByteArrayCallback callback){
        // The conditional headers are rebuilt on each call, so they carry the latest saved
        // Last-Modified value.
        httpTransport.fetch(url, buildConditionalHeaders(), httpClient, new TransportCallback() {
            @Override
            public void onNotModified() {
                // Only logs; the caller's callback gets nothing for this request and keeps
                // whatever it loaded before.
                LEGOLog.info(application.getString(LegoResourceIds.StringIds.legocore_use_existing_configuration_info));
            }

            @Override
            public void onSuccess(HttpResponse response) {
                HashMap<String, String> headers = response.getHeaders();

                // Last-Modified is saved only on success, before the body is delivered, so the
                // next download is conditional.
                // Header names are matched ignoring case, as HTTP defines them.
                for (String name : (null != headers) ? headers.keySet() : new HashMap<String, String>().keySet()) {
                    if (!name.equalsIgnoreCase(HTTPHeaderResponseField.LastModified.toString())) continue;
                    String lastModified = headers.get(name);
                    //Save header to shared prefs.
                    SharedPreferences.Editor editor = preferences.edit();
                    // Stored exactly as the server sent it and sent back as If-Modified-Since on
                    // the next download.
                    editor.putString(getLastModifiedKey(), lastModified);
                    editor.apply();
                }

                // The cache is written before the callback runs, so a callback that calls
                // getCachedStream already sees the new bytes.
                fileCache.saveEntry(getConfigFileName(), new ByteArrayInputStream(response.getBody()));
                callback.onDataLoaded(response.getBody());
            }

            @Override
            public void onError(Throwable throwable) {
                // Only logs; the callback is never called and the file cache is not written, so
                // previously cached data stays as it was.
                LEGOLog.warning(application.getString(LegoResourceIds.StringIds.legoconfigfile_downloadfailed_error) + throwable.getMessage());
            }
        });
    }

    /**
     * Opens the bundled asset file. Returns null and logs an error naming the file on IOException,
     * or a different message on NullPointerException.
     */
    protected InputStream openAssetStream(){
        InputStream stream = null;
        String errorMessage = null;
        try {
            AssetManager assetManager = application.getAssets();
            stream = assetManager.open(getAssetFileName());

            return stream;
        } catch (IOException ioE) {
            errorMessage = application.getString(LegoResourceIds.StringIds.legocore_config_file_missing_assetsfolder_error, getAssetFileName());
        } catch (NullPointerException npe) {
            errorMessage = application.getString(LegoResourceIds.StringIds.legocore_config_missing_assetsfolder_error);
        }

        LEGOLog.error(errorMessage);
        return null;
    }

    protected InputStream openInjectedStream(){
        InputStream stream = null;

        // An empty injected file name turns off the injected source entirely.
        if (getInjectedFileName().contentEquals("")) {
            return null;
        }

        final File externalFilesDir = application.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; in that case there
        // is no injected source.
        if (externalFilesDir == null) {
            return null;
        }
        String logFolderPath = externalFilesDir.getPath();
        String legoSdkInjectedFileName = getInjectedFileName();

        // The keep file is created before the lookup, so it exists even when no injected file has
        // been placed.
        ensureKeepFile(logFolderPath);

        File injectedFile = fileFactory.createFile(logFolderPath, legoSdkInjectedFileName);
        try {
            // A missing file throws FileNotFoundException, which is logged at info level; the
            // method then returns null.
            stream = fileFactory.openFileStream(injectedFile);
        } catch (IOException ioE) {
            LEGOLog.info(application.getString(LegoResourceIds.StringIds.legocore_configuration_no_injectedfile_found_info));
        } catch (NullPointerException npe) {}

        return stream;
    }
}
