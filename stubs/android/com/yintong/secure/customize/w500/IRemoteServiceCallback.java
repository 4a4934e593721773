// Stand-in for the Yintong (LianLian) pay SDK's AIDL interface
// com.yintong.secure.customize.w500.IRemoteServiceCallback (not served by Maven Central): the
// callback the app registers with IPayService. Stub is an in-process Binder only (the stand-in
// service runs in the app's process), so there is no cross-process proxy.
package com.yintong.secure.customize.w500;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {

    void startActivity(String packageName, String className, int iCallingPid, Bundle bundle)
            throws RemoteException;

    boolean isHideLoadingScreen() throws RemoteException;

    void payEnd(boolean success, String code) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this has no asInterface or onTransact, so transactions reach
     * none of these methods.
     */
    abstract class Stub extends Binder implements IRemoteServiceCallback {

        private static final String DESCRIPTOR = "com.yintong.secure.customize.w500.IRemoteServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
