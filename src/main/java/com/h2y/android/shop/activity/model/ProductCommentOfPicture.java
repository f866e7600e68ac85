/*
 * Holds the comment data for a product: per-rating tallies in CommentCountEntity and a list of
 * individual comments in CommentListEntity. The outer class and CommentCountEntity only store and
 * return what they are given. CommentListEntity can also be moved through an Android Parcel and
 * deep-copied through Java serialization. Its Parcel constructor must read fields in exactly the
 * order that writeToParcel writes them, so any field added to one must be added to the other at
 * the same position.
 */
package com.h2y.android.shop.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class ProductCommentOfPicture {
    /**
     * Null until setComment_count is called; nothing here creates a default instance.
     */
    private CommentCountEntity comment_count;

    /**
     * Stored and returned as the same list reference, so callers that change the returned list
     * change this object's list.
     */
    private List<CommentListEntity> comment_list;


    public void setComment_count(CommentCountEntity comment_count) {
        this.comment_count = comment_count;
    }

    public void setComment_list(List<CommentListEntity> comment_list) {
        this.comment_list = comment_list;
    }

    public CommentCountEntity getComment_count() {
        return comment_count;
    }

    public List<CommentListEntity> getComment_list() {
        return comment_list;
    }

    /**
     * Plain int counters with no checks between them: nothing forces whole to equal good + middle
     * + bad, and unset counts read as 0.
     */
    public static class CommentCountEntity {
        /**
         * 全部评论数
         */
        private int whole;

        /**
         * 好评数
         */
        private int good;

        /**
         * 中评数
         */
        private int middle;


        /**
         * 差评数
         */
        private int bad;

        /**
         * 拥有图片评论数
         */
        private int picture;

        public void setWhole(int whole) {
            this.whole = whole;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public void setMiddle(int middle) {
            this.middle = middle;
        }

        public void setBad(int bad) {
            this.bad = bad;
        }

        public void setPicture(int picture) {
            this.picture = picture;
        }

        public int getWhole() {
            return whole;
        }

        public int getGood() {
            return good;
        }

        public int getMiddle() {
            return middle;
        }

        public int getBad() {
            return bad;
        }

        public int getPicture() {
            return picture;
        }
    }

    /**
     * Parcelable serves Parcel transport, and Serializable is what copy() relies on. For copy() to
     * succeed, each field value must be serializable at runtime, including the concrete List
     * objects held in the two picture fields.
     */
    public static class CommentListEntity implements Parcelable, Serializable {
        private String id;

        /**
         * 评论内容
         */
        private String content;

        /**
         * 星级评价
         */
        private int star;

        /**
         * 规格说明
         */
        private String specification;

        /**
         * 订单完成时间
         */
        private String order_completed_time;

        /**
         * 评论发表时间
         */
        private String created_at_str;

        /**
         * Kept as a string like id, and never parsed or checked here.
         */
        private String customer_id;

        /**
         * 用户名
         */
        private String name;

        /**
         * 用户头像
         */
        private String avatar_url;

        /**
         * An int with no values defined in this class; unset it reads as 0.
         */
        private int check_status;

        /**
         * 评论缩略图
         */
        private List<String> pic_thumb_path;

        /**
         * 评论图片
         */
        private List<String> pic_path;

        /**
         * Fields are read back in the same sequence writeToParcel uses, two ints among strings.
         * Reading out of order would shift every later field and put wrong values in them.
         */
        protected CommentListEntity(Parcel in) {
            id = in.readString();
            content = in.readString();
            star = in.readInt();
            specification = in.readString();
            order_completed_time = in.readString();
            created_at_str = in.readString();
            customer_id = in.readString();
            name = in.readString();
            avatar_url = in.readString();
            check_status = in.readInt();
            // readArrayList gives back a new ArrayList, or null when a null list was written. The
            // String class loader is enough because the elements are strings.
            pic_thumb_path = in.readArrayList(String.class.getClassLoader());
            pic_path = in.readArrayList(String.class.getClassLoader());
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public void setOrder_completed_time(String order_completed_time) {
            this.order_completed_time = order_completed_time;
        }

        public void setCreated_at_str(String created_at_str) {
            this.created_at_str = created_at_str;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setCheck_status(int check_status) {
            this.check_status = check_status;
        }

        public void setPic_thumb_path(List<String> pic_thumb_path) {
            this.pic_thumb_path = pic_thumb_path;
        }

        public void setPic_path(List<String> pic_path) {
            this.pic_path = pic_path;
        }

        public String getId() {
            return id;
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

        public String getOrder_completed_time() {
            return order_completed_time;
        }

        public String getCreated_at_str() {
            return created_at_str;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getCheck_status() {
            return check_status;
        }

        public List<String> getPic_thumb_path() {
            return pic_thumb_path;
        }

        public List<String> getPic_path() {
            return pic_path;
        }


        /**
         * Returns 0 because the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here is the contract for the Parcel constructor: id, content, star,
            // specification, the two times, customer_id, name, avatar_url, check_status, then the
            // two lists.
            dest.writeString(id);
            dest.writeString(content);
            dest.writeInt(star);
            dest.writeString(specification);
            dest.writeString(order_completed_time);
            dest.writeString(created_at_str);
            dest.writeString(customer_id);
            dest.writeString(name);
            dest.writeString(avatar_url);
            dest.writeInt(check_status);
            // writeList writes each element with its type marker, and a null list as a marker that
            // reads back as null, so null lists survive the round trip.
            dest.writeList(pic_thumb_path);
            dest.writeList(pic_path);

        }

        /**
         * Android finds the Parcelable factory through a public static field with exactly this
         * name, so it must not be renamed.
         */
        public static final Parcelable.Creator<CommentListEntity> CREATOR = new Parcelable.Creator<CommentListEntity>() {

            @Override
            public CommentListEntity createFromParcel(Parcel in) {
                return new CommentListEntity(in);
            }

            @Override
            public CommentListEntity[] newArray(int size) {
                // Used when an array of these objects is rebuilt from a Parcel; the slots start as
                // null.
                return new CommentListEntity[size];
            }

        };


        /**
         * 实现对象的深拷贝（通过序列化），失败时返回null
         */
        public CommentListEntity copy() {
            // Remains null unless deserialization succeeds, so any failure ends at the final
            // return with null.
            CommentListEntity copyObj = null;
            ObjectOutputStream oos = null;
            ObjectInputStream ois = null;
            // In-memory buffer that receives the serialized bytes of this object and its fields.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(); // 源文件的内存流
            try {
                oos = new ObjectOutputStream(bos);
                // Writes the whole object graph, so the String and List values are serialized as
                // well. A non-serializable List implementation would throw
                // NotSerializableException here.
                oos.writeObject(this);
                oos.flush();
                // The stream is closed before the buffer is read so that every byte is in bos when
                // toByteArray runs.
                oos.close();
                // 将流序列化成对象
                ByteArrayInputStream bis = new ByteArrayInputStream(
                        bos.toByteArray());
                // Reading from a fresh input stream builds new objects, so the copy's lists are
                // separate instances: changing copy.getPic_path() leaves the original's list
                // alone.
                ois = new ObjectInputStream(bis);
                return (CommentListEntity) ois.readObject();
            } catch (IOException e) {
                // Also catches NotSerializableException, which is a subclass of IOException; the
                // method then falls through and returns null.
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // Only reached after a caught exception, so the result here is always null.
            return copyObj;
        }

    }
}
