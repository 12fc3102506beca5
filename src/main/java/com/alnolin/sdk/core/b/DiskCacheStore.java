package com.alnolin.sdk.core.b;

import android.os.AsyncTask;

import c.a.a.d_2;

import d.f_2;
import d.l;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Every public method takes the shared lock and blocks until OpenCacheTask has run. diskCache is
 * static, so all instances use one cache.
 */
class DiskCacheStore implements CacheStore {

    private static d_2 diskCache;
    private final Object lock = new Object();
    private boolean pending = true;
    private final int version = 1;

    public DiskCacheStore(File cacheDirectory) {
        OpenCacheTask task = new OpenCacheTask();
        task.execute(cacheDirectory);
    }

    /**
     * The whole stream is read into memory before anything is written to index 0. The result is
     * true only if no exception was thrown, and the sink is closed either way.
     */
    private boolean writeEntry(InputStream content, d_2.a_2 edit) throws IOException {

        boolean success = false;
        d.d_2 sink = null;
        try {
            f_2 bytes = f_2.a(readBytes(content));
            sink = l.a(edit.a(0));
            sink.b(bytes);
            success = true;
        } finally {
            if (sink != null) {
                sink.close();
            }
        }
        return success;
    }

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
     * The caller must hold lock. wait() releases it so OpenCacheTask can enter. Interrupts are
     * ignored and the loop waits again until pending is false.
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
                // The last argument is 10 * 1024 * 1024 = 10,485,760.
                diskCache = d_2.a(
                        c.a.f.a_2.a,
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

    /**
     * Returns null if diskCache is null, the key is absent, or an IOException occurs. The value is
     * copied into a byte array, so the snapshot can be closed before the stream is returned.
     */
    @Override
    public InputStream read(String cacheKey) {

        synchronized (lock) {
            waitForInit();
            if (diskCache == null) {
                return null;
            }
            d_2.c_2 snapshot = null;
            try {
                snapshot = diskCache.a(cacheKey);
                if (snapshot == null) {
                    return null;
                }

                byte[] value = l.a(snapshot.a(0)).t();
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
     * On an IOException the edit is passed to c(), and any error from that call is dropped.
     */
    @Override
    public void write(String cacheKey, InputStream content) {

        synchronized (lock) {
            waitForInit();
            d_2.a_2 edit = null;
            try {
                edit = diskCache.b(cacheKey);
                if (edit == null) {
                    return;
                }
                boolean success = writeEntry(content, edit);
                if (success) {
                    diskCache.flush();
                    edit.b();
                } else {
                    edit.c();
                }
            } catch (IOException e) {
                if (edit != null) {
                    try {
                        edit.c();
                    } catch (IOException ex) {
                    }
                }
            }
        }
    }

    /**
     * Any exception counts as not contained.
     */
    @Override
    public boolean contains(String cacheKey) {

        synchronized (lock) {
            waitForInit();
            d_2.c_2 snapshot = null;
            try {
                try {
                    snapshot = diskCache.a(cacheKey);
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

    /**
     * Returns false only when an IOException is thrown.
     */
    @Override
    public boolean remove(String cacheKey) {

        synchronized (lock) {
            waitForInit();
            try {
                diskCache.c(cacheKey);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
