/*
 * Fills in the injected fields of SoundPresenter or SoundActivity, with the overload picked by
 * argument type.
 */
package com.alnolin.moviemaker.injection;

import com.alnolin.moviemaker.bl.SoundPresenter;
import com.alnolin.moviemaker.ui.SoundActivity;

public interface SoundComponent {
    void inject(SoundPresenter presenter);

    void inject(SoundActivity activity);
}
