/*
 * Handles the Google+ load of people who use the app. On status code 0, each person's ID, display
 * name and image string goes to GMSHelper as an app friend, and then that list is ended. The
 * buffer is closed in a finally block even if the loop throws. Any other status is only logged.
 */
package net.mirimex.projectTGX;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People.LoadPeopleResult;
import com.google.android.gms.plus.model.people.PersonBuffer;

/**
 * Plus 서버로부터 앱 사용자 정보가 왔을때 동작하는 클래스
 * 
 */
final class LoadAppUsePeopleCallback implements ResultCallback {
	LoadAppUsePeopleCallback() {
	}

	public void handlePeopleResult(LoadPeopleResult loadPeopleResult) {

		Log.d("MS_GMSHelper", "ResultCallback_LoadPeopleResult_APPUSE start");
		//리스트 수신시
		if (loadPeopleResult.getStatus().getStatusCode() == 0) {
			//appusePersonBuffer : 구글 플러스 앱 사용 친구 리스트
			PersonBuffer appusePersonBuffer = loadPeopleResult.getPersonBuffer();
			try {
				//구글 플러스 친구 리스트 개수
				int personCount = appusePersonBuffer.getCount();
				Log.d("MS_GMSHelper", "ResultCallback_LoadPeopleResult_APPUSE CommonStatusCodes.SUCCESS");
				for (int i = 0; i < personCount; i++) {
					GMSHelper.setAppFriend(
							appusePersonBuffer.get(i).getId(),
							appusePersonBuffer.get(i).getDisplayName(),
							appusePersonBuffer.get(i).getImage()
									.toString());
				}
				// Runs even when personCount is 0, so an empty list is still finished.
				GMSHelper.setAppFriendEnd();
				Log.d("MS_GMSHelper", "ResultCallback_LoadPeopleResult_APPUSE setAppFriendEnd");
			} finally {
				appusePersonBuffer.close();
			}
		} else {
			Log.e("MS_GMSHelper", "Error requesting visible circles: "
					+ loadPeopleResult.getStatus());
		}
	}

	/**
	 * The cast requires a LoadPeopleResult; any other Result type throws ClassCastException.
	 */
	public void onResult(Result result) {
		handlePeopleResult((LoadPeopleResult) result);
	}
}
