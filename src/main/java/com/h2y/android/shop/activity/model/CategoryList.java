/*
 * Holds the yellow-page category reply as two lists: business categories and hot businesses.
 * Category entries can be written to an Android Parcel and rebuilt through CREATOR, which reads
 * the three strings back in the order writeToParcel wrote them. Business entries have a setter for
 * every field, so other code can build or copy one field by field. has_life_time and
 * telephone_list are typed only as Object.
 */
package com.h2y.android.shop.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄页分类: the business categories (nature) and the hot businesses (hot_phone_books).
 */
public class CategoryList {

    /**
     * 商家类别. An ArrayList because it is put into a Bundle with putParcelableArrayList.
     */
    private ArrayList<NatureBean> nature;
    /**
     * 热门商家
     */
    private List<HotPhoneBooksBean> hot_phone_books;

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this object; it is null if nothing has set the field.
     */
    public ArrayList<NatureBean> getNature() {
        return nature;
    }

    public List<HotPhoneBooksBean> getHot_phone_books() {
        return hot_phone_books;
    }

    /**
     * 商家类别. Parcelable because the list travels to AddBusinessMsgActivity in a Bundle.
     */
    public static class NatureBean implements Parcelable {
        /**
         * These three strings are the whole Parcel payload of a category.
         */
        private String category_id;
        private String name;
        private String photo;

        public String getCategory_id() {
            return category_id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        /**
         * Leaves all three fields null; the Parcel constructor below is the only other way to
         * build one here.
         */
        public NatureBean() {
        }

        /**
         * Reads in the same order writeToParcel writes: category_id, then name, then photo. Parcel
         * strings carry no keys, so swapping two reads would put a name into category_id.
         * Protected, so outside code rebuilds through CREATOR.
         */
        protected NatureBean(Parcel in) {
            category_id = in.readString();
            name = in.readString();
            photo = in.readString();
        }

        /**
         * 0 because the Parcel holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel strings may be null, so a missing name or photo comes back as null rather
            // than failing.
            dest.writeString(category_id);
            dest.writeString(name);
            dest.writeString(photo);
        }

        /**
         * Android finds this by the exact name CREATOR when unparcelling a list of categories, so
         * it must stay public, static, final and named this way.
         */
        public static final Parcelable.Creator<NatureBean> CREATOR = new Parcelable.Creator<NatureBean>() {

            @Override
            public NatureBean createFromParcel(Parcel in) {
                return new NatureBean(in);
            }

            @Override
            public NatureBean[] newArray(int size) {
                // The array starts filled with nulls; the caller fills it from createFromParcel.
                return new NatureBean[size];
            }
        };
    }

    /**
     * 商家. Also the entry type of ListOfPhone; the phone book screens copy entries field by field
     * and set sortLetters for the letter index.
     */
    public static class HotPhoneBooksBean {
        /**
         * Counts and dates are kept as strings, so callers parse them before doing arithmetic or
         * comparing.
         */
        private String id;
        private String name;
        private String telephone;
        private String photo;
        private String url;
        private String comment_count;
        private String clicked_count;
        private String ems_code;
        private String phone_book_category_id;
        /**
         * As an int, an entry with no value reads as 0.
         */
        private int phone_book_plan;// 0 本地 / 1 全国
        private String address;
        private String start_date;
        private String end_date;
        /**
         * Object fields hold whatever type was put there, so a reader must check the type before
         * casting.
         */
        private Object has_life_time;
        private Object telephone_list;
        /**
         * Null until setSortLetters is called.
         */
        private String sortLetters;// 首字母，本地排序用

        public String getId() {
            return id;
        }

        /**
         * Setters on every field let a new entry be filled one value at a time.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getClicked_count() {
            return clicked_count;
        }

        public void setClicked_count(String clicked_count) {
            this.clicked_count = clicked_count;
        }

        public String getEms_code() {
            return ems_code;
        }

        public void setEms_code(String ems_code) {
            this.ems_code = ems_code;
        }

        public String getPhone_book_category_id() {
            return phone_book_category_id;
        }

        public void setPhone_book_category_id(String phone_book_category_id) {
            this.phone_book_category_id = phone_book_category_id;
        }

        public int getPhone_book_plan() {
            return phone_book_plan;
        }

        public void setPhone_book_plan(int phone_book_plan) {
            this.phone_book_plan = phone_book_plan;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public Object getHas_life_time() {
            return has_life_time;
        }

        public void setHas_life_time(Object has_life_time) {
            this.has_life_time = has_life_time;
        }

        public Object getTelephone_list() {
            return telephone_list;
        }

        public void setTelephone_list(Object telephone_list) {
            this.telephone_list = telephone_list;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }
    }
}
