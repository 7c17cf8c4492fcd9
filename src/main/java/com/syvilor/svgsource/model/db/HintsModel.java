/*
 * Holds one HintsModel row: an id and a count. The one-argument constructor sets only count and
 * leaves id at 0, and the DAO fills both fields through setters.
 */
package com.syvilor.svgsource.model.db;

/**
 * this HintsModel class related with get Hints value
 */
public class HintsModel {
    int id;
    int count;

    public HintsModel(int count) {
        this.count = count;
    }

    public HintsModel() {
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "HintsModel{" +
                "id=" + id +
                ", count=" + count +
                '}';
    }
}
