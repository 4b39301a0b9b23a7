/*
 * Binds to the main looper, so posted page calls run on the UI thread.
 */
package com.prilelio.v20240815.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the web view's page calls on the main looper.
 */
public class MyHandler extends Handler {
    public MyHandler() {
        super(Looper.getMainLooper());
    }
}
