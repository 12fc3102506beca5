/*
 * Keys each dialog's defaults, and its name() becomes the fragment tag when BaseActivity shows the
 * dialog.
 */
package com.alnolin.moviemaker.dialog;

/**
 * The kinds of FullScreenDialog; each one's default texts, background and buttons are in
 * FullScreenDialog's dialogsMap.
 */
public enum DialogType {
    GENERIC,
    DELETE_MOVIE,
    DONE_MOVIE,
    BACK_TO_CLIPS,
    PROGRESS_NO_CANCEL,
    KILLSWITCH,
    UPLOAD_CONTENT,
    ERROR,
    CAMERA_PERM_REQUIRED
}
