/*
 * Shows a customer-service screen built from a JSON result passed in the starting intent. onCreate
 * parses that result, fills a list of service items, and colours the header and age-rating icons
 * from the result's rating value. CustomAdapter turns each item into a button whose listener is
 * picked by the item's code. FAQ, Notice, Question and Term then either call into the NPAccount
 * singleton when the type is "sdk" or open the given URL. Large or small icons and item layouts
 * are chosen by comparing the screen's pixel size with 480.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.callalin.util.DebugLog;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.request.NPGetTermsRequest;
import kr.co.callalin.npaccount.resultset.NPGetCustomerServiceInfoResultSet;
import kr.co.callalin.npaccount.resultset.NPGetCustomerServiceItemInfo;

public class NPCustomerServiceActivity extends Activity {
    
	private ProgressDialog progressDialog;	
	
	private NPAccount npAccount;
	/**
	 * Parsed from the "customerService" extra in onCreate. setGrbRating reads its title, company,
	 * company number and phone, so it must be set before that call.
	 */
	private NPGetCustomerServiceInfoResultSet customerServiceInfo;	
	/**
	 * Kept in step with csItems, index for index, after the filtering loop in onCreate. The
	 * adapter looks up a row's item by its list position.
	 */
	private ArrayList<NPGetCustomerServiceItemInfo> csItemInfo;
	private ArrayList<String> csItems;
	private CustomAdapter adapter;
	private LinearLayout rootLayout;
	/**
	 * Filled once in onCreate. Icon choice, the rating-field image sizes and the adapter's layout
	 * choice all compare these pixel sizes with 480.
	 */
	DisplayMetrics metrics;
	private ListView listView;
	
	/**
	 * Raw map parsed by Gson from the "params" extra. It stays null when the extra is missing or
	 * fails to parse. Question expects its "questionInfos" entry to be a list of strings.
	 */
	private Map params;
	
	/**
	 * For type "sdk" the SDK shows its own FAQ screen and url is ignored. Any other type opens url
	 * with an ACTION_VIEW intent.
	 */
	public void FAQ(String type, String url)
	{
		if( type.equals("sdk") )
		{
			npAccount.showFAQ(NPCustomerServiceActivity.this);
		}
		else
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}				
	}
	
	/**
	 * Same split as FAQ: "sdk" hands off to the SDK's notice screen, and anything else opens url
	 * in a viewer activity.
	 */
	public void Notice(String type, String url)
	{
		if( type.equals("sdk") )
		{			
			npAccount.showNotice(NPCustomerServiceActivity.this);			
		}
		else
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}		
	}
	
	/**
	 * Acts only when type is not "sdk"; for "sdk" it does nothing. The URL, possibly with extra
	 * query parameters, goes to NPHelpCenterActivity in the "url" extra.
	 */
	public void Question(String type, String url)
	{
		if( !type.equals("sdk") )
		{		
			Intent intent = new Intent(NPCustomerServiceActivity.this, NPHelpCenterActivity.class);						
			
			// Extra parameters are added only when params was parsed, holds "questionInfos", and
			// the URL contains the support host checked below. Otherwise url is passed on
			// unchanged.
			if( params != null && params.size() > 0 && params.containsKey("questionInfos") )
			{
				// 문의하기의 추가 파라미터
				if( url.contains("support.gamesdk.example") )
				{
					List<String> paramsL = (List<String>)params.get("questionInfos");
					StringBuffer sb = new StringBuffer();
					// P1 carries the device model, encoded as a URI component. P2 carries the OS
					// release after a fixed "Android+OS" prefix.
					sb.append("&P"+1+"="+Uri.encode(Build.MODEL));
					sb.append("&P"+2 +"=Android+OS"+Build.VERSION.RELEASE);
					
					// Caller values are numbered from P3. For example, two entries give
					// "&P3=a&P4=b" after the P1 and P2 pairs.
					for( int i=0; i < paramsL.size(); i++ )
					{
						sb.append("&");
						sb.append("P" + (i+3));
						sb.append("=");					
						try 
						{
							sb.append(URLEncoder.encode(paramsL.get(i), "UTF-8"));
						} catch (UnsupportedEncodingException e) 
						{						
							e.printStackTrace();
						}
					}
					
					// The string is appended as is, so url must already hold a query string. The
					// pairs start with "&", not "?".
					url = url + sb.toString();
					DebugLog.log(url);
				}

			}
			
			intent.putExtra("url", url);
			startActivity(intent);
		}		
	}
	
	/**
	 * For "sdk", url must hold a decimal term ID. It is sent as an NPGetTermsRequest, and
	 * TermCallback receives the reply. Other types open url directly.
	 */
	public void Term(String type, String url)
	{
		if( type.equals("sdk") )
		{			
			TermCallback npGetTermsCallback = new TermCallback(this);
	    	NPGetTermsRequest npGetTermsRequest = new NPGetTermsRequest(npGetTermsCallback);	    
	    	// Integer.parseInt throws on a non-numeric or empty url, so the request is never sent.
	    	npGetTermsRequest.setTermID(Integer.parseInt(url));
	    	npAccount.sendRequest(npGetTermsRequest);	
		}
		else
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}
	}
	
	/**
	 * The View parameter matches the signature Android requires for a click handler named in a
	 * layout.
	 */
	public void customerServiceClose(View view)
	{		
		finish();
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// Only portrait and landscape swap layouts, by building the screen again in the new layout.
		// Any other orientation keeps the current view.
		if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
				|| newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			recreate();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Only portrait selects the portrait layout. Landscape and any other orientation use the
		// landscape layout.
		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			setContentView(R.layout.customerservice_portrait);
		}
		else
		{
			setContentView(R.layout.customerservice_landscape);
		}
		
		// The metrics must be read before the adapter and icon code below use them.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);		
		
		// Every SDK call in this activity goes through this shared instance.
		npAccount = NPAccount.getInstance();							
				
		csItemInfo = new ArrayList<NPGetCustomerServiceItemInfo>();
		rootLayout = findViewById(R.id.customerservice_layout);
		progressDialog = new ProgressDialog(NPCustomerServiceActivity.this);
		progressDialog.setOwnerActivity(NPCustomerServiceActivity.this);
	    progressDialog.setCancelable(false);
	    progressDialog.setMessage(getString(R.string.progress_loading));
	    
	    Intent intent = getIntent();  	    
	    
	    String customerServiceJson = intent.getStringExtra("customerService");	    
	    String paramsJson = intent.getStringExtra("params");	    
	    
	    // An empty extra skips all population, leaving the layout's default contents and an empty
	    // list.
	    if( !customerServiceJson.equals("") )
	    {	    	
	    	customerServiceInfo = new Gson().fromJson(customerServiceJson, NPGetCustomerServiceInfoResultSet.class);
	    	
	    	if( paramsJson != null )
	    	{
	    		try
	    		{
	    			// A parse failure is swallowed, and params stays null.
	    			params = new Gson().fromJson(paramsJson, Map.class);
	    		}catch (Exception e) {
				}
	    	}
	    	
	    	// Uses Gson's list directly. The loop below removes entries from it in place.
	    	csItemInfo = (ArrayList<NPGetCustomerServiceItemInfo>)customerServiceInfo.items;
	    	
	    	csItems = new ArrayList<String>();

	    	listView = findViewById(R.id.customServiceItemList);
	    	
	    	// Only non-empty titles go into csItems, and items without one leave csItemInfo, so the
	    	// adapter reads each row's item at the same position.
	    	for( int i=0; i<csItemInfo.size(); i++ )
	    	{
	    		if( csItemInfo.get(i).title != null && !csItemInfo.get(i).title.equals("") )
	    		{
	    			csItems.add(csItemInfo.get(i).title);	
	    		}
	    		else
	    		{
	    			csItemInfo.remove(i--);
	    		}
	    	}	    		    	

	    	// The item layout passed here only seeds ArrayAdapter. getView inflates its own layout
	    	// by screen width.
	    	adapter = new CustomAdapter(NPCustomerServiceActivity.this, R.layout.customerservice_item_landscape, csItems,csItemInfo);
	    	listView.setAdapter(adapter);
	    	
	    	LinearLayout gamegrbinfo = findViewById(R.id.gameGrbInfo);
	    	ImageView ageRatingimage = findViewById(R.id.imgAgeRating);	    	
	    			
			// Each known rating value picks colours, a label and an icon. Any other value leaves
			// the header and icon as the layout defines them.
			if( customerServiceInfo.grbRating == 0 )
			{
				setGrbRating("#005500","#003c00","전체이용가","#ffffff","#80aa80");
				setGrbRatingItemImage(R.drawable.icon_all_72, R.drawable.icon_all_48, ageRatingimage);
				
			}
			else if( customerServiceInfo.grbRating == 12 )
			{
				setGrbRating("#000077","#000056","12세이용가","#ffffff","#8080bb");
				setGrbRatingItemImage(R.drawable.icon_12_72, R.drawable.icon_12_48, ageRatingimage);
			}
			else if( customerServiceInfo.grbRating == 15 )
			{
				setGrbRating("#ffcc00","#cca300","15세이용가","#000000","#7f6600");
				setGrbRatingItemImage(R.drawable.icon_15_72, R.drawable.icon_15_48, ageRatingimage);
			}
			else if( customerServiceInfo.grbRating == 18 )
			{
				setGrbRating("#440000","#360000","청소년이용불가","#ffffff","#a28080");
				setGrbRatingItemImage(R.drawable.icon_18_72, R.drawable.icon_18_48, ageRatingimage);
			}
			else if( customerServiceInfo.grbRating == 99 )
			{
				setGrbRating("#005500","#003c00","평가","#ffffff","#80aa80");
				setGrbRatingItemImage(R.drawable.icon_test_72, R.drawable.icon_test_48, ageRatingimage);
			}
			
			// Adds one ImageView per rating field, in list order, to the gameGrbInfo row.
			for( int i=0; i < customerServiceInfo.grbField.size(); i++ )
			{
				ImageView image = new ImageView(NPCustomerServiceActivity.this);
				int width = metrics.widthPixels;
				int height = metrics.heightPixels;	
				LinearLayout.LayoutParams imageParams;
				
				// Both sides must exceed 480 pixels for the larger size and margin. This is the
				// same test setGrbRatingItemImage uses to pick the large drawable.
				if( width > 480 && height > 480 )
				{
					imageParams = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.px_100),(int)getResources().getDimension(R.dimen.px_116));	
					imageParams.setMargins(0, 0, (int)getResources().getDimension(R.dimen.px_10), 0);
				}
				else
				{
					imageParams = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.px_63),(int)getResources().getDimension(R.dimen.px_73));		
					imageParams.setMargins(0, 0, (int)getResources().getDimension(R.dimen.px_6), 0);					
				}
				image.setLayoutParams(imageParams);
				
				// A field name that matches none of these still gets an ImageView with size and
				// margin, but no image.
				if( customerServiceInfo.grbField.get(i).equals("선정성") )
				{
					setGrbRatingItemImage(R.drawable.icon_sexuality_72, R.drawable.icon_sexuality_48, image);
				}
				else if( customerServiceInfo.grbField.get(i).equals("폭력성") )
				{
					setGrbRatingItemImage(R.drawable.icon_violence_72, R.drawable.icon_violence_48, image);
				}
				else if( customerServiceInfo.grbField.get(i).equals("약물") )
				{
					setGrbRatingItemImage(R.drawable.icon_drug_72, R.drawable.icon_drug_48, image);
				}
				else if( customerServiceInfo.grbField.get(i).equals("공포") )
				{
					setGrbRatingItemImage(R.drawable.icon_horror_72, R.drawable.icon_horror_48, image);
				}
				else if( customerServiceInfo.grbField.get(i).equals("범죄") )
				{
					setGrbRatingItemImage(R.drawable.icon_crime_72, R.drawable.icon_crime_48, image);
				}
				else if( customerServiceInfo.grbField.get(i).equals("언어의 부적절성") )
				{
					setGrbRatingItemImage(R.drawable.icon_language_72, R.drawable.icon_language_48, image);
				}
				else if( customerServiceInfo.grbField.get(i).equals("사행성") )
				{
					setGrbRatingItemImage(R.drawable.icon_gambling_72, R.drawable.icon_gambling_48, image);
				}
				
				gamegrbinfo.addView(image);					
			}			
	    }
		
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Hides the whole screen while paused. onResume shows it again.
		rootLayout.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		rootLayout.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Arguments are colour strings for Color.parseColor, which throws on a malformed string. They
	 * set the line colour, header background, text colour and menu label colour, plus the rating
	 * label text.
	 */
	public void setGrbRating(String rating_color, String rating_line, String rating_text, String rating_text_color, String rate_menu_color )
	{
		TextView ageRatingText = findViewById(R.id.ageRating);
		LinearLayout ratingColorLayout = findViewById(R.id.customerservice_table);			
		// All nine line views must exist in both layouts, or findViewById returns null here.
		int[] lineId = new int[]{R.id.grbLine1, R.id.grbLine2, R.id.grbLine3, R.id.grbLine4, R.id.grbLine5, R.id.grbLine6, R.id.grbLine7, R.id.grbLine8, R.id.grbLine9};
		
		for( int i=0; i < lineId.length; i++ )
		{
			findViewById(lineId[i]).setBackgroundColor(Color.parseColor(rating_line));
		}			
		
		ratingColorLayout.setBackgroundColor( Color.parseColor(rating_color) );	
		ageRatingText.setText(rating_text);	
		ageRatingText.setTextColor(Color.parseColor(rating_text_color));	
		
		TextView gameName = findViewById(R.id.serviceTitle);
		gameName.setText(customerServiceInfo.title);	
		gameName.setTextColor(Color.parseColor(rating_text_color));	
		
		TextView company = findViewById(R.id.companyName);
		company.setText(customerServiceInfo.company);
		company.setTextColor(Color.parseColor(rating_text_color));	
		
		TextView companyNo = findViewById(R.id.companyNo);
		companyNo.setText(customerServiceInfo.companyNo);
		companyNo.setTextColor(Color.parseColor(rating_text_color));		
		
		TextView tel = findViewById(R.id.tel);
		// The phone line keeps its layout colour. Only its text is set.
		tel.setText("전화문의  " + customerServiceInfo.tel);
		
		TextView gameNameM = findViewById(R.id.serviceTitleMenu);
		gameNameM.setTextColor(Color.parseColor(rate_menu_color));
		
		TextView companyM = findViewById(R.id.companyNameMenu);
		companyM.setTextColor(Color.parseColor(rate_menu_color));
		
		TextView ageRatingM = findViewById(R.id.ageRatingMenu);
		ageRatingM.setTextColor(Color.parseColor(rate_menu_color));
		
		TextView companyNoM = findViewById(R.id.companyNoMenu);
		companyNoM.setTextColor(Color.parseColor(rate_menu_color));
	}
	
	/**
	 * Picks the large drawable only when both width and height exceed 480 pixels. For example,
	 * 480x800 gets the small one, because 480 is not greater than 480.
	 */
	public void setGrbRatingItemImage(int largeResourceId, int smallResourceId, ImageView imageView)
	{
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;		
		
		if( width > 480 && height > 480 )
		{			
			imageView.setImageResource(largeResourceId);
		}		
		else
		{
			imageView.setImageResource(smallResourceId);
		}
	}

	/**
	 * Row titles come from the csItems list given to ArrayAdapter. Click behaviour comes from the
	 * matching entry in csItemInfo at the same position.
	 */
	class CustomAdapter extends ArrayAdapter<String> 
	{
		private ArrayList<NPGetCustomerServiceItemInfo> csItemInfo;
		
		public CustomAdapter( Context context, int layoutId, ArrayList<String> csItems, ArrayList<NPGetCustomerServiceItemInfo> csItemInfo )
		{
			super(context, layoutId, csItems );		
			this.csItemInfo = csItemInfo;
		}	
		
		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			View view = convertView;	
			int width = metrics.widthPixels;
			
			if( convertView == null )
			{	
				// Uses only the width, unlike the icon code, which tests both sides.
				if( width > 480 )
				{
					LayoutInflater vi = (LayoutInflater)NPCustomerServiceActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(R.layout.customerservice_item_landscape, null); 
				}
				else
				{
					LayoutInflater vi = (LayoutInflater)NPCustomerServiceActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(R.layout.customerservice_item_portrait, null);  
				}
			}		
			
			// Relies on csItemInfo being aligned with csItems, so position indexes both lists.
			final String title = csItemInfo.get(position).title;
			final String key = csItemInfo.get(position).code;
			
			if( title != null && !title.equals("") )
			{			
				Button btn;
				// The button ID must follow the same width test as the inflated layout. Each item
				// layout holds only its own button ID, and a mismatch leaves btn null.
				if( width > 480 )
				{
					btn = view.findViewById(R.id.customerServiceItems);
				}
				else
				{
					btn = view.findViewById(R.id.customerServiceItemsPortrait);
				}						
				
				if( btn != null)
				{
					btn.setText(title);
					btn.setTag(csItemInfo.get(position));
					// A recycled row may still carry an earlier item's listener. Clearing it first
					// means a code that matches none of the four cases leaves the button with no
					// action.
					btn.setOnClickListener(null);
					
					// The listener receives this adapter, and the row's item has already been
					// stored as the button's tag.
					if( key.equals("question") )
					{
						btn.setOnClickListener( new QuestionClickListener(this) );					
					}		
					else if( key.equals("faq") )
					{
						btn.setOnClickListener( new FaqClickListener(this) );				
					}	
					else if( key.equals("notice") )
					{
						btn.setOnClickListener( new NoticeClickListener(this) );				
					}
					else if( key.equals("term") )
					{
						btn.setOnClickListener( new TermClickListener(this) );				
					}	
				}									
			}		
			
			return view;
		}
	}
}
