package com.elberen.nfc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import static android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE;

/**
 * @hide
 * Interface provided by the service.
 */
public interface INfcBrcmSecureElement extends IInterface {
     
    /**
     * Opens a connection to the embedded Secure Element (eSE) or UICC Card Emulation on the SWP link.<br>
     * Applications in a non-emulation mode can connect to the eSE
     * Applications in an emulation mode can connect to the UICC
     * <p>
     * This opens a connection for the application in the secure element manager and allows the applications to issue the commands to send
     * APDUs to the secure element.
     * Applications can open multiple connections.
     * 
     * @param pkg Package name of the application
     * @param binder The binder object associated with the application
     * @param functionType Can be one of the listed :
     * {@link #TYPE_ESE}
     * {@link #TYPE_UICC}
     * @param extras Bundle containing extras for SE specific params
     * @return Bundle context + error code. Error code None implies success.
     * Possible error code:
     * SE_ERROR_NONE 
     * SE_NOT_PREAUTHORISED
     * SE_WRONG_MODE
     * SE_CONNECTION_REFUSED
     * SE_CONNECTION_OPEN_ERROR
     * SE_CONNECTION_CLOSE_ERROR
     * SE_ERROR
     */
	public Bundle open(String pkg, IBinder binder, int functionType, Bundle extras) throws RemoteException;
	/**
     * Closes a connection to the embedded Secure Element (eSE) or UICC Card Emulation on the SWP link.<br>
     * 
     * @param pkg Package name of the application
     * @param binder The binder object associated with the application
     * 
     * @return Bundle context + error code. Error code None implies success.
     * Possible error code:
     * SE_ERROR_NONE 
     * SE_NOT_PREAUTHORISED
     * SE_CONNECTION_OPEN_ERROR
     * SE_CONNECTION_CLOSE_ERROR
     * SE_ERROR
     */
	public Bundle close(String pkg, IBinder binder) throws RemoteException;
	
	/**
     * Send data to a specific terminal over a specific card-emulation type on the SWP link.
     * The service sends the received response message to the service interface<br>
     * 
     * @param pkg Package name of the application
     * @param data Information to be transmitted to the SE
     * 
     * @return Bundle context + error code. Error code None implies success.
     * Possible error code:
     * SE_ERROR_NONE 
     * SE_DATA_TOO_BIG
     * SE_NOT_PREAUTHORISED
     * SE_SMART_MX_ERROR
     * SE_SEND_DATA_ERROR
     * SE_RSP_TIMEOUT_ERROR
     * SE_RECV_DATA_TOO_BIG
     * SE_READ_DATA_ERROR
     * SE_ERROR
     */
	public Bundle transceive(String pkg, byte[] data) throws RemoteException;
	
	/**
     * Get supported technology protocol of particular SE
     * 
     * @param pkg Package name of the application
     * @param functionType Can be one of the listed :
     * {@link #TYPE_ESE}
     * {@link #TYPE_UICC}
     * 
     * @return Bundle context + error code. Error code None implies success.
     * Possible error code:
     * 
     * SE_ERROR_NONE 
     * SE_NOT_PREAUTHORISED
     * SE_ERROR
     */
	public Bundle getSupportedTechnology(String pkg, int functionType) throws RemoteException;
	/**
     * Check if Secure Element is present or not
     * 
     * @param pkg Package name of the application
     * @param functionType Can be one of the listed :
     * {@link #TYPE_ESE}
     * {@link #TYPE_UICC}
     * 
     * @return Bundle context + error code. Error code None implies success.
     * Possible error code:
     * SE_TRUE_RESPONSE 
     * SE_FALSE_RESPONSE 
     * SE_ERROR
     */
	public Bundle isPresent(String pkg, int functionType) throws RemoteException;
	/**
     * Get the ATR of the Secure Element.
     * 
     * @param pkg Package name of the application
     * @param functionType Can be one of the listed :
     * {@link #TYPE_ESE}
     * {@link #TYPE_UICC}
     * 
     * @return Bundle context + error code. Error code None implies success.
     * Possible error code:
     * SE_ERROR_NONE 
     * SE_ERROR
     */
	public Bundle getATR(String pkg, int functionType) throws RemoteException;
	
