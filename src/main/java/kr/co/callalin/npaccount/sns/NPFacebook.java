/*
 * Handles Facebook login, profile lookup and posting through the Facebook SDK's Session. Sessions
 * are kept in NPPrefCtl as serialized bytes: saveFBSession writes them, and loadFBSession restores
 * them for most of the static entry points. post and postImage first check for a permission whose
 * name starts with "publish". If there is none, they request publish_actions before handing off to
 * feed or photos. Those POST to the Graph API and report an NPResult tagged with a request type.
 * The instance methods share one static UiLifecycleHelper for the share dialog, and the host
 * activity must forward its lifecycle events, activity results and saved state to shareClose,
 * shareResult and shareSaveInstanceState.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookAuthorizationException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Request.Callback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.NPErrorCode;
import kr.co.callalin.npaccount.NPPrefCtl;
import kr.co.callalin.npaccount.NPResource.NPRES;
import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.npaccount.resultset.NPLoginResult;
import kr.co.callalin.npaccount.resultset.NPResult;
import kr.co.callalin.util.DebugLog;

/**
 * Static helpers hold no per-instance state, so the only instance data involved is the shared
 * helper used by the share methods.
 */
public class NPFacebook {

	/**
	 * Told by NPFacebook.login of the session's state once the login is opened or closed; login passes
	 * no user or response.
	 */
	public interface OnFacebookLoginListener {
		void onResult(Session session, GraphUser user, Response response, Exception exception, SessionState state);
	}

	/**
	 * Shared by every instance, and created by createUiHelper or lazily by share. While it is
	 * null, shareClose, shareResult and shareSaveInstanceState do nothing.
	 */
	private static UiLifecycleHelper uiHelper;

	/**
	 * Builds the POST body: message is always sent (an empty string when desc is null), while
	 * description and link are added only when they are non-empty.
	 */
	static void feed(final Session session, final NPPrefCtl prefCtl, final String desc, final String description, final String url, final NPListener listener) {
		DebugLog.log("let's feed");
		Bundle bundle = new Bundle();
		bundle.putString("message", desc == null ? "" : desc);
		if(description != null && !description.equals("")) bundle.putString("description", description);
		if(url != null && !url.equals("")) bundle.putString("link", url);
		
		// executeAsync returns at once; the listener is reached later from the SDK callback, and
		// every outcome is tagged FacebookPost.
		new Request(session, "me/feed", bundle, HttpMethod.POST, new Callback() {
			@Override
			public void onCompleted(Response response) {
				DebugLog.log("postRequest onComplete " + (response == null ? null : response.getError()));
				// A null response is reported as 21401 with the permission text; otherwise the
				// Graph error code and message are passed through. Errors are dropped when
				// listener is null, and so is the outcome of a post that went out.
				if( response == null || response.getError() != null ) {
					if(listener != null) {
						NPResult result;
						//from facebook 세션은 살아있으나 권한이 없는 경우엔 에러 처리해준다.
						if(response == null) {
							result = new NPResult(NPErrorCode.ERR_SDK_FACEBOOK_PERMISSION, NPRES.npres_permission.getText());
						} else {
							result = new NPResult(response.getError().getErrorCode(), response.getError().getErrorMessage());
						}
						result.requestTag = NPRequestType.FacebookPost.getCode();
						listener.onResult(result);
					}
				} else if(listener != null) {
					//from facebook 세션은 살아있으나 권한이 없는 경우엔 에러 처리해준다.
					if(!hasWritePerms(session)) {
						NPResult result = new NPResult(NPErrorCode.ERR_SDK_FACEBOOK_PERMISSION, NPRES.npres_permission.getText());
						result.requestTag = NPRequestType.FacebookPost.getCode();
						listener.onResult(result);
						return;
					}
					
					NPResult result = new NPResult(NPErrorCode.SUCC_SDK_FACEBOOK, NPRES.npres_facebookpost.getText());
					result.requestTag = NPRequestType.FacebookPost.getCode();
					listener.onResult(result);
				}				
			}
		}).executeAsync();
	}
	
