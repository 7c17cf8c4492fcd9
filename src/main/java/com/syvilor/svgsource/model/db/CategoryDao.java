/*
 * Declares reading all categories and inserting a batch of them.
 */
package com.syvilor.svgsource.model.db;

import java.util.List;

public abstract interface CategoryDao {
    List<CategoryModel>getAll();

     List<Long> insertAll(List<CategoryModel> categoryModels);
}