	/**
     * Enable the MPOS mode
     * 
     * @param pkg Package name of the application
     * @param binder The binder object associated with the application
     * @param functionType Can be one of the listed :
     * {@link #TYPE_ESE}
     * {@link #TYPE_UICC}
     * 
     * @return Bundle context + error code. Error code None implies success.
     * Possible error code:
     * SE_ERROR_NONE 
     * SE_NOT_PREAUTHORISED
     * SE_CONNECTION_REFUSED
     * SE_ERROR
     */
	public Bundle enableMpos(String pkg,IBinder binder,int functionType) throws RemoteException;
	
	/**
     * Disable the MPOS mode
     * 
     * @param pkg Package name of the application
     * @param binder The binder object associated with the application
     * 
     * @return Bundle context + error code. Error code None implies success.
     * Possible error code:
     * SE_ERROR_NONE 
     * SE_NOT_PREAUTHORISED
     * SE_CONNECTION_REFUSED
     * SE_ERROR
     */
	public Bundle disableMpos(String pkg,IBinder binder) throws RemoteException;

/**
 * Server-side base for this interface. The service subclasses it and implements the eight methods,
 * and clients wrap its binder with asInterface. Stub and Proxy must agree on the wire layout of
 * every call. The request carries the interface token, then the arguments in declaration order.
 * The reply carries the exception header, then a 1/0 presence int, then the Bundle when the int is
 * 1.
 */
abstract class Stub extends Binder implements INfcBrcmSecureElement {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface on
         * receipt. Changing it on one side makes every call from a peer built with the old string
         * fail the check.
         */
        private static final String DESCRIPTOR = "com.elberen.nfc.INfcBrcmSecureElement";

        public Stub() { 
        	// Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
        	// returns it. asInterface relies on that for its same-process shortcut.
        	attachInterface(this, DESCRIPTOR); 
        }

        /**
         * Cast into INfcBrcmSecureElement, suitable for transport
         * across Binder.
         */
        public static INfcBrcmSecureElement asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if (obj == null) {
				return null;
			}
            // Non-null only when the binder lives in this process and has attached this exact
            // descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            
            // Same process: the implementation is returned and called directly. Arguments and
            // results are passed as Java references, not marshalled, and the call runs on the
            // caller's thread.
            if (iin != null && iin instanceof INfcBrcmSecureElement) {
				return ((INfcBrcmSecureElement) iin);
			}
           
