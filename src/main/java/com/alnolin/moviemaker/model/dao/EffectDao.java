/*
 * Reads Effect rows, either all of them or filtered by type or by path. Writes them one at a time
 * or as a list.
 */
package com.alnolin.moviemaker.model.dao;

import android.arch.persistence.room.Dao;

import com.alnolin.moviemaker.model.EffectType;
import com.alnolin.moviemaker.model.table.Effect;

import java.util.List;

/** Sound and animation effects, implemented by {@link EffectDaoImpl}. */
@Dao
public interface EffectDao {
    List<Effect> getAll();

    List<Effect> getEffectsByType(EffectType type);

    List<Effect> getEffectsByPath(String path);

    void insertOrReplace(Effect effect);

    void insertAll(List<Effect> effects);
}
