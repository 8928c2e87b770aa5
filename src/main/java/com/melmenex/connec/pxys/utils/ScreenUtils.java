package com.melmenex.connec.pxys.utils;

import com.melmenex.connec.pxys.AppManage;

public class ScreenUtils {
    /**
     * dp to pixels at the screen's density, rounded.
     */
    public static int dip2px(float dpValue) {
        float scale = AppManage.getInstance().getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
