/*
 * getMethodName gives the exact JavaScript function name the app calls on the page, which here
 * equals each constant's Java name.
 */
package com.prilelio.v20240815.enums;

/**
 * The page's JavaScript functions that receive the SDK and ad results.
 */
public enum JSCallBackFun {
    LoginCallBack("LoginCallBack"),
    UploadCallBack("UploadCallBack"),
    OpenAdCallBack("OpenAdCallBack");

    private final String methodName;

    JSCallBackFun(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }
}
