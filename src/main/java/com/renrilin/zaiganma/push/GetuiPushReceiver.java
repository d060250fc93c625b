/*
 * Receives broadcasts from the Getui push SDK and turns pass-through payloads into navigation.
 * onReceive switches on the bundle's integer action. For a client id it only logs. For a message
 * it acknowledges delivery through PushManager, decodes the byte payload as JSON into a PushResult
 * and, when the command is the open command, hands it to openActivity. openActivity picks a
 * destination from the login state and the result's source, then starts it as a fresh task.
 */
package com.renrilin.zaiganma.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.renrilin.zaiganma.ActivityExtras;
import com.renrilin.zaiganma.activity.InviteFriendsActivity;
import com.renrilin.zaiganma.activity.LaunchActivity;
import com.renrilin.zaiganma.activity.MainActivity;
import com.renrilin.zaiganma.activity.StatusDetailActivity;
import com.renrilin.zaiganma.manager.ZUserManager;
import com.renrilin.zaiganma.utils.ELog;
import com.renrilin.zaiganma.utils.JSONUtils;

public class GetuiPushReceiver extends BroadcastReceiver {	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		
		switch(bundle.getInt("action")) {
		case 10002:// 获取到Cid
			String cid = bundle.getString("clientid");
			ELog.d("GetuiSdkDemo ,cid" + cid);
            break;
		case 10001:// 收到推送消息
            byte[] payload = bundle.getByteArray("payload");
            String taskid = bundle.getString("taskid");
            String messageid = bundle.getString("messageid");
            // Feedback is sent before the payload is checked, so delivery is acknowledged even
            // when the payload is missing or cannot be parsed.
            PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);// 透传消息的回调
            
            if (payload != null) {
    			// The bytes are decoded with the platform default charset.
    			String data = new String(payload);
    			if (!TextUtils.isEmpty(data)) {
    				try {
    					PushResult pushResult = JSONUtils.parseJSONObject(data, PushResult.class);
    					ELog.d("GetuiSdkDemo pushResult," + pushResult.toString());
    					if (pushResult.getCmd().equals(PushResult.OPEN)) {
    						openActivity(context, pushResult);
						} else if (pushResult.getCmd().equals(PushResult.REDSPOT)) {
							// 小红点消息暂不处理
						}
    				} catch (Exception e) {
    					// Any parse or dispatch failure, including a payload without a cmd, ends
    					// here and is only logged; the broadcast has no other effect.
    					e.printStackTrace();
    					ELog.e("GetuiSdkDemo ,推送数据格式非法");
    				}
    			}
    		}
            break;
        default:
			break;
		}
	}
	
	private void openActivity(Context context, PushResult pushResult){
		Intent intent = null;
		// A logged-out user is always sent to LaunchActivity, whatever the push source; a
		// logged-in user gets a destination only for the index, status or contact sources.
		if (ZUserManager.isLogin()){
			if (pushResult.isOpenIndex()) {
				intent = new Intent(context, MainActivity.class);
			} else if (pushResult.isOpenStatus()) {
				intent = new Intent(context, StatusDetailActivity.class);
				intent.putExtra(ActivityExtras.STATUS_ID, pushResult.getSrc_id());
			} else if (pushResult.isOpenContact()) {
				intent = new Intent(context, InviteFriendsActivity.class);
			}
		}else{
			intent = new Intent(context, LaunchActivity.class);
		}
		// An open command with any other source leaves intent null, and nothing is started.
		if (intent == null) {
			return;
		}
		// NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TASK discards
		// the existing back stack so the target becomes the task's root.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
	
}
