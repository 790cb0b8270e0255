/*
 * Defines a Binder interface through which a caller registers or unregisters an
 * ILocationServiceCallback and starts or stops requests on the implementing side. Stub is the
 * receiving end: onTransact checks the interface token, turns any incoming binder back into a
 * callback and calls the matching abstract method. Proxy is the sending end: each method writes
 * the token and arguments into a Parcel, transacts with the matching code and rethrows any
 * exception reported in the reply. asInterface chooses between the two, giving back the local
 * object when the binder belongs to this process, and Default is a do-nothing implementation.
 */
package com.elnorex.phonelocation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocationService extends IInterface {
    void registerCallback(ILocationServiceCallback iLocationServiceCallback) throws RemoteException;

    void unregisterCallback(ILocationServiceCallback iLocationServiceCallback) throws RemoteException;

    void startRequest() throws RemoteException;

    void stopRequest() throws RemoteException;

    public abstract static class Stub extends Binder implements ILocationService {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact, so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.elnorex.phonelocation.ILocationService";
        /**
         * onTransact and each Proxy transact call use these codes, so both sides renumber together.
         */
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_unregisterCallback = 2;
        static final int TRANSACTION_startRequest = 3;
        static final int TRANSACTION_stopRequest = 4;

        /**
         * Attaching under DESCRIPTOR is what lets asInterface find this object through
         * queryLocalInterface and skip marshalling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when a local Stub with this descriptor
         * is attached, and otherwise a new Proxy that sends every call through the binder.
         */
        public static ILocationService asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof ILocationService?(ILocationService)iin:new Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_registerCallback:
                    // A token mismatch makes enforceInterface throw before any argument is read; a
                    // null binder in the parcel becomes a null callback through asInterface.
                    data.enforceInterface(DESCRIPTOR);
                    ILocationServiceCallback toRegister = ILocationServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(toRegister);
                    // Lets the caller's readException return normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    ILocationServiceCallback toUnregister = ILocationServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(toUnregister);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startRequest:
                    data.enforceInterface(DESCRIPTOR);
                    this.startRequest();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopRequest:
                    data.enforceInterface(DESCRIPTOR);
                    this.stopRequest();
                    reply.writeNoException();
                    return true;
                // Descriptor queries are answered without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side object around a remote binder; mRemote is its only per-instance state, while
         * sDefaultImpl is static and shared by every Proxy in the process.
         */
        private static class Proxy implements ILocationService {
            public static ILocationService sDefaultImpl;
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
             * Sends the callback's own binder so the receiving side can call back into it; flag 0
             * makes the call wait for the reply.
             */
            public void registerCallback(ILocationServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null?callback.asBinder():null);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    // transact returns false when the receiver did not handle the code; the call
                    // then goes to the default implementation if one was set, and the reply is not
                    // read.
                    if(!_status && ILocationService.Stub.getDefaultImpl() != null) {
                        ILocationService.Stub.getDefaultImpl().registerCallback(callback);
                        return;
                    }

                    // Rethrows an exception the receiver reported; on success it only consumes the
                    // no-exception marker.
                    _reply.readException();
                } finally {
                    // Both Parcels come from a pool and are returned on every path, including the
                    // early return and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void unregisterCallback(ILocationServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null?callback.asBinder():null);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    if(!_status && ILocationService.Stub.getDefaultImpl() != null) {
                        ILocationService.Stub.getDefaultImpl().unregisterCallback(callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Carries only the token; fallback and reply handling match registerCallback.
             */
            public void startRequest() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_startRequest, _data, _reply, 0);
                    if(!_status && ILocationService.Stub.getDefaultImpl() != null) {
                        ILocationService.Stub.getDefaultImpl().startRequest();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void stopRequest() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_stopRequest, _data, _reply, 0);
                    if(!_status && ILocationService.Stub.getDefaultImpl() != null) {
                        ILocationService.Stub.getDefaultImpl().stopRequest();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and leave it
         * unchanged, and nothing here clears it.
         */
        public static boolean setDefaultImpl(ILocationService impl) {
            if(Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static ILocationService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Every call is ignored and asBinder is null, so it can serve as the fallback given to
     * setDefaultImpl.
     */
    class Default implements ILocationService {
        public void registerCallback(ILocationServiceCallback callback) throws RemoteException {
        }

        public void unregisterCallback(ILocationServiceCallback callback) throws RemoteException {
        }

        public void startRequest() throws RemoteException {
        }

        public void stopRequest() throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
