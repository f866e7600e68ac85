/*
 * Describes one home-page section: a layout style, a title, a product group id, a list of picture
 * entries and a list of products, plus an isProduct flag and a product string. It travels between
 * Android components as a Parcel: writeToParcel writes five fields in a fixed order, and the
 * protected constructor, reached through CREATOR, reads them back in the same order. isProduct and
 * product are not written, so a copy rebuilt from a Parcel has false and null for them.
 */
package com.h2y.android.shop.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页的专题
 */
public class HomeSubject implements Parcelable {

    private int layout_style;
    private String title;
    private String product_group_id;
    private List<PictureArrayBean> picture_array;
    private List<Product> product_array;
    private boolean isProduct;
    private String product;

    public int getLayout_style() {
        return layout_style;
    }

    public void setLayout_style(int layout_style) {
        this.layout_style = layout_style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProduct_group_id() {
        return product_group_id;
    }

    public void setProduct_group_id(String product_group_id) {
        this.product_group_id = product_group_id;
    }

    public List<PictureArrayBean> getPicture_array() {
        return picture_array;
    }

    public void setPicture_array(List<PictureArrayBean> picture_array) {
        this.picture_array = picture_array;
    }

    public List<Product> getProduct_array() {
        return product_array;
    }

    public void setProduct_array(List<Product> product_array) {
        this.product_array = product_array;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, the only special content Parcelable
        // reports here.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in HomeSubject(Parcel): one int, two strings, then
        // the two lists. Reordering either side makes the reader take bytes meant for another
        // field.
        dest.writeInt(this.layout_style);
        dest.writeString(this.title);
        dest.writeString(this.product_group_id);
        // writeList writes each element as a generic value; PictureArrayBean is carried through
        // Java serialization because it implements Serializable, and Product must likewise be a
        // type a Parcel can write, or this call throws at runtime.
        dest.writeList(this.picture_array);
        dest.writeList(this.product_array);
    }

    public HomeSubject() {
    }

    protected HomeSubject(Parcel in) {
        this.layout_style = in.readInt();
        this.title = in.readString();
        this.product_group_id = in.readString();
        // readList adds into the list it is given, so an empty list has to exist before each read.
        this.picture_array = new ArrayList<PictureArrayBean>();
        // The element class's loader is passed so the Parcel can resolve the stored classes when
        // it rebuilds them.
        in.readList(this.picture_array, PictureArrayBean.class.getClassLoader());
        this.product_array = new ArrayList<Product>();
        in.readList(this.product_array, Product.class.getClassLoader());
    }

    /**
     * Android's Parcelable mechanism looks up this static field by name to rebuild instances;
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<HomeSubject> CREATOR = new Parcelable.Creator<HomeSubject>() {
        @Override
        public HomeSubject createFromParcel(Parcel source) {
            return new HomeSubject(source);
        }

        @Override
        public HomeSubject[] newArray(int size) {
            return new HomeSubject[size];
        }
    };

    public boolean isProduct() {
        return isProduct;
    }

    public void setIsProduct(boolean isProduct) {
        this.isProduct = isProduct;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    @Override
    public String toString() {
        // Prints all seven fields, including isProduct and product, which the Parcel form leaves
        // out.
        return "HomeSubject{" +
                "layout_style=" + layout_style +
                ", title='" + title + '\'' +
                ", product_group_id='" + product_group_id + '\'' +
                ", picture_array=" + picture_array +
                ", product_array=" + product_array +
                ", isProduct=" + isProduct +
                ", product='" + product + '\'' +
                '}';
    }

    /**
     * One picture entry in a section: an int event_mark, an image URL, an event memo and three
     * share fields. It implements Serializable rather than Parcelable, and that is what lets
     * writeList above carry it inside the Parcel.
     */
    public static class PictureArrayBean implements java.io.Serializable {
        private int event_mark;
        private String avatar_url;
        private String event_memo;
        /*分享的图标*/
        private String url_share_logo;
        /*分享的标题*/
        private String url_share_title;
        /*分享的内容*/
        private String url_share_content;

        public int getEvent_mark() {
            return event_mark;
        }

        public void setEvent_mark(int event_mark) {
            this.event_mark = event_mark;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getEvent_memo() {
            return event_memo;
        }

        public void setEvent_memo(String event_memo) {
            this.event_memo = event_memo;
        }

        public String getUrl_share_logo() {
            return url_share_logo;
        }

        public void setUrl_share_logo(String url_share_logo) {
            this.url_share_logo = url_share_logo;
        }

        public String getUrl_share_title() {
            return url_share_title;
        }

        public void setUrl_share_title(String url_share_title) {
            this.url_share_title = url_share_title;
        }

        public String getUrl_share_content() {
            return url_share_content;
        }

        public void setUrl_share_content(String url_share_content) {
            this.url_share_content = url_share_content;
        }

    }
}