	/**
	 * The token comes from the session restored from preferences, so it is whatever saveFBSession
	 * last stored, not the in-memory active session.
	 */
	public static String getAccessToken( Context context, NPPrefCtl prefCtl ) {
		Session fbSession = loadFBSession(context, prefCtl);
		DebugLog.log("fbPerms " + fbSession.getPermissions());
		return fbSession.getAccessToken();
	}

	/**
	 * Asks for "me" with an explicit field list and runs the request with executeAndWait, so the
	 * calling thread blocks until the response arrives.
	 */
	public static void getUserInfo( final NPResult result, final Context context, final NPPrefCtl prefCtl, final NPListener listener ) {
        final Session session = loadFBSession(context, prefCtl);
		Bundle params = new Bundle();
		params.putString("fields", "picture,id,first_name,last_name,birthday,email,link,name,gender");
		Request request = new Request(session, "me", params, HttpMethod.GET);
		
		request.setCallback(new Callback() {
			@Override
			public void onCompleted(Response response) {
				// On success the caller's own result object is filled in and returned. On failure
				// it is replaced by a new one.
				NPResult callbackResult = result;
				if( response != null && response.getError() == null ) {
					GraphUser user = response.getGraphObjectAs(GraphUser.class);
					// uid is the Graph id; name takes the last name, while nickname takes the full
					// display name.
					result.addKeyValueStringSet("uid", user.getId());
					result.addKeyValueStringSet("name", user.getLastName());
					result.addKeyValueStringSet("nickname", user.getName());
					
					Date birthday = null;
					// Any parse failure, including a missing birthday, leaves birthday null so the
					// fallback below applies.
					try { birthday = new SimpleDateFormat("MM/dd/yyyy").parse(user.getBirthday()); } catch( Exception e ){}
					DebugLog.log("" + birthday );
					
					// Joined as yyyyMMdd: 12/25/1990 gives "19901225", 3/4/1990 "19900304", and no
					// parsable birthday gives "19700101". Date counts years from 1900 and months from
					// zero, hence the offsets.
					result.addKeyValueStringSet("birthdate_gmt", String.format(Locale.US, "%d%02d%02d", (birthday==null ? 1970 : (birthday.getYear()+1900)), (birthday==null ? 1 : (birthday.getMonth()+1) ), (birthday==null ? 1 : (birthday.getDate()) )));
					result.addKeyValueStringSet("email", (String) user.getProperty("email"));
					// The picture URL is built from the user id rather than taken from the picture
					// field that was requested.
					result.addKeyValueStringSet("profilepicture", "https://graph.facebook.com/" + user.getId() + "/picture");
					result.addKeyValueStringSet("sns", "2"); // facebook
					// auth_token and kerchief both carry the same access token, and unov repeats
					// the Graph id stored as uid.
					result.addKeyValueStringSet("auth_token", session.getAccessToken());
					
					// The expiration time is read only for the log line below; it isn't stored in
					// the result.
					long expirationTime = session.getExpirationDate().getTime();
					DebugLog.log("nptxnhis unov=" + user.getId() + " iumsr=1" + " expire=" + expirationTime);
					result.addKeyValueStringSet("kerchief", session.getAccessToken());
					result.addKeyValueStringSet("unov", user.getId());
					result.addKeyValueStringSet("iumsr", "1");

					// Persists the login through prefCtl, reusing the uid value just added to
					// result.
					prefCtl.setLogin( result.get("uid"), user.getName(), user.getLastName(), (String) user.getProperty("email"), "4" );
				} else {
					//from facebook 세션은 살아있으나 권한이 없는 경우엔 에러 처리해준다.
					if(!hasWritePerms(session)) {
						// On a failed lookup, a session lacking publish permission is reported as
						// a permission error whatever the Graph error was.
						callbackResult = new NPResult(NPErrorCode.ERR_SDK_FACEBOOK_PERMISSION, NPRES.npres_permission.getText());
					} else {
						// If the session holds publish permission, the Graph error is passed through.
						if (response == null)
							callbackResult = new NPResult(NPErrorCode.ERR_SDK_FACEBOOK_LOGIN, NPRES.npres_facebooklogin.getText());
						else
							callbackResult = new NPResult(response.getError().getErrorCode(), response.getError().getErrorMessage());
					}
				}
				// Success and failure alike are tagged FacebookPost, and with no listener the
				// outcome is dropped after prefCtl has been updated.
				callbackResult.requestTag = NPRequestType.FacebookPost.getCode();
				if( listener != null ) 
					listener.onResult(callbackResult);
			}
		});
		request.executeAndWait();
	}

