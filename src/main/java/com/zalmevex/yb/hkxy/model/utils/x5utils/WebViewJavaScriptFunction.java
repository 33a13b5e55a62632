/*
 * Single-method callback that receives a string tag from a JavaScript call.
 */
package com.zalmevex.yb.hkxy.model.utils.x5utils;

public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);

}
