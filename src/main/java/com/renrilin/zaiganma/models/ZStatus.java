/*
 * Status list item whose data_type marks a normal status (1), an invite (2) or an add-friend
 * placeholder (-32) built by getAddFriendStatus. Besides plain getters and setters, it offers
 * derived checks for the red spot, the liked state and the first image. It also builds a display
 * string of like and comment counts. addFriendStatus appends one placeholder to a list unless one
 * is already there.
 */
package com.renrilin.zaiganma.models;

import java.io.Serializable;
import java.util.List;

/**
 * 消息bean
 */

public class ZStatus extends BaseModel implements Serializable {
    private static final short INVITE_TYPE = 2;
    private static final short STATUS_TYPE = 1;
    /**
     * The value getAddFriendStatus writes into data_type and isAddFriendType tests for.
     */
    private static final short ADD_FRIEND_TYPE = -32;

    /**
     * 根据type判断是否是邀请 或 添加好友
     *
     * 1:status，2:invite
     */
    private short data_type;
    /**
     * user_id:发布人的id
     */
    private long user_id;
    /**
     * to_user_id ：邀请人的id
     */
    private long to_user_id;
    /**
     * id
     */
    private long id;
    /**
     * avatar:头像
     */
    private String avatar;
    private String user_avatar;

    /**
     * text:文本
     */
    private String text;
    /**
     * status_num:第几条状态
     */
    private long status_num;
    /**
     * red_spot:1表示有新评论
     */
    private short red_spot;
    /**
     * comment_num 评论条数
     */
    private long comment_num;
    /**
     * like_num 点赞人数
     */
    private long like_num;
    /**
     * amiLiked 是否点赞
     */
    private int amiLiked;
    /**
     * username 发布消息的用户名
     */
    private String username;
    /**
     * attachments 图片信息
     */
    private List<Attachment> attachments;
    /**
     * created_at 创建时间
     */
    private long created_at;
    /**
     * updated_at 最后编辑时间
     */
    private long updated_at;
    /**
     * share 消息列表分享参数
     */
    private ZShare.ZShareCategory share;


    /**
     * Placeholder entry: only data_type is set, and every other field keeps its default of 0 or
     * null.
     */
    public static ZStatus getAddFriendStatus(){
        ZStatus addFriendStatus = new ZStatus();
        addFriendStatus.setData_type(ADD_FRIEND_TYPE);
        return addFriendStatus;
    }



    /**
     * Image attachment holding just a URL; getImageUrl reads the first one in the list.
     */
    public static class Attachment {

        @Override
        public String toString() {
            return "attachments{" +
                    "url='" + url + '\'' +
                    '}';
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * url:图片地址
         */
        private String url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getStatus_num() {
        return status_num;
    }

    public void setStatus_num(long status_num) {
        this.status_num = status_num;
    }

    public long getComment_num() {
        return comment_num;
    }

    public void setComment_num(long comment_num) {
        this.comment_num = comment_num;
    }

    public long getLike_num() {
        return like_num;
    }

    public void setLike_num(long like_num) {
        this.like_num = like_num;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public short getData_type() {
        return data_type;
    }

    public void setData_type(short data_type) {
        this.data_type = data_type;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public long getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(long to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public int getAmiLiked() {
        return amiLiked;
    }

    public void setAmiLiked(int amiLiked) {
        this.amiLiked = amiLiked;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public ZShare.ZShareCategory getShare() {
        return share;
    }

    public void setShare(ZShare.ZShareCategory share) {
        this.share = share;
    }

    public short getRed_spot() {
        return red_spot;
    }

    public void setRed_spot(short red_spot) {
        this.red_spot = red_spot;
    }

    /**
     * Only exactly 1 counts; any other red_spot value, including the default 0, gives false.
     */
    public boolean hasRedSpot(){
        return getRed_spot()==1;
    }

    public String getImageUrl(){
        // Returns "" rather than null when attachments is null or empty; otherwise it returns the
        // first attachment's url as it is, which may itself be null.
        return getAttachments()!=null&&!getAttachments().isEmpty()?getAttachments().get(0).getUrl():"";
    }

   public  boolean isInviteType(){
      // Compares against 2; a normal status (1) is neither an invite nor an add-friend
      // placeholder.
      return getData_type()==INVITE_TYPE;
   }

    public  boolean isAddFriendType(){
        return getData_type()==ADD_FRIEND_TYPE;
    }

    public boolean isLiked() {
        // amiLiked is an int flag in which only 1 means liked.
        return getAmiLiked()==1;
    }

    //获取消息列表中消息的点赞 评论数量
    public String getLikeAndCommentNum() {
        // For example, like_num 3 and comment_num 5 give "3    评论  5".
        return getLike_num()+"    评论  "+getComment_num();
    }

    /**
     * Scans the whole list without breaking early and appends at most one placeholder at the end,
     * so repeated calls never add a second; the list must be non-null and mutable.
     */
    public static void addFriendStatus(List<ZStatus> statusList) {
        boolean hasAddFriendStatus = false;
        for (ZStatus status : statusList) {
            if (status.isAddFriendType()){
                hasAddFriendStatus = true;
            }
        }
        if (!hasAddFriendStatus) {
            statusList.add(getAddFriendStatus());
        }

    }
}