	/**
	 * Returns true as soon as any granted permission name starts with "publish", for example
	 * publish_actions. An empty permission list gives false.
	 */
	private static boolean hasWritePerms(Session session) {
		//return false when action is not permitted
		DebugLog.log( session.getPermissions().toString() );
		for (String permission : session.getPermissions()) {
			if (permission.startsWith("publish")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Session 을 읽어옴
	 * @param context
	 * @return
	 */
	public static Session loadFBSession( Context context, NPPrefCtl prefCtl) {
		// Rebuilds a session from the stored bytes under the SDK's save key. When nothing is
		// stored, no restore is attempted and null is returned.
		byte[] sessionBytes = prefCtl.getFBSession();
		
		Session fbSession = null;
		
		Bundle bundle = new Bundle();
		if( sessionBytes != null ) {
			bundle.putByteArray("com.facebook.sdk.Session.saveSessionKey", sessionBytes);
			// Restored with no token cache and no status callback, so nothing is notified of its
			// state changes.
			fbSession = Session.restoreSession(context, null, null, bundle);
		}
		
		return fbSession;
	}

	/**
	 * Opens the active session and allows the login UI. The status callback can run several times
	 * as the session moves through its states.
	 */
	public static void login(final Activity activity, final NPPrefCtl prefCtl, final OnFacebookLoginListener listener) {
		Session.openActiveSession(activity, true, new Session.StatusCallback() {
			@Override
			public void call(final Session session, final SessionState state, final Exception exception) {
				DebugLog.log("facebook callback  " + exception + " " + state);
				// An opened session, CLOSED and any unlisted state reach the listener. OPENING and
				// CLOSED_LOGIN_FAILED are ignored, so a failed login is not reported from here.
				if (session != null && session.isOpened()) {
					if(listener != null) listener.onResult(session, null, null, exception, state);
				} else if(state.equals(SessionState.CLOSED) ) {
					if(listener != null) listener.onResult(session, null, null, exception, state);
				} else if ( state.equals(SessionState.OPENING)) {
				} else if(state.equals(SessionState.CLOSED_LOGIN_FAILED)) {
				} else {
					if(listener != null) listener.onResult(session, null, null, exception, state);
				}
			}
		});
	}

	public static void onActivityResult( final Activity activity, final int requestCode, final int resultCode, final Intent data, final NPPrefCtl prefCtl, final NPListener listener ) {
		try{
			DebugLog.log("OnActivityResult " + resultCode);
			// Prefers the in-memory active session and falls back to the one stored in
			// preferences.
			Session session = ((Session.getActiveSession() == null) ? loadFBSession(activity, prefCtl) : Session.getActiveSession() );
			
			if(session == null) {
				// With no session at all the result is code 31204, tagged by the login type stored
				// in prefCtl.
				NPLoginResult result = new NPLoginResult(31204, NPRES.npres_loginfailed.getText());
				result.requestTag = NPRequestType.getCodeFromLoginType(prefCtl.getLoginType());
				listener.onResult(result);
			} else {
				// The result is handed to the session first; that can advance the login and fire
				// the StatusCallback given in login.
				session.onActivityResult(activity, requestCode, resultCode, data);
				// A cancelled activity is reported as a login cancel here, in addition to whatever
				// the session callback reports.
				if(resultCode == Activity.RESULT_CANCELED) {
					// 사용자에 의해 로그인 취소된 경우
					NPLoginResult result = new NPLoginResult(NPErrorCode.ERR_SDK_LOGIN_CANCEL, NPRES.npres_loginfailed.getText());
					result.requestTag = NPRequestType.getCodeFromLoginType(prefCtl.getLoginType());
					listener.onResult(result);
				}
			}
		} catch ( FacebookAuthorizationException e ) {
			
			// An authorization failure raised while handling the result is reported with code -1.
			NPLoginResult result = new NPLoginResult(-1, NPRES.npres_loginfailed.getText());
			result.requestTag = NPRequestType.getCodeFromLoginType(prefCtl.getLoginType());
			listener.onResult(result);
		} catch (Throwable t){
			// Any other throwable is only printed, and the listener is not called.
			t.printStackTrace();
		}
	}
	
	/**
	 * Like feed but posts to me/photos, where url is always put, even when null, and results are
	 * tagged FacebookImage.
	 */
	static void photos( final Session session, final NPPrefCtl prefCtl, final String desc, final String url, final NPListener listener ){
		DebugLog.log("let's upload photo");

		Bundle bundle = new Bundle();
		bundle.putString("message", desc == null ? "" : desc);
		bundle.putString("url", url);
		
		new Request(session, "me/photos", bundle, HttpMethod.POST, new Callback() {
			@Override
			public void onCompleted(Response response) {
				DebugLog.log("postRequest onComplete " + (response == null ? null : response.getError()));
				if( response == null || response.getError() != null ) {
					if(listener != null) {
						NPResult result;
						//from facebook 세션은 살아있으나 권한이 없는 경우엔 에러 처리해준다.
						if(response == null) {
							result = new NPResult(NPErrorCode.ERR_SDK_FACEBOOK_PERMISSION, NPRES.npres_permission.getText());
						} else {
							result = new NPResult(response.getError().getErrorCode(), response.getError().getErrorMessage());
						}
						result.requestTag = NPRequestType.FacebookImage.getCode();
						listener.onResult(result);
					}
				} else if(listener != null) {
					//from facebook 세션은 살아있으나 권한이 없는 경우엔 에러 처리해준다.
					if(!hasWritePerms(session)) {
						NPResult result = new NPResult(NPErrorCode.ERR_SDK_FACEBOOK_PERMISSION, NPRES.npres_permission.getText());
						result.requestTag = NPRequestType.FacebookImage.getCode();
						listener.onResult(result);
						return;
					}
					
					NPResult result = new NPResult(NPErrorCode.SUCC_SDK_FACEBOOK, NPRES.npres_facebookimage.getText());
					result.requestTag = NPRequestType.FacebookImage.getCode();
					listener.onResult(result);
				}				
			}
		}).executeAsync();
	}

	public static void post( final Activity activity, final NPPrefCtl prefCtl, final String desc, final String description, final String url, final NPListener listener ) {
		// The stored session becomes the active one, so the permission request and the later
		// getActiveSession calls work on this same session.
		final Session session = loadFBSession(activity, prefCtl);
		Session.setActiveSession(session);
		
		boolean canWrite = hasWritePerms(session);
		DebugLog.log("Facebook canWrite " + canWrite);
		if(!canWrite) {
			// With no publish permission, posting waits for the permission request. A permission
			// error is passed straight on, and any other result leads to the post.
			registerWritePermission( activity, prefCtl, session, new NPListener( ) {
				@Override
				public void onResult(NPResult result) {
					if(result.errorCode == NPErrorCode.ERR_SDK_FACEBOOK_PERMISSION) {
						listener.onResult( result );
					} else {
						feed( Session.getActiveSession(), prefCtl, desc, description, url, listener );
					}
				}
			});
		} else {
			feed( session, prefCtl, desc, description, url, listener );
		}
	}
	
	public static void postImage( final Activity activity, final NPPrefCtl prefCtl, final String desc, final String url, final NPListener listener ) {
		// Same flow as post, but the upload goes through photos.
		final Session session = loadFBSession(activity, prefCtl);
		Session.setActiveSession(session);

		boolean canWrite = hasWritePerms(session);
		DebugLog.log("Facebook canWrite " + canWrite);
		if(!canWrite) {
			registerWritePermission( activity, prefCtl, session, new NPListener( ) {
				@Override
				public void onResult(NPResult result) {
					if(result.errorCode == NPErrorCode.ERR_SDK_FACEBOOK_PERMISSION) {
						listener.onResult( result );
					} else {
						photos( Session.getActiveSession(), prefCtl, desc, url, listener );
					}
				}
			});
		} else {
			// Uses the active session, which is the one set just above.
			photos( Session.getActiveSession(), prefCtl, desc, url, listener );
		}
	}

	/**
	 * The callback is attached before the request so the resulting state change is seen. It
	 * removes itself on that change, so later state changes on this session don't reach the
	 * listener.
	 */
	private static void registerWritePermission(Activity activity, final NPPrefCtl prefCtl, Session session, final NPListener listener) {
		// Only publish_actions is requested; read permissions are left as they are.
		Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, Arrays.asList("publish_actions"));
		session.addCallback(new Session.StatusCallback(){
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				DebugLog.log("facebook newPermission callback  " + exception + " " + state.name());
				session.removeCallback(this);
				if(!hasWritePerms(session)) {
					listener.onResult( new NPResult(NPErrorCode.ERR_SDK_FACEBOOK_PERMISSION, NPRES.npres_permission.getText()));
					return;
				}
				// A granted permission is reported as success, still carrying the permission text,
				// and post and postImage then continue.
				listener.onResult( new NPResult(NPErrorCode.SUCC_SDK_FACEBOOK, NPRES.npres_permission.getText()));
			}
		});

		session.requestNewPublishPermissions(newPermissionsRequest);
	}

	public static void remove( Context context, NPPrefCtl prefCtl ) {
		// Closes the restored session and clears its token information; the bytes kept in
		// preferences are not changed here.
		Session fbSession = loadFBSession(context, prefCtl);
		fbSession.closeAndClearTokenInformation();
	}
	
	/**
	 * Session 정보 저장
	 * @param session
	 */
	public static void saveFBSession( Session session, NPPrefCtl prefCtl ) {
		// Serializes the whole session with Java object serialization; on an IOException it
		// returns before writing, so the previously stored bytes stay.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject( session );
		} catch ( IOException e ) {
			return;
		}
		prefCtl.setFBSession(bos.toByteArray());
	}

