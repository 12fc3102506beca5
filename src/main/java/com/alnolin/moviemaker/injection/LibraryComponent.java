package com.alnolin.moviemaker.injection;

import com.alnolin.moviemaker.bl.LibraryPresenter;
import com.alnolin.moviemaker.ui.LibraryActivity;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\bg\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\b"}, d2 = {"Lcom/alnolin/moviemaker/component/LibraryComponent;", "", "inject", "", "libraryPresenter", "Lcom/alnolin/moviemaker/bl/LibraryPresenter;", "libraryActivity", "Lcom/alnolin/moviemaker/ui/LibraryActivity;", "app_liveRelease"})
public interface LibraryComponent {
    void inject(LibraryPresenter presenter);

    void inject(LibraryActivity activity);
}
