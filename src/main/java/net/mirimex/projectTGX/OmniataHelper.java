/*
 * Sends game analytics events to the Omniata SDK and, for some event names, also to FiveRocks and
 * Adjust. initialize picks an API key from ProjectTGX.isServiceTypeOne, starts Omniata with it,
 * stores the username, sets the initialized flag and sends an om_user event. logEvent and
 * logEventWithParam drop every event until initialize has run, but logEventCommon and setUser do
 * not check the flag. Most logEvent branches unpack comma- or tilde-packed strings into a
 * JSONObject before tracking it. DoGC and DoReview are small helpers that share no state with the
 * tracking code.
 */
package net.mirimex.projectTGX;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.omniata.android.sdk.Omniata;

import io.fiverocks.android.FiveRocks;

import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniataHelper {
	private static final String apiKeyForServiceTypeOne = "OMNIATA_API_KEY_A";	    		
	private static final String apiKeyForServiceTypeTwo = "OMNIATA_API_KEY_B";
	/**
	 * Starts as the type-two key, so getApiKey returns that key until initialize replaces it.
	 */
	private static String apiKey = "OMNIATA_API_KEY_B";
	/**
	 * Gates logEvent and logEventWithParam; it is set only in initialize and never cleared.
	 */
	private static boolean initialized = false;
	private	static String username = "";
	public static void DoGC()
	{
		// System.gc only requests a collection; the runtime may ignore it.
		Log.e("OmniataHelper","DoGC()");
		System.gc();
	}
	
	public static void DoReview(String url)
	{
		// The system picks the app that opens the url; it is started from ProjectTGX.instance.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		ProjectTGX.instance.startActivity(intent);
	}
	
	public static String getApiKey(){
		return apiKey;
	}
	
	/**
	 * The order matters: apiKey must be set before Omniata.initialize, and initialized must be
	 * true before logEvent is called, or the om_user event below would be dropped.
	 */
	public static void initialize(String username) {
		if(ProjectTGX.isServiceTypeOne)
		{
			apiKey = apiKeyForServiceTypeOne;
		}
		else
		{
			apiKey = apiKeyForServiceTypeTwo;			
		}
		Omniata.initialize(ProjectTGX.activity, apiKey, username,false);
		Log.e("Omniata", "Initialize Omniata SDK :: Start");
		OmniataHelper.username = username;
		OmniataHelper.initialized = true;
		// The four params are unused for om_user; that branch reads the stored username instead.
		logEvent("om_user","","","","");
	}

	/**
	 * Picks a branch by exact eventName match; a name with no branch only reaches the final log
	 * line.
	 */
	public static void logEvent(String eventName,String param1,String param2,String param3,String param4) {
		if (initialized) {
			if("om_load".equals(eventName))
			{
				// FiveRocks gets a count of 1, and Omniata gets an empty object.
				FiveRocks.trackEvent("","om_load","","",1L);
				JSONObject eventParam = new JSONObject();
				Omniata.track(eventName, eventParam);				
			}else if("om_register".equals(eventName)||"om_start".equals(eventName))
			{
				FiveRocks.trackEvent("",eventName,"","",1L);				
				JSONObject eventParam = new JSONObject();
				Omniata.track(eventName, eventParam);				
			}
			else if("om_dungeon".equals(eventName))
			{
				JSONObject eventParam = new JSONObject();
				// If param1 is neither start nor finish, an empty object is still tracked below.
				if("start".equals(param1))
				{
					// param2: dungeon,mon1fort,mon1id,mon1level,mon2fort,mon2id,mon2level,mon3fort,mon3id,mon3level,mon4fort,mon4id,mon4level,mon5fort,mon5id,mon5level,fuel
					try{
						eventParam.put("type", "start");
						Log.e("om_dungeon","start:"+param2);
						// Needs 17 tokens in the order above. StringTokenizer skips empty fields,
						// so "7,,3" gives two tokens and every later value shifts onto the wrong
						// key.
						StringTokenizer st = new StringTokenizer(param2,",");
						eventParam.put("dungeon", st.nextToken());
						eventParam.put("mon_1_fort", st.nextToken());
						eventParam.put("mon_1_id", st.nextToken());
						eventParam.put("mon_1_level", st.nextToken());
						eventParam.put("mon_2_fort", st.nextToken());
						eventParam.put("mon_2_id", st.nextToken());
						eventParam.put("mon_2_level", st.nextToken());
						eventParam.put("mon_3_fort", st.nextToken());
						eventParam.put("mon_3_id", st.nextToken());
						eventParam.put("mon_3_level", st.nextToken());
						eventParam.put("mon_4_fort", st.nextToken());
						eventParam.put("mon_4_id", st.nextToken());
						eventParam.put("mon_4_level", st.nextToken());
						eventParam.put("mon_5_fort", st.nextToken());
						eventParam.put("mon_5_id", st.nextToken());
						eventParam.put("mon_5_level", st.nextToken());
						eventParam.put("fuel", st.nextToken());
						eventParam.put("api_key", apiKey);
												
					}catch (JSONException e) {
					}
				}else if("finish".equals(param1))
				{
					// param2: dungeon,mon1fort,mon1id,mon1level,mon2fort,mon2id,mon2level,mon3fort,mon3id,mon3level,mon4fort,mon4id,mon4level,mon5fort,mon5id,mon5level,fuel,result,time,blues,yellows
					try{
						eventParam.put("type", "finish");
						Log.e("om_dungeon","finish:"+param2);						
						// Needs 21 tokens: the 17 start fields in the same order, then result,
						// time, blues and yellows.
						StringTokenizer st = new StringTokenizer(param2,",");
						eventParam.put("dungeon", st.nextToken());
						eventParam.put("mon_1_fort", st.nextToken());
						eventParam.put("mon_1_id", st.nextToken());
						eventParam.put("mon_1_level", st.nextToken());
						eventParam.put("mon_2_fort", st.nextToken());
						eventParam.put("mon_2_id", st.nextToken());
						eventParam.put("mon_2_level", st.nextToken());
						eventParam.put("mon_3_fort", st.nextToken());
						eventParam.put("mon_3_id", st.nextToken());
						eventParam.put("mon_3_level", st.nextToken());
						eventParam.put("mon_4_fort", st.nextToken());
						eventParam.put("mon_4_id", st.nextToken());
						eventParam.put("mon_4_level", st.nextToken());
						eventParam.put("mon_5_fort", st.nextToken());
						eventParam.put("mon_5_id", st.nextToken());
						eventParam.put("mon_5_level", st.nextToken());
						eventParam.put("fuel", st.nextToken());
						eventParam.put("api_key", apiKey);												
						eventParam.put("result", st.nextToken());
						eventParam.put("time", st.nextToken());
						eventParam.put("blues", st.nextToken());
						eventParam.put("yellows", st.nextToken());
						
					}catch (JSONException e) {
					}
				}
				// Tracked even if a put failed partway; the object keeps whatever keys were added
				// before the failure.
				Omniata.track(eventName, eventParam);				
			}
			else if("om_user".equals(eventName))
			{
				JSONObject eventParam = new JSONObject();
				try{
					// Locale.getCountry returns an empty string when the default locale has no
					// country.
					String country = Locale.getDefault().getCountry();
					eventParam.put("country", country);
					String os = "Android:"+ Build.DEVICE;
					eventParam.put("device", os);
					eventParam.put("dob", "dob_test");
					eventParam.put("gender", "gender_test");
					eventParam.put("ua_publisher", "None");
					eventParam.put("ua_source", "None");
					eventParam.put("username",username);
					Log.e("country",country);
					Log.e("device",os);
					Log.e("username",username);
				}
				catch (JSONException e) {
				}
				Omniata.track(eventName, eventParam);
			}else if("om_revenue".equals(eventName))
			{
				JSONObject eventParam = new JSONObject();
				Log.e("om_revenue","FullString:"+param1);
				// Unlike StringTokenizer, split keeps empty fields in the middle, so positions
				// stay fixed. At least six fields are needed. fields[2] is only logged, and
				// fields[5] is sent as wallet_size.
				String [] fields = param1.split(",");
				try{
					String purchased = fields[0];
					String total = fields[1];
					String wallet_size1 = fields[2];
					String sku = fields[3];
					String transaction_id= fields[4];
					String wallet_size2 = fields[5];

					eventParam.put("currency_code", "USD");
					eventParam.put("purchased", purchased);
					eventParam.put("total", total);
					eventParam.put("wallet_size", wallet_size2);
					eventParam.put("sku", sku);
					eventParam.put("transaction_id", transaction_id);
					eventParam.put("sale_id", "");
					Log.e("om_revenue","purchased:"+purchased);
					Log.e("om_revenue","total:"+total);
					Log.e("om_revenue","wallet_size:"+wallet_size1);
					Log.e("om_revenue","wallet_size2:"+wallet_size2);
					Log.e("om_revenue","sku:"+sku);
					Log.e("om_revenue","transaction_id:"+transaction_id);
					
					FiveRocks.trackPurchase(purchased,"USD",Float.parseFloat(total),null);

					// Adjust gets the total scaled by 100, so a total of "4.99" gives about 499;
					// the total must parse as a float.
					Adjust.trackRevenue(Float.parseFloat(total)*100);

				}catch (JSONException e) {
				}
				Omniata.track(eventName, eventParam);				
			}else if("om_econ".equals(eventName))
			{
				Log.e("om_econ","FullString:"+param1);
				// Needs 15 tokens in the order listed below; empty fields are skipped as in
				// om_dungeon.
				StringTokenizer st = new StringTokenizer(param1,",");
				JSONObject eventParam = new JSONObject();
				try{
					//earn_act,earn_item,gem_earn,gem_spend,gold_earn,gold_spend,
					//mon_1_earn,mon_2_earn,mon_3_earn,mon_4_earn,mon_5_earn,mon_6_earn,
					//om_delta,spend_act,spend_item
					String earn_act = st.nextToken();
					String earn_item = st.nextToken(); 
					String gem_earn = st.nextToken(); 
					String gem_spend = st.nextToken(); 
					String gold_earn = st.nextToken(); 
					String gold_spend = st.nextToken(); 
					String mon_1_earn = st.nextToken(); 
					String mon_2_earn = st.nextToken(); 
					String mon_3_earn = st.nextToken(); 
					String mon_4_earn = st.nextToken(); 
					String mon_5_earn = st.nextToken(); 
					String mon_6_earn = st.nextToken(); 
					String om_delta = st.nextToken(); 
					String spend_act = st.nextToken(); 
					String spend_item= st.nextToken(); 
					
					eventParam.put("earn_act", earn_act);
					eventParam.put("earn_item", earn_item);
					eventParam.put("gem_earn", gem_earn);
					eventParam.put("gem_spend", gem_spend);
					eventParam.put("gold_earn", gold_earn);
					eventParam.put("gold_spend", gold_spend);
					eventParam.put("mon_1_earn", mon_1_earn);
					eventParam.put("mon_2_earn", mon_2_earn);
					eventParam.put("mon_3_earn", mon_3_earn);
					eventParam.put("mon_4_earn", mon_4_earn);
					eventParam.put("mon_5_earn", mon_5_earn);
					eventParam.put("mon_6_earn", mon_6_earn);
					eventParam.put("om_delta", om_delta);
					eventParam.put("spend_act", spend_act);
					eventParam.put("spend_item", spend_item);
					eventParam.put("api_key", apiKey);					
					
				}catch (JSONException e) {
				}
				Omniata.track(eventName, eventParam);				
			}else if("om_funnel_store".equals(eventName))
			{
				JSONObject eventParam = new JSONObject();
				Log.e("om_funnel_store","FullString:"+param1);
				
				// Expects four tilde-separated fields: source, step, item_id and ts.
				String [] fields = param1.split("~");
				try{				
					String source = fields[0];
					String step = fields[1];
					String item_id = fields[2];
					String ts = fields[3];					
					eventParam.put("source", source);
					eventParam.put("step", step);
					eventParam.put("item_id", item_id);
					eventParam.put("ts", ts);
	
					// Tracked inside the try, so unlike the other branches nothing is sent if a
					// put fails.
					Omniata.track(eventName, eventParam);				
				}catch (JSONException e) {
				}
			}
			else if("om_buy".equals(eventName))
			{
				Log.e(eventName,"FullString:"+param1+param2+param3+param4);
				// param4 must be an integer string; it is passed as the value for the "price" key.
				FiveRocks.trackEvent(param1, param2, param3, "", "price", Integer.parseInt(param4));				
			}			
			else if("funnel".equals(eventName))
			{
				Log.e(eventName,"FullString:"+param1+param2+param3+param4);
				// Only param1 and param2 are forwarded.
				FiveRocks.trackEvent(param1, param2, "", "");				
			}
			// Logged for every event name once initialized, including names that matched no
			// branch.
			Log.e("Omniata", eventName);
		}
	}

	/**
	 * Reads count key/value token pairs from full. For example, "a,1,b,2" with count 2 gives
	 * {"a":"1","b":"2"}. full needs at least 2*count tokens, and a repeated key keeps its last
	 * value. No initialized check is made.
	 */
	public static void logEventCommon(String eventName,String full, int count) {
		Log.e(eventName,full);
		StringTokenizer st = new StringTokenizer(full,",");
		JSONObject eventParam = new JSONObject();
		for(int i = 0 ;i < count; i++)
		{
			try {
				String key = st.nextToken();
				String value = st.nextToken();
				Log.e(key,value);
				eventParam.put(key, value);
			}catch (JSONException e) {
			}
		}
		Omniata.track(eventName, eventParam);				
	}	
	public static void logEventWithParam(String eventName, JSONObject eventParams) {
		if (initialized) {			
			// The caller's object is passed to Omniata as is, and only after initialize.
			Omniata.track(eventName, eventParams);
		}		
	}		
	
	
	/**
	 * Changes the user id in both SDKs without checking the flag; the username stored for om_user
	 * is left unchanged.
	 */
	public static void setUser(String username) {
		FiveRocks.setUserId(username);
		Omniata.setUserId(username);
	}
}
