package com.alnolin.sdk.core.cache;

import android.app.Application;

import java.io.File;
import java.io.InputStream;

/**
 * Class responsible for saving and restoring the LEGO Config values.
 */
public class CacheManager {

    /**
     * The store is static, so the first CacheManager fixes the directory:
     * getCacheDir()/lego.config of that Application. Later instances reuse the same store,
     * whatever Application they were given.
     */
    private static CacheStore store;
    private final Application application;

    public CacheManager(Application application) {
        this.application = application;
        initStore();
    }

    private void initStore() {
        if (store == null) {
            String directoryPath = application.getCacheDir().getPath();
            File cacheDirectory = new File(directoryPath + File.separator + "lego.config");
            store = new DiskCacheStore(cacheDirectory);
        }
    }

    /**
     * Check if the {@code String} url is cached
     * @param url The url to check
     * @return {@code true} if the value is cached
     */
    public boolean isCached(String url) {
        // The key is the url string exactly as passed, so urls that differ only textually are
        // separate entries.
        return store.contains(url);
    }

    /**
     * The saveEntry method is the actual save method.
     * It is used for writing the actual {@code String} representation of the config to storage.
     *
     * @param URL           {@code String} representation of remote url where the config was downloaded from.
     * @param configStream  {@code Stream} containing the config contents
     * @return              Returns {@code true} for successful saving, otherwise returns
     *                      {@code false} if an error occurred.
     */
    public boolean saveEntry(String URL, InputStream configStream) {

        // true means only that write did not throw. The DiskCacheStore write catches its own
        // IOExceptions, so a failed write can still return true here.
        try {
            store.write(URL, configStream);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * The loadEntry method loads a cached configuration file.
     *
     * @param url {@code String} representation of remote url where the config was downloaded from.
     * @return {@code InputStream} with the cached contents, or {@code null} if nothing is cached
     *         or an error occurred.
     */
    public InputStream loadEntry(String url) {
        return store.read(url);
    }

    /**
     * The evict method is responsible for removing an entry previously added to storage.
     *
     * @param url {@code String} representation of remote url where the config was downloaded from.
     * @return {@code true} if the evict was successful, if an error occurred {@code false} is returned.
     */
    public boolean evict(String url) {
        // true means remove did not throw. The DiskCacheStore remove returns false on failure
        // instead of throwing, so that case also yields true here.
        try {
            store.remove(url);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
