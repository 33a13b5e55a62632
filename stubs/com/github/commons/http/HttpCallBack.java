// Stand-in for the com.github.commons library (no registry serves it): the callback of HttpUtils,
// called on the main thread with the response body or the failure.
package com.github.commons.http;

import java.io.IOException;

import okhttp3.Call;

public interface HttpCallBack {

    void onError(Call call, IOException e);

    void onSuccess(Call call, String body);
}
