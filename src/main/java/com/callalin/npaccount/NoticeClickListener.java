package com.callalin.npaccount;

import android.view.View;

import kr.co.callalin.npaccount.resultset.NPGetCustomerServiceItemInfo;

/**
 * Click on a customer-service "notice" item (the button's tag): the screen's Notice with the
 * item's type and url.
 */
public class NoticeClickListener implements View.OnClickListener {
	private final NPCustomerServiceActivity activity;

	public NoticeClickListener(NPCustomerServiceActivity.CustomAdapter adapter) {
		this.activity = (NPCustomerServiceActivity) adapter.getContext();
	}

	public void onClick(View v) {
		NPGetCustomerServiceItemInfo item = (NPGetCustomerServiceItemInfo) v.getTag();
		activity.Notice(item.type, item.url);
	}
}
