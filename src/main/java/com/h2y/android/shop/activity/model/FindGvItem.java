/*
 * Pairs an int held in the field iconers, read and written through getIconres and setIconres, with
 * a name string; both are first set by the constructor.
 */
package com.h2y.android.shop.activity.model;

public class FindGvItem {
    private int iconers;
    private String name;

    public FindGvItem(int iconers, String name) {
        this.iconers = iconers;
        this.name = name;
    }

    public int getIconres() {
        return iconers;
    }

    public void setIconres(int iconers) {
        this.iconers = iconers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
