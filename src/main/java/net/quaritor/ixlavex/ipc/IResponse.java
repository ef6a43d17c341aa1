/*
 * Defines a one-method callback interface: a holder of a proxy calls onEvent, the call crosses the
 * binder as a flagged XTSResponse, and the Stub in the receiving process reads it and hands it to
 * a subclass's onEvent. asInterface turns a received binder into the local object or a new Proxy.
 * A process-wide default implementation can be installed once through setDefaultImpl;
 * Proxy.onEvent passes the event to it when transact returns false.
 */
package net.quaritor.ixlavex.ipc;

import android.os.IBinder;

import net.quaritor.ixlavex.ipc.model.XTSResponse;

public interface IResponse extends android.os.IInterface {
    /**
     * each callback execution will call this method passing the XTSresponse
     */
    void onEvent(XTSResponse event) throws android.os.RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements net.quaritor.ixlavex.ipc.IResponse {
        /**
         * Token written first by Proxy.onEvent and checked by the stub before the event is read.
         */
        private static final java.lang.String DESCRIPTOR = "net.quaritor.ixlavex.ipc.IResponse";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an net.quaritor.ixlavex.ipc.IResponse interface,
         * generating a proxy if needed.
         */
        public static net.quaritor.ixlavex.ipc.IResponse asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the object attached under DESCRIPTOR only when the
            // binder lives in this process, so local calls skip parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof net.quaritor.ixlavex.ipc.IResponse))) {
                return ((net.quaritor.ixlavex.ipc.IResponse) iin);
            }
            // Each call for a remote binder creates a new Proxy around it.
            return new net.quaritor.ixlavex.ipc.IResponse.Stub.Proxy(obj);
        }

        public static boolean setDefaultImpl(net.quaritor.ixlavex.ipc.IResponse impl) {
            // Only one default implementation may be set.
            if (net.quaritor.ixlavex.ipc.IResponse.Stub.Proxy.sDefaultImpl != null) {
                throw new java.lang.IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                net.quaritor.ixlavex.ipc.IResponse.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static net.quaritor.ixlavex.ipc.IResponse getDefaultImpl() {
            // Returns null until setDefaultImpl has installed a non-null implementation.
            return net.quaritor.ixlavex.ipc.IResponse.Stub.Proxy.sDefaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_onEvent: {
                    // The token is checked before the flag and event are read, in the order
                    // Proxy.onEvent wrote them.
                    data.enforceInterface(DESCRIPTOR);
                    net.quaritor.ixlavex.ipc.model.XTSResponse _arg0;
                    // Flag 0 means no event follows, and onEvent receives null.
                    if ((0 != data.readInt())) {
                        _arg0 = net.quaritor.ixlavex.ipc.model.XTSResponse.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onEvent(_arg0);
                    // The reply carries only the no-exception marker, which Proxy.onEvent consumes
                    // with readException.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Only one code is defined, FIRST_CALL_TRANSACTION plus 0; both sides must use it.
         */
        static final int TRANSACTION_onEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * each callback execution will call this method passing the XTSresponse
         */
        @Override
        public abstract void onEvent(net.quaritor.ixlavex.ipc.model.XTSResponse event) throws android.os.RemoteException;

        public static final class Proxy implements net.quaritor.ixlavex.ipc.IResponse {
            public final android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * each callback execution will call this method passing the XTSresponse
             */
            @Override
            public final void onEvent(net.quaritor.ixlavex.ipc.model.XTSResponse event) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag 1 is the presence marker the stub's onEvent case reads before the
                    // event's fields.
                    _data.writeInt(1);
                    event.writeToParcel(_data, 0);
                    // A false status means the transaction was not handled by the remote side.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onEvent, _data, _reply, 0);
                    // When a default implementation is set, it receives the same event and the
                    // return skips readException; the finally still recycles both parcels.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onEvent(event);
                        return;
                    }
                    // Rethrows any exception the receiving side reported in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Static, so one value is shared by every Proxy in the process; set through
             * setDefaultImpl and read by onEvent.
             */
            public static net.quaritor.ixlavex.ipc.IResponse sDefaultImpl;
        }
    }
}
