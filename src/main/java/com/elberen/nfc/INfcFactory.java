/*
 * Exposes one Binder entry point from which a client obtains three further service interfaces,
 * each passed back as a Binder object. A caller gives a raw IBinder to Stub.asInterface and gets
 * either the Stub itself, when it lives in the same process, or a Proxy that marshals each call.
 * On the service side, onTransact checks the interface token, calls the matching getter and writes
 * back that result's binder. Proxy and onTransact must agree on the transaction codes and on the
 * order in the parcel: token first, then the exception header, then one strong binder.
 */
package com.elberen.nfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * @hide
 * Interface provided by the service.
 */
public interface INfcFactory extends IInterface {
	/**
	 * A getter may return null; onTransact then writes a null binder, and the Proxy's asInterface
	 * call turns that back into null for the caller.
	 */
	public INfcAdapterBrcmConfig getConfigInterface() throws RemoteException;
	public INfcAdapterDta getDtaInterface() throws RemoteException;
	public INfcBrcmSecureElement getBrcmSecureElementInterface() throws RemoteException;
	
	abstract class Stub extends Binder implements INfcFactory {
        /**
         * Every Proxy call writes this token and enforceInterface checks it, so both sides must
         * use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.elberen.nfc.INfcFactory";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        /**
         * Cast into INfcFactory, suitable for transport across
         * Binder.
         */
        public static INfcFactory asInterface(IBinder obj) {
            if (obj == null) return null;
            // queryLocalInterface gives a non-null result only when obj is a Binder in this
            // process attached with this descriptor, so calls skip parceling; any other binder is
            // wrapped in a new Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof INfcFactory) {
                return ((INfcFactory) iin);
            }
            return new INfcFactory.Stub.Proxy(obj);
        }

        /**
         * The codes are offsets 0, 1 and 2 from FIRST_CALL_TRANSACTION, and Proxy sends these same
         * constants, so renumbering must keep both sides in step.
         */
        static final int TRANSACTION_getConfigInterface =
                (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getDtaInterface =
                (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getBrcmSecureElementInterface =
                (IBinder.FIRST_CALL_TRANSACTION + 2);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getConfigInterface:
                {
                    data.enforceInterface(DESCRIPTOR);
                    INfcAdapterBrcmConfig result = this.getConfigInterface();
                    reply.writeNoException();
                    // Only the binder crosses the process boundary; the client rebuilds an
                    // interface object from it, and a null result goes out as a null binder.
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getDtaInterface:
                {
                    data.enforceInterface(DESCRIPTOR);
                    INfcAdapterDta result = this.getDtaInterface();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getBrcmSecureElementInterface:
                {
                	data.enforceInterface(DESCRIPTOR);
                	INfcBrcmSecureElement result = this.getBrcmSecureElementInterface();
                	reply.writeNoException();
                	reply.writeStrongBinder(result!=null? result.asBinder():null);
                	return true;
                	
                }
                // Answers the descriptor query without enforceInterface, because this transaction
                // carries no interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Any other code falls through to Binder.onTransact, which handles the framework's own
            // codes.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements INfcFactory {
            private IBinder mRemote;
            
            Proxy(IBinder remote) {
                mRemote = remote;
            }
            
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so handing a Proxy to another Binder call
                // passes along the original remote object.
                return mRemote;
            }
            
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public INfcAdapterBrcmConfig getConfigInterface() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                INfcAdapterBrcmConfig result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous: transact blocks until reply has been
                    // filled.
                    mRemote.transact(Stub.TRANSACTION_getConfigInterface, data, reply, 0);
                    // readException must come before the binder is read, since it rethrows any
                    // exception the service wrote in place of writeNoException.
                    reply.readException();
                    result = INfcAdapterBrcmConfig.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    // Both parcels return to the pool in finally, so they are released even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public INfcAdapterDta getDtaInterface() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                INfcAdapterDta result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDtaInterface, data, reply, 0);
                    reply.readException();
                    result = INfcAdapterDta.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            @Override
            public INfcBrcmSecureElement getBrcmSecureElementInterface() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                INfcBrcmSecureElement result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBrcmSecureElementInterface, data, reply, 0);
                    reply.readException();
                    result = INfcBrcmSecureElement.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
