/*
 * Forwards a finished background job's result, carried in the message's obj field, to the listener
 * given at construction.
 */
package com.brinotia.listen.ycm.android.ads.common;

import android.os.Handler;
import android.os.Message;

//后台任务返回处理

final class AsyncJobResultHandler implements android.os.Handler.Callback {

    private AdAsyncWorker.AsyncJobListener listener = null;

    AsyncJobResultHandler(AdAsyncWorker.AsyncJobListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            listener.CallBack(msg.obj);
        } catch (Exception e) {
        }
        // Exceptions from the listener are swallowed, and returning false lets the Handler's own
        // handleMessage still run.
        return false;
    }

}
