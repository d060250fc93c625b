/*
 * User record with profile fields, a token and an invite state, plus factory methods for a default
 * profile and for a placeholder user marked INVITE_BY_PHONE. The nested InviteState enum maps the
 * int codes 0, 1, 3, 4 and -32 to entries that carry a display description. Its valueOf(int)
 * returns null for any other code, including 2. isInviteByPhone goes through that mapping, so it
 * depends on state holding one of those codes.
 */
package com.renrilin.zaiganma.models;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户bean模型
 */

public class ZUser extends BaseModel implements Serializable {

    public static final int NOT_CHOOSE_SEX = -1;//未选性别
    public static final int FEMALE = 0;//女
    public static final int MALE = 1;//男

    public static final String DEFAULT_USER_DIRTHDAY = "2003-03-19";

    public ZUser() {

    }

    private long id;
    private String token;
    private String phone;
    private String name;
    private int sex;
    private String birthday;
    private String avatar;
    private long following_id;
    private long area_code;
    private long status_num;

    /**
     * 用户state字段
     */
    private int state;

    /**
     * 用户全名
     */
    private String fullname;

    public enum InviteState {

        WAIT_FOR_VERIFY(0, "等待验证"),//等待验证
        ADDED(1, "已添加"),//已添加
        NOT_ADD(3, "添加"),//没有添加
        ACCEPT(4, "接受"),///接受
        INVITE_BY_PHONE(-32, "通过手机号");//通过手机号

        int state;
        String stateDesc;

        InviteState(int state, String stateDesc) {
            this.state = state;
            this.stateDesc = stateDesc;
        }

        /**
         * A hand-written switch over the codes; an unknown code such as 2 yields null instead of
         * throwing, unlike the generated valueOf(String).
         */
        public static InviteState valueOf(int state) {
            InviteState inviteState = null;
            switch (state) {
                case 0:
                    inviteState = WAIT_FOR_VERIFY;
                    break;
                case 1:
                    inviteState = ADDED;
                    break;
                case 3:
                    inviteState = NOT_ADD;
                    break;
                case 4:
                    inviteState = ACCEPT;
                    break;
                case -32:
                    inviteState = INVITE_BY_PHONE;
                    break;
                default:
                    break;
            }
            return inviteState;
        }

        public int getState() {
            return state;
        }

        public String getStateDesc() {
            return stateDesc;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getArea_code() {
        return area_code;
    }

    public void setArea_code(long area_code) {
        this.area_code = area_code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getStatus_num() {
        return status_num;
    }

    public void setStatus_num(long status_num) {
        this.status_num = status_num;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getFollowing_id() {
        return following_id;
    }

    public void setFollowing_id(long following_id) {
        this.following_id = following_id;
    }

    /**
     * With a non-empty name, shows fullname followed by the name in parentheses, so fullname "A"
     * and name "b" give "A(b)"; with an empty or null name, only fullname is returned.
     */
    public String getNameOrFullName() {
        return !TextUtils.isEmpty(getName())?getFullname()+"("+getName()+")":getFullname();
    }

    /**
     * 获取默认用户信息
     */
    public static ZUser getDefaultPerson() {
        // Starts from the no-arg constructor, so id, token and other unset fields keep their
        // defaults; sex becomes NOT_CHOOSE_SEX (-1), and name and avatar are empty strings, not
        // null.
        ZUser person = new ZUser();
        person.setBirthday("1990-01-01");
        person.setName("");
        person.setSex(NOT_CHOOSE_SEX);
        person.setAvatar("");
        return person;
    }

    /**
     * 构造一个通过手机号邀请好友的用户对象
     */
    public static ZUser getInviteByPhoneUser() {
        ZUser user = new ZUser();
        // Only state is set, to -32; every other field stays at its default.
        user.setState(InviteState.INVITE_BY_PHONE.getState());
        return user;
    }

    /**
     * 判断用户是否是通过手机号邀请
     */
    public boolean isInviteByPhone() {
        // Requires state to be one of the InviteState codes, because valueOf returns null for
        // others such as 2, and calling getState on that null throws.
        return InviteState.valueOf(getState()).getState() == InviteState.INVITE_BY_PHONE.getState();
    }

}
