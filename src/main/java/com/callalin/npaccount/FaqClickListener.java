package com.callalin.npaccount;

import android.view.View;

import kr.co.callalin.npaccount.resultset.NPGetCustomerServiceItemInfo;

/**
 * Click on a customer-service "faq" item (the button's tag): the screen's FAQ with the
 * item's type and url.
 */
public class FaqClickListener implements View.OnClickListener {
	private final NPCustomerServiceActivity activity;

	public FaqClickListener(NPCustomerServiceActivity.CustomAdapter adapter) {
		this.activity = (NPCustomerServiceActivity) adapter.getContext();
	}

	public void onClick(View v) {
		NPGetCustomerServiceItemInfo item = (NPGetCustomerServiceItemInfo) v.getTag();
		activity.FAQ(item.type, item.url);
	}
}
