/*
 * Signs a user in with an ID and password through the account singleton and reports the outcome to
 * the calling activity. In normal mode, Login sends the request behind a non-cancelable spinner;
 * on success it posts a login push notification and returns RESULT_OK. In recovery mode, chosen by
 * an intent extra, Recovery hands the credentials back to the caller instead. finish is overridden
 * to wait for the spinner to close, and onActivityResult forwards a success or retries the login,
 * depending on the request code.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NPAccount.NPPushNotificationType;
import kr.co.callalin.npaccount.NPAccount.NXLoginCallBack;
import kr.co.callalin.npaccount.resultset.NPErrorResultSet;
import kr.co.callalin.npaccount.resultset.NXErrorResultSet;
import kr.co.callalin.npaccount.resultset.NXResultSet;

public class NPLoginActivity extends Activity {
	private EditText etID;
	private EditText etPW;
	public NPAccount npAccount;
	public LinearLayout nploginBox;
	ProgressDialog progressDialog;

	public void Close(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Started without a request code, so its outcome never reaches onActivityResult here.
	 */
	public void Join(View v) {
		startActivity(new Intent(this, NXJoinSelectActivity.class));
	}

	public void Login(View v) {
		String id = this.etID.getText().toString();
		String pw = this.etPW.getText().toString();
		if ("".equals(id)) {
			Toast toast = Toast.makeText(this, R.string.nplogin_need_id,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if ("".equals(pw)) {
			Toast toast = Toast.makeText(this, R.string.nplogin_need_pw,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			this.progressDialog.show();
			this.npAccount.NXLogin(this, id, pw, new NXLoginCallBack() {
				@Override
				public void OnFail(NXErrorResultSet error) {

					NPLoginActivity.this.progressDialog.dismiss();

					NPErrorResultSet pError = (NPErrorResultSet) error;

					// Here the code is always appended after a space, so ret -1 shows as "message
					// [-1]", unlike the device screen, which drops -1.
					Toast toast = Toast.makeText(
							NPLoginActivity.this,
							pError.popUp(NPLoginActivity.this) + " ["
									+ pError.ret + "]", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				@Override
				public void OnComplete(NXResultSet result) {
					NPLoginActivity.this.progressDialog.dismiss();
					NPAccount.pushNotification(NPLoginActivity.this, null,
							NPPushNotificationType.NPPushNotificationTypeLogin);
					NPLoginActivity.this.setResult(RESULT_OK);
					finish();
				}
			});
		}
	}

	/**
	 * Same checks as Login, but no request is sent: id, pw and mode go back in the result intent
	 * with RESULT_OK.
	 */
	public void Recovery(View v) {
		String id = this.etID.getText().toString();
		String pw = this.etPW.getText().toString();
		if ("".equals(id)) {
			Toast toast = Toast.makeText(this, R.string.nplogin_need_id,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if ("".equals(pw)) {
			Toast toast = Toast.makeText(this, R.string.nplogin_need_pw,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("pw", pw);
			intent.putExtra("mode", "recovery");
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public void SearchIDPW(View v) {
		final CharSequence[] items = new CharSequence[2];

		items[0] = getResources().getString(R.string.nplogin_searchid_btn);
		items[1] = getResources().getString(R.string.nplogin_searchpw_btn);

		new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(
								R.string.nplogin_searchidpw_desc))
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						dialog.dismiss();
					}
				})
				.setNegativeButton(
						getResources()
								.getString(R.string.nplogin_searchidpw_close_btn),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).create().show();
	}

	/**
	 * A call while the spinner shows hands the real finish to its dismiss listener; otherwise the
	 * activity finishes at once.
	 */
	public void finish() {
		// Let the progress dialog close before the activity finishes
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							NPLoginActivity.super.finish();
						}
					});
			this.progressDialog.dismiss();
		} else {
			super.finish();
		}
	}

	/**
	 * The spinner is dismissed first for every request code; any code other than the two below is
	 * otherwise ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		// For 38932, a cancel keeps this screen open, while RESULT_OK is passed on to this
		// activity's own caller and the screen finishes.
		if (requestCode == 38932) {
			if (resultCode == RESULT_CANCELED) {
				return;
			}
			if (resultCode == RESULT_OK) {
				setResult(resultCode);
				finish();
			}
		}

		// When the recovery screen returns under 38934, the login is retried with whatever the
		// fields hold, whatever the result code; the null view is harmless because Login never
		// reads it.
		if (requestCode == 38934) {
			Login(null);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nplogin);
		this.nploginBox = findViewById(R.id.nplogin_box);
		this.etID = findViewById(R.id.nplogin_id);
		this.etPW = findViewById(R.id.nplogin_pw);
		this.etID.setPrivateImeOptions("defaultInputmode=english;");
		this.npAccount = NPAccount.getInstance();

		this.etID.setText(this.npAccount.getLastNexonComID());

		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setOwnerActivity(this);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage(getString(R.string.progress_loading));
		// The spinner does not dim the form.
		this.progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Clear FLAG_LAYOUT_IN_SCREEN (0x100)
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		getWindow().setAttributes(attrs);

		// getCallingActivity names the activity that started this one for a result; a caller whose
		// class name contains NPLoginSelectActivity gets a transparent background.
		if (getCallingActivity().getClassName().contains("NPLoginSelectActivity")) {
			findViewById(R.id.nplogin_layout)
					.setBackgroundColor(Color.TRANSPARENT);
		}

		Intent intent = getIntent();
		// Recovery mode hides the login button and shows the recovery button.
		if (intent != null && "recovery".equals(intent.getStringExtra("mode"))) {
			findViewById(R.id.nplogin_login_btn)
					.setVisibility(View.GONE);
			findViewById(R.id.nplogin_recovery_btn).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the form while the activity is not in the foreground; onResume shows it again and
	 * empties the password.
	 */
	protected void onPause() {
		super.onPause();

		this.nploginBox.setVisibility(View.INVISIBLE);
	}

	protected void onResume() {
		super.onResume();
		this.nploginBox.setVisibility(View.VISIBLE);
		this.etPW.setText("");
	}
}
