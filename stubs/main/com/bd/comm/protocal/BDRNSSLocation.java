// Stand-in for the BeiDou device SDK's RNSS fix, so that the library compiles and runs off the
// device: a platform Location under the provider name "rnss". Not shipped in the jar.
package com.bd.comm.protocal;

import android.location.Location;

public class BDRNSSLocation extends Location {
	public BDRNSSLocation() {
		super("rnss");
	}
}
