/*
 * Runs Google+ sign-in flows through one shared instance that holds a single GoogleApiClient at a
 * time. Each entry point rebuilds the client, records the listener, preferences and a
 * connectionType, and connects. onConnected and onConnectionFailed then branch on that type. For
 * login, user info and friends, an OAuth token is fetched on a background thread and sent with the
 * Google+ id to NPAccount server requests. NX signup opens the join web page with the profile, and
 * logout revokes access. Because the state lives in instance fields, a request started before the
 * last one finishes overwrites its listener and type, and the host activity must forward results
 * to onActivityResult so the client reconnects after a resolution screen.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.NPErrorCode;
import kr.co.callalin.npaccount.NPNXJoinWebActivity;
import kr.co.callalin.npaccount.NPPrefCtl;
import kr.co.callalin.npaccount.NPResource.NPRES;
import kr.co.callalin.npaccount.request.NPGetFriendsRequest;
import kr.co.callalin.npaccount.request.NPGetUserInfoRequest;
import kr.co.callalin.npaccount.request.NPLoginRequest;
import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.npaccount.resultset.NPGetFriendsResult;
import kr.co.callalin.npaccount.resultset.NPLoginResult;
import kr.co.callalin.npaccount.resultset.NPResult;
import kr.co.callalin.npaccount.resultset.NPUserInfo;
import kr.co.callalin.npaccount.resultset.NPUserInfoResult;
import kr.co.callalin.util.DebugLog;

public class NPGooglePlus implements ConnectionCallbacks, OnConnectionFailedListener{
	private static final String TAG = "NPGCM";

	/**
	 * Request code passed to startResolutionForResult; the host activity receives it with the
	 * resolution result.
	 */
	public static final int RC_SIGN_IN = 9000;

	/**
	 * Set while a resolution screen launched here is open. It is cleared by a RESULT_OK in
	 * onActivityResult or by the next connection failure.
	 */
	private boolean mIntentInProgress;
    GoogleApiClient mGoogleApiClient;

	private static NPGooglePlus instance;
	private static final int TYPE_FOR_LOGIN = 0;
	private static final int TYPE_FOR_GETUSERINFO = 1;
	private static final int TYPE_FOR_GETFRIENDS = 2;
	private static final int TYPE_FOR_NXSIGNUP = 3;
	private static final int TYPE_FOR_LOGOUT = 4;
	/**
	 * Stored by getFriends and passed unchanged to the friends request once the token is
	 * available.
	 */
	public String friendFilterType; 
	
	Activity activity;
	int connectionType; // 0 for login 1 for getUserInfo 2 for getFriendsList 3 for NX signup 4 for logout
	NPPrefCtl prefCtl;
	/**
	 * Receives results for login, user info and friends; loginForNXSignup and logout leave it
	 * unchanged.
	 */
	public NPListener npListener;
	
	/**
	 * Private so that getInstance is the only way to get the shared object.
	 */
	private NPGooglePlus(){
    	
    }
    
	/**
	 * Every request builds a fresh client bound to the given activity and replaces the previous
	 * one, which is disconnected.
	 */
	private void createGoogleApiClient(Activity activity ){
		
		if( mGoogleApiClient != null ) mGoogleApiClient.disconnect();
		mGoogleApiClient = null;
		this.activity = activity;
		// Plus.API is added without options, together with the Plus login scope, and this object
		// receives both connection callbacks and failures.
		mGoogleApiClient = new GoogleApiClient.Builder(activity)
	    .addApi(Plus.API,null)
	    .addScope(Plus.SCOPE_PLUS_LOGIN)
	    .addConnectionCallbacks(this)
	    .addOnConnectionFailedListener(this)
	    .build();
	}
	
    /**
     * Creates the single instance on first use, checking again under the class lock so two threads
     * racing here build only one.
     */
    public static NPGooglePlus getInstance() {
		if( instance == null ) {
			synchronized( NPGooglePlus.class ) {
				if( instance == null ) {
					instance = new NPGooglePlus();
				}
			}
		}

		return instance;
	}

    /**
     * get friends
     * 
     * @param activity
     * @param filterType
     * @param prefCtl
     * @param listener
     */
    public void getFriends(Activity activity, String filterType,NPPrefCtl prefCtl, NPListener listener ){
    	// The fields are set before connect so the connection callbacks see this request's
    	// listener, preferences and filter.
    	createGoogleApiClient( activity );
    	this.npListener = listener;
    	this.prefCtl = prefCtl;
    	this.friendFilterType = filterType;
    	connectionType = TYPE_FOR_GETFRIENDS;
    	mGoogleApiClient.connect();
    }
    
   
    /**
     * get user info
     * 
     * @param activity
     * @param prefCtl
     * @param listener
     */
    public void getUserInfo(Activity activity, NPPrefCtl prefCtl, NPListener listener ){
    	createGoogleApiClient( activity );
    	this.npListener = listener;
    	this.prefCtl = prefCtl;
    	connectionType = TYPE_FOR_GETUSERINFO;
    	mGoogleApiClient.connect();
    }
    
    /**
     * login
     * 
     * @param activity
     * @param prefCtl
     * @param listener
     */
    public void login( Activity activity, NPPrefCtl prefCtl, NPListener listener ) {
        createGoogleApiClient( activity );
        this.npListener = listener;
        this.prefCtl = prefCtl;
        
        connectionType = TYPE_FOR_LOGIN;
    	mGoogleApiClient.connect();
    }
    
    /**
     * Keeps the previous listener and preferences; the signup branch in onConnected uses neither.
     */
    public void loginForNXSignup(Activity activity) {
    	createGoogleApiClient( activity );
    	connectionType = TYPE_FOR_NXSIGNUP;
    	mGoogleApiClient.connect();
    }
    
    /**
     * With no connected client, it connects first and runs the Plus.AccountApi calls from onConnected.
     * Otherwise it runs them on the current client right away and drops the client once the
     * result arrives.
     */
    public void logout( final Activity activity ) {
    	// A missing or disconnected client is rebuilt and connected first, and the revoke then
    	// runs from onConnected.
    	if( mGoogleApiClient == null || !mGoogleApiClient.isConnected() ) {
    		createGoogleApiClient( activity );
        	connectionType = TYPE_FOR_LOGOUT;
        	mGoogleApiClient.connect();
    	} else {
    		Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
    		Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient).setResultCallback(
            		new ResultCallback<Status>() {
            			@Override
            			public void onResult(Status result) {
            				// Dropping the client means the next logout call builds a new one.
            				mGoogleApiClient = null;
            			}
            		});
    	}
    }
    
    public void onActivityResult( Activity activity, int requestCode, int responseCode, Intent data ){
    	// The flag is cleared only on RESULT_OK; on any other result it stays set, and the next
    	// failure resets it instead of relaunching.
    	if ( responseCode == Activity.RESULT_OK)
        	mIntentInProgress = false;

        // Reconnects whatever the request code, unless a connection is already under way; a client
        // must already exist at this point.
        if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected())
        	mGoogleApiClient.connect();
    }
    
	@Override
	public void onConnected(Bundle connectionHint) {
		// The account name and current profile are read for every connection type; the profile can
		// be null.
		final String accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
		Person me = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
		Log.e( "AccountName", "" + accountName );
		Log.e( "me", "" + me );
		
		if(connectionType == TYPE_FOR_NXSIGNUP){
			String nickName = me != null ? me.getDisplayName():null;
			String birthday = me != null ? me.getBirthday():null;
			Log.d("PLUSInfo", nickName+" "+birthday+" "+accountName);
			// Access is revoked right away, and the join page is opened with the values already
			// read.
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
    		Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient).setResultCallback(
            		new ResultCallback<Status>() {
            			@Override
            			public void onResult(Status result) {
            				mGoogleApiClient = null;
            			}
            		});
    		// The join page opens only when both a display name and an account name were read; the
    		// birthday may still be null.
    		if(nickName != null && accountName != null){
    			Class<?> clazz = null;
    			try {
    				clazz = Class.forName("kr.co.callalin.npaccount.NPNXJoinWebActivity");
    			} catch (ClassNotFoundException e1) {
    				e1.printStackTrace();
    			}
				Intent intent = new Intent(activity, clazz);
				intent.putExtra(NPNXJoinWebActivity.EMAIL, accountName);
				intent.putExtra(NPNXJoinWebActivity.NICKNAME, nickName);
				intent.putExtra(NPNXJoinWebActivity.BIRTHDAY, birthday);
				activity.startActivity(intent);    			
    		}
    		else{
    			// Without a nickname or account name, only a short toast is shown.
    			Toast.makeText(activity, "G+ 정보를 읽어오는데 실패하였습니다.", Toast.LENGTH_SHORT).show();
    		}
		}
		else if(connectionType == TYPE_FOR_LOGOUT){
			// Completes a logout that had to connect first, then drops the client once the revoke
			// result arrives.
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
    		Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient).setResultCallback(
            		new ResultCallback<Status>() {
            			@Override
            			public void onResult(Status result) {
            				mGoogleApiClient = null;
            			}
            		});
		} else {
			// Login, user info and friends share this branch. Without a readable profile no Google+
			// id is stored.
			prefCtl.setGPlusID( me != null ? me.getId() : null );
			
			// GoogleAuthUtil.getToken blocks on the network and may not be called on the main
			// thread, hence the worker thread.
			new Thread(new Runnable(){
				@Override
				public void run(){
					String token = null;
					Exception exception = null;
					
					try {
						// The token is requested for the plus.login scope and stored in
						// preferences before the request type is checked.
						token = GoogleAuthUtil.getToken(activity, accountName, "oauth2:https://www.googleapis.com/auth/plus.login");
						prefCtl.setGPlusToken(token);
					} catch (UserRecoverableAuthException e) {
						exception = e;
						//프롬프트, 인증 창을 띄우는 등의 Recoverable한 에러가 발생한 경우 실패 처리
						Log.e(TAG, "Unrecoverable authentication exception: " + e.getMessage(), e);
					} catch (GoogleAuthException e) {
						exception = e;	
						Log.e(TAG, "Unrecoverable authentication exception: " + e.getMessage(), e);
					} catch (IOException e) {
						exception = e;
				        // network 오류인 경우에는 토큰을 가져오지 못하였으나 
				        // 잠시후에 다시 시도해볼 수 있습니다. 
				        Log.i(TAG, "transient error encountered: " + e.getMessage());
					}
					// Only whether a token exists is logged; the token itself is masked.
					DebugLog.log( "GPLUS ID" + prefCtl.getGPlusID() + " GPLUS TOKEN " + (token == null ? "null" : "***") );

					if( connectionType == TYPE_FOR_LOGIN ) {
						DebugLog.log("GooglePLus Login");
						if( token == null ) {
							// A missing token wipes all stored preferences before the failure is
							// reported with code 20001.
							prefCtl.removeAll();
							if( npListener != null ) {
								NPLoginResult result = new NPLoginResult( 20001, NPRES.npres_loginfailed.getText(), "get gplus token failed " + exception.getMessage());
								result.requestTag = NPRequestType.LoginWithGPlus.getCode();
								npListener.onResult( result );
							}
						} else {
							NPLoginRequest loginRequest = new NPLoginRequest( NPRequestType.LoginWithGPlus, npListener );
							// The server login gets the stored Google+ id, the new token and 103.
							loginRequest.set( prefCtl.getGPlusID(), token, 103 );
							NPAccount.getInstance().sendRequest(loginRequest);
						}
					} else if( connectionType == TYPE_FOR_GETUSERINFO ) {
						DebugLog.log("GooglePlus GetUserInfo");
						if(token == null) {
	                        prefCtl.removeAll();
	                        if(npListener != null) {
	                            NPUserInfoResult result = new NPUserInfoResult( 20001, NPRES.npres_loginfailed.getText(), "get gplus token failed " + exception.getMessage());
	                            // The failure is tagged LoginWithGPlus, not GetUserInfo.
	                            result.requestTag = NPRequestType.LoginWithGPlus.getCode();
	                            npListener.onResult( result );
	                        }
	                    } else {
	    					NPGetUserInfoRequest getUserInfoRequest = new NPGetUserInfoRequest(new NPListener() {
	    						@Override
	    						public void onResult(NPResult result) {
	    							Log.i("Test", "" + result);
	    							// Only when errorCode is 0 is the result extended with the
	    							// profile read when this request's client connected, if any.
	    							if (result.errorCode == 0 && me != null) {
	    								((NPUserInfoResult) result).result.npsnUserInfo = new NPUserInfo();
	    								NPUserInfo npsnUserInfo = ((NPUserInfoResult) result).result.npsnUserInfo;
	    								npsnUserInfo.memType = prefCtl.getLoginType();
	    								npsnUserInfo.subID = me.getId();
	    								npsnUserInfo.name = me.getDisplayName();
	    								// With no profile image the picture URL is null.
	    								npsnUserInfo.pictureUrl = me.hasImage() ? me.getImage().getUrl() : null;
	    								npsnUserInfo.npsn = prefCtl.getNPSN();
	    							}
	    							if (npListener != null) {
	    								npListener.onResult(result);
	    							}
	    						}
	    					});
	    					NPAccount.getInstance().sendRequest(getUserInfoRequest);
	                    }
					} else if ( connectionType == TYPE_FOR_GETFRIENDS ) {
						DebugLog.log("GooglePlus GetFriends");
						
						if(token == null) {
	                        prefCtl.removeAll();
	                        if(npListener != null) {
	                            NPGetFriendsResult result = new NPGetFriendsResult( 20001, NPRES.npres_loginfailed.getText(), "get gplus token failed " + exception.getMessage());
	                            result.requestTag = NPRequestType.LoginWithGPlus.getCode();
	                            npListener.onResult( result );
	                        }
	                    } else {
	                    	NPGetFriendsRequest getFriendsRequest = new NPGetFriendsRequest(new NPListener() {
								
								@Override
								public void onResult(NPResult result) {
									//친구 목록 조회 
									if (npListener != null) {
										npListener.onResult(result);
									}
								}
							});
	    					// The bearer header uses the token read back from preferences, which
	    					// was stored just above.
	    					getFriendsRequest.set( 
	    							"Bearer " + prefCtl.getGPlusToken(), 
	    							prefCtl.getGPlusID(), 
	    							prefCtl.getLoginType(), 
	    							friendFilterType );
	    					NPAccount.getInstance().sendRequest(getFriendsRequest);
	    				}
					}
				}
			}).start();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		DebugLog.log("connection failed");
		
		// Login and signup try to resolve the failure through a system UI, and onActivityResult
		// reconnects afterwards. A failure while the flag is still set, as after the user left the
		// sign-in screen, resets the flag instead of launching another one, and cancels a login.
		if( connectionType == TYPE_FOR_LOGIN || connectionType == TYPE_FOR_NXSIGNUP ) {
			// For login and signup this distinguishes a second failure during a resolution from a
			// first failure that may be resolvable.
			if (mIntentInProgress)
			{
				mIntentInProgress = false;
				if( connectionType == TYPE_FOR_LOGIN && npListener != null ) {
					NPLoginResult loginResult = new NPLoginResult(NPErrorCode.ERR_SDK_LOGIN_CANCEL, NPRES.npres_loginfailed.getText());
					loginResult.requestTag = NPRequestType.LoginWithGPlus.getCode();
					npListener.onResult(loginResult);
				}
			} 
			else if (result.hasResolution()) 
			{
				try 
				{
					mIntentInProgress = true;
					
					// The flag is set before launching, so a failure reported while the screen is
					// open does not start another resolution.
					result.startResolutionForResult(activity, RC_SIGN_IN);
				} 
				catch (IntentSender.SendIntentException e) 
				{
					// The intent was canceled before it was sent.  Return to the default
					// state and attempt to connect to get an updated ConnectionResult.
					mIntentInProgress = false;
					mGoogleApiClient.connect();
				}
			}
			else
			{
				// With no resolution, an error dialog is shown and no listener is called,
				// including for login.
				GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), activity, 0).show();
			}
		} else if( connectionType == TYPE_FOR_GETUSERINFO ) {
			if (mIntentInProgress) {
	            mIntentInProgress = false;
	        } else if (result.hasResolution()) {
	            // For user info, a resolvable failure is reported as 5001 instead of being
	            // resolved, and no resolution is in progress.
	            NPUserInfoResult infoResult = new NPUserInfoResult(5001, NPRES.npres_loginfailed.getText( ), result.toString());
	            infoResult.requestTag = NPRequestType.GetUserInfo.getCode();
				
	            if (npListener != null) { 
	                npListener.onResult(infoResult);
	            } 
			} else {
	            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), activity, 0).show();
	        }
		} else if( connectionType == TYPE_FOR_GETFRIENDS ) {
			if (mIntentInProgress) {
	            mIntentInProgress = false;
	        } else if (result.hasResolution()) {
	            // Friends follow the same rule as user info: a resolvable failure is reported as
	            // 5001 and tagged GetFriends.
	            NPGetFriendsResult friendsResult  = new NPGetFriendsResult( 5001, NPRES.npres_loginfailed.getText( ), result.toString());
	            friendsResult.requestTag = NPRequestType.GetFriends.getCode();
				
	            if (npListener != null) { 
	                npListener.onResult(friendsResult);
	            } 
			} else {
	            // A failure that can't be resolved only shows the error dialog.
	            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), activity, 0).show();
	        }
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		DebugLog.log("connection suspended");
		
		// Only the user info flow reconnects after a suspension; login, signup and friends wait,
		// and logout has no branch here.
		if( connectionType == TYPE_FOR_LOGIN || connectionType == TYPE_FOR_NXSIGNUP) {
			
		} else if( connectionType == TYPE_FOR_GETUSERINFO ) {
			
			mGoogleApiClient.connect();
        } else if( connectionType == TYPE_FOR_GETFRIENDS) {
        	
        }
	}
}
