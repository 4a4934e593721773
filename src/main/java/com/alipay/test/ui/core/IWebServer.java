package com.alipay.test.ui.core;

import android.content.Context;

/**
 * WebServer
 */
public interface IWebServer {

    // web server stop
    public void close();

    // web server set context
    public void setContext(Context context);

    // web server set daemon
    public void setDaemon(boolean isDaem);

    // web server start
    public void start();

}
