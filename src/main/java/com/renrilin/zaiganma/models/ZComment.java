/*
 * Carries one status comment whose field names are the JSON keys of the server's reply, and adds
 * helpers for the list row: isLiked reads liked as a flag, isEmpty spots the placeholder row, and
 * getCommentPublishTimeAndLikeNum builds the floor, time and like-count line. Only name, avatar,
 * liked and like_num can be changed after parsing.
 */
package com.renrilin.zaiganma.models;

import com.renrilin.zaiganma.utils.DateTimeUtils;

import java.io.Serializable;

/**
 * 状态评论bean；id 为 0 的空评论是评论列表为空时占位的一行
 */
public class ZComment extends BaseModel implements Serializable {
    private long id;
    private long user_id;
    private String name;
    private String avatar;
    private String text;
    private long at_user_id;
    private String at_user_name;
    /**
     * liked 是否点赞，1 为已赞
     */
    private int liked;
    private long like_num;
    /**
     * created_at 创建时间（秒）
     */
    private long created_at;

    public long getId() {
        return id;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getText() {
        return text;
    }

    public long getAt_user_id() {
        return at_user_id;
    }

    public String getAt_user_name() {
        return at_user_name;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public boolean isLiked() {
        // Any value other than 1, such as 0 or 2, reads as not liked.
        return liked == 1;
    }

    public long getLike_num() {
        return like_num;
    }

    public void setLike_num(long like_num) {
        this.like_num = like_num;
    }

    public boolean isEmpty() {
        return id == 0;
    }

    /**
     * 楼层、发布时间和点赞数，position 从 0 开始
     */
    public String getCommentPublishTimeAndLikeNum(int position) {
        // created_at is in seconds and converTime takes milliseconds; for position 2 and like_num
        // 5 the line is "3楼", two spaces, the converted time, two spaces, then "赞 5".
        return (position + 1) + "楼  " + DateTimeUtils.converTime(created_at * 1000L) + "  赞 " + like_num;
    }
}
