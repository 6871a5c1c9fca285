package com.callalin.npaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.request.NPRequest;
import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.npaccount.resultset.NPResult;

/**
 * Recovers a protected account: the login form in recovery mode asks for the account's id and
 * password, which go to the server's recovery request. It returns -1 once the account is
 * recovered and 0 otherwise, showing the server's message when the recovery fails.
 */
public class NPRecoveryActivity extends Activity {
	private static final int REQUEST_RECOVERY_FORM = 38935;

	public static void launch(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, NPRecoveryActivity.class), requestCode);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			startActivityForResult(new Intent(this, NPLoginActivity.class).putExtra("mode", "recovery"),
					REQUEST_RECOVERY_FORM);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		NPAccount.getInstance().sendRequest(new NPRequest(NPRequestType.Recovery, new NPListener() {
			public void onResult(final NPResult result) {
				runOnUiThread(new Runnable() {
					public void run() {
						if (result.errorCode != 0)
							Toast.makeText(getApplicationContext(), result.errorText + " ["
									+ result.errorCode + "]", Toast.LENGTH_LONG).show();
						setResult(result.errorCode == 0 ? RESULT_OK : RESULT_CANCELED);
						finish();
					}
				});
			}
		}).put("id", data.getStringExtra("id")).put("pw", data.getStringExtra("pw")));
	}
}