	/**
	 * 게임쪽에 UiLifeCycleHelper를 만들도록 한다.
	 * */
	public void createUiHelper( Activity activity, Bundle savedInstanceState ) {
		// Replaces any existing helper and passes no status callback.
		uiHelper = new UiLifecycleHelper(activity, null);
		uiHelper.onCreate(savedInstanceState);
	}
	
	public void share( Activity activity, Bundle savedInstanceState, String caption, String title, String url ) {
		// Creates the helper on demand so share also works without an earlier createUiHelper call.
		if(uiHelper == null) {
			uiHelper = new UiLifecycleHelper(activity, null);
			uiHelper.onCreate(savedInstanceState);
		}
		// The dialog is shown only when the share dialog can be presented; otherwise the call does
		// nothing and reports nothing.
		if (FacebookDialog.canPresentShareDialog(activity, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
		    // caption becomes the link's name and title its description.
		    FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(activity)
		            .setLink( url )
		            .setName( caption )
		            .setDescription( title )
		            .build();
		    // Tracking the pending call lets shareResult match the dialog's result when the
		    // activity forwards it.
		    uiHelper.trackPendingDialogCall(shareDialog.present());
		}
	}
	
	/**
	 * LifeCycle에 따른 페이스북 콜백 처리
	 * 0 : onResume, 1 : onPause, 2 : onDestroy
	 * @param state
	 */
	public void shareClose(int state) {
		// Values other than 0, 1 and 2 are ignored.
		if(uiHelper != null) {
			if(state == 0) {
				uiHelper.onResume();
			} else if(state == 1) {
				uiHelper.onPause();
			} else if(state == 2) {
				uiHelper.onDestroy();
			}
		}
	}
	
	/**
	 * 페이스북 Dialog에 대한 콜백처리
	 * 게임의 Activity의 onActivityResult(requestCode, resultCode, data) 에서 shareResult(requestCode, resultCode, data) 를 호출해 주어야 한다.
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void shareResult(int requestCode, int resultCode, Intent data) {
		if(uiHelper != null) {
			// Both dialog callbacks are empty, so the share outcome is consumed by the helper and
			// not reported anywhere.
			uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
				@Override
				public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
				}
	
				@Override
				public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
				}
			});
		}
	}

	/**
	 * 페이스북 콜백을 위한 저장 Bundle
	 * @param outState
	 */
	public void shareSaveInstanceState(Bundle outState) {
		if(uiHelper != null) {
			// Lets the helper keep its pending dialog call across activity recreation.
			uiHelper.onSaveInstanceState(outState);
		}
	}
	

}
