// Stand-in for the BeiDou device SDK's BDCommManager, so that the library compiles and runs off the
// device: it keeps the listeners that it is given. Not shipped in the jar.
package com.bd.comm.protocal;

import android.content.Context;
import android.location.BDEventListener;
import android.location.BDParameterException;
import android.location.BDUnknownException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BDCommManager {
	private static BDCommManager instance;
	public final List<BDEventListener> listeners = new ArrayList<>();

	public static BDCommManager getInstance(Context context) {
		if (instance == null) {
			instance = new BDCommManager();
		}
		return instance;
	}

	public void addBDEventListener(BDEventListener[] added) throws BDParameterException, BDUnknownException {
		listeners.addAll(Arrays.asList(added));
	}

	public void removeBDEventListener(BDEventListener[] removed) throws BDParameterException, BDUnknownException {
		listeners.removeAll(Arrays.asList(removed));
	}
}
