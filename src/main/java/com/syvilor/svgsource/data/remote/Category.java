/*
 * Gson model of one puzzle category from the config response, exposed through getters only: its
 * id, order, title, background colour channels and nested puzzles.
 */
package com.syvilor.svgsource.data.remote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category {

    @SerializedName("id")
    int id;
    @SerializedName("order")
    int order;
    @SerializedName("title")
    String title;
    /**
     * The four bg_ keys hold separate int channels for red, green, blue and alpha, and no range is
     * enforced here.
     */
    @SerializedName("bg_r")
    int bgR;

    @SerializedName("bg_g")
    int bgG;

    @SerializedName("bg_b")
    int bgB;

    @SerializedName("bg_a")
    int bgA;

    /**
     * Gson leaves this null when the puzzles key is missing.
     */
    @SerializedName("puzzles")
    List<Puzzle> puzzles;

    /**
     * No-argument constructor for Gson. The fields are filled from the JSON, not here.
     */
    public Category() {
    }

    public int getBgA() {
        return bgA;
    }

    public int getBgB() {
        return bgB;
    }

    public int getBgG() {
        return bgG;
    }

    public int getBgR() {
        return bgR;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public List<Puzzle> getPuzzles() {
        return puzzles;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "\nCategories{" +
                "id=" + id +
                ", order=" + order +
                ", title='" + title + '\'' +
                ", bg_r=" + bgR +
                ", bg_g=" + bgG +
                ", bg_b=" + bgB +
                ", bg_a=" + bgA +
                ", puzzle=" + puzzles +
                '}';
    }
}
