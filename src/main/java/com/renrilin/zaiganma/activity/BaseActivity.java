/*
 * Base screen for the app's activities: onCreate builds one API agent, one AQuery helper and one
 * loading dialog per activity, and onDestroy dismisses the dialog and cancels the agent's
 * requests. Requests go through the agent with a BaseListener subclass and the BaseErrorListener.
 * Both hide the loading dialog first. The success listener then calls apiSuccess or apiError, and
 * the error listener turns the failure into a SHOW_ERROR message for the handler and the event
 * bus. A not-logged-in result becomes a TO_LOGIN message, which logs the user out and restarts the
 * app. The dialog helpers reuse a fragment already added under their tag, attach a callback, and
 * on API success post events through EventBus for other screens.
 */
package com.renrilin.zaiganma.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sharesdk.framework.PlatformActionListener;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.igexin.sdk.PushManager;
import com.renrilin.zaiganma.Constants;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.api.APIAgent;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.api.APIResultHasMoreList;
import com.renrilin.zaiganma.api.BaseResult;
import com.renrilin.zaiganma.dialog.FriendAcceptFragmentDialog;
import com.renrilin.zaiganma.dialog.FriendInviteFragmentDialog;
import com.renrilin.zaiganma.dialog.LogoutFragmentDialog;
import com.renrilin.zaiganma.dialog.StatusDeleteFragmentDialog;
import com.renrilin.zaiganma.event.FriendInviteAcceptEvent;
import com.renrilin.zaiganma.event.FriendInviteEvent;
import com.renrilin.zaiganma.event.ZStatusListEvent;
import com.renrilin.zaiganma.manager.ZUserManager;
import com.renrilin.zaiganma.models.ZShare;
import com.renrilin.zaiganma.models.ZStatus;
import com.renrilin.zaiganma.models.ZUser;
import com.renrilin.zaiganma.share.ShareBtnClickedListener;
import com.renrilin.zaiganma.share.ShareDialogFragment;
import com.renrilin.zaiganma.share.SharePlatform;
import com.renrilin.zaiganma.share.ShareSDKManager;
import com.renrilin.zaiganma.utils.Commons;
import com.renrilin.zaiganma.utils.ELog;
import com.renrilin.zaiganma.utils.NetUtils;
import com.renrilin.zaiganma.views.LoadingProgressDialog;
import com.renrilin.zaiganma.views.MyToast;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BaseActivity extends FragmentActivity {
    private APIAgent agent;
    private AQuery aQuery;
    private LoadingProgressDialog loadingProgressDialog;
    private PopupWindow mPopupWindow;
    private View popupView;

    /**
     * Message codes for handler: TO_LOGIN logs out and restarts the app, and SHOW_ERROR toasts the
     * string resource id carried in arg1.
     */
    private static final int TO_LOGIN = 1;
    private static final int SHOW_ERROR = 2;

    /**
     * Fragment manager tags. Each dialog helper looks up its tag first, so a dialog that is
     * already added is reused and no second copy is created.
     */
    private static final String FRIEND_INVITE_FRAGMENT_TAG = "FRIEND_INVITE_FRAGMENT_TAG";
    private static final String INVITE_ACCEPT_FRAGMENT_TAG = "INVITE_ACCEPT_FRAGMENT_TAG";
    private static final String STATUS_DELETE_FRAGMENT_TAG = "STATUS_DELETE_FRAGMENT_TAG";
    private static final String LOGOUT_FRAGMENT_TAG = "LOGOUT_FRAGMENT_TAG";
    private static final String SHARE_DIALOG_FRAGMENT_TAG = "SHARE_DIALOG_FRAGMENT_TAG";

    private FriendInviteFragmentDialog friendInviteFragmentDialog;
    private FriendAcceptFragmentDialog friendAcceptFragmentDialog;
    private StatusDeleteFragmentDialog statusDeleteFragmentDialog;
    private LogoutFragmentDialog logoutDialogFragment;
    private ShareDialogFragment shareDialogFragment;

    /**
     * Built with no looper argument, so it is bound to the looper of the thread that constructs
     * the activity, and the logout restart and the error toasts run there.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == TO_LOGIN) {
                ZUserManager.userLogout();
                Commons.restartApp(getSelf());
                // Drops any TO_LOGIN messages still queued, so several requests that each report
                // not logged in restart the app only once.
                handler.removeMessages(TO_LOGIN);
            } else if (msg.what == SHOW_ERROR) {
                MyToast.showMsg(msg.arg1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the simple name of the concrete subclass, for example ChangePasswordActivity, so
        // each screen's agent carries its own tag.
        String tag = this.getClass().getSimpleName();
        // getAgent returns null until this runs, so subclasses must call super.onCreate before
        // they send any request.
        agent = new APIAgent(tag, getSelf());
        aQuery = new AQuery(getSelf());
        loadingProgressDialog = LoadingProgressDialog.getDefault(getSelf());
        // 注册push服务
        PushManager.getInstance().initialize(this.getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed rather than hidden, so its window does not outlive the activity.
        dismissLoadingProgressDialog();
        // 界面销毁时取消网络请求
        if (agent != null) {
            agent.cancelAll();
        }
    }

    /**
     * Each call returns a new listener. It keeps no state of its own and works through this
     * activity's handler and loading dialog.
     */
    public Response.ErrorListener getDefaultErrorListener() {
        return new BaseErrorListener();
    }

    /**
     * Logout goes through the handler rather than running here, so it is queued on the handler's
     * thread, and repeated calls collapse into one restart.
     */
    public void sendToLoginMessage() {
        handler.sendEmptyMessage(TO_LOGIN);
    }

    /**
     * 只要顶部标题的视图是这个的都走这个方法
     */
    public void topBarLeftClick(View view) {
        finish();
    }

    /**
     * Does nothing by default; screens whose top bar has a right button override it.
     */
    public void topBarRightClick(View view) {

    }

    /**
     * 重新启动主页面
     */
    public void restartMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if a MainActivity is already in the task, the activities above it are
        // finished and the intent goes to that instance; this activity then finishes as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public APIAgent getAgent() {
        return agent;
    }

    public AQuery getAquery() {
        return this.aQuery;
    }

    public void showTopBarActionMenu(int popwindow_layout) {
        // A new view and popup window are built on every call and replace the stored references,
        // so hideTopBarActionMenu and getTopBarActionMenu reach only the most recent menu.
        popupView = getLayoutInflater().inflate(popwindow_layout, null);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty but non-null background is set together with outside-touchable, because on
        // older Android versions a popup closes on an outside touch only when it has a background.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            int marginTop = this.getResources().getDimensionPixelSize(R.dimen.top_bar_height);
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The top of the visible display frame is taken as the status bar height.
            int statusBarHeight = rect.top;

            // The anchor view only supplies the window token. The menu sits at the window's top
            // right, pushed down by bar height plus status bar: a 48px top bar under a 24px status
            // bar puts it 72px from the top.
            mPopupWindow.showAtLocation(getAquery().id(R.id.top_bar_right_image_btn).getView(),
                    Gravity.TOP | Gravity.RIGHT, 0, marginTop + statusBarHeight);
        }
    }

    public void hideTopBarActionMenu() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public View getTopBarActionMenu() {
        return popupView;
    }

    /**
     * The user is passed in only when a new dialog is created, so a dialog found by tag keeps its
     * arguments. The callback is replaced on every call.
     */
    public void showFriendInviteDialog(ZUser user, FriendInviteFragmentDialog.Callback callback) {
        friendInviteFragmentDialog = (FriendInviteFragmentDialog) getSupportFragmentManager().findFragmentByTag(FRIEND_INVITE_FRAGMENT_TAG);
        if (friendInviteFragmentDialog == null) {
            friendInviteFragmentDialog = FriendInviteFragmentDialog.newInstance(user);
        }

        friendInviteFragmentDialog.show(getSupportFragmentManager(), FRIEND_INVITE_FRAGMENT_TAG);
        friendInviteFragmentDialog.setCallback(callback);
    }

    public void showFriendInviteDialog(final ZUser user) {
        friendInviteFragmentDialog = (FriendInviteFragmentDialog) getSupportFragmentManager().findFragmentByTag(FRIEND_INVITE_FRAGMENT_TAG);
        if (friendInviteFragmentDialog == null) {
            friendInviteFragmentDialog = FriendInviteFragmentDialog.newInstance(user);
        }

        friendInviteFragmentDialog.show(getSupportFragmentManager(), FRIEND_INVITE_FRAGMENT_TAG);
        friendInviteFragmentDialog.setCallback(new FriendInviteFragmentDialog.Callback() {
            @Override
            public void confirm() {
                // On success, FriendInviteEvent tells other subscribers that the invite went out;
                // API errors get the default toast handling.
                getAgent().inviteFriend(user.getArea_code(), user.getPhone(), new DefaultListener<APIResult<String>>() {
                    @Override
                    void apiSuccess(APIResult<String> response) {
                        EventBus.getDefault().post(new FriendInviteEvent(user));
                    }
                }, getDefaultErrorListener());
            }
        });
    }

    public void showAcceptInviteDialog(final ZUser user, final long statusId) {
        friendAcceptFragmentDialog = (FriendAcceptFragmentDialog) getSupportFragmentManager().findFragmentByTag(INVITE_ACCEPT_FRAGMENT_TAG);
        if (friendAcceptFragmentDialog == null) {
            friendAcceptFragmentDialog = FriendAcceptFragmentDialog.newInstance(user);
        }

        friendAcceptFragmentDialog.show(getSupportFragmentManager(), INVITE_ACCEPT_FRAGMENT_TAG);
        friendAcceptFragmentDialog.setCallback(new FriendAcceptFragmentDialog.Callback() {
            @Override
            public void confirm() {
                // Confirm accepts and cancel ignores. Both send the same request and differ only
                // in the handle type.
                friendInvite(statusId, Constants.ACCEPT_INVITE, user);
            }

            @Override
            public void cancel() {
                friendInvite(statusId, Constants.IGNORE_INVITE, user);
            }
        });
    }

    private void friendInvite(final long statusId, final int handleType, final ZUser user) {
        getAgent().handleFriendInvite(statusId, handleType,
                new DefaultListener<APIResult<String>>() {
                    @Override
                    void apiSuccess(APIResult<String> response) {
                        // The handle type is passed on so subscribers can tell an accepted invite
                        // from an ignored one.
                        EventBus.getDefault().post(new FriendInviteAcceptEvent(user, handleType));
                    }
                }, getDefaultErrorListener());
    }

    public void showStatusDeleteDialog(String dialogContent, StatusDeleteFragmentDialog.Callback callback) {
        statusDeleteFragmentDialog = (StatusDeleteFragmentDialog) getSupportFragmentManager().findFragmentByTag(STATUS_DELETE_FRAGMENT_TAG);
        if (statusDeleteFragmentDialog == null) {
            statusDeleteFragmentDialog = StatusDeleteFragmentDialog.newInstance(dialogContent);
        }

        statusDeleteFragmentDialog.show(getSupportFragmentManager(), STATUS_DELETE_FRAGMENT_TAG);
        statusDeleteFragmentDialog.setCallback(callback);
    }

    public void showLogoutDialog() {
        logoutDialogFragment = (LogoutFragmentDialog) getSupportFragmentManager().findFragmentByTag(LOGOUT_FRAGMENT_TAG);
        if (logoutDialogFragment == null) {
            logoutDialogFragment = LogoutFragmentDialog.newInstance();
        }

        logoutDialogFragment.show(getSupportFragmentManager(), LOGOUT_FRAGMENT_TAG);
        logoutDialogFragment.setCallback(new LogoutFragmentDialog.Callback() {
            @Override
            public void confirm() {
                // Confirming only queues TO_LOGIN; the handler then logs the user out and restarts
                // the app.
                sendToLoginMessage();
            }
        });
    }

    public void showShareDialog(int type, final ZShare.ZShareCategory shareCategory) {
        this.shareDialogFragment = (ShareDialogFragment) this.getSupportFragmentManager().findFragmentByTag(SHARE_DIALOG_FRAGMENT_TAG);

        if (this.shareDialogFragment == null) {
            // The type only picks the platforms for a newly created dialog, so a reused dialog
            // keeps its list. The share category comes from the listener set below, which is
            // replaced on each call.
            List<SharePlatform> platformList = SharePlatform.getPlatformListByType(type);
            this.shareDialogFragment = ShareDialogFragment.newInstance(platformList);
        }

        this.shareDialogFragment.show(getSupportFragmentManager(), SHARE_DIALOG_FRAGMENT_TAG);
        this.shareDialogFragment.setShareBtnClickedListener(new ShareBtnClickedListener() {
            @Override
            public void handle(SharePlatform platform, PlatformActionListener platformActionListener) {
                ShareSDKManager.getInstance().share(platform, shareCategory, getSelf(), platformActionListener);
            }
        });
    }

    public LoadingProgressDialog getLoadingProgressDialog() {
        return loadingProgressDialog;
    }

    public void showLoadingProgressDialog(String text) {
        // Each show builds a fresh dialog from getDefault and stores it, so hide and dismiss act
        // on the last one shown.
        loadingProgressDialog = LoadingProgressDialog.getDefault(getSelf(), text);
        loadingProgressDialog.show();
    }

    public void showLoadingProgressDialog() {
        loadingProgressDialog = LoadingProgressDialog.getDefault(getSelf());
        loadingProgressDialog.show();
    }

    /**
     * Unlike dismissLoadingProgressDialog, this only hides the dialog.
     */
    public void hideLoadingProgressDialog() {
        if (loadingProgressDialog != null) {
            loadingProgressDialog.hide();
        }
    }

    public void dismissLoadingProgressDialog() {
        // A hidden dialog reports that it is not showing but keeps its window until dismissed.
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
        }
    }

    public void getStatusList() {
        getAgent().getStatusList(0, new DefaultListener<APIResult<APIResultHasMoreList<ZStatus>>>() {
            @Override
            void apiSuccess(APIResult<APIResultHasMoreList<ZStatus>> response) {
                // has_more is an int flag: only the value 1 means more items can be loaded, and
                // any other value gives false.
                ZStatusListEvent event = new ZStatusListEvent(response.getData().getList(), (response.getData().getHas_more() == 1));
                EventBus.getDefault().post(event);
            }
        }, getDefaultErrorListener());
    }

    /**
     * Returns this as a BaseActivity. Anonymous listeners use it where this would name the
     * listener itself.
     */
    public BaseActivity getSelf() {
        return this;
    }

    public void shareApp() {
        // The share content is fetched from the server first, and the dialog opens with every
        // platform only when that request succeeds.
        getAgent().getShareApp(new DefaultListener<APIResult<ZShare.ZShareCategory>>() {
            @Override
            void apiSuccess(APIResult<ZShare.ZShareCategory> response) {
                showShareDialog(SharePlatform.ALL_PLAT_FORM, response.getData());
            }
        }, getDefaultErrorListener());
    }

    /**
     * The default text is toast_get_data_error. A NetworkError is split by whether a network is
     * available, and a ServerError and a ParseError get their own texts. The other logged types
     * keep the default text.
     */
    private class BaseErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The loading dialog is hidden first, so a failed request does not leave the spinner
            // on screen.
            hideLoadingProgressDialog();

            // obtainMessage binds the message to handler, so sendMessage below delivers it there
            // for the toast.
            Message msg = handler.obtainMessage(SHOW_ERROR);
            msg.arg1 = R.string.toast_get_data_error;
            if (error instanceof NetworkError) {
                // For example, a NetworkError while NetUtils.isAvailable() is false ends as
                // toast_network_offline; with a network available it ends as toast_network_error.
                if (NetUtils.isAvailable()) {
                    msg.arg1 = R.string.toast_network_error;
                } else {
                    msg.arg1 = R.string.toast_network_offline;
                }
            } else if (error instanceof ServerError) {
                msg.arg1 = R.string.toast_server_error;
            } else if (error instanceof AuthFailureError) {
                ELog.e("AuthFailureError");
            } else if (error instanceof ParseError) {
                ELog.e("ParseError");
                msg.arg1 = R.string.toast_parse_error;
            } else if (error instanceof NoConnectionError) {
                ELog.e("NoConnectionError");
            } else if (error instanceof TimeoutError) {
                ELog.e("TimeoutError");
            } else if (error instanceof ParseError) {
                msg.arg1 = R.string.toast_parse_error;
            }

            handler.sendMessage(msg);
            // The same Message instance the handler receives is also posted on the event bus, so
            // screens can react to the failure.
            EventBus.getDefault().post(msg);
        }

    }

    /**
     * A non-static inner class, so each listener needs an enclosing activity and is written as an
     * anonymous subclass inside BaseActivity subclasses.
     */
    public abstract class BaseListener<T> implements Response.Listener<T> {
        @Override
        public void onResponse(T response) {
            // Hides the loading dialog before dispatching, so apiSuccess and apiError run with it
            // already hidden.
            hideLoadingProgressDialog();

            if (response instanceof BaseResult) {
                // notLogin is checked before success, so a not-logged-in result never reaches
                // apiSuccess. A response that is not a BaseResult reaches neither callback.
                if (((BaseResult) response).notLogin()) {
                    sendToLoginMessage();
                } else if (((BaseResult) response).success()) {
                    apiSuccess(response);
                } else {
                    apiError(response);
                }
            }
        }

        /**
         * api 成功的回调
         */
        abstract void apiSuccess(T response);

        /**
         * api 正常的错误的回调
         */
        abstract void apiError(T response);
    }

    /**
     * Supplies apiError, so callers only write apiSuccess. Both abstract methods are
     * package-private, so only classes in this package can override them.
     */
    public abstract class DefaultListener<T> extends BaseListener<T> {
        @Override
        void apiError(T response) {
            if (response instanceof BaseResult) {
                String errorMsg = ((BaseResult) response).getErrorMessage();
                // Shows the server's own error text rather than a resource string. The SHOW_ERROR
                // message goes only to the event bus and not to the handler, so no second toast
                // appears.
                MyToast.showMsg(errorMsg);
                Message msg = handler.obtainMessage(SHOW_ERROR);
                EventBus.getDefault().post(msg);
            }
        }
    }

}
