/*
 * Declares Room access to the VectorElement table, with reads and deletes keyed by image name.
 */
package com.syvilor.svgsource.model.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syvilor.svgsource.VectorElement;

import java.util.List;

@Dao
public interface VectorElementDao {

    @Query("select * from VectorElement where imageName = :imageName order by acceptedPosition")
    List<VectorElement> getVectorElements(String imageName);

    @Query("DELETE  FROM VectorElement where imageName = :imageName")
    void deleteVectorsByImageName(String imageName);

    /**
     * A conflicting row is replaced, so saving an element again overwrites the stored copy.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertVector(VectorElement vectorElement);

}
