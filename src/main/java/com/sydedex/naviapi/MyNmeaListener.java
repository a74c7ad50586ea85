/*
 * Passes each received NMEA sentence to GpsManager.writeFileData, only while the given manager's
 * gpsEnabled flag is set.
 */
package com.sydedex.naviapi;

import android.location.GpsStatus;

class MyNmeaListener implements GpsStatus.NmeaListener {
		private GpsManager instance = null;

		MyNmeaListener(GpsManager manager) {
			instance = manager;
		}

		public void onNmeaReceived(long timestamp, String nmea) {
			if (instance.gpsEnabled) {
				GpsManager.writeFileData(nmea);
			}
		}
	}
