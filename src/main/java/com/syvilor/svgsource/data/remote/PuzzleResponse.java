/*
 * Top-level Gson model of the config response, wrapping the category list, which stays null when
 * the categories key is absent.
 */
package com.syvilor.svgsource.data.remote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PuzzleResponse {
    @SerializedName("categories")
    List<Category> categories;

    public PuzzleResponse() {
    }

    public List<Category> getCategories() {
        return categories;
    }

    @Override
    public String toString() {
        return "PuzzleResponse{" +
                "categories=" + categories +
                '}';
    }
}
