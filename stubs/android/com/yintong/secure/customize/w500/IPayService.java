// Stand-in for the Yintong (LianLian) pay SDK's AIDL interface
// com.yintong.secure.customize.w500.IPayService (not served by Maven Central): what
// com.yintong.pay.sdk.service.PayService binds to. Stub is an in-process Binder only (the stand-in
// service runs in the app's process): asInterface gives the local object, or null for a null
// binder or one from another process.
package com.yintong.secure.customize.w500;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayService extends IInterface {

    String pay(String orderInfo) throws RemoteException;

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IPayService {

        private static final String DESCRIPTOR = "com.yintong.secure.customize.w500.IPayService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here; an AIDL-generated Stub would wrap it
            // in a Proxy that forwards calls through transact.
            return local instanceof IPayService ? (IPayService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
