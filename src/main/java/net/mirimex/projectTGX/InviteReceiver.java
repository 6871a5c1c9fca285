/*
 * Handles the Play Store install-referrer broadcast. It writes the referrer to a text file under
 * /sdcard/data/<package>/dmp. When utm_source is invitefriend, it keeps the utm_content value as
 * the friend code in a static field that getFriendCode returns.
 */
package net.mirimex.projectTGX;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class InviteReceiver extends BroadcastReceiver {
	private static final String TAG = InviteReceiver.class.getSimpleName();
	/**
	 * Empty until an invite referrer is parsed in this process; being static, it lasts only as
	 * long as the process.
	 */
	private static String friendCode = "";
	
	public static String getFriendCode(){
		return friendCode;
	}
	
	
	//key 뒤의 값을 반환한다. 여러 개가 일치하면 마지막 값
	private static String findParamValue(String[] urls,String key)
	{
		// Returns empty when no piece contains the key, and the last match when several do.
		String value = "";
		
		for (String valueTemp: urls) {

			// Matches the key anywhere in the piece; with pieces utm_source=invitefriend and
			// utm_content=ABC, key utm_content= yields ABC.
			int idx = valueTemp.indexOf(key);
			if(idx>-1) {
				value = valueTemp.substring(idx+key.length(), valueTemp.length());
			}
		}
		
		return value;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {	
		Log.v(TAG, "InviteReceiver.onReceive - STT");
		
		try{
			String intentAction = intent.getAction();
			
			if(intentAction.equals("com.android.vending.INSTALL_REFERRER")) {
				//save referrer
				String path = "/sdcard/data/" + context.getPackageName() + "/dmp";
				File f = new File(path, "TGLog_Invite" + ".txt");
				if(!f.exists()) {
					f.getParentFile().mkdirs();
					f.createNewFile();	// 새로만들기
				}
				// Opened without append mode, so the file is truncated and holds only this
				// referrer.
				FileOutputStream fos = new FileOutputStream(f.getPath());
				
				String referrer = intent.getExtras().getString("referrer");
				fos.write(("\nREFERRER: " + referrer).getBytes());
				Log.v(TAG, "InviteReceiver.onReceive- REFERRER: " + referrer);
				
				// The referrer is query-style text; splitting on & gives key=value pieces for
				// findParamValue.
				String[] urls = referrer.split("&");
				
				String utm_source	=	findParamValue(urls,"utm_source=");
				
				if(utm_source.equals("invitefriend"))	{
					String utm_code 	= 	findParamValue(urls,"utm_content=");
					
					friendCode =  utm_code;
					
					fos.write(("\nFriendCode: " +  friendCode).getBytes());					
					
				}
				fos.close();
			}
		}
		catch(Exception e) {
			// Any failure, such as absent extras or a file error, is only printed, and friendCode
			// keeps its earlier value.
			e.printStackTrace();
		}
		
		Log.v(TAG, "InviteReceiver.onReceive - friendCode : " +  friendCode);
		Log.v(TAG, "InviteReceiver.onReceive - END");
	}
}
