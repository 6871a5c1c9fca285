package com.callalin.npaccount;

import android.view.View;

import kr.co.callalin.npaccount.resultset.NPGetCustomerServiceItemInfo;

/**
 * Click on a customer-service "question" item (the button's tag): the screen's Question with the
 * item's type and url.
 */
public class QuestionClickListener implements View.OnClickListener {
	private final NPCustomerServiceActivity activity;

	public QuestionClickListener(NPCustomerServiceActivity.CustomAdapter adapter) {
		this.activity = (NPCustomerServiceActivity) adapter.getContext();
	}

	public void onClick(View v) {
		NPGetCustomerServiceItemInfo item = (NPGetCustomerServiceItemInfo) v.getTag();
		activity.Question(item.type, item.url);
	}
}
