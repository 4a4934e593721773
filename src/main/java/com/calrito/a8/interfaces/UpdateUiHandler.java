/*
 * An Android Handler that turns worker messages into IHttpsService callbacks. what 3 routes obj to
 * ParsingJson and what 22 routes it to ParsingError, with arg1 carried through as the tag, and any
 * other what is ignored. bindMessage builds messages in exactly that layout, so a worker thread
 * can send a result that then runs on the Looper thread this handler was created on.
 */
package com.calrito.a8.interfaces;

import android.os.Handler;
import android.os.Message;

public class UpdateUiHandler extends Handler {

    private IHttpsService httpService;

    public UpdateUiHandler(IHttpsService httpService) {
        this.httpService = httpService;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        int tag = msg.arg1;
        Object obj = msg.obj;
        switch (what) {

            // 请求成功
            case 3:
                callBackSuccess(obj, tag);
                break;
            // 请求失败
            case 22:
                callBackError(obj, tag);
                break;
            default:
                break;
        }
    }

    /**
     * 成功回调，交给{@link IHttpsService#ParsingJson(Object, Integer)}处理
     *
     * @param succ 需要回传的.
     * @param tag 更新UI标记，以保证处理过程唯一.
     */
    public void callBackSuccess(Object succ, int tag) {
        httpService.ParsingJson(succ, tag);
    }

    /**
     * 错误回调，交给{@link IHttpsService#ParsingError(String, Integer)}处理
     *
     * @param error 需要回调的异常.
     * @param tag 更新UI标记，以保证处理过程唯一.
     */
    public void callBackError(Object error, int tag) {
        // For failures obj must not be null, because toString is called on it.
        httpService.ParsingError(error.toString(), tag);
    }

    /**
     * 绑定Message
     * @param obj
     * @param tag 更新UI标记，以保证处理过程唯一.
     * @param what
     * @return 返回绑定的Message
     */
    public Message bindMessage(Object obj, int tag, int what) {
        // tag goes into arg1 and arg2 is 0, matching what handleMessage reads; the returned
        // Message still has to be sent by the caller.
        return obtainMessage(what, tag, 0, obj);
    }

}
