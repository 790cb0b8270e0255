/*
 * Defines the Binder callback with a single requestLocation call that ILocationService's register
 * and unregister methods carry as a binder. Stub receives it, checks the token and calls
 * requestLocation; Proxy sends it, waits for the reply and rethrows any reported exception,
 * falling back to a process-wide default implementation when the receiver does not handle the
 * code. asInterface returns the local object within the same process and a Proxy otherwise.
 */
package com.elnorex.phonelocation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocationServiceCallback extends IInterface {
    void requestLocation() throws RemoteException;

    public abstract static class Stub extends Binder implements ILocationServiceCallback {
        /**
         * Must match on both ends, because Proxy writes it as the token and onTransact enforces
         * it.
         */
        private static final String DESCRIPTOR = "com.elnorex.phonelocation.ILocationServiceCallback";
        /**
         * onTransact and Proxy.requestLocation both use this code.
         */
        static final int TRANSACTION_requestLocation = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder with a local Stub under this descriptor gives that
         * Stub, and anything else is wrapped in a new Proxy.
         */
        public static ILocationServiceCallback asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof ILocationServiceCallback?(ILocationServiceCallback)iin:new Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * The token is checked before dispatch. Codes other than TRANSACTION_requestLocation and the
         * descriptor query go to Binder.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_requestLocation:
                    data.enforceInterface(DESCRIPTOR);
                    this.requestLocation();
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Holds the remote binder; sDefaultImpl is static, so one fallback serves every Proxy in
         * the process.
         */
        private static class Proxy implements ILocationServiceCallback {
            public static ILocationServiceCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Flag 0 makes this a waiting call, so the caller blocks until the receiver's
             * requestLocation returns or fails.
             */
            public void requestLocation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_requestLocation, _data, _reply, 0);
                    // A false result means the receiver did not handle the code; the default
                    // implementation, when set, takes the call and the reply is skipped.
                    if(!_status && ILocationServiceCallback.Stub.getDefaultImpl() != null) {
                        ILocationServiceCallback.Stub.getDefaultImpl().requestLocation();
                        return;
                    }

                    _reply.readException();
                } finally {
                    // Pooled Parcels are returned on the normal path, the early return and on
                    // exceptions alike.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

        /**
         * Stores the first non-null implementation only; any later call returns false.
         */
        public static boolean setDefaultImpl(ILocationServiceCallback impl) {
            if(ILocationServiceCallback.Stub.Proxy.sDefaultImpl == null && impl != null) {
                ILocationServiceCallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static ILocationServiceCallback getDefaultImpl() {
            return ILocationServiceCallback.Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Ignores requestLocation and has no binder, for use as a fallback.
     */
    class Default implements ILocationServiceCallback {
        public void requestLocation() throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
