/*
 * Collects an ID and password, checks that both are filled in, and asks the account singleton for
 * device data while a non-cancelable spinner shows. On success the deviceID and deviceName go back
 * to the caller with RESULT_OK. On failure the spinner is dismissed and the error appears as a
 * toast, or, for one error code, as a dialog that can open recovery. Leaving the screen hides the
 * form, and returning to it clears the password.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NPAccount.NPGetNexonSNCallBack;
import kr.co.callalin.npaccount.resultset.NPErrorResultSet;
import kr.co.callalin.npaccount.resultset.NPGetNexonSNResultSet;
import kr.co.callalin.npaccount.resultset.NXErrorResultSet;
import kr.co.callalin.npaccount.resultset.NXResultSet;

public class NPGetNexonSNActivity extends Activity {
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
	 * The ID is checked before the password, so with both empty only the ID prompt appears; no
	 * request is sent until both are non-empty.
	 */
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
			// Non-cancelable, so it stays until one of the two callbacks dismisses it.
			this.progressDialog.show();
			this.npAccount.getNexonSN(id, pw, new NPGetNexonSNCallBack() {
				@Override
				public void OnFail(NXErrorResultSet error) {

					NPGetNexonSNActivity.this.progressDialog.dismiss();

					// Casts to NPErrorResultSet to read ret, and takes the message from popUp,
					// which both the dialog and the toast below use.
					NPErrorResultSet pError = (NPErrorResultSet) error;
					String message = pError
							.popUp(NPGetNexonSNActivity.this);

					// For ret -1005 a dialog replaces the toast; its recovery button starts
					// NPRecoveryActivity with request code 38934, and the return skips the toast.
					if (pError.ret == -1005) {
						new AlertDialog.Builder(NPGetNexonSNActivity.this)
								.setMessage(message
										+ pError.getRct2LinkAddedMessage())
								.setCancelable(false)
								.setPositiveButton(
										NPGetNexonSNActivity.this
												.getResources()
												.getString(
														R.string.auth_recovery_btn),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

												NPRecoveryActivity.launch(
														NPGetNexonSNActivity.this,
														38934);
											}
										})
								.setNegativeButton(
										NPGetNexonSNActivity.this
												.getResources()
												.getString(
														R.string.nplogin_close_btn),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										}).create().show();

						return;
					}
					// For -901 the popUp text is replaced by the generic login_failed string.
					if (pError.ret == -901) {
						message = NPGetNexonSNActivity.this
								.getString(R.string.login_failed);
					}

					// The code is appended in brackets with no space unless ret is -1: ret -901
					// shows the login_failed text followed by [-901], while ret -1 shows the text
					// alone.
					Toast toast = Toast.makeText(
							NPGetNexonSNActivity.this,
							message + (pError.ret != -1 ? "["
									+ pError.ret + "]" : ""), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				@Override
				public void OnComplete(NXResultSet result) {
					Intent returnIntent = new Intent();

					// The result is set before finish so the caller receives both extras.
					NPGetNexonSNResultSet getSNResult = (NPGetNexonSNResultSet) result;

					returnIntent.putExtra("deviceID", getSNResult.deviceID);
					returnIntent.putExtra("deviceName", getSNResult.deviceName);
					setResult(RESULT_OK, returnIntent);
					NPGetNexonSNActivity.this.progressDialog.dismiss();
					finish();

				}
			});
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

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npgetnexonsn);
		this.nploginBox = findViewById(R.id.nplogin_box);
		this.etID = findViewById(R.id.nplogin_id);
		this.etPW = findViewById(R.id.nplogin_pw);
		// A keyboard hint asking input methods that read private options to start in English mode.
		this.etID.setPrivateImeOptions("defaultInputmode=english;");
		this.npAccount = NPAccount.getInstance();

		// Prefills the ID field from the account object; the password is left empty.
		this.etID.setText(this.npAccount.getLastNexonComID());

		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setOwnerActivity(this);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage(getString(R.string.progress_loading));
		// Clear FLAG_LAYOUT_IN_SCREEN (0x100)
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Only that bit is cleared and every other window flag is kept.
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		getWindow().setAttributes(attrs);
	}

	/**
	 * Hides the form while the activity is not in the foreground.
	 */
	protected void onPause() {
		super.onPause();

		this.nploginBox.setVisibility(View.INVISIBLE);
	}

	/**
	 * The password field is emptied on every resume, so it never carries over after leaving and
	 * returning.
	 */
	protected void onResume() {
		super.onResume();
		this.nploginBox.setVisibility(View.VISIBLE);
		this.etPW.setText("");
	}
}
