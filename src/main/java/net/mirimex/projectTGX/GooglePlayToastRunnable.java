package net.mirimex.projectTGX;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 구글플레이서비스 사용 불가시 동작 클래스
 * 
 */
final class GooglePlayToastRunnable implements Runnable {
	GooglePlayToastRunnable() {
	}

	public void run() {
		//로그 출력
		Log.e("MS_GMSHelper", "isGooglePlayServicesAvailable2 Faile");
		//토스트 출력
		Toast toast = Toast.makeText(ProjectTGX.instance, "Please restart after GooglePlayServices update", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		//현재화면 종료 함수
		ProjectTGX.instance.finish();
	}
}
