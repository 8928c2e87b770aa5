/*
 * Maps a name to a drawable resource id by lowercasing it, so "US" looks up "us" in this app's
 * package; a null name, or a name with no match (getIdentifier returns 0), falls back to
 * R.mipmap.img_flag.
 */
package com.melmenex.connec.pxys.utils;

import android.content.Context;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.R;

public class ImageUtils {
    public static int getResourceByName(String value) {
        int resId = R.mipmap.img_flag;
        if (value == null) {
            return resId;
        }
        Context context = AppManage.getInstance().getApplication();
        resId = context.getResources().getIdentifier(value.toLowerCase(), "drawable", context.getPackageName());
        if (resId == 0) {
            resId = R.mipmap.img_flag;
        }
        return resId;
    }
}
