package com.syvilor.svgsource.data.remote;

import c.b.c.v.c_2;

/**
 * order has no getter. puzzleCategoryId is a String while Category.getId returns an int, so
 * matching a puzzle to its category needs a conversion.
 */
public class Puzzle {

    @c_2("id")
    int id;
    @c_2("state")
    int state;
    @c_2("order")
    int order;

    @c_2("new")
    int newState;

    @c_2("svgUrl")
    String svgUrl;

    @c_2("thumbnailUrl")
    String thumbnailUrl;
    @c_2("bgUrl")
    String bgUrl;
    @c_2("puzzle_category_id")
    String puzzleCategoryId;


    public Puzzle() {
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public int getId() {
        return id;
    }

    public int getNewState() {
        return newState;
    }

    public String getPuzzleCategoryId() {
        return puzzleCategoryId;
    }

    public int getState() {
        return state;
    }

    public String getSvgUrl() {
        return svgUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String toString() {
        return "\nPuzzel{" +
                "id=" + id +
                ", state=" + state +
                ", order=" + order +
                ", new_state=" + newState +
                ", svgUrl='" + svgUrl + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", bgUrl='" + bgUrl + '\'' +
                ", puzzle_category_id='" + puzzleCategoryId + '\'' +
                '}';
    }
}
