/*
 * Declares the Room reads and writes on the ImageModel table, which ImageModelDaoImpl carries out
 * and ImageRepository calls.
 */
package com.syvilor.svgsource.model.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ImageModelDao {
    /**
     * Rows whose id is already stored are left untouched, and the returned list holds one row id
     * per input item, -1 for each skipped one.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertItems(List<ImageModel> imageModels);

    @Query("select * from ImageModel where premiumState = :state")
    LiveData<List<ImageModel>> observeByPremiumState(int state);

    @Query("select * from ImageModel where category_id = :categoryId ")
    List<ImageModel> getByCategoryId(int categoryId);

    /**
     * Matches the stored row by the model's id, and if no row has that id, nothing changes.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateItem(ImageModel imageModel);

    @Query("select * from ImageModel where new_status = 1 ")
    List<ImageModel> getNewStatusItems();

    @Query("select * from ImageModel where inProgress = 1 ")
    List<ImageModel> getInProgressItems();
}
