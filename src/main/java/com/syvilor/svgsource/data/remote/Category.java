package com.syvilor.svgsource.data.remote;

import c.b.c.v.c_2;

import java.util.List;

/**
 * No setters, and fields are package-private. getPuzzles returns the stored list itself, which may
 * be null, so changes to it show in this object.
 */
public class Category {

    @c_2("id")
    int id;
    @c_2("order")
    int order;
    @c_2("title")
    String title;
    @c_2("bg_r")
    int bgR;

    @c_2("bg_g")
    int bgG;

    @c_2("bg_b")
    int bgB;

    @c_2("bg_a")
    int bgA;

    @c_2("puzzles")
    List<Puzzle> puzzles;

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
