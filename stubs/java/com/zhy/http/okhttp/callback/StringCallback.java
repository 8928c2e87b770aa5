// Replacement for com.zhy okhttputils, which no registry serves: a GET through OkHttp whose callback runs on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
