/*
 * Holds one phone book entry: its id, name, number, photo, category id and the owner id it is
 * stored under. copyProperty fills the entry from a ListPhone and stamps it with the logged-in
 * user's id, or "0" when nobody is logged in, which matches how YellowPageDao tags guest rows.
 * getInstance hands out one shared object, while the DAO creates a fresh object with new for each
 * row it reads.
 */
package com.h2y.android.shop.activity.db.YellowPage;

import com.h2y.android.shop.activity.MagpieApplication;
import com.h2y.android.shop.activity.model.ListPhone;
import com.h2y.android.shop.activity.utils.SPUtils;

/**
 * 本地电话薄的信息
 */
public class YellowPage {
    private String id;// 电话的id
    private String name;// 电话的名称
    private String telephone;// 电话的号码
    private String photo;// 照片
    private String phone_book_category_id;
    private String customId;
    static YellowPage yellowPage;

    /**
     * Double-checked locking on the class creates the shared object once. Every caller then reads
     * and writes the same fields, so filling it in one place changes what the others see.
     */
    @SuppressWarnings("static-access")
    public static YellowPage getInstance() {
        if (yellowPage == null) {
            synchronized (YellowPage.class) {
                if (yellowPage == null) {
                    yellowPage = new YellowPage();
                }
            }
        }
        return yellowPage;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getPhone_book_category_id() {
        return phone_book_category_id;
    }

    public void setPhone_book_category_id(String phone_book_category_id) {
        this.phone_book_category_id = phone_book_category_id;
    }

    public String getId() {
        return id;
    }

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


    /**
     * The user is looked up through the application object rather than a passed context. The owner
     * id is fixed at copy time, so an entry copied before login stays a guest row when it is
     * added.
     */
    public void copyProperty(ListPhone listPhone) {
        if (SPUtils.getCurrentUser(MagpieApplication.getApp()) == null) {
            setCustomId("0");
        } else {
            setCustomId(SPUtils.getCurrentUser(MagpieApplication.getApp()).getId());
        }

        setName(listPhone.getName());
        setPhoto(listPhone.getPhoto());
        setTelephone(listPhone.getTelephone());
        setId(listPhone.getId());
        setPhone_book_category_id(listPhone.getPhone_book_category_id());
    }
}
