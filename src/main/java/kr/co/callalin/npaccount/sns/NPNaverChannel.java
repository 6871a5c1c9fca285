/*
 * Wraps the Naver OAuth login SDK in one lazily created object. init reads the client ID, secret,
 * name and callback URL from the app manifest, builds the OAuthLogin instance once, and builds one
 * completion handler. naverChannelLogin checks that all four values were found, then starts the
 * SDK login activity; the handler passes its outcome to mLoginListener. Token, refresh, logout and
 * delete calls reuse the same OAuthLogin instance and the Context last saved in mContext, so each
 * one calls makeOAuthLogin first.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.NPResource;
import kr.co.callalin.npaccount.NPResource.NPRES;
import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.npaccount.resultset.NPResult;

public class NPNaverChannel {
	private OAuthLoginHandler mOAuthLoginHandler = null;
	OAuthLogin mOAuthLoginInstance;
	Context mContext;

	/**
	 * Created on the first getInstance call; the synchronized re-check stops two threads that both
	 * saw null from building two objects.
	 */
	private static NPNaverChannel instance = null;
	private String clientID;
	private String clientSecret;
	private String clientName;
	private String callbackURL;

	/**
	 * Replaced on every naverChannelLogin call, and read by the shared handler when the SDK
	 * reports back, so only the latest caller gets the result.
	 */
	NPListener mLoginListener;

	public static final NPNaverChannel getInstance() {

		if (instance == null) {
			synchronized (NPNaverChannel.class) {
				if (instance == null) {
					instance = new NPNaverChannel();
				}
			}
		}
		return instance;
	}

	/**
	 * Builds and configures the SDK object only once; later calls keep the credentials from that
	 * first init, even if the manifest fields are read again.
	 */
	private void makeOAuthLogin(Context context) {
		if (mOAuthLoginInstance == null) {
			mOAuthLoginInstance = OAuthLogin.getInstance();
			mOAuthLoginInstance.init(context, clientID, clientSecret, clientName, callbackURL);
			mOAuthLoginInstance.setMarketLinkWorking(false);
		}
	}

	private void makeOAuthLoginHandler() {
		if (mOAuthLoginHandler == null) {
			mOAuthLoginHandler = new OAuthLoginHandler() {
				@Override
				public void run(boolean success) {
					// Success reports code 0 with an empty message; failure reports 32001 with the
					// SDK's last error code and description, both read through the saved mContext.
					if (success) {
						mLoginListener.onResult(new NPResult(0, ""));
						return;
					}

					mLoginListener.onResult(new NPResult(32001, NPRES.npres_login_failed.getText(), String.valueOf(mOAuthLoginInstance.getLastErrorCode(mContext)) + " " + mOAuthLoginInstance.getLastErrorDesc(mContext)));

				}
			};

		}
	}

	/**
	 * Loads the four OAuth values from the application's manifest meta-data. If the package lookup
	 * fails or there is no meta-data, the fields keep their previous values (null if never set).
	 */
	private void readOAuthClientInfoFromAppInfo(Activity activity) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
		if (appInfo.metaData == null)
			return;

		clientID = appInfo.metaData.getString("NAVER_OAUTH_CLIENT_ID");
		clientSecret = appInfo.metaData.getString("NAVER_OAUTH_CLIENT_SECRET");
		clientName = appInfo.metaData.getString("NAVER_OAUTH_CLIENT_NAME");
		callbackURL = appInfo.metaData.getString("NAVER_OAUTH_CALLBACK_URL");
	}

	public void init(final Activity context) {

		mContext = context;

		readOAuthClientInfoFromAppInfo(context);

		makeOAuthLogin(context);

		makeOAuthLoginHandler();
	}

	public void naverChannelLogin(final Activity context, final NPListener listener) {

		mContext = context;

		mLoginListener = listener;

		init(context);

		// Any missing manifest value ends the login with 32002 and lists all four values in the
		// detail text, and the login activity is not started.
		if (clientID == null || clientSecret == null || clientName == null || callbackURL == null) {
			listener.onResult(new NPResult(32002, NPResource.NPRES.npres_need_naver_client_info.getText(), "clientID = " + clientID + " clientSecret =" + clientSecret + " clientName = " + clientName + " callbackURL = " + callbackURL));
			return;
		}

		mOAuthLoginInstance.startOauthLoginActivity(context, mOAuthLoginHandler);
	}

	public String getAccessToken() {

		return mOAuthLoginInstance.getAccessToken(mContext);
	}

	public void naverChannelDeleteToken(Context context) {
		mContext = context;
		makeOAuthLogin(context);
		// The logout-and-delete runs on an AsyncTask worker thread, and its result goes to no
		// listener.
		new DeleteTokenTask().execute();
	}

	class DeleteTokenTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... args) {

			mOAuthLoginInstance.logoutAndDeleteToken(mContext);
			return true;
		}
	}

	/**
	 * Refreshes on the calling thread and reports the outcome to listener before returning.
	 */
	public void naverChannelRefreshToken(Context context, NPListener listener) {

		makeOAuthLogin(context);

		String newAccessToken = mOAuthLoginInstance.refreshAccessToken(context);

		// A null token counts as failure: code 32004, tagged with the GetUserInfo request code,
		// with the SDK's last error as detail.
		if (newAccessToken == null) {
			NPResult result = new NPResult(32004, NPResource.NPRES.npres_naverchn_refresh_token_failed.getText(), String.valueOf(mOAuthLoginInstance.getLastErrorCode(context)) + " " + mOAuthLoginInstance.getLastErrorDesc(context));

			result.requestTag = NPRequestType.GetUserInfo.getCode();
			listener.onResult(result);
		}
		else {
			listener.onResult(new NPResult(0, ""));
		}
	}

	public void naverChannelLogout(Context context) {

		makeOAuthLogin(context);

		mOAuthLoginInstance.logout(context);
	}
}
