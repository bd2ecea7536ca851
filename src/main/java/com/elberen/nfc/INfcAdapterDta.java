package com.elberen.nfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * @hide
 * Interface provided by the service, handed out by INfcFactory.
 */
public interface INfcAdapterDta extends IInterface {

	/**
	 * Server-side base. The service subclasses it; clients wrap its binder with asInterface.
	 */
	abstract class Stub extends Binder implements INfcAdapterDta {
		private static final String DESCRIPTOR = "com.elberen.nfc.INfcAdapterDta";

		public Stub() { attachInterface(this, DESCRIPTOR); }

		/**
		 * The local object in the service's own process, a Proxy elsewhere, null for null.
		 */
		public static INfcAdapterDta asInterface(IBinder obj) {
			if (obj == null) return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof INfcAdapterDta) {
				return ((INfcAdapterDta) iin);
			}
			return new INfcAdapterDta.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements INfcAdapterDta {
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
