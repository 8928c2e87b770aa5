/*
 * Binder interface with two calls: fetch certificate bytes for an alias and sign a byte array with
 * an alias's key. Stub is the base a serving object extends; asInterface gives callers either that
 * object directly, when it is in the same process, or a Proxy that turns each call into a
 * transaction. Transaction code 1 is signData and 2 is getCertificate, and both sides write and
 * read arguments in the same order: interface token, alias, then the byte array.
 */
package de.blinkt.openvpn.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ExternalCertificateProvider extends IInterface {
    byte[] getCertificate(String alias) throws RemoteException;

    byte[] signData(String alias, byte[] data) throws RemoteException;

    public static abstract class Stub extends Binder implements ExternalCertificateProvider {
        private static final String DESCRIPTOR = "de.blinkt.openvpn.api.ExternalCertificateProvider";

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface can
            // find it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        // Local side: reads each call a Proxy wrote and writes back the answer it reads.
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // enforceInterface checks the token the Proxy wrote first; arguments are then
                    // read in the Proxy's order, alias before data.
                    data.enforceInterface(DESCRIPTOR);
                    byte[] signature = signData(data.readString(), data.createByteArray());
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException before reading the byte array.
                    reply.writeNoException();
                    reply.writeByteArray(signature);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] certificate = getCertificate(data.readString());
                    reply.writeNoException();
                    reply.writeByteArray(certificate);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Returns the static fallback field, which is null until something assigns it.
         */
        public static ExternalCertificateProvider getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder, the local object when one is attached in this process,
         * and otherwise a new Proxy on each call.
         */
        public static ExternalCertificateProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof ExternalCertificateProvider)) {
                return (ExternalCertificateProvider) iin;
            }
            return new Proxy(obj);
        }

        // Remote side; falls back to the default implementation when a transaction is not handled.
        private static class Proxy implements ExternalCertificateProvider {
            public static ExternalCertificateProvider sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public byte[] signData(String alias, byte[] data) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally on every path,
                // including the fallback return and thrown exceptions.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(alias);
                    _data.writeByteArray(data);
                    // transact returns false when the call was not handled; only then, and only if
                    // a default exists, is the call delegated; otherwise the reply is read.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().signData(alias, data);
                    }
                    // Rethrows any exception the serving side wrote in place of the no-exception
                    // marker.
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getCertificate(String alias) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(alias);
                    // Code 2 must match the getCertificate case in onTransact.
                    if (!this.mRemote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCertificate(alias);
                    }
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
