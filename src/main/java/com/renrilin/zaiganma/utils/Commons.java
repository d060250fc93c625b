/*
 * Small helpers shared by screens: showing a TextView only when it has text, restarting the app at
 * LaunchActivity, and leaving a page opened from outside the app without leaving the user with no
 * main screen.
 */
package com.renrilin.zaiganma.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrilin.zaiganma.activity.LaunchActivity;
import com.renrilin.zaiganma.activity.MainActivity;

public abstract class Commons {

    /**
     * Shows the text, or hides the view when the text is empty.
     */
    public static void showTextOrGone(String text, TextView textView) {
        if (TextUtils.isEmpty(text)) {
            // Null and empty strings both hide the view; a string of only spaces is not empty and
            // is shown.
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重新启动应用：回到启动页，清空原有的任务栈
     */
    public static void restartApp(Context context) {
        Intent intent = new Intent(context, LaunchActivity.class);
        // NEW_TASK lets a context that is not an activity start the activity, and CLEAR_TASK,
        // which only takes effect together with NEW_TASK, first removes the activities already in
        // the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 从外部（如推送）打开的页面返回时，应用的主页没有在运行就打开主页
     */
    public static void externalJumpActivityBack(Activity activity) {
        // The check reads a static flag, so it only reflects a MainActivity in the current
        // process.
        if (!MainActivity.isMainActivityStarted) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
    }
}
