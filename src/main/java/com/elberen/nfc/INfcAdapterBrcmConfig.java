package com.elberen.nfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * @hide
 * Interface provided by the service, handed out by INfcFactory.
 */
public interface INfcAdapterBrcmConfig extends IInterface {

	/**
	 * Server-side base. The service subclasses it; clients wrap its binder with asInterface.
	 */
	abstract class Stub extends Binder implements INfcAdapterBrcmConfig {
		private static final String DESCRIPTOR = "com.elberen.nfc.INfcAdapterBrcmConfig";

		public Stub() { attachInterface(this, DESCRIPTOR); }

		/**
		 * The local object in the service's own process, a Proxy elsewhere, null for null.
		 */
		public static INfcAdapterBrcmConfig asInterface(IBinder obj) {
			if (obj == null) return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof INfcAdapterBrcmConfig) {
				return ((INfcAdapterBrcmConfig) iin);
			}
			return new INfcAdapterBrcmConfig.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements INfcAdapterBrcmConfig {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}
		}
	}
}