            // Remote binder: every call is marshalled through a Proxy.
            return new INfcBrcmSecureElement.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {	
        	
            // Each case reads arguments in exactly the order the matching Proxy method writes
            // them. Reordering on one side only shifts every later field and misreads them.
            switch (code) {
            
            	// Answers a descriptor query. The caller sends no interface token here, so there
            	// is no enforceInterface.
            	case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            	case TRANSACTION_open:{
            		// Checked before any argument is read, so a parcel carrying another
            		// interface's token is rejected before it is parsed as this one.
            		data.enforceInterface(DESCRIPTOR);
            		String _pkg=data.readString();
            		IBinder _binder=data.readStrongBinder();
            		int _functionType=data.readInt();
            		Bundle _extras;
            		// Presence flag written by Proxy.open: 0 means extras was null and no Bundle
            		// bytes follow.
            		if (data.readInt()!=0) {
						_extras = Bundle.CREATOR.createFromParcel(data);
					} else {
						_extras = null;
					}
            		// If the implementation throws, nothing further is written to reply here and
            		// the exception leaves onTransact.
            		Bundle result = this.open(_pkg, _binder, _functionType, _extras);
                    // The exception header must come before the payload, because the Proxy calls
                    // readException before reading the presence flag.
                    reply.writeNoException();
                    // A null result is sent as a lone 0, and the Proxy then returns null to its
                    // caller.
                    if ((result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the Bundle as being written as a
                        // call's return value.
                        result.writeToParcel(reply, PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            	}
            	case TRANSACTION_close:{
            		data.enforceInterface(DESCRIPTOR);
            		String _pkg=data.readString();
            		IBinder _binder=data.readStrongBinder();
            		Bundle result = this.close(_pkg, _binder);
            		reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            	}
            	case TRANSACTION_transceive:{
            		data.enforceInterface(DESCRIPTOR);
            		String _pkg=data.readString();
            		// A null array from the Proxy arrives as null here, so transceive must accept
            		// null data. An empty array arrives with length 0.
            		byte[] _data=data.createByteArray();
            		Bundle result = this.transceive(_pkg, _data);
            		reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            	}
            	case TRANSACTION_getSupportedTechnology:{
                    data.enforceInterface(DESCRIPTOR);
                    String _pkg=data.readString();
                    int _functionType=data.readInt();
                    Bundle result = this.getSupportedTechnology(_pkg, _functionType);
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            	case TRANSACTION_isPresent:{
                    data.enforceInterface(DESCRIPTOR);
                    String _pkg=data.readString();
                    int _functionType=data.readInt();
                    Bundle result = this.isPresent(_pkg, _functionType);
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            	case TRANSACTION_getATR:{
            		data.enforceInterface(DESCRIPTOR);
            		String _pkg=data.readString();
            		int _functionType=data.readInt();
            		Bundle result = this.getATR(_pkg, _functionType);
            		reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            	}
            	case TRANSACTION_enableMpos:{
            		
            		data.enforceInterface(DESCRIPTOR);
            		String _pkg=data.readString();
            		// Read as a strong reference, in the same position as the Proxy writes it; a
            		// null binder from the client arrives as null.
            		IBinder _binder=data.readStrongBinder();
            		int _functionType=data.readInt();
            		Bundle result=this.enableMpos(_pkg, _binder, _functionType);
            		reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            	}
            	case TRANSACTION_disableMpos:{
            		data.enforceInterface(DESCRIPTOR);
            		String _pkg=data.readString();
            		IBinder _binder=data.readStrongBinder();
            		Bundle result=this.disableMpos(_pkg, _binder);
            		reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            	}
            	// Codes not listed, including the framework's own system codes, go to Binder's
            	// handling, which returns false for codes it does not know.
            	default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes are positional from FIRST_CALL_TRANSACTION, and Stub and Proxy both use these
         * constants. Inserting a method in the middle shifts every later code and breaks peers
         * built with the old numbering. A new method belongs at +8.
         */
        static final int TRANSACTION_open = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_transceive  = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getSupportedTechnology = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isPresent = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getATR = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_enableMpos = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_disableMpos = (IBinder.FIRST_CALL_TRANSACTION + 7);


        /**
         * Client side of a remote Stub. Every method writes the token and arguments, makes a
         * blocking transact, and reads back the exception header and optional Bundle.
         */
        private static class Proxy implements INfcBrcmSecureElement {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }
            
            /**
             * Returns the remote binder, not this wrapper, so passing a Proxy through Binder again
             * hands on the original service object.
             */
            public IBinder asBinder() {
                return mRemote;
            }
            
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            
            /**
        	 * Opens a connection to the embedded Secure Element (eSE) or UICC Card Emulation on the SWP link.<br>
        	 * Applications in a non-emulation mode can connect to the eSE
        	 * Applications in an emulation mode can connect to the UICC
        	 * <p>
        	 * This opens a connection for the application in the secure element manager and allows the applications to issue the commands to send
        	 * APDUs to the secure element.
        	 * Applications can open multiple connections.
        	 * 
        	 * @param pkg Package name of the application
        	 * @param binder The binder object associated with the application
        	 * @param functionType Can be one of the listed :
        	 * {@link #TYPE_ESE}
        	 * {@link #TYPE_UICC}
        	 * @param extras Bundle containing extras for SE specific params
        	 * @return Bundle context + error code. Error code None implies success.
        	 * Possible error code:
        	 * SE_ERROR_NONE 
        	 * SE_NOT_PREAUTHORISED
        	 * SE_WRONG_MODE
        	 * SE_CONNECTION_REFUSED
        	 * SE_CONNECTION_OPEN_ERROR
        	 * SE_CONNECTION_CLOSE_ERROR
        	 * SE_ERROR
        	 */
            public Bundle open(String pkg, IBinder binder, int functionType,
    				Bundle extras) throws RemoteException {
            	
            	// Both Parcels come from a shared pool. The finally block returns them even when
            	// transact or readException throws.
            	Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle result;
                
                try{
                	data.writeInterfaceToken(DESCRIPTOR);
                	data.writeString(pkg);
                	data.writeStrongBinder(binder);
                	data.writeInt(functionType);
                	// Presence flag mirroring the Stub's read: 1 followed by the Bundle, or 0
                	// alone for null extras.
                	if(extras!=null){
                		data.writeInt(1);
                		extras.writeToParcel(data, 0);
                	}else{
                		data.writeInt(0);
                	}
                	// Flags 0 makes the call synchronous: the thread blocks until the service has
                	// replied. A RemoteException is thrown if the service process has died.
                	mRemote.transact(Stub.TRANSACTION_open,data,reply,0);
                	// Rethrows an exception recorded by the service in the reply header; otherwise
                	// it moves past the header to the presence flag.
                	reply.readException();
                	// Besides the error code carried inside the Bundle, callers must also handle a
                	// null result, which the service sends when its implementation returns null.
                	if(reply.readInt()!=0){
                		result=Bundle.CREATOR.createFromParcel(reply);
                	}else{
                		result=null;
                	}
                }finally{
                	// Runs on both the normal and the throwing path. result has already been read
                	// out of reply by this point.
                	reply.recycle();
                    data.recycle();
                }
            	return result;
            }
            /**
        	 * Closes a connection to the embedded Secure Element (eSE) or UICC Card Emulation on the SWP link.<br>
        	 * 
        	 * @param pkg Package name of the application
        	 * @param binder The binder object associated with the application
        	 * 
        	 * @return Bundle context + error code. Error code None implies success.
        	 * Possible error code:
        	 * SE_ERROR_NONE 
        	 * SE_NOT_PREAUTHORISED
        	 * SE_CONNECTION_OPEN_ERROR
        	 * SE_CONNECTION_CLOSE_ERROR
        	 * SE_ERROR
        	 */
            public Bundle close(String pkg, IBinder binder)throws RemoteException {
            	
            	Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle result;
                
                try{
                	data.writeInterfaceToken(DESCRIPTOR);
                	data.writeString(pkg);
                	data.writeStrongBinder(binder);
                	// Same layout as open minus functionType and extras; the Stub's close case
                	// reads exactly these two fields.
                	mRemote.transact(Stub.TRANSACTION_close,data,reply,0);
                	reply.readException();
                	if(reply.readInt()!=0){
                		result=Bundle.CREATOR.createFromParcel(reply);
                	}else{
                		result=null;
                	}
                }finally{
                	reply.recycle();
                    data.recycle();
                }
            	return result;
            
            }
            /**
             * Send data to a specific terminal over a specific card-emulation type on the SWP link.
             * The service sends the received response message to the service interface<br>
             * 
             * @param pkg Package name of the application
             * @param data Information to be transmitted to the SE
             * 
             * @return Bundle context + error code. Error code None implies success.
             * Possible error code:
             * SE_ERROR_NONE 
             * SE_DATA_TOO_BIG
             * SE_NOT_PREAUTHORISED
             * SE_SMART_MX_ERROR
             * SE_SEND_DATA_ERROR
             * SE_RSP_TIMEOUT_ERROR
             * SE_RECV_DATA_TOO_BIG
             * SE_READ_DATA_ERROR
             * SE_ERROR
             */
			@Override
			public Bundle transceive(String pkg, byte[] data)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle result;
                
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    // writeByteArray accepts null and marks it so that createByteArray on the Stub
                    // side returns null.
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_transceive, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        result = Bundle.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
			}
			/**
             * Get supported technology protocol of particular SE
             * 
             * @param pkg Package name of the application
             * @param functionType Can be one of the listed :
             * {@link #TYPE_ESE}
             * {@link #TYPE_UICC}
             * 
             * @return Bundle context + error code. Error code None implies success.
             * Possible error code:
             * 
             * SE_ERROR_NONE 
             * SE_NOT_PREAUTHORISED
             * SE_ERROR
             */
			@Override
			public Bundle getSupportedTechnology(String pkg, int functionType)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle result;
                
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    _data.writeInt(functionType);
                    // Same request layout as isPresent and getATR: token, package name,
                    // functionType.
                    mRemote.transact(Stub.TRANSACTION_getSupportedTechnology, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        result = Bundle.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
			}
			
			/**
             * Check if Secure Element is present or not
             * 
             * @param pkg Package name of the application
             * @param functionType Can be one of the listed :
             * {@link #TYPE_ESE}
             * {@link #TYPE_UICC}
             * 
             * @return Bundle context + error code. Error code None implies success.
             * Possible error code:
             * SE_TRUE_RESPONSE 
             * SE_FALSE_RESPONSE 
             * SE_ERROR
             */
			@Override
			public Bundle isPresent(String pkg, int functionType)
					throws RemoteException {
				 Parcel _data = Parcel.obtain();
	             Parcel _reply = Parcel.obtain();
	             Bundle result;
	                
	             try {
	                    _data.writeInterfaceToken(DESCRIPTOR);
	                    _data.writeString(pkg);
	                    _data.writeInt(functionType);
	                    mRemote.transact(Stub.TRANSACTION_isPresent, _data, _reply, 0);
	                    _reply.readException();
	                    if ((0 != _reply.readInt())) {
	                        result = Bundle.CREATOR.createFromParcel(_reply);
	                    }
	                    else {
	                        result = null;
	                    }
					}
					finally {
						_reply.recycle();
						_data.recycle();
					}
					return result;
			}
			
			/**
             * Get the ATR of the Secure Element.
             * 
             * @param pkg Package name of the application
             * @param functionType Can be one of the listed :
             * {@link #TYPE_ESE}
             * {@link #TYPE_UICC}
             * 
             * @return Bundle context + error code. Error code None implies success.
             * Possible error code:
             * SE_ERROR_NONE 
             * SE_ERROR
             */
			@Override
			public Bundle getATR(String pkg, int functionType)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle result;
                
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    _data.writeInt(functionType);
                    mRemote.transact(Stub.TRANSACTION_getATR, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        result = Bundle.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
			}
			
			/**
		     * Enable the MPOS mode
		     * 
		     * @param pkg Package name of the application
		     * @param binder The binder object associated with the application
		     * @param functionType Can be one of the listed :
		     * {@link #TYPE_ESE}
		     * {@link #TYPE_UICC}
		     * 
		     * @return Bundle context + error code. Error code None implies success.
		     * Possible error code:
		     * SE_ERROR_NONE 
		     * SE_NOT_PREAUTHORISED
		     * SE_CONNECTION_REFUSED
		     * SE_ERROR
		     */
			@Override
			public Bundle enableMpos(String pkg, IBinder binder,
					int functionType) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle result;
                
                try {
                	 	_data.writeInterfaceToken(DESCRIPTOR);
                	 	_data.writeString(pkg);
                	 	// Field order must match the Stub's enableMpos case: package name, binder,
                	 	// then functionType.
                	 	_data.writeStrongBinder(binder);
                	 	_data.writeInt(functionType);
                	 	mRemote.transact(Stub.TRANSACTION_enableMpos, _data, _reply, 0);
                	 	_reply.readException();
                	 	if ((0 != _reply.readInt())) {
                	 		result = Bundle.CREATOR.createFromParcel(_reply);
                	 	}
                	 	else {
                            result = null;
                        }
                }
                finally {
                        _reply.recycle();
                        _data.recycle();
                }
                return result;
			}

			/**
		     * Disable the MPOS mode
		     * 
		     * @param pkg Package name of the application
		     * @param binder The binder object associated with the application
		     * 
		     * @return Bundle context + error code. Error code None implies success.
		     * Possible error code:
		     * SE_ERROR_NONE 
		     * SE_NOT_PREAUTHORISED
		     * SE_CONNECTION_REFUSED
		     * SE_ERROR
		     */
			@Override
			public Bundle disableMpos(String pkg, IBinder binder)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle result;
                
                try {
                     _data.writeInterfaceToken(DESCRIPTOR);
                     _data.writeString(pkg);
                     _data.writeStrongBinder(binder);
                     // Same request layout as close; the two differ only in transaction code.
                     mRemote.transact(Stub.TRANSACTION_disableMpos, _data, _reply, 0);
                     _reply.readException();
                     if ((0 != _reply.readInt())) {
                             result = Bundle.CREATOR.createFromParcel(_reply);
                        }
                        else {
                            result = null;
                        }
                }
                finally {
                        _reply.recycle();
                        _data.recycle();
                }
                return result;
			}
        }
    }
	
}
