package com.callalin.npaccount;

import android.view.View;

import kr.co.callalin.npaccount.resultset.NPGetCustomerServiceItemInfo;

/**
 * Click on a customer-service "term" item (the button's tag): the screen's Term with the
 * item's type and url.
 */
public class TermClickListener implements View.OnClickListener {
	private final NPCustomerServiceActivity activity;

	public TermClickListener(NPCustomerServiceActivity.CustomAdapter adapter) {
		this.activity = (NPCustomerServiceActivity) adapter.getContext();
	}

	public void onClick(View v) {
		NPGetCustomerServiceItemInfo item = (NPGetCustomerServiceItemInfo) v.getTag();
		activity.Term(item.type, item.url);
	}
}
