package com.syvilor.svgsource.data.remote;

import c.b.c.v.c_2;

import java.util.List;

/**
 * getCategories returns the stored list itself, which is null if it was never assigned.
 */
public class PuzzleResponse {
    @c_2("categories")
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
