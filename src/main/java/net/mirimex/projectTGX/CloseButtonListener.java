package net.mirimex.projectTGX;

import android.view.View;

/**
 * 닫기 버튼을 눌렸을때 호출된다
 * 
 */
class CloseButtonListener implements View.OnClickListener {
	final FullWebViewActivity owner;
	
	CloseButtonListener(FullWebViewActivity owner) {
		this.owner = owner;
	}

	/**
	 * 닫기버튼을 눌렀을때 웹뷰를 닫는다.
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		ProjectTGX.instance.TGXActivityReturn();
		GMSHelper.WebViewFinish(owner.callbackId);
		owner.finish();
	}
	
}
