/*
 * Background service that, once started, waits 15 seconds and then fetches the status list every
 * 30 seconds, broadcasting the results through EventBus. Each run issues an APIAgent request from
 * the scheduler thread. If the server reports the user is not logged in, the response handler logs
 * the user out and restarts the app. On success it posts a ZStatusListEvent carrying the list and
 * its more-pages flag.
 */
package com.renrilin.zaiganma.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Response;
import com.renrilin.zaiganma.api.APIAgent;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.api.APIResultHasMoreList;
import com.renrilin.zaiganma.api.BaseResult;
import com.renrilin.zaiganma.event.ZStatusListEvent;
import com.renrilin.zaiganma.manager.ZUserManager;
import com.renrilin.zaiganma.models.ZStatus;
import com.renrilin.zaiganma.utils.Commons;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PullStatusListService extends  Service {
	
	private static final long SLEEP_TIME = 30;
	
	/**用于在线程中创建或移除定时器*/  
    private ScheduledExecutorService mExecutorService;  
    
    private APIAgent agent; 
    /**
     * Prevents a second periodic task when onStartCommand is called again while the service is
     * already running.
     */
    private boolean isRunning = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mExecutorService = Executors.newScheduledThreadPool(1);  
		agent = new APIAgent(PullStatusListService.class.getSimpleName() , this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mExecutorService.shutdownNow();
		isRunning = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!isRunning) {
			isRunning = true;
			mExecutorService.scheduleAtFixedRate(new GetRedPointTask(), 15, SLEEP_TIME, TimeUnit.SECONDS);//15秒后开始,每30秒拉取一次
		}
		return Service.START_REDELIVER_INTENT;
	}
	
	private class GetRedPointTask implements Runnable {
		@Override
		public void run() {
			// The same first argument, 0, is passed on every run, and no error listener is given,
			// so only the success callback below reacts.
			agent.getStatusList(0, new Response.Listener<APIResult<APIResultHasMoreList<ZStatus>>>() {
				
				@Override
				public void onResponse(APIResult<APIResultHasMoreList<ZStatus>> response) {
					if (response instanceof BaseResult) {
						if (response.notLogin()) {
							ZUserManager.userLogout();
							Commons.restartApp( PullStatusListService.this);
						} else if (response.success()) {
							// A has_more of 1 maps to true; any other value, such as 0, means
							// there are no more pages.
							ZStatusListEvent event = new ZStatusListEvent(response.getData().getList(), response.getData().getHas_more() == 1);
							EventBus.getDefault().post(event);
						}
					}

				}
			}, null);
			
		}
	}
}
