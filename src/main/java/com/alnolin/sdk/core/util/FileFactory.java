/*
 * Thin wrappers around File construction and FileInputStream opening, so that ConfigLoader's file
 * access goes through a single object.
 */
package com.alnolin.sdk.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileFactory {

    public File createFile(String path, String name) {
        return new File(path, name);
    }

    public InputStream openFileStream(File file) throws FileNotFoundException {
        // Throws FileNotFoundException when the file is missing or cannot be opened.
        return new FileInputStream(file);
    }
}
