/*
 * Fetches the advertising ID through GMSHelper, hands it to both setADID and inSetADID, then
 * reports to the callback registered under callbackId. Either caught exception is printed and
 * reported as failure, with result code 0 in every case.
 */
package net.mirimex.projectTGX;

import com.google.android.gms.common.GooglePlayServicesRepairableException;

/**
 * 광고 아이디 획득 클래스
 * 
 */
final class AdIdRunnable implements Runnable {

	final int callbackId;

	AdIdRunnable(int callbackId) {
		this.callbackId = callbackId;
	}

	public void run() {
		try {
			//광고 아이디 수신
			String adId = GMSHelper.getIdThread();
			// The callback fires only after both setters have received the same ID.
			GMSHelper.setADID(adId);
			GMSHelper.inSetADID(adId);
			//콜백 호출
			GMSHelper.notifyCallback(callbackId, true, 0);
		} catch (IllegalStateException illegalstateexception) {
			illegalstateexception.printStackTrace();
			GMSHelper.notifyCallback(callbackId, false, 0);
		} catch (GooglePlayServicesRepairableException googleplayservicesrepairableexception) {
			googleplayservicesrepairableexception.printStackTrace();
			GMSHelper.notifyCallback(callbackId, false, 0);
		}
	}
}
