/*
 * Background service that checks every 10 seconds whether this app's process is in the foreground,
 * and posts an AppRunningStatusEvent on EventBus only when that state flips. onCreate sets up a
 * single-thread scheduler and the ActivityManager, onStartCommand starts the polling task once,
 * and onDestroy stops it and resets the flags. The public static isAppOnForeground field holds the
 * last observed state, is readable by the rest of the app, and is what the task compares against
 * to detect a change.
 */
package com.renrilin.zaiganma.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.renrilin.zaiganma.event.AppRunningStatusEvent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AppStatusService extends Service {
	
	private static final long SLEEP_TIME = 10;
	public static boolean isAppOnForeground = false;
	
	/**用于在线程中创建或移除定时器*/  
    private ScheduledExecutorService mExecutorService;  
    
	/*获取包名,判断是否在前台*/  
    private String packageName;  
    private ActivityManager activityManager; 
    /**
     * Guards onStartCommand so that repeated starts do not schedule a second polling task.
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
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        packageName = getPackageName();  
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// shutdownNow cancels the periodic task. The static flag is reset to false, so after a
		// restart the first foreground reading counts as a change and posts true.
		mExecutorService.shutdownNow();
		isAppOnForeground = false;
		isRunning = false;
	}
	
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (!isRunning) {
			isRunning = true;
			mExecutorService.scheduleAtFixedRate(new IsAppOnForegroundTask(), 0, SLEEP_TIME, TimeUnit.SECONDS);//每10秒检查一次
		}
		// START_REDELIVER_INTENT asks the system to recreate the service after it is killed and to
		// redeliver the last intent.
		return Service.START_REDELIVER_INTENT;

	}
	
	private boolean isAppOnForeground() {  
        // Returns a list of application processes that are running on the device  
	    boolean isAppOnForeground = false;   
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return isAppOnForeground;
        
        
        // Only the process whose name equals the package name counts, so the app's other
        // processes, whose names carry a suffix, are ignored.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
            // The name of the process that this object is associated with.  
            if (appProcess.processName.equals(packageName) &&  
                    appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
            	isAppOnForeground = true;  
                break;  
            }  
        }
        
        return isAppOnForeground ;
    }
	
	private class IsAppOnForegroundTask implements Runnable {
		
		@Override
		public void run() {

			try {
				if (isAppOnForeground()) {
					if (!isAppOnForeground)
						EventBus.getDefault().post(new AppRunningStatusEvent(true)); //true表示应用已进入前台
					isAppOnForeground = true;
				} else {
					if (isAppOnForeground)
						EventBus.getDefault().post(new AppRunningStatusEvent(false)); //false表示应用已进入后台
					isAppOnForeground = false;
				}

			} catch (Exception e) {
				// Exceptions are caught because an exception escaping a fixed-rate task cancels
				// every later run.
				e.printStackTrace();
			}

		}
	}
}
