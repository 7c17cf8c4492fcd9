/*
 * Gson model of one puzzle inside a category, holding its state values, its order and the URLs for
 * its SVG, thumbnail and background.
 */
package com.syvilor.svgsource.data.remote;

import com.google.gson.annotations.SerializedName;

public class Puzzle {

    @SerializedName("id")
    int id;
    @SerializedName("state")
    int state;
    @SerializedName("order")
    int order;

    /**
     * "new" is a Java keyword, so the JSON key is mapped to newState through SerializedName.
     */
    @SerializedName("new")
    int newState;

    @SerializedName("svgUrl")
    String svgUrl;

    @SerializedName("thumbnailUrl")
    String thumbnailUrl;
    @SerializedName("bgUrl")
    String bgUrl;
    /**
     * Held as a String while Category.id is an int, so matching a puzzle to its category needs a
     * conversion.
     */
    @SerializedName("puzzle_category_id")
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
