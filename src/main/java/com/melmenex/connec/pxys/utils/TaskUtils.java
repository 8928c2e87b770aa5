package com.melmenex.connec.pxys.utils;

import android.os.Handler;
import android.os.Looper;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.IntentNavigation;
import com.melmenex.connec.pxys.service.DataService;

/**
 * Keeps the app config fresh: a fetch now, and another once AppManage.getConfigTime() minutes have
 * passed since the last successful one.
 */
public class TaskUtils {
    private static final TaskUtils mInstance = new TaskUtils();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable configTask = new Runnable() {
        @Override
        public void run() {
            startGetAppConfig();
        }
    };

    public static TaskUtils getInstance() {
        return mInstance;
    }

    public void startGetAppConfig() {
        IntentNavigation.startService(AppManage.getInstance().getApplication(), DataService.ACTION_GET_APP_CONFIG);
    }

    /**
     * Called after each successful fetch; it moves the next fetch to getConfigTime() minutes from
     * now.
     */
    public void resetUpdateTime() {
        mHandler.removeCallbacks(configTask);
        mHandler.postDelayed(configTask, AppManage.getInstance().getConfigTime() * 60 * 1000L);
    }
}
