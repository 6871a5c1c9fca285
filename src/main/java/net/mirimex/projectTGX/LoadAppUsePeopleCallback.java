package net.mirimex.projectTGX;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.d;
import com.google.android.gms.plus.a.b.k;

/**
 * Plus 서버로부터 앱 사용자 정보가 왔을때 동작하는 클래스
 * 
 */
final class LoadAppUsePeopleCallback implements ResultCallback {
	LoadAppUsePeopleCallback() {
	}

	public void handlePeopleResult(d loadPeopleResult) {

		Log.d("MS_GMSHelper", "ResultCallback_LoadPeopleResult_APPUSE start");
		//리스트 수신시
		if (loadPeopleResult.getStatus().getStatusCode() == 0) {
			//appusePersonBuffer : 구글 플러스 앱 사용 친구 리스트
			k appusePersonBuffer = loadPeopleResult.a_();
			try {
				//구글 플러스 친구 리스트 개수
				int personCount = appusePersonBuffer.getCount();
				Log.d("MS_GMSHelper", "ResultCallback_LoadPeopleResult_APPUSE CommonStatusCodes.SUCCESS");
				for (int i = 0; i < personCount; i++) {
					GMSHelper.setAppFriend(
							appusePersonBuffer.a(i).o(),
							appusePersonBuffer.a(i).v(),
							appusePersonBuffer.a(i).p()
									.toString());
				}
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

	public void onResult(Result result) {
		handlePeopleResult((d) result);
	}
}
