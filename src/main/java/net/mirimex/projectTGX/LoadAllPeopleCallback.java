package net.mirimex.projectTGX;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.d;
import com.google.android.gms.plus.a.b.k;

/**
 * Plus 서버로부터 친구정보가 왔을때 정보를 저장하는 클래스
 * 
 */
final class LoadAllPeopleCallback implements ResultCallback {
	LoadAllPeopleCallback() {
	}

	public void handlePeopleResult(d loadPeopleResult) {
		Log.d("MS_GMSHelper", "ResultCallback_LoadPeopleResult_ALL start");
		//리스트 수신시
		if (loadPeopleResult.getStatus().getStatusCode() == 0) {
			//personBuffer : 구글 플러스 친구 리스트
			k personBuffer = loadPeopleResult.a_();
			try {
				//구글 플러스 친구 리스트 개수
				int size = personBuffer.getCount();
				Log.d("MS_GMSHelper", "ResultCallback_LoadPeopleResult_ALL CommonStatusCodes.SUCCESS");
				for (int j = 0; j < size; j++) {
					GMSHelper.setFriend(personBuffer.a(j).o(), personBuffer.a(j).v(),
							personBuffer.a(j).p().toString());
					GMSHelper.setAppFriend(personBuffer.a(j).o(), personBuffer.a(j).v(),
							personBuffer.a(j).p().toString());
				}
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

	public void onResult(Result result) {
		handlePeopleResult((d) result);
	}
}
