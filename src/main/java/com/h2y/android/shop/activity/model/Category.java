/*
 * Data holder for a named category with a description, an id and two timestamp fields. Values are
 * set and read unchanged, and it is Serializable so it can be passed whole.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

public class Category implements Serializable{
    /**
     * id : 5643606c0ae97fae678b4567
     * created_at : null
     * description : 热门菜品类别
     * name : 热菜
     * updated_at : null
     */

    private String id;
    /**
     * The timestamps are typed Object, so they accept whatever value the source supplies,
     * including null. Callers must check the runtime type before use.
     */
    private Object created_at;
    private String description;
    private String name;
    private Object updated_at;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreated_at(Object created_at) {
        this.created_at = created_at;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdated_at(Object updated_at) {
        this.updated_at = updated_at;
    }

    public String getId() {
        return id;
    }

    public Object getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public Object getUpdated_at() {
        return updated_at;
    }
}
