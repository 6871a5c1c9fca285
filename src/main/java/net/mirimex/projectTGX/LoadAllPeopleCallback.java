/*
 * Handles the Google+ people-load result. On status code 0, each person's ID, display name and
 * image string goes to GMSHelper as both a friend and an app friend, and then both lists are
 * ended. The buffer is closed in a finally block even if the loop throws. Any other status is only
 * logged.
 */
package net.mirimex.projectTGX;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People.LoadPeopleResult;
import com.google.android.gms.plus.model.people.PersonBuffer;

/**
 * Plus 서버로부터 친구정보가 왔을때 정보를 저장하는 클래스
 * 
 */
final class LoadAllPeopleCallback implements ResultCallback {
	LoadAllPeopleCallback() {
	}

	public void handlePeopleResult(LoadPeopleResult loadPeopleResult) {
		Log.d("MS_GMSHelper", "ResultCallback_LoadPeopleResult_ALL start");
		//리스트 수신시
		if (loadPeopleResult.getStatus().getStatusCode() == 0) {
			//personBuffer : 구글 플러스 친구 리스트
			PersonBuffer personBuffer = loadPeopleResult.getPersonBuffer();
			try {
				//구글 플러스 친구 리스트 개수
				int size = personBuffer.getCount();
				Log.d("MS_GMSHelper", "ResultCallback_LoadPeopleResult_ALL CommonStatusCodes.SUCCESS");
				// Each person is added to both lists in one pass, so the lists receive the same
				// entries in the same order.
				for (int j = 0; j < size; j++) {
					GMSHelper.setFriend(personBuffer.get(j).getId(), personBuffer.get(j).getDisplayName(),
							personBuffer.get(j).getImage().toString());
					GMSHelper.setAppFriend(personBuffer.get(j).getId(), personBuffer.get(j).getDisplayName(),
							personBuffer.get(j).getImage().toString());
				}
				// Both end calls run even when size is 0, so empty lists are still finished.
				GMSHelper.setFriendEnd();
				GMSHelper.setAppFriendEnd();
				Log.d("MS_GMSHelper", "ResultCallback_LoadPeopleResult_ALL setFriendEnd/setAppFriendEnd");
			} finally {
				personBuffer.close();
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
