/*
 * Holds one CategoryModel row: an id, a sort order, a tittle text and four background color
 * components. CategoryDao_Impl reads and writes it through these getters and setters.
 */
package com.syvilor.svgsource.model.db;

public class CategoryModel {
    int id;
    int order;
    String tittle;
    /**
     * The four bg fields are stored as separate INTEGER columns, bg_r, bg_g, bg_b and bg_a.
     * Nothing here limits their range.
     */
    int bgR;
    int bgG;
    int bgB;
    int bgA;

    /**
     * CategoryDao_Impl.getAll uses this constructor before filling each field through its setter.
     */
    public CategoryModel() {
    }

    public CategoryModel(int id, int order, String tittle, int bgR, int bgG, int bgB,int bgA) {
        this.id = id;
        this.order = order;
        this.tittle = tittle;
        this.bgR = bgR;
        this.bgG = bgG;
        this.bgB = bgB;
        this.bgA = bgA;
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

    public String getTittle() {
        return tittle;
    }

    public void setBgA(int bgA) {
        this.bgA = bgA;
    }

    public void setBgB(int bgB) {
        this.bgB = bgB;
    }

    public void setBgG(int bgG) {
        this.bgG = bgG;
    }

    public void setBgR(int bgR) {
        this.bgR = bgR;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    @Override
    public String toString() {
        // Starts with a newline so that a printed list shows one category per line. The color
        // fields are labeled by their column names.
        return "\nCategoryModel{" +
                "id=" + id +
                ", order=" + order +
                ", tittle='" + tittle + '\'' +
                ", bg_r=" + bgR +
                ", bg_g=" + bgG +
                ", bg_b=" + bgB +
                ", bg_a=" + bgA +
                '}';
    }
}
