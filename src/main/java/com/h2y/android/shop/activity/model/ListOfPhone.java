/*
 * Holds two lists of the same entry type, CategoryList.HotPhoneBooksBean: one of hot phone numbers
 * and one of all phone numbers. Each list has a plain getter and setter and is stored as given,
 * without a copy or a null check.
 */
package com.h2y.android.shop.activity.model;

import java.util.List;

public class ListOfPhone {


    /**
     * 热门号码列表
     */
    private List<CategoryList.HotPhoneBooksBean> hot_phone_books;

    /**
     * 号码列表
     */
    private List<CategoryList.HotPhoneBooksBean> phone_book_list;

    public List<CategoryList.HotPhoneBooksBean> getHot_phone_books() {
        return hot_phone_books;
    }

    public void setHot_phone_books(List<CategoryList.HotPhoneBooksBean> hot_phone_books) {
        this.hot_phone_books = hot_phone_books;
    }

    public List<CategoryList.HotPhoneBooksBean> getPhone_book_list() {
        return phone_book_list;
    }

    public void setPhone_book_list(List<CategoryList.HotPhoneBooksBean> phone_book_list) {
        this.phone_book_list = phone_book_list;
    }


}
