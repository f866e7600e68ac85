package com.h2y.android.shop.activity.model;

/**
 * One page of the comment picture viewer: a single picture with the text, star and
 * specification of the comment it belongs to.
 */
public class PicModel {
    private String content;
    private int star;
    private String specification;
    private String pic_path;

    public PicModel(String content, int star, String specification, String pic_path) {
        this.content = content;
        this.star = star;
        this.specification = specification;
        this.pic_path = pic_path;
    }

    public String getContent() {
        return content;
    }

    public int getStar() {
        return star;
    }

    public String getSpecification() {
        return specification;
    }

    public String getPic_path() {
        return pic_path;
    }
}
