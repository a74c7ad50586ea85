// Stand-in for the BeiDou device SDK's RNSS location listener, so that the library compiles and runs
// off the device. Not shipped in the jar.
package com.bd.comm.protocal;

import android.location.BDEventListener;
import android.os.Bundle;

public interface BDRNSSLocationListener extends BDEventListener {
	void onLocationChanged(BDRNSSLocation location);

	void onProviderDisabled(String provider);

	void onProviderEnabled(String provider);

	void onStatusChanged(String provider, int status, Bundle extras);
}
