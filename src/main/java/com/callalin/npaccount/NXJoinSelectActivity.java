package com.callalin.npaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import kr.co.callalin.npaccount.sns.NPGooglePlus;

/**
 * The join choice that Join on the login form opens: joining through Google+, whose profile
 * opens the join page.
 */
public class NXJoinSelectActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		Button gplus = new Button(this);
		gplus.setText(R.string.nxjoin_gplus_btn);
		gplus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NPGooglePlus.getInstance().loginForNXSignup(NXJoinSelectActivity.this);
			}
		});
		layout.addView(gplus);
		setContentView(layout);
	}

	/**
	 * Google's sign-in screen, which the signup opens when its connection needs one, answers here.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == NPGooglePlus.RC_SIGN_IN)
			NPGooglePlus.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
