/*
 * Stores byte content on disk under string keys through OkHttp's DiskLruCache, with one value per
 * entry. The constructor starts an AsyncTask that opens the cache in the background, and every
 * public method takes the lock and blocks in waitForInit until that task clears pending. The cache
 * object is static and so shared by every instance, while the lock and the pending flag belong to
 * each instance. Reads and writes hold a whole entry in memory.
 */
package com.alnolin.sdk.core.cache;

import android.os.AsyncTask;

import okhttp3.internal.cache.DiskLruCache;

import okio.ByteString;
import okio.Okio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class DiskCacheStore implements CacheStore {

    private static DiskLruCache diskCache;
    /**
     * Guards the shared cache and is the monitor for the wait and notifyAll handshake between
     * callers and the open task.
     */
    private final Object lock = new Object();
    private boolean pending = true;
    private final int version = 1;

    public DiskCacheStore(File cacheDirectory) {
        OpenCacheTask task = new OpenCacheTask();
        task.execute(cacheDirectory);
    }

    /**
     * Either returns true after writing the whole content into value slot 0 and closing the sink,
     * or throws, in which case the sink is still closed.
     */
    private boolean writeEntry(InputStream content, DiskLruCache.Editor edit) throws IOException {

        boolean success = false;
        okio.BufferedSink sink = null;
        try {
            ByteString bytes = ByteString.of(readBytes(content));
            sink = Okio.buffer(edit.newSink(0));
            sink.write(bytes);
            success = true;
        } finally {
            if (sink != null) {
                sink.close();
            }
        }
        return success;
    }

    /**
     * Copies in 8192-byte chunks until read returns -1, so a 20000-byte stream takes reads of
     * 8192, 8192 and 3616 bytes; the input stream is left open.
     */
    private byte[] readBytes(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
        return output.toByteArray();
    }

    /**
     * Must run while holding lock: wait releases it so the open task can enter, and the loop
     * rechecks pending after each wakeup. Interrupts are swallowed, so the caller keeps waiting.
     */
    private void waitForInit() {
        while (pending) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                // Ignore
            }
        }
    }

    private class OpenCacheTask extends AsyncTask<File, Void, Void> {
        @Override
        protected Void doInBackground(File... cacheDirectories) {
            synchronized (lock) {
                if (diskCache != null) {
                    return null;
                }
                final File cacheDirectory = cacheDirectories[0];
                // Each entry holds one value, and the cache is capped at 10 * 1024 * 1024 =
                // 10,485,760 bytes in total.
                diskCache = DiskLruCache.create(
                        okhttp3.internal.io.FileSystem.SYSTEM,
                        cacheDirectory,
                        version,
                        1, 10 * 1024 * 1024
                );
                pending = false;
                lock.notifyAll();
            }
            return null;
        }
    }

    @Override
    public InputStream read(String cacheKey) {

        synchronized (lock) {
            waitForInit();
            if (diskCache == null) {
                return null;
            }
            DiskLruCache.Snapshot snapshot = null;
            try {
                snapshot = diskCache.get(cacheKey);
                if (snapshot == null) {
                    return null;
                }

                // Slot 0 is the only value slot and matches what writeEntry fills; the bytes are
                // copied out so the snapshot can be closed in finally.
                byte[] value = Okio.buffer(snapshot.getSource(0)).readByteArray();
                return new ByteArrayInputStream(value);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (snapshot != null) {
                    snapshot.close();
                }
            }

            return null;
        }
    }

    /**
     * Nothing is reported to the caller. If the key cannot be edited, content is not read at all.
     * On an IOException the edit is passed to abort(), and any error from that call is dropped.
     */
    @Override
    public void write(String cacheKey, InputStream content) {

        synchronized (lock) {
            waitForInit();
            DiskLruCache.Editor edit = null;
            try {
                // DiskLruCache returns null when another edit of the same key is still open, and
                // then the content is dropped.
                edit = diskCache.edit(cacheKey);
                if (edit == null) {
                    return;
                }
                boolean success = writeEntry(content, edit);
                if (success) {
                    diskCache.flush();
                    edit.commit();
                } else {
                    edit.abort();
                }
            } catch (IOException e) {
                if (edit != null) {
                    try {
                        edit.abort();
                    } catch (IOException ex) {
                    }
                }
            }
        }
    }

    @Override
    public boolean contains(String cacheKey) {

        synchronized (lock) {
            waitForInit();
            DiskLruCache.Snapshot snapshot = null;
            try {
                try {
                    snapshot = diskCache.get(cacheKey);
                    return snapshot != null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } finally {
                if (snapshot != null) snapshot.close();
            }
        }
    }

    @Override
    public boolean remove(String cacheKey) {

        synchronized (lock) {
            waitForInit();
            try {
                // The result of DiskLruCache.remove is ignored, so true is returned whether or not
                // the key existed.
                diskCache.remove(cacheKey);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
