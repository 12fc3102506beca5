/*
 * Feeds a RecyclerView with one row per Timeline video, kept in a list the adapter creates and
 * owns. onBindViewHolder chooses which overlay controls a row shows from the video's VideoStatus,
 * and sends taps on the row and its buttons to the ViewCallback given to the constructor. Callers
 * change the list through addItems (replace all), updateItems (replace by public id),
 * updateVideoStatus and updateItem (new status, then that row is redrawn) and removeVideoFromList.
 * A long press stores the row's delete and play views in two shared fields, so that cancelDelete
 * can later undo that swap.
 */
package com.alnolin.moviemaker.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alnolin.moviemaker.legoid.LegoIdExtensionsKt;
import com.alnolin.moviemaker.model.VideoStatus;
import com.alnolin.moviemaker.model.table.Timeline;
import com.alnolin.moviemaker.thelegomovie2.R;
import com.alnolin.moviemaker.util.ColorUtils;
import com.alnolin.moviemaker.util.MediaUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class LibraryAdapter extends android.support.v7.widget.RecyclerView.Adapter<LibraryAdapter.LibraryHolder> {
    /**
     * Backing list that every position passed to or captured by this adapter indexes into. It is
     * created empty in the constructor and changed only in place, never swapped for another list.
     */
    private java.util.List<com.alnolin.moviemaker.model.table.Timeline> videos;
    /**
     * Delete button made visible by the latest long press. It is null until the first long press,
     * and each new long press overwrites it, so only one row is remembered.
     */
    private android.view.View visibleDeleteView;
    /**
     * Play icon hidden by the latest long press, kept as the partner of visibleDeleteView for
     * cancelDelete.
     */
    private android.view.View visiblePlayView;
    /**
     * Receives every user action from the rows: play, share, delete, cancel upload and download.
     */
    private final com.alnolin.moviemaker.ui.controls.LibraryAdapter.ViewCallback libraryView;
    
    @java.lang.Override()
    public int getItemCount() {
        return videos.size();
    }
    
    /**
     * Sets the status on the entry at position and asks for only that row to be rebound. An
     * out-of-range position fails in List.get with IndexOutOfBoundsException before any notify
     * happens.
     */
    public final void updateItem(int position, @org.jetbrains.annotations.NotNull()
    com.alnolin.moviemaker.model.VideoStatus videoStatus) {
        videos.get(position).setStatus(videoStatus);
        notifyItemChanged(position);
    }
    
    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    final com.alnolin.moviemaker.ui.controls.LibraryAdapter.LibraryHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        final Timeline video = videos.get(position);
        // A row counts as playable only with a non-empty path. Both null and "" go to the else
        // branch, which blanks the row.
        if (!"".equals(video.getPath()) && video.getPath() != null) {
            String thumbnailUrl = video.getThumbnailPath();
            if (thumbnailUrl != null) {
                // Loads the thumbnail asynchronously, resized to a square whose two sides both
                // come from item_library_width, then centre-cropped to fill it.
                Picasso.get().load(thumbnailUrl)
                        .resize((int) MediaUtils.INSTANCE.getDimension(context, R.dimen.item_library_width),
                                (int) MediaUtils.INSTANCE.getDimension(context, R.dimen.item_library_width))
                        .centerCrop()
                        .into(holder.getPhoto());
            }
            // A frame read from the video URI itself is also set on the photo, right away,
            // whenever one can be read.
            Bitmap bitmap = MediaUtils.INSTANCE.getVideoThumbnail(context, Uri.parse(video.getPath()));
            if (bitmap != null) {
                holder.getPhoto().setImageBitmap(bitmap);
            }
            // Groups the statuses into five overlay layouts. Each case sets every overlay control
            // explicitly, because a recycled holder still shows whatever the previous row left
            // visible. A status not listed hits default and keeps that leftover state.
            switch (video.getStatus()) {
                // Local, failed or deleted videos: share is the only overlay control shown.
                case DEFAULT:
                case TO_BE_DELETED:
                case TRANSCODING_FAILED:
                case DELETED:
                    holder.getShare().setVisibility(View.VISIBLE);
                    holder.getBtCloseUpload().setVisibility(View.INVISIBLE);
                    holder.getPendingProgress().setVisibility(View.INVISIBLE);
                    holder.getChModeration().setVisibility(View.INVISIBLE);
                    holder.getBtDownload().setVisibility(View.INVISIBLE);
                    holder.getDownloadProgress().setVisibility(View.INVISIBLE);
                    holder.getChRejected().setVisibility(View.GONE);
                    break;
                // Videos somewhere in the upload and processing pipeline show the pending spinner,
                // tinted with colorWhite, instead of the share button.
                case FINALIZED:
                case INITIALIZED:
                case TRANSCODING_COMPLETED:
                case IN_MODERATION:
                case VALID:
                case TRANSCODING_IN_PROGRESS:
                    holder.getShare().setVisibility(View.INVISIBLE);
                    holder.getChModeration().setVisibility(View.INVISIBLE);
                    holder.getPendingProgress().setVisibility(View.VISIBLE);
                    holder.getPendingProgress().getIndeterminateDrawable()
                            .setColorFilter(ColorUtils.getColor(context, R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
                    // The upload can only be cancelled when the user is logged in
                    holder.getBtCloseUpload().setVisibility(LegoIdExtensionsKt.isLoggedIntoLegoId() ? View.VISIBLE : View.INVISIBLE);
                    holder.getBtDownload().setVisibility(View.INVISIBLE);
                    holder.getDownloadProgress().setVisibility(View.INVISIBLE);
                    holder.getChRejected().setVisibility(View.GONE);
                    break;
                // Invalid or rejected videos show only the rejected mark. The other variants use
                // GONE for that mark rather than INVISIBLE, so it gives up its layout space there.
                case INVALID:
                case REJECTED:
                    holder.getBtCloseUpload().setVisibility(View.INVISIBLE);
                    holder.getPendingProgress().setVisibility(View.INVISIBLE);
                    holder.getShare().setVisibility(View.INVISIBLE);
                    holder.getBtDownload().setVisibility(View.INVISIBLE);
                    holder.getDownloadProgress().setVisibility(View.INVISIBLE);
                    holder.getDownloadProgress().setVisibility(View.INVISIBLE);
                    holder.getChModeration().setVisibility(View.INVISIBLE);
                    holder.getChRejected().setVisibility(View.VISIBLE);
                    break;
                // Approved videos show the moderation mark next to a download button.
                case APPROVED:
                    holder.getShare().setVisibility(View.INVISIBLE);
                    holder.getChRejected().setVisibility(View.GONE);
                    holder.getBtCloseUpload().setVisibility(View.INVISIBLE);
                    holder.getPendingProgress().setVisibility(View.INVISIBLE);
                    holder.getChModeration().setVisibility(View.VISIBLE);
                    holder.getBtDownload().setVisibility(View.VISIBLE);
                    holder.getDownloadProgress().setVisibility(View.INVISIBLE);
                    holder.getBtDownload().setVisibility(View.VISIBLE);
                    holder.getDownloadProgress().setVisibility(View.INVISIBLE);
                    break;
                // While a download runs, the download button is swapped for the tinted download
                // spinner and the moderation mark stays visible.
                case IN_DOWNLOAD_MODE:
                    holder.getShare().setVisibility(View.INVISIBLE);
                    holder.getBtCloseUpload().setVisibility(View.INVISIBLE);
                    holder.getPendingProgress().setVisibility(View.INVISIBLE);
                    holder.getChModeration().setVisibility(View.VISIBLE);
                    holder.getDownloadProgress().setVisibility(View.VISIBLE);
                    holder.getBtDownload().setVisibility(View.INVISIBLE);
                    holder.getChRejected().setVisibility(View.GONE);
                    holder.getDownloadProgress().getIndeterminateDrawable()
                            .setColorFilter(ColorUtils.getColor(context, R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
                    break;
                default:
                    break;
            }
            // These three settings apply to every playable row, whatever its status.
            holder.getPhoto().setBackgroundResource(R.drawable.s_video_library);
            holder.getPlayMovie().setVisibility(View.VISIBLE);
            holder.getArrows().setVisibility(View.VISIBLE);
            // Listeners are set again on every bind because holders are recycled between rows. The
            // else branch clears the row-level listeners for the same reason.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is read again at tap time, using the position captured when the
                    // row was bound.
                    getLibraryView().showVideo(Uri.parse(videos.get(position).getPath()));
                }
            });
            holder.getBtCloseUpload().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is set back to DEFAULT first, so share appears at once. The server
                    // delete then uses the public id of the entry captured at bind time, which may
                    // be null.
                    updateItem(position, VideoStatus.DEFAULT);
                    getLibraryView().deleteVideoFromServer(video.getVideoPublicId());
                }
            });
            holder.getShare().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getLibraryView().shareVideo(Uri.parse(videos.get(position).getPath()), position);
                }
            });
            holder.getBtDownload().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row switches to the download spinner before the request is made. The
                    // callback is called only when the entry's path is non-null.
                    updateItem(position, VideoStatus.IN_DOWNLOAD_MODE);
                    String path = videos.get(position).getPath();
                    if (path != null) {
                        getLibraryView().downloadVideo(path);
                    }
                }
            });
            // A long press swaps the play icon for the delete button. It then hands the host a
            // Bundle with the video path under "path" and the screen rectangles of the delete
            // button and the photo under "delete" and "play". Returning true consumes the press,
            // so no click is fired after it.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Remember the swapped views so cancelDelete can restore them
                    holder.getBtDelete().setVisibility(View.VISIBLE);
                    visibleDeleteView = holder.getBtDelete();
                    holder.getPlayMovie().setVisibility(View.GONE);
                    visiblePlayView = holder.getPlayMovie();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", videos.get(position).getPath());
                    Rect deleteRect = new Rect();
                    // getGlobalVisibleRect fills the rect in root-view coordinates, so the host
                    // can place its own UI over those exact spots.
                    holder.getBtDelete().getGlobalVisibleRect(deleteRect);
                    bundle.putParcelable("delete", deleteRect);
                    Rect playRect = new Rect();
                    holder.getPhoto().getGlobalVisibleRect(playRect);
                    bundle.putParcelable("play", playRect);
                    getLibraryView().deleteVideo(bundle);
                    return true;
                }
            });
        } else {
            // Rows without a path show no play icon, status or action, and a tap on them does
            // nothing.
            holder.getArrows().setVisibility(View.INVISIBLE);
            holder.getShare().setVisibility(View.INVISIBLE);
            holder.getPlayMovie().setVisibility(View.INVISIBLE);
            holder.getBtCloseUpload().setVisibility(View.INVISIBLE);
            holder.getPendingProgress().setVisibility(View.INVISIBLE);
            holder.getChModeration().setVisibility(View.INVISIBLE);
            holder.getBtDownload().setVisibility(View.INVISIBLE);
            holder.getDownloadProgress().setVisibility(View.INVISIBLE);
            holder.getChRejected().setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
        }
    }
    
    /**
     * Removes the first entry whose path equals the given one. If no path matches, nothing
     * happens. Only the list changes here; the rows are redrawn by a later call such as refresh.
     */
    public final void removeVideoFromList(@org.jetbrains.annotations.NotNull()
    java.lang.String path) {
        int index = -1;
        for (Timeline video : videos) {
            if (path.equals(video.getPath())) {
                index = videos.indexOf(video);
                break;
            }
        }
        if (index != -1) {
            videos.remove(index);
        }
    }
    
    /**
     * Finds the first entry whose path equals path, sets its status and rebinds only that row. The
     * public id is overwritten only when videoId is non-null, so passing null keeps the id already
     * stored. With no matching path, nothing changes and nothing is redrawn.
     */
    public final void updateVideoStatus(@org.jetbrains.annotations.NotNull()
    java.lang.String path, @org.jetbrains.annotations.NotNull()
    com.alnolin.moviemaker.model.VideoStatus videoStatus, @org.jetbrains.annotations.Nullable()
    java.lang.String videoId) {
        int index = -1;
        for (Timeline video : videos) {
            if (path.equals(video.getPath())) {
                index = videos.indexOf(video);
                break;
            }
        }
        if (index != -1) {
            videos.get(index).setStatus(videoStatus);
            if (videoId != null) {
                videos.get(index).setVideoPublicId(videoId);
            }
            notifyItemChanged(index);
        }
    }
    
    /**
     * Status-only variant: it passes a null id, so the stored public id is kept.
     */
    public final void updateVideoStatus(String path, VideoStatus videoStatus) {
        updateVideoStatus(path, videoStatus, null);
    }

    /** Redraws every row (after a sign-in or sign-out, or a removal). */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole contents through clear and addAll. The adapter keeps its own list object,
     * and the caller's list is copied, not kept, so later changes to libraryVideos do not reach
     * the adapter.
     */
    public final void addItems(@org.jetbrains.annotations.NotNull()
    java.util.List<com.alnolin.moviemaker.model.table.Timeline> libraryVideos) {
        videos.clear();
        videos.addAll(libraryVideos);
        notifyDataSetChanged();
    }
    
    /**
     * Replaces each entry whose public id equals, and is not null, that of an incoming video, at
     * the same index. The size and order of the list never change: incoming videos with no match
     * are dropped, not appended. Example: existing [A(id1), B(null), C(id3)] and incoming
     * [C2(id3), D(id9)] give [A, B, C2], and D is ignored. An incoming video with a null id never
     * matches, because the stored id must be non-null and equals(null) is false.
     */
    public final void updateItems(@org.jetbrains.annotations.NotNull()
    java.util.List<com.alnolin.moviemaker.model.table.Timeline> libraryVideos) {
        for (Timeline video : libraryVideos) {
            // Replace the entry that has the same, non-null video id
            int index = -1;
            int current = 0;
            for (Timeline existing : videos) {
                // The null check is on the stored id, so a stored entry without an id can never be
                // replaced.
                if (existing.getVideoPublicId() != null && existing.getVideoPublicId().equals(video.getVideoPublicId())) {
                    index = current;
                    break;
                }
                current++;
            }
            if (index != -1) {
                videos.remove(index);
                videos.add(index, video);
            }
        }
        // Redraws every row, even when no entry was replaced.
        notifyDataSetChanged();
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public com.alnolin.moviemaker.ui.controls.LibraryAdapter.LibraryHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself. The
        // parent is still passed so the layout params are built for it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.i_library, viewGroup, false);
        return new LibraryHolder(view);
    }
    
    /**
     * Undoes the latest long press: hides that delete button and shows the play icon again. The
     * fields are not cleared, so calling this again repeats the same change on the same views. If
     * no long press has happened yet, it does nothing.
     */
    public final void cancelDelete() {
        if (visibleDeleteView != null) {
            visibleDeleteView.setVisibility(View.INVISIBLE);
        }
        if (visiblePlayView != null) {
            visiblePlayView.setVisibility(View.VISIBLE);
        }
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.alnolin.moviemaker.ui.controls.LibraryAdapter.ViewCallback getLibraryView() {
        return libraryView;
    }
    
    /**
     * The list starts empty, so getItemCount returns 0 until addItems is called.
     */
    public LibraryAdapter(@org.jetbrains.annotations.NotNull()
    com.alnolin.moviemaker.ui.controls.LibraryAdapter.ViewCallback libraryView) {
        super();
        this.libraryView = libraryView;
        videos = new ArrayList<>();
    }
    
    /**
     * Implemented by the screen that hosts the list. It carries out every action the rows trigger,
     * with data taken from the tapped Timeline entry.
     */
    public static abstract interface ViewCallback {
        
        public abstract void showVideo(@org.jetbrains.annotations.NotNull()
        android.net.Uri path);
        
        public abstract void shareVideo(@org.jetbrains.annotations.NotNull()
        android.net.Uri path, int position);
        
        /**
         * Gets the Bundle built by the long press, holding the path and the "delete" and "play"
         * rectangles.
         */
        public abstract void deleteVideo(@org.jetbrains.annotations.NotNull()
        android.os.Bundle bundle);
        
        public abstract void deleteVideoFromServer(@org.jetbrains.annotations.Nullable()
        java.lang.String videoId);
        
        public abstract void downloadVideo(@org.jetbrains.annotations.NotNull()
        java.lang.String path);
    }
    
    /**
     * Looks up every child view once when a row is inflated and keeps it for each rebind. Each
     * lookup is cast to a fixed widget type, so a layout whose view with the same id has a
     * different type fails here with ClassCastException.
     */
    public static final class LibraryHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        @org.jetbrains.annotations.NotNull()
        private android.widget.ImageView photo;
        @org.jetbrains.annotations.NotNull()
        private android.widget.ImageView arrows;
        @org.jetbrains.annotations.NotNull()
        private android.widget.ImageButton btDelete;
        @org.jetbrains.annotations.NotNull()
        private android.widget.ImageView playMovie;
        @org.jetbrains.annotations.NotNull()
        private android.widget.ImageView share;
        @org.jetbrains.annotations.NotNull()
        private android.widget.ImageView btCloseUpload;
        @org.jetbrains.annotations.NotNull()
        private android.widget.ProgressBar pendingProgress;
        @org.jetbrains.annotations.NotNull()
        private android.widget.ImageView chModeration;
        @org.jetbrains.annotations.NotNull()
        private android.widget.ImageView btDownload;
        @org.jetbrains.annotations.NotNull()
        private android.widget.ProgressBar downloadProgress;
        @org.jetbrains.annotations.NotNull()
        private android.widget.ImageView chRejected;
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ImageView getPhoto() {
            return photo;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ImageView getArrows() {
            return arrows;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ImageButton getBtDelete() {
            return btDelete;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ImageView getPlayMovie() {
            return playMovie;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ImageView getShare() {
            return share;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ImageView getBtCloseUpload() {
            return btCloseUpload;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ProgressBar getPendingProgress() {
            return pendingProgress;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ImageView getChModeration() {
            return chModeration;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ImageView getBtDownload() {
            return btDownload;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ProgressBar getDownloadProgress() {
            return downloadProgress;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ImageView getChRejected() {
            return chRejected;
        }
        
        public LibraryHolder(@org.jetbrains.annotations.NotNull()
        android.view.View v) {
            super(v);
            // The ids come from the i_library layout inflated in onCreateViewHolder. btClose is
            // stored as btCloseUpload and btShare as share.
            photo = (ImageView) v.findViewById(R.id.video);
            arrows = (ImageView) v.findViewById(R.id.arrows);
            btDelete = (ImageButton) v.findViewById(R.id.btnDelete);
            playMovie = (ImageView) v.findViewById(R.id.playMovie);
            share = (ImageView) v.findViewById(R.id.btShare);
            btCloseUpload = (ImageView) v.findViewById(R.id.btClose);
            pendingProgress = (ProgressBar) v.findViewById(R.id.pendingProgress);
            chModeration = (ImageView) v.findViewById(R.id.chModeration);
            btDownload = (ImageView) v.findViewById(R.id.btDownload);
            downloadProgress = (ProgressBar) v.findViewById(R.id.downloadProgress);
            chRejected = (ImageView) v.findViewById(R.id.chRejected);
        }
    }
}
