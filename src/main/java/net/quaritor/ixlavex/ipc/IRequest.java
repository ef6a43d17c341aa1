/*
 * Defines a binder interface of eleven remote calls, each returning an XTSResponse except
 * executeBatch, which returns a map of them. Proxy turns a call into a parcel and sends it through
 * the remote binder, and Stub in the receiving process reads the parcel back and dispatches to the
 * abstract method a subclass supplies. The two halves share the transaction codes, the DESCRIPTOR
 * token written first in every request, and the exact order of fields in each parcel, so a change
 * to one side's layout must be mirrored on the other. Most results travel as a presence flag of 1
 * followed by the XTSResponse; executeBatch sends a count and then per-entry key, flag and value.
 */
package net.quaritor.ixlavex.ipc;

import android.os.IBinder;

import java.util.HashMap;
import java.util.function.BiConsumer;
import java.util.stream.IntStream;

import net.quaritor.ixlavex.ipc.model.XTSResponse;

/**
 * Every method may throw RemoteException, which the client sees when the binder call fails or the
 * service reports an exception through the reply.
 */
public interface IRequest extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements net.quaritor.ixlavex.ipc.IRequest {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Attaching under DESCRIPTOR lets queryLocalInterface on this binder, within the same
            // process, return this object directly instead of going through parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public final android.os.IBinder asBinder() {
            // The stub is itself the binder, so handing out asBinder() hands out a reference that
            // routes incoming transactions to onTransact below.
            return this;
        }

        @Override
        public final boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = Stub.DESCRIPTOR;
            switch (code) {
                // INTERFACE_TRANSACTION is answered in its own switch before any enforceInterface
                // check, by writing the token string, so callers can learn the interface name
                // without sending one.
                case Stub.INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code) {
                case Stub.TRANSACTION_getSchema: {
                    // enforceInterface reads the token the proxy wrote first and rejects the call
                    // if it is not DESCRIPTOR; it must come before any argument is read, since the
                    // arguments follow the token in the parcel.
                    data.enforceInterface(descriptor);
                    net.quaritor.ixlavex.ipc.model.XTSResponse _result = this.getSchema();
                    // writeNoException goes first so that Proxy.readException finds the no-error
                    // marker, then the presence flag 1 tells the proxy an XTSResponse follows.
                    reply.writeNoException();
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks this write as a return value rather than
                    // an argument.
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case Stub.TRANSACTION_subscribe: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    // Arguments are read in the order Proxy.subscribe writes them: process id
                    // string, then the string list.
                    _arg0 = data.readString();
                    java.util.List<java.lang.String> _arg1;
                    // createStringArrayList builds a new list from the count and strings written
                    // by writeStringList.
                    _arg1 = data.createStringArrayList();
                    net.quaritor.ixlavex.ipc.model.XTSResponse _result = this.subscribe(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case Stub.TRANSACTION_execute: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.util.List<net.quaritor.ixlavex.ipc.model.Request> _arg1;
                    // createTypedArrayList reads the element count and rebuilds each Request with
                    // its CREATOR, matching writeTypedList in the proxy.
                    _arg1 = data.createTypedArrayList(net.quaritor.ixlavex.ipc.model.Request.CREATOR);
                    net.quaritor.ixlavex.ipc.model.XTSResponse _result = this.execute(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case Stub.TRANSACTION_executeBatch: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.util.List<net.quaritor.ixlavex.ipc.model.Request> _arg1;
                    _arg1 = data.createTypedArrayList(net.quaritor.ixlavex.ipc.model.Request.CREATOR);
                    // Unlike the other cases, the reply carries no single presence flag but a
                    // count followed by one record per map entry.
                    java.util.Map<java.lang.String, net.quaritor.ixlavex.ipc.model.XTSResponse> _result = this.executeBatch(_arg0, _arg1);
                    reply.writeNoException();
                    int len = _result.size();
                    // Layout example: a map of "a" to r and "b" to null becomes 2, "a", 1, r's
                    // fields, "b", 0, which Proxy.executeBatch reads back in this same sequence.
                    reply.writeInt(len);

                    BiConsumer<String, XTSResponse> consumer = (key, val) -> {
                        reply.writeString(key);
                        // A null value is sent as flag 0 with nothing after it, so the proxy
                        // rebuilds that entry with a null value.
                        if ((val != null)) {
                            reply.writeInt(1);
                            val.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                    };
                    // Entry order follows the map's own iteration; the proxy puts entries into a
                    // HashMap, so order carries no meaning on the client side.
                    _result.forEach(consumer);
                    return true;
                }
                case Stub.TRANSACTION_registerCallBack: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    net.quaritor.ixlavex.ipc.IResponse _arg1;
                    // The caller's callback arrives as a binder; asInterface yields null for a
                    // null binder, the object itself when it lives in this process, or an
                    // IResponse proxy otherwise.
                    _arg1 = net.quaritor.ixlavex.ipc.IResponse.Stub.asInterface(data.readStrongBinder());
                    net.quaritor.ixlavex.ipc.model.XTSResponse _result = this.registerCallBack(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case Stub.TRANSACTION_unregisterCallBack: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    net.quaritor.ixlavex.ipc.model.XTSResponse _result = this.unregisterCallBack(_arg0);
                    reply.writeNoException();
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case Stub.TRANSACTION_init: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    // Two strings are read in the order Proxy.init writes them: process id first,
                    // then the parameters.
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    net.quaritor.ixlavex.ipc.model.XTSResponse _result = this.init(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case Stub.TRANSACTION_register: {
                    data.enforceInterface(descriptor);
                    net.quaritor.ixlavex.ipc.model.Consumer _arg0;
                    // The proxy writes 0 for a null consumer, in which case register receives
                    // null; 1 means Consumer fields follow.
                    if ((0 != data.readInt())) {
                        _arg0 = net.quaritor.ixlavex.ipc.model.Consumer.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    net.quaritor.ixlavex.ipc.model.XTSResponse _result = this.register(_arg0);
                    reply.writeNoException();
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case Stub.TRANSACTION_remove: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    net.quaritor.ixlavex.ipc.model.XTSResponse _result = this.remove(_arg0);
                    reply.writeNoException();
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case Stub.TRANSACTION_isValidationEnabled: {
                    data.enforceInterface(descriptor);
                    net.quaritor.ixlavex.ipc.model.XTSResponse _result = this.isValidationEnabled();
                    reply.writeNoException();
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case Stub.TRANSACTION_getSocketVersion: {
                    data.enforceInterface(descriptor);
                    net.quaritor.ixlavex.ipc.model.XTSResponse _result = this.getSocketVersion();
                    reply.writeNoException();
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder.onTransact, which handles the framework's
                    // own codes and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * The interface token checked by enforceInterface; client and service must use the same
         * string or every call is rejected.
         */
        private final static java.lang.String DESCRIPTOR = "net.quaritor.ixlavex.ipc.IRequest";
        /**
         * Codes run from FIRST_CALL_TRANSACTION plus 0 to plus 10, one per method; proxy and stub
         * must agree on each number, or a call lands in the wrong case of onTransact.
         */
        static final int TRANSACTION_getSchema = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_subscribe = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_execute = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_executeBatch = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_registerCallBack = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_unregisterCallBack = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_init = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_remove = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_isValidationEnabled = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getSocketVersion = (IBinder.FIRST_CALL_TRANSACTION + 10);

        /**
         * Wraps a remote binder; each method obtains two parcels, writes the token and arguments,
         * makes a blocking two-way transact (flags 0), reads the reply, and recycles both parcels
         * in finally.
         */
        public static final class Proxy implements net.quaritor.ixlavex.ipc.IRequest {
            public final android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy itself.
                return mRemote;
            }

            @Override
            public final net.quaritor.ixlavex.ipc.model.XTSResponse getSchema() throws android.os.RemoteException {
                // Parcels come from a shared pool and are returned by the recycle calls in
                // finally, so the result is fully read out before that block runs.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                net.quaritor.ixlavex.ipc.model.XTSResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A false result from transact does not end the call; the reply is still read.
                    mRemote.transact(TRANSACTION_getSchema, _data, _reply, 0);
                    // readException rethrows an exception the service wrote in place of the
                    // no-exception marker, so a remote failure surfaces here before the flag is
                    // read.
                    _reply.readException();
                    // A flag of 0 means no XTSResponse follows and the call returns null.
                    if ((0 != _reply.readInt())) {
                        _result = net.quaritor.ixlavex.ipc.model.XTSResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final net.quaritor.ixlavex.ipc.model.XTSResponse subscribe(java.lang.String processId, java.util.List<java.lang.String> fields) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                net.quaritor.ixlavex.ipc.model.XTSResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Write order here fixes the read order in the stub's subscribe case: process id,
                    // then the field list.
                    _data.writeString(processId);
                    // writeStringList writes the count then each string, the form
                    // createStringArrayList expects in the stub.
                    _data.writeStringList(fields);
                    mRemote.transact(TRANSACTION_subscribe, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = net.quaritor.ixlavex.ipc.model.XTSResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final net.quaritor.ixlavex.ipc.model.XTSResponse execute(java.lang.String processId, java.util.List<net.quaritor.ixlavex.ipc.model.Request> request) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                net.quaritor.ixlavex.ipc.model.XTSResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(processId);
                    // writeTypedList writes the count and then each Request's own parcel form,
                    // read back in the stub with Request.CREATOR.
                    _data.writeTypedList(request);
                    mRemote.transact(TRANSACTION_execute, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = net.quaritor.ixlavex.ipc.model.XTSResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final java.util.Map<java.lang.String, net.quaritor.ixlavex.ipc.model.XTSResponse> executeBatch(java.lang.String processId, java.util.List<net.quaritor.ixlavex.ipc.model.Request> request) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.Map<java.lang.String, net.quaritor.ixlavex.ipc.model.XTSResponse> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(processId);
                    _data.writeTypedList(request);
                    // Argument layout matches execute; only the transaction code and the reply
                    // format differ.
                    mRemote.transact(TRANSACTION_executeBatch, _data, _reply, 0);
                    _reply.readException();
                    {
                        // A negative count yields a null map; IntStream.range(0, -1) is empty, so
                        // no put ever reaches that null map.
                        int len = _reply.readInt();
                        if (len < 0) {
                            _result = null;
                        } else {
                            _result = new HashMap<>();
                        }

                        // Each entry reads key, flag, and, when the flag is nonzero, an
                        // XTSResponse. Example: 2, "a", 1, r, "b", 0 gives {"a"=r, "b"=null}; a
                        // repeated key keeps the later value.
                        IntStream.range(0, len).forEach(i -> {
                            java.lang.String key = _reply.readString();
                            net.quaritor.ixlavex.ipc.model.XTSResponse val;
                            if ((0 != _reply.readInt())) {
                                val = XTSResponse.CREATOR.createFromParcel(_reply);
                            } else {
                                val = null;
                            }
                            _result.put(key, val);
                        });
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final net.quaritor.ixlavex.ipc.model.XTSResponse registerCallBack(java.lang.String processId, net.quaritor.ixlavex.ipc.IResponse callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                net.quaritor.ixlavex.ipc.model.XTSResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(processId);
                    // Sending the callback's binder, or null, lets the service call onEvent back
                    // into this process through an IResponse proxy it builds on its side.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_registerCallBack, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = net.quaritor.ixlavex.ipc.model.XTSResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final net.quaritor.ixlavex.ipc.model.XTSResponse unregisterCallBack(java.lang.String processId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                net.quaritor.ixlavex.ipc.model.XTSResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(processId);
                    mRemote.transact(TRANSACTION_unregisterCallBack, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = net.quaritor.ixlavex.ipc.model.XTSResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final net.quaritor.ixlavex.ipc.model.XTSResponse init(java.lang.String processId, java.lang.String parameters) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                net.quaritor.ixlavex.ipc.model.XTSResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(processId);
                    // Both strings are written unmodified; the stub reads them back in the same
                    // order.
                    _data.writeString(parameters);
                    mRemote.transact(TRANSACTION_init, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = net.quaritor.ixlavex.ipc.model.XTSResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final net.quaritor.ixlavex.ipc.model.XTSResponse register(net.quaritor.ixlavex.ipc.model.Consumer consumer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                net.quaritor.ixlavex.ipc.model.XTSResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A flag of 1 precedes the consumer's fields and 0 stands alone for null,
                    // matching the stub's register case.
                    if ((consumer != null)) {
                        _data.writeInt(1);
                        // Flags 0 marks the consumer as an ordinary argument, not a return value.
                        consumer.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_register, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = net.quaritor.ixlavex.ipc.model.XTSResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final net.quaritor.ixlavex.ipc.model.XTSResponse remove(java.lang.String key) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                net.quaritor.ixlavex.ipc.model.XTSResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The key is the only argument after the token.
                    _data.writeString(key);
                    mRemote.transact(TRANSACTION_remove, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = net.quaritor.ixlavex.ipc.model.XTSResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final net.quaritor.ixlavex.ipc.model.XTSResponse isValidationEnabled() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                net.quaritor.ixlavex.ipc.model.XTSResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Calls with no arguments send only the interface token.
                    mRemote.transact(TRANSACTION_isValidationEnabled, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = net.quaritor.ixlavex.ipc.model.XTSResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final net.quaritor.ixlavex.ipc.model.XTSResponse getSocketVersion() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                net.quaritor.ixlavex.ipc.model.XTSResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSocketVersion, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = net.quaritor.ixlavex.ipc.model.XTSResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Takes no arguments; the reply is the presence flag and an XTSResponse.
     */
    public net.quaritor.ixlavex.ipc.model.XTSResponse getSchema() throws android.os.RemoteException;

    /**
     * Subscribes processId to the given features, in place of its earlier list.
     */
    public net.quaritor.ixlavex.ipc.model.XTSResponse subscribe(java.lang.String processId, java.util.List<java.lang.String> fields) throws android.os.RemoteException;

    /**
     * Sends the whole request list in one transaction and gets back a single XTSResponse.
     */
    public net.quaritor.ixlavex.ipc.model.XTSResponse execute(java.lang.String processId, java.util.List<net.quaritor.ixlavex.ipc.model.Request> request) throws android.os.RemoteException;

    /**
     * Same arguments as execute, but the reply is a map keyed by strings the service chooses, with
     * null allowed as a value.
     */
    public java.util.Map<java.lang.String, net.quaritor.ixlavex.ipc.model.XTSResponse> executeBatch(java.lang.String processId, java.util.List<net.quaritor.ixlavex.ipc.model.Request> request) throws android.os.RemoteException;

    /**
     * Passes the callback's binder so the service can later send events to it through
     * IResponse.onEvent.
     */
    public net.quaritor.ixlavex.ipc.model.XTSResponse registerCallBack(java.lang.String processId, net.quaritor.ixlavex.ipc.IResponse callback) throws android.os.RemoteException;

    /**
     * Only the process id is sent; no binder accompanies it.
     */
    public net.quaritor.ixlavex.ipc.model.XTSResponse unregisterCallBack(java.lang.String processId) throws android.os.RemoteException;

    /**
     * Hands the feature processId's init parameters; both travel as plain strings.
     */
    public net.quaritor.ixlavex.ipc.model.XTSResponse init(java.lang.String processId, java.lang.String parameters) throws android.os.RemoteException;

    /**
     * The consumer may be null; a presence flag tells the stub which case applies.
     */
    public net.quaritor.ixlavex.ipc.model.XTSResponse register(net.quaritor.ixlavex.ipc.model.Consumer consumer) throws android.os.RemoteException;

    /**
     * The proxy sends this argument as a single string under the parameter name key.
     */
    public net.quaritor.ixlavex.ipc.model.XTSResponse remove(java.lang.String id) throws android.os.RemoteException;

    /**
     * Takes no arguments; the answer comes back inside the XTSResponse rather than as a boolean.
     */
    public net.quaritor.ixlavex.ipc.model.XTSResponse isValidationEnabled() throws android.os.RemoteException;

    /**
     * Takes no arguments; the version comes back inside the XTSResponse.
     */
    public net.quaritor.ixlavex.ipc.model.XTSResponse getSocketVersion() throws android.os.RemoteException;
}
