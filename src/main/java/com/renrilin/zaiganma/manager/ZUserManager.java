/*
 * Static holder of the logged-in user's state, persisted through ResourceWrite and ResourceReader
 * under two keys: a boolean login flag and the user serialized as JSON. CURRENT_USER is an
 * in-memory cache, filled lazily from the stored JSON by getLoginUserInfo and replaced by
 * saveUserInfo, so getToken, userLogout and callers all see the same object. Login writes the flag
 * before the user. Logout clears the flag, and then, if a user is found, clears the stored user,
 * that user's contact list, three cache entries and the last-published image key.
 */
package com.renrilin.zaiganma.manager;

import android.text.TextUtils;

import com.renrilin.zaiganma.Constants;
import com.renrilin.zaiganma.contact.ZContact;
import com.renrilin.zaiganma.models.ZUser;
import com.renrilin.zaiganma.utils.CacheUtils;
import com.renrilin.zaiganma.utils.JSONUtils;
import com.renrilin.zaiganma.utils.ResourceReader;
import com.renrilin.zaiganma.utils.ResourceWrite;

import java.util.ArrayList;

/**
 * 用户管理类
 */
public final class ZUserManager {

    /**
     * 登录状态key
     */
    private static final String SP_LOGIN_STATUS = "SP_LOGIN_STATUS";

    /**
     * 当前登录用户key
     */
    private static final String SP_PY_USER = "SP_PY_USER";

    /**
     *当前登录用户信息
     */
    private static ZUser CURRENT_USER;

    /**
     * 已登录状态
     */
    private static final Boolean IS_LOGIN = true;

    private ZUserManager(){}

    /**
     * 获取用户token值
     */
    public static String getToken(){
        ZUser loginUserInfo = getLoginUserInfo();
        // Returns an empty string, not null, when no user is stored.
        return loginUserInfo !=null? loginUserInfo.getToken():"";
    }

    /**
     * 判断用户是否登录
     */
    public static boolean isLogin(){
        // IS_LOGIN is a Boolean, and == against the boolean from getLoginStatus unboxes it, so
        // this is a plain value comparison.
        return IS_LOGIN == getLoginStatus();
    }

    /**
     * 获取登录状态
     */
    private static boolean getLoginStatus(){
        return ResourceReader.readBoolean(SP_LOGIN_STATUS);
    }

    /**
     * 用户登录
     */
    public static void userLogin(ZUser user){
        setLoginStatus(true);
        saveUserInfo(user);
    }

    /**
     * 保存用户基本信息
     */
    public static void saveUserInfo(ZUser user){
        // Updates cache and storage together, so later getLoginUserInfo calls return this object
        // without parsing again.
        CURRENT_USER = user;
        ResourceWrite.write2sp(SP_PY_USER, JSONUtils.toJson(user));
    }

    /**
     * 更新用户资料设置
     */
    public static void updateProfile(ZUser user){
        // Identical to saveUserInfo; the login flag is left untouched.
        saveUserInfo(user);
    }

    /**
     * 设置用户为登录状态
     */
    public static void setUserLogin(){
        // Sets only the flag; the stored user is left as it is.
        setLoginStatus(true);
    }

    public static void userLogout(){
        setLoginStatus(false);
        ZUser loginUserInfo = getLoginUserInfo();
        if (null != loginUserInfo) {
            // Must come after the lookup above, which keeps the user's id for clearContactList;
            // afterwards getLoginUserInfo would no longer find the user.
            clearUserInfo();
            //退出登录后需要 清除当前用户的通讯录好友列表
            clearContactList(loginUserInfo.getId());
            CacheUtils.clear("INVITE_FRIEND_LIST");
            CacheUtils.clear("STATUS_LIST");
            CacheUtils.clear("MY_STATUS_LIST");
            ResourceWrite.remove(Constants.LAST_PUBLISH_STATUS_IMAGE_URL_FROM_ME);
        }
    }

    public static void clearContactList(long userId){
        // Clears by saving an empty list under the given user id rather than deleting the entry.
        ZContact.saveContactList(new ArrayList<ZContact>(),userId);
    }


    private static void clearUserInfo(){
        // Both storage and cache are cleared; clearing only the cache would let getLoginUserInfo
        // reload the old user from storage.
        ResourceWrite.write2sp(SP_PY_USER,null);
        CURRENT_USER = null;
    }

    /**
     * 设置登录状态
     */
    public static void setLoginStatus(boolean loginStatus){
        ResourceWrite.write2sp(SP_LOGIN_STATUS,loginStatus);
    }

    /**
     * 获取当前登录用户信息
     */
    public static ZUser getLoginUserInfo(){
        // Reads storage only when the cache is empty; an empty or missing string leaves the result
        // null.
        if (CURRENT_USER==null){
            String userStr = ResourceReader.readString(SP_PY_USER);
            if (!TextUtils.isEmpty(userStr)){
                CURRENT_USER =  JSONUtils.parseJSONObject(userStr,ZUser.class);
            }
        }
        return CURRENT_USER;
    }

}
