package com.sydedex.naviapi;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for a device's LocationManager as apps targeting SDK 30 and below see it: at API 35 the
 * host refuses the legacy GpsStatus listener and drops GpsStatus.NmeaListener, which GpsManager
 * registers. This shadow (over Robolectric's own) takes and keeps those listeners and answers
 * getGpsStatus from the last satellite status sent, so that tests send status and NMEA events as a
 * device does.
 */
@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {
	final List<GpsStatus.Listener> statusListeners = new ArrayList<>();
	final List<GpsStatus.NmeaListener> nmeaListeners = new ArrayList<>();
	GnssStatus satellites = new GnssStatus.Builder().build();

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		return statusListeners.add(listener);
	}

	@Implementation
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		statusListeners.remove(listener);
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus status) {
		return GpsStatus.create(satellites, 0);
	}

	@Implementation
	protected boolean addNmeaListener(GpsStatus.NmeaListener listener) {
		return nmeaListeners.add(listener);
	}

	@Implementation
	protected void removeNmeaListener(GpsStatus.NmeaListener listener) {
		nmeaListeners.remove(listener);
	}

	/** Sends a GpsStatus event (GPS_EVENT_*) with these satellites, as a device does. */
	public void sendGpsStatus(int event, GnssStatus satellites) {
		this.satellites = satellites;
		for (GpsStatus.Listener listener : new ArrayList<>(statusListeners)) {
			listener.onGpsStatusChanged(event);
		}
	}

	/** Sends one NMEA sentence to the legacy listeners, as a device does. */
	public void sendNmea(long timestamp, String nmea) {
		for (GpsStatus.NmeaListener listener : new ArrayList<>(nmeaListeners)) {
			listener.onNmeaReceived(timestamp, nmea);
		}
	}
}
