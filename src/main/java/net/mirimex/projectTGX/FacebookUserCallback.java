package net.mirimex.projectTGX;

import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

/**
 * 페이스북 콜백 클래스
 * 
 */
class FacebookUserCallback implements com.facebook.Request.GraphUserCallback {
	//FBSessionCallback 오브젝트
	final FBSessionCallback owner;
	
	/**
	 * 페이스북 콜백 클래스 생성자
	 * @param owner FBSessionCallback 오브젝트
	 */
	FacebookUserCallback(FBSessionCallback owner) {
		this.owner = owner;
	}

	/**
	 * 페이스북 유저 정보 파싱 콜백함수
	 * @param user
	 * @param response
	 */
	@Override
	public void onCompleted(GraphUser user, Response response) {
		if(user!=null){
			FBHelper.fbSetUser(user.getId(), user.getName(), user.getFirstName(),user.getMiddleName(), user.getLastName(), user.getLink(), user.getUsername(),  user.getBirthday());
			if(!FBHelper.linkingAccount)
				FBHelper.fetchMePicture(Session.getActiveSession());
			else
				FBHelper.notifyCallback(FBHelper.requestId, true, 0);
		}
	}
}
