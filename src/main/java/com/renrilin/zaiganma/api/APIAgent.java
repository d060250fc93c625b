package com.renrilin.zaiganma.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.GsonRequest;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.MultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.renrilin.zaiganma.activity.BaseActivity;
import com.renrilin.zaiganma.contact.ZContact;
import com.renrilin.zaiganma.manager.ZUserManager;
import com.renrilin.zaiganma.models.ZAvatar;
import com.renrilin.zaiganma.models.ZComment;
import com.renrilin.zaiganma.models.ZQuestion;
import com.renrilin.zaiganma.models.ZShare;
import com.renrilin.zaiganma.models.ZStatus;
import com.renrilin.zaiganma.models.ZUser;
import com.renrilin.zaiganma.models.ZVersion;
import com.renrilin.zaiganma.utils.ELog;
import com.renrilin.zaiganma.utils.JSONUtils;
import com.renrilin.zaiganma.utils.ResourceReader;
import com.renrilin.zaiganma.views.LoadingProgressDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APIAgent {
    public static final String URL_SERVER_HOST_TEST = "https://app-server.example/api";
    public static final String URL_SERVER_HOST = "https://app-server.example/api";

    public static final String URL_SERVER_USER_LOGIN = URL_SERVER_HOST + "/login"; // 用户登陆
    public static final String URL_SERVER_SIGN_UP = URL_SERVER_HOST + "/signup"; // 用户注册
    public static final String URL_SERVER_SEND_VERIFY_CODE = URL_SERVER_HOST + "/user/verify_code"; // 获取/发送验证码
    public static final String URL_SERVER_RESET_PASSWORD = URL_SERVER_HOST + "/user/reset_password"; // 重置密码

    public static final String URL_SERVER_GET_USER_INFO = URL_SERVER_HOST + "/user/current"; // 获取当前用户信息
    public static final String URL_SERVER_EDIT_USER_PROFILE = URL_SERVER_HOST + "/user/modify"; // 编辑用户信息
    public static final String URL_SERVER_UPDATE_PROFILE = URL_SERVER_HOST + "/user/improveinfo"; // 完善资料
    public static final String URL_SERVER_UPLOAD_AVATAR = URL_SERVER_HOST + "/user/upload_avatar";  // 上传头像

    public static final String URL_SERVER_GET_STATUS_LIST = URL_SERVER_HOST + "/status/index"; // 获取状态 列表
    public static final String URL_SERVER_ADD_STATUS = URL_SERVER_HOST + "/status/add"; // 添加状态
    public static final String URL_SERVER_DELETE_STATUS = URL_SERVER_HOST + "/status/del"; // 删除我的命令
    public static final String URL_SERVER_REPORT = URL_SERVER_HOST + "/status/report"; // 命令举报
    public static final String URL_SERVER_GET_MY_STATUS_LIST = URL_SERVER_HOST + "/status/list"; // 获取我的命令
    public static final String URL_SERVER_GET_STATUS = URL_SERVER_HOST + "/status/view"; // 获取单个状态
    public static final String URL_SERVER_STATUS_LIKE = URL_SERVER_HOST + "/status/toggle_like/%d"; // 状态赞功能

    public static final String URL_SERVER_ADD_STATUS_COMMENT = URL_SERVER_HOST + "/status_comment/add"; // 添加命令评论
    public static final String URL_SERVER_DELETE_STATUS_COMMENT = URL_SERVER_HOST + "/status_comment/delete"; // 删除命令评论
    public static final String URL_SERVER_GET_STATUS_COMMENT_LIST = URL_SERVER_HOST + "/status_comment/list"; // 获取命令评论列表
    public static final String URL_SERVER_COMMENT_LIKE = URL_SERVER_HOST + "/status_comment/toggle_like/%d"; // 命令评论赞功能

    public static final String URL_SERVER_INVITE_FRIEND = URL_SERVER_HOST + "/invitation/add"; // 添加爱干吗好友
    public static final String URL_SERVER_HANDLE_FRIEND_INVITE = URL_SERVER_HOST + "/invitation/handle"; // 同意或拒绝加好友
    public static final String URL_SERVER_GET_INVITE_FRIENDS = URL_SERVER_HOST + "/contact/list"; // 获取爱干吗好友列表（我的好友列表）
    public static final String URL_SERVER_UPLOAD_CONTACTS_TIMELY = URL_SERVER_HOST + "/contact/timely_upload"; // 手机联系人定时上传
    public static final String URL_SERVER_UPLOAD_CONTACTS = URL_SERVER_HOST + "/contact/upload"; // 上传手机联系人
    public static final String URL_SERVER_CHANGE_PASSWORD = URL_SERVER_HOST + "/user/change_password"; // 修改密码
    public static final String URL_SERVER_REMOVE_FRIEND = URL_SERVER_HOST + "/user/remove_friend"; // 删除某个好友

    public static final String URL_SERVER_GET_QA = URL_SERVER_HOST + "/setting/qa"; // 获取常见问题列表

    public static final String URL_SERVER_SET_DEVICE_TOKEN= URL_SERVER_HOST + "/setting/set_device_token"; // 更新个推id
    public static final String URL_SERVER_SHARE_APP = URL_SERVER_HOST + "/setting/app_share"; // 分享页面的分享配置
    public static final String URL_SERVER_GET_LAST_VERSION_CODE = URL_SERVER_HOST + "/setting/versions"; // 获取最新的版本号

    private final Object tag;
    private final Context mContext;
    private static volatile RequestQueue requestQueue;
    /**
     * Uploads go through the Apache client; one queue serves them all, and cancelAll reaches it.
     */
    private static RequestQueue uploadQueue;
    private static final int SOCKET_TIME_OUT = 30 * 1000;

    public APIAgent(final Object tag, Context context) {
        this.tag = tag;
        this.mContext = context;
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        // Only one instance of RequestQueue which is equivalent to a
        // ThreadPool is created.
        if (requestQueue == null) {
            // multi thread
            // double filter
            synchronized (APIAgent.class) {
                if (requestQueue == null)
                    requestQueue = Volley.newRequestQueue(context);
            }
        }
        return requestQueue;
    }

    /**
     * 获取常见问题列表
     * @param responseListener
     * @param errorListener
     */
    public void getQAList(Listener<APIResultList<ZQuestion>> responseListener,
                                  ErrorListener errorListener){
        APIParams queryParams = createAPIParams(URL_SERVER_GET_QA);
        Type returnClazz = new TypeToken<APIResultList<ZQuestion>>() {
        }.getType();
        GsonRequest<APIResultList<ZQuestion>> request = createGsonRequest(Method.GET, queryParams, returnClazz, responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     *   添加状态
     * @param text
     * @param avatarFile
     * @param responseListener
     * @param errorListener
     */
    public void addStatus(String text, File avatarFile,
                                 Listener<APIResult<ZStatus>> responseListener,
                                 ErrorListener errorListener) {
        showLoadingProgressDialog();
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("text", text);
        Type returnClazz = new TypeToken<APIResult<ZStatus>>() {
        }.getType();
        uploadFile(URL_SERVER_ADD_STATUS, avatarFile, queryParams, returnClazz, responseListener, errorListener);
    }

    /**
     * 命令评论点赞
     * @param commentId
     * @param responseListener
     * @param errorListener
     */
    public void commentLike(long commentId,
                                 Listener<APIResult<String>> responseListener,
                                 ErrorListener errorListener) {
        String url = String.format(URL_SERVER_COMMENT_LIKE, commentId);
        APIParams queryParams = createAPIParams(url);
        Type returnClazz = new TypeToken<APIResult<String>>() {
        }.getType();
        GsonRequest<APIResult<String>> request = createGsonRequest(Method.POST, queryParams, returnClazz, responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 获取状态评论列表
     * @param page
     * @param statusId
     * @param responseListener
     * @param errorListener
     */
    public void getImpressionCommentList(int page, long statusId, Listener<APIResult<APIResultHasMoreList<ZComment>>> responseListener,
                                         ErrorListener errorListener) {
        APIParams queryParams = createAPIParams(URL_SERVER_GET_STATUS_COMMENT_LIST);
        if (page > 1) {
            queryParams.setParams("page", String.valueOf(page));
        }
        queryParams.setParams("status_id", String.valueOf(statusId));
        Type returnClazz = new TypeToken<APIResult<APIResultHasMoreList<ZComment>>>() {
        }.getType();
        GsonRequest<APIResult<APIResultHasMoreList<ZComment>>> request = createGsonRequest(Method.GET, queryParams, returnClazz, responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 状态点赞功能
     * @param statusId
     * @param responseListener
     * @param errorListener
     */
    public void statusLike(long statusId,
                             Listener<APIResult<String>> responseListener,
                             ErrorListener errorListener) {
        String url = String.format(URL_SERVER_STATUS_LIKE, statusId);
        APIParams queryParams = createAPIParams(url);
        Type returnClazz = new TypeToken<APIResult<String>>() {
        }.getType();
        GsonRequest<APIResult<String>> request = createGsonRequest(Method.POST, queryParams, returnClazz, responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 获取单个状态
     * @param statusId
     * @param responseListener
     * @param errorListener
     */
    public void getStatus(long statusId, Listener<APIResult<ZStatus>> responseListener,
                           ErrorListener errorListener) {
        APIParams queryParams = createAPIParams(URL_SERVER_GET_STATUS);
        queryParams.setParams("id", String.valueOf(statusId));
        Type returnClazz = new TypeToken<APIResult<ZStatus>>() {
        }.getType();
        GsonRequest<APIResult<ZStatus>> request = createGsonRequest(Method.GET, queryParams, returnClazz, responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 添加状态评论
     * @param statusId
     * @param commentContent
     * @param responseListener
     * @param errorListener
     */
    public void addStatusComment(long statusId, String commentContent, long at_user_id,
                                      Listener<APIResult<ZComment>> responseListener,
                                      ErrorListener errorListener) {
        showLoadingProgressDialog();
        APIParams queryParams = createAPIParams(URL_SERVER_ADD_STATUS_COMMENT);
        queryParams.setParams("id", String.valueOf(statusId));
        queryParams.setParams("text", commentContent);
        if (at_user_id > 0) {
            queryParams.setParams("at_user_id", String.valueOf(at_user_id));
        }
        Type returnClazz = new TypeToken<APIResult<ZComment>>() {
        }.getType();
        GsonRequest<APIResult<ZComment>> request = createGsonRequest(Method.POST, queryParams, returnClazz, responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 删除命令评论
     * @param commentId
     * @param responseListener
     * @param errorListener
     */
    public void deleteStatusComment(long commentId, Listener<APIResult<String>> responseListener,
                                         ErrorListener errorListener) {
        APIParams queryParams = createAPIParams(URL_SERVER_DELETE_STATUS_COMMENT);
        queryParams.setParams("id", String.valueOf(commentId));
        Type returnClazz = new TypeToken<APIResult<String>>() {
        }.getType();
        GsonRequest<APIResult<String>> request = createGsonRequest(Method.POST, queryParams, returnClazz, responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 获取爱干吗好友列表
     *
     * @param page
     * @param responseListener
     * @param errorListener
     */
    public void getFriendInviteList(long page, Listener<APIResult<APIResultHasMoreList<ZUser>>> responseListener,
                                    ErrorListener errorListener) {
        APIParams queryParams = createAPIParams(URL_SERVER_GET_INVITE_FRIENDS);
        if (page > 1) {
            queryParams.setParams("page", String.valueOf(page));
        }
        Type returnClazz = new TypeToken<APIResult<APIResultHasMoreList<ZUser>>>() {
        }.getType();
        GsonRequest<APIResult<APIResultHasMoreList<ZUser>>> request = createGsonRequest(Method.GET, queryParams,
                returnClazz, responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 获取状态列表
     *
     * @param page
     * @param responseListener
     * @param errorListener
     */
    public void getStatusList(long page, Listener<APIResult<APIResultHasMoreList<ZStatus>>> responseListener,
                                    ErrorListener errorListener) {
        APIParams queryParams = createAPIParams(URL_SERVER_GET_STATUS_LIST);
        if (page > 1) {
            queryParams.setParams("page", String.valueOf(page));
        }
        Type returnClazz = new TypeToken<APIResult<APIResultHasMoreList<ZStatus>>>() {
        }.getType();
        GsonRequest<APIResult<APIResultHasMoreList<ZStatus>>> request = createGsonRequest(Method.GET, queryParams,
                returnClazz, responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 发送验证码
     *
     * @param areaCode
     * @param phoneNumber
     * @param forString
     * @param responseListener
     * @param errorListener
     */
    public void sendVerifyCode(long areaCode, String phoneNumber, String forString, String password, Listener<APIResult<String>> responseListener,
                               ErrorListener errorListener) {
        showLoadingProgressDialog();
        APIParams queryParams = createAPIParams(URL_SERVER_SEND_VERIFY_CODE);
        if (areaCode > 0) {
            queryParams.setParams("area_code", String.valueOf(areaCode));
        }
        if (!TextUtils.isEmpty(password)) {
            queryParams.setParams("password", password);
        }
        queryParams.setParams("phone", phoneNumber);
        queryParams.setParams("for", forString);
        Type returnClazz = new TypeToken<APIResult<String>>() {
        }.getType();
        GsonRequest<APIResult<String>> request = createGsonRequest(Method.POST, queryParams,
                returnClazz, responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 点击注册
     *
     * @param areaCode
     * @param phoneNumber
     * @param verifyCode
     * @param passworld
     * @param responseListener
     * @param errorListener
     */
    public void signup(long areaCode, String phoneNumber, String verifyCode, String passworld,
                       Listener<APIResult<ZUser>> responseListener, ErrorListener errorListener) {
        showLoadingProgressDialog();
        APIParams queryParams = createAPIParams(URL_SERVER_SIGN_UP);
        if (areaCode > 0) {
            queryParams.setParams("area_code", String.valueOf(areaCode));
        }
        queryParams.setParams("phone", phoneNumber);
        queryParams.setParams("verify_code", verifyCode);
        queryParams.setParams("password", passworld);
        Type returnClazz = new TypeToken<APIResult<ZUser>>() {
        }.getType();
        GsonRequest<APIResult<ZUser>> request = createGsonRequest(Method.POST, queryParams, returnClazz,
                responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 点击登陆
     *
     * @param areaCode
     * @param phoneNumber
     * @param passworld
     * @param responseListener
     * @param errorListener
     */
    public void login(long areaCode, String phoneNumber, String passworld, Listener<APIResult<ZUser>> responseListener,
                      ErrorListener errorListener) {
        showLoadingProgressDialog();
        APIParams queryParams = createAPIParams(URL_SERVER_USER_LOGIN);
        if (areaCode > 0) {
            queryParams.setParams("area_code", String.valueOf(areaCode));
        }
        queryParams.setParams("phone", phoneNumber);
        queryParams.setParams("password", passworld);
        Type returnClazz = new TypeToken<APIResult<ZUser>>() {
        }.getType();
        GsonRequest<APIResult<ZUser>> request = createGsonRequest(Method.POST, queryParams, returnClazz,
                responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 重设密码
     *
     * @param areaCode
     * @param phoneNumber
     * @param verifyCode
     * @param newPassword
     */
    public void resetPassword(long areaCode, String phoneNumber, String verifyCode, String newPassword,
                              Listener<APIResult<String>> responseListener, ErrorListener errorListener) {
        showLoadingProgressDialog();
        APIParams queryParams = createAPIParams(URL_SERVER_RESET_PASSWORD);
        if (areaCode > 0) {
            queryParams.setParams("area_code", String.valueOf(areaCode));
        }
        queryParams.setParams("phone", phoneNumber);
        queryParams.setParams("verify_code", verifyCode);
        queryParams.setParams("password", newPassword);
        Type returnClazz = new TypeToken<APIResult<String>>(){}.getType();
        GsonRequest<APIResult<String>> request = createGsonRequest(Request.Method.POST, queryParams, returnClazz,
                responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 更新用户资料
     *
     * @param user
     * @param responseListener
     * @param errorListener
     */
    public void editUserProfile(ZUser user, Listener<APIResult<ZUser>> responseListener,
                                ErrorListener errorListener) {
        APIParams queryParams = createAPIParams(URL_SERVER_EDIT_USER_PROFILE);
        if (!TextUtils.isEmpty(user.getName())) {
            queryParams.setParams("name", user.getName());
        }
        queryParams.setParams("sex", String.valueOf(user.getSex()));
        queryParams.setParams("birthday", user.getBirthday());
        Type returnClazz = new TypeToken<APIResult<ZUser>>() {
        }.getType();
        GsonRequest<APIResult<ZUser>> request = createGsonRequest(Method.POST, queryParams, returnClazz,
                responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 完善资料
     *
     * @param user
     * @param responseListener
     * @param errorListener
     */

    public void updateProfile(ZUser user, Listener<APIResult<ZUser>> responseListener,
                              ErrorListener errorListener) {
        APIParams queryParams = createAPIParams(URL_SERVER_UPDATE_PROFILE);
        if (!TextUtils.isEmpty(user.getName())) {
            queryParams.setParams("name", user.getName());
        }
        queryParams.setParams("sex", String.valueOf(user.getSex()));
        queryParams.setParams("birthday", user.getBirthday());
        Type returnClazz = new TypeToken<APIResult<ZUser>>() {
        }.getType();
        GsonRequest<APIResult<ZUser>> request = createGsonRequest(Method.POST, queryParams, returnClazz,
                responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 获取当前用户信息
     *
     * @param responseListener
     * @param errorListener
     */
    public void getUserInfo(Listener<APIResult<ZUser>> responseListener,
                            ErrorListener errorListener) {
        APIParams queryParams = createAPIParams(URL_SERVER_GET_USER_INFO);
        Type returnClazz = new TypeToken<APIResult<ZUser>>() {
        }.getType();
        GsonRequest<APIResult<ZUser>> request = createGsonRequest(Method.GET, queryParams, returnClazz,
                responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 上传头像
     *
     * @param avatarFile
     * @param responseListener
     * @param errorListener
     */
    public void uploadAvatar(File avatarFile,
                             Listener<APIResult<ZAvatar>> responseListener,
                             ErrorListener errorListener) {
        Type returnClazz = new TypeToken<APIResult<ZAvatar>>() {
        }.getType();
        uploadFile(URL_SERVER_UPLOAD_AVATAR, avatarFile, null, returnClazz, responseListener, errorListener);
    }

    /**
     * 上传文件
     *
     * @param url
     * @param file
     * @param queryParams
     * @param returnClazz
     * @param responseListener
     * @param errorListener
     * @param <T>
     */
    private <T> void uploadFile(String url, File file, Map<String, String> queryParams, Type returnClazz,
                                final Listener<APIResult<T>> responseListener, ErrorListener errorListener) {

        APIParams params = createAPIParams(url);
        MultiPartRequest<APIResult<T>> multiPartRequest = MultiPartRequest.getInstance(returnClazz, params, responseListener, errorListener);
        multiPartRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIME_OUT, 1, 1.0F));
        if (file != null) {
            multiPartRequest.addUploadFile("file", file);
        }
        if (queryParams != null && !queryParams.isEmpty()) {
            for (String queryKey : queryParams.keySet()) {
                multiPartRequest.addUploadString(queryKey, queryParams.get(queryKey));
            }
        }
        multiPartRequest.setTag(tag);
        String userAgent = "volley/0";
        try {
            String packageName = mContext.getPackageName();
            PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default user agent
        }
        if (uploadQueue == null) {
            uploadQueue = Volley.newRequestQueue(mContext, new HttpClientStack(AndroidHttpClient.newInstance(userAgent)));
        }
        uploadQueue.add(multiPartRequest);
    }

    private <T> GsonRequest<T> createGsonRequest(
            int method,
            APIParams params, Type returnClazz,
            Listener<T> responseListener,
            ErrorListener errorListener) {
        GsonRequest<T> gsonRequest =
                GsonRequest.getInstance(method, returnClazz, params, responseListener, errorListener);
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIME_OUT, 1, 1.0F));
        gsonRequest.setTag(tag);
        return gsonRequest;
    }

    public void cancelAll() {
        ELog.d("取消所有" + tag + "任务!");
        getRequestQueue(mContext).cancelAll(tag);
        if (uploadQueue != null) {
            uploadQueue.cancelAll(tag);
        }
    }

    private APIParams createAPIParams(String url) {
        APIParams params = new APIParams(url);
        params.addHeader("Accept-Encoding", "gzip");
        params.addHeader("ZGM-UDID", ResourceReader.readIMEI());
        params.addHeader("ZGM-MAC", ResourceReader.readMacAddress());
        params.addHeader("ZGM-MODEL", android.os.Build.MODEL);
        params.addHeader("ZGM-OS-VERSION", "android " + android.os.Build.VERSION.RELEASE);
        params.addHeader("ZGM-APP-VERSION", ResourceReader.readAppVersion());
        params.addHeader("Sessid", ZUserManager.getToken());
        return params;
    }

    /**
     * 邀请好友命令
     *
     * @param areaCode
     * @param phone
     * @param responseListener
     * @param errorListener
     */
    public void inviteFriend(long areaCode, String phone, Listener<APIResult<String>> responseListener, ErrorListener errorListener) {
        APIParams queryParams = createAPIParams(URL_SERVER_INVITE_FRIEND);
        queryParams.setParams("phone", phone);
        if (areaCode > 0) {
            queryParams.setParams("area_code", String.valueOf(areaCode));
        }
        Type returnClazz = new TypeToken<APIResult<String>>() {
        }.getType();
        GsonRequest<APIResult<String>> request = createGsonRequest(Method.POST, queryParams, returnClazz, responseListener,
                errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 响应好友命令
     *
     * @param userId
     * @param handleType
     * @param responseListener
     * @param errorListener
     */
    public void handleFriendInvite(long userId, int handleType, Listener<APIResult<String>> responseListener,
                                   ErrorListener errorListener) {
        showLoadingProgressDialog();
        APIParams queryParams = createAPIParams(URL_SERVER_HANDLE_FRIEND_INVITE);
        queryParams.setParams("id", String.valueOf(userId));
        queryParams.setParams("type", String.valueOf(handleType));
        Type returnClazz = new TypeToken<APIResult<String>>() {
        }.getType();
        GsonRequest<APIResult<String>> request = createGsonRequest(Method.POST, queryParams, returnClazz, responseListener,
                errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 上传手机联系人
     *
     * @param phoneContacts
     * @param responseListener
     * @param errorListener
     */
    public void uploadContacts(List<ZContact> phoneContacts, Listener<APIResult<String>> responseListener,
                               ErrorListener errorListener) {
        APIParams params = createAPIParams(URL_SERVER_UPLOAD_CONTACTS);
        String json = JSONUtils.toJson(phoneContacts);
        if (!TextUtils.isEmpty(json)) {
            params.setParams("contacts", json);
        } else {
            params.setParams("contacts", "");
        }
        Type returnClazz = new TypeToken<APIResult<String>>() {
        }.getType();
        GsonRequest<APIResult<String>> request = createGsonRequest(
                Method.POST, params, returnClazz, responseListener,
                errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 手机联系人定时上传
     *
     * @param phoneContacts
     * @param responseListener
     * @param errorListener
     */
    public void uploadContactsTimely(int page, List<ZContact> phoneContacts,
                                     Listener<APIResult<String>> responseListener,
                                     ErrorListener errorListener) {
        APIParams params = createAPIParams(URL_SERVER_UPLOAD_CONTACTS_TIMELY);
        String json = JSONUtils.toJson(phoneContacts);
        if (!TextUtils.isEmpty(json)) {
            params.setParams("contacts", json);
        } else {
            params.setParams("contacts", "");
        }
        params.setParams("page", String.valueOf(page));
        Type returnClazz = new TypeToken<APIResult<String>>() {
        }.getType();
        GsonRequest<APIResult<String>> request = createGsonRequest(
                Method.POST, params, returnClazz, responseListener,
                errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 修改密码
     *
     * @param password
     * @param newPassword
     * @param responseListener
     * @param errorListener
     */
    public void changePassword(String password, String newPassword, Listener<APIResult<String>> responseListener,
                               ErrorListener errorListener) {
        showLoadingProgressDialog();
        APIParams queryParams = createAPIParams(URL_SERVER_CHANGE_PASSWORD);
        queryParams.setParams("password", password);
        queryParams.setParams("new_password", newPassword);
        Type returnClazz = new TypeToken<APIResult<String>>() {
        }.getType();
        GsonRequest<APIResult<String>> request = createGsonRequest(Method.POST, queryParams, returnClazz,
                responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 上传个推id
     * @param registId
     * @param responseListener
     * @param errorListener
     */
    public void setPushClientId(String registId, Listener<APIResult<String>> responseListener,
                                         ErrorListener errorListener){
        APIParams queryParams = createAPIParams(URL_SERVER_SET_DEVICE_TOKEN);
        queryParams.setParams("igt_id", registId);
        Type returnClazz = new TypeToken<APIResult<String>>() {
        }.getType();
        GsonRequest<APIResult<String>> request = createGsonRequest(Request.Method.POST, queryParams, returnClazz,
                responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 获取最新版本号
     * @param responseListener
     * @param errorListener
     */
    public void getLastVersionCode(Listener<APIResult<ZVersion>> responseListener,
                                         ErrorListener errorListener){
        APIParams queryParams = createAPIParams(URL_SERVER_GET_LAST_VERSION_CODE);
        Type returnClazz = new TypeToken<APIResult<ZVersion>>() {
        }.getType();
        GsonRequest<APIResult<ZVersion>> request = createGsonRequest(Request.Method.GET, queryParams, returnClazz,
                responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 举报功能
     * @param statusId
     * @param type
     * @param responseListener
     * @param errorListener
     */
    public void report(long statusId, int type, Listener<APIResult<String>> responseListener,
                             ErrorListener errorListener){
        showLoadingProgressDialog();
        APIParams queryParams = createAPIParams(URL_SERVER_REPORT);
        queryParams.setParams("status_id", String.valueOf(statusId));
        queryParams.setParams("type", String.valueOf(type));
        Type returnClazz = new TypeToken<APIResult<String>>() {
        }.getType();
        GsonRequest<APIResult<String>> request = createGsonRequest(Request.Method.POST, queryParams, returnClazz,
                responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 删除我的状态
     * @param statusId
     * @param responseListener
     * @param errorListener
     */
    public void deleteStatus(long statusId, Listener<APIResult<String>> responseListener,
                             ErrorListener errorListener){
        showLoadingProgressDialog();
        APIParams queryParams = createAPIParams(URL_SERVER_DELETE_STATUS);
        Type returnClazz = new TypeToken<APIResult<String>>() {
        }.getType();
        queryParams.setParams("id", String.valueOf(statusId));
        GsonRequest<APIResult<String>> request = createGsonRequest(Request.Method.POST, queryParams, returnClazz,
                responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 删除我的好友
     * @param friendId
     * @param responseListener
     * @param errorListener
     */
    public void removeFriend(long friendId, Listener<APIResult<String>> responseListener,
                             ErrorListener errorListener){
        showLoadingProgressDialog();
        APIParams queryParams = createAPIParams(URL_SERVER_REMOVE_FRIEND);
        Type returnClazz = new TypeToken<APIResult<String>>() {
        }.getType();
        queryParams.setParams("friend_id", String.valueOf(friendId));
        GsonRequest<APIResult<String>> request = createGsonRequest(Request.Method.POST, queryParams, returnClazz,
                responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 获取分享界面的配置信息
     * @param responseListener
     * @param errorListener
     */
    public void getShareApp(Listener<APIResult<ZShare.ZShareCategory>> responseListener,
                            ErrorListener errorListener){
        APIParams queryParams = createAPIParams(URL_SERVER_SHARE_APP);
        Type returnClass = new TypeToken<APIResult<ZShare.ZShareCategory>>() {
        }.getType();
        GsonRequest<APIResult<ZShare.ZShareCategory>> request = createGsonRequest(Request.Method.GET, queryParams, returnClass,
                responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    /**
     * 获取我的状态列表
     * @param page
     * @param responseListener
     * @param errorListener
     */
    public void getMyStatusList(int page, Listener<APIResult<APIResultHasMoreList<ZStatus>>> responseListener,
                                      ErrorListener errorListener) {
        APIParams queryParams = createAPIParams(URL_SERVER_GET_MY_STATUS_LIST);
        if (page > 1) {
            queryParams.setParams("page", String.valueOf(page));
        }
        Type returnClazz = new TypeToken<APIResult<APIResultHasMoreList<ZStatus>>>() {
        }.getType();
        GsonRequest<APIResult<APIResultHasMoreList<ZStatus>>> request = createGsonRequest(Method.GET, queryParams,
                returnClazz, responseListener, errorListener);
        getRequestQueue(mContext).add(request);
    }

    private void showLoadingProgressDialog(){
        LoadingProgressDialog dialog = getLoadingProgressDialog();
        if (dialog != null){
            dialog.show();
        }
    }

    private LoadingProgressDialog getLoadingProgressDialog(){
        if (mContext != null && mContext instanceof BaseActivity){
            return ((BaseActivity)mContext).getLoadingProgressDialog();
        }
        return null;
    }
}
