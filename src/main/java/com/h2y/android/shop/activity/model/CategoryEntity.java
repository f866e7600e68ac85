/*
 * Carries one announcement: text content, counters, ordering flags, source, timing, category id
 * and a list of picture paths. Every field is set and read unchanged through accessors. Because it
 * is Serializable, the whole entity, including pic_path, can be passed between screens.
 * release_time and created_at stay strings, so any date logic must parse them.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;
import java.util.List;

/**
 * 公告实体
 */

public class CategoryEntity implements Serializable {
    /**
     * id : 55ee3a015087ae43768b4569
     * title : 台湾遭台风“鲇鱼”重创 22架次航线取消
     * content : 台湾中央气象台表示，3号台风“鲇鱼”号强度特强7级，最大风速可达20米/秒，有破坏力大的“暴风圈”，将直袭台湾花莲外海。据东森新闻网报道，截至周二中午11时，台湾地区11个县市已经有549所学校停课。
     * description : null
     * author : null
     * read_num : 0
     * is_top : 2
     * sequence : 5
     * source : null
     * release_time : 2015-09-08 16:04:40
     * announcement_category_id : 5569b34faa59f25e228b4569
     * created_at : 2015-09-08 15:46:57
     */

    private String id;
    private String title;
    private String content;
    /**
     * description and author are typed Object, so null or any value type can be stored. Callers
     * must check the type before casting.
     */
    private Object description;
    private Object author;
    private int read_num;
    /**
     * is_top and sequence are raw ints. Their meaning and sort order are decided by whoever reads
     * them; nothing here compares or validates them.
     */
    private int is_top;
    private int sequence;
    private String source;
    /**
     * Kept as formatted text. Comparing two of these as strings only orders correctly if both
     * share the same fixed-width format.
     */
    private String release_time;
    private String announcement_category_id;
    private String created_at;
    /**
     * Null until set. An absent picture list therefore gives null, not an empty list.
     */
    private List<String> pic_path;
    private int comment_count;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setAuthor(Object author) {
        this.author = author;
    }

    public void setRead_num(int read_num) {
        this.read_num = read_num;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public void setAnnouncement_category_id(String announcement_category_id) {
        this.announcement_category_id = announcement_category_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setPic_path(List<String> pic_path) {
        this.pic_path = pic_path;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Object getDescription() {
        return description;
    }

    public Object getAuthor() {
        return author;
    }

    public int getRead_num() {
        return read_num;
    }

    public int getIs_top() {
        return is_top;
    }

    public int getSequence() {
        return sequence;
    }

    public String getSource() {
        return source;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getAnnouncement_category_id() {
        return announcement_category_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<String> getPic_path() {
        return pic_path;
    }

    /**
     * comment_count is separate from read_num. Both default to 0 when not supplied.
     */
    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }
}
