package com.syvilor.svgsource.model.db;

import androidx.lifecycle.LiveData;

/**
 * this HintsDao class related with insert, update and query of hints
 */
public abstract interface HintsDao {
    void insert(HintsModel hintsModel);

    void update(HintsModel hintsModel);

    /**
     * Emits the first row, or null when the table is empty. It emits again after HintsModel
     * changes.
     */
    LiveData<HintsModel> getHints();
}
