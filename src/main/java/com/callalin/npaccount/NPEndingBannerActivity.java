package com.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.gson.Gson;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.resultset.NPBanner;
import kr.co.callalin.npaccount.resultset.NPGetInitDataResultSet;

/**
 * Shows the exit banner from the "endingBanner" extra. Missing image, text or links fall back to
 * built-in resources.
 */
public class NPEndingBannerActivity extends Activity
{	
	// SDK Instance
	NPAccount account;
	// 받은 배너 객체
	NPBanner endingBanner;
	// 버튼
	private Button btn;
	// 이미지 버튼	
	private ImageView imgView;
	// 로딩중 표시
	private ProgressDialog progressDialog;
	// 게임 종료 버튼
	private LinearLayout linearLayout;
	
	/**
	 * A back press reports action code 3 before closing. The image click is 0, the button 1, and
	 * game exit 2.
	 */
	@Override
	public void onBackPressed()
	{
		account.clickEndingBanner(NPEndingBannerActivity.this, endingBanner, 3);
		super.onBackPressed();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.endingbanner);		
				
		account = NPAccount.getInstance(NPEndingBannerActivity.this);
		imgView = (ImageView)findViewById(R.id.npendingbanner_img);
		btn = (Button)findViewById(R.id.npendingbanner_custom_btn);
		linearLayout = (LinearLayout)findViewById(R.id.npendingbanner_endgame_btn);
		progressDialog = new ProgressDialog(NPEndingBannerActivity.this);
		progressDialog.setOwnerActivity(NPEndingBannerActivity.this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progress_loading));		
			
		Intent intent=getIntent();  
		String endingBannerJson=intent.getStringExtra("endingBanner");			
		
		// The extra must be present, and an empty string goes to the defaults. The JSON is parsed
		// as whole init data, and only endBannerInfo is kept.
		if(!endingBannerJson.equals(""))
			endingBanner = new Gson().fromJson(endingBannerJson, NPGetInitDataResultSet.class).endBannerInfo;	
			
	    if (endingBanner == null) // 엔딩베너 데이터가 없을시 기본베너를 띄워준다. 
	    {
	    	endingBanner = new NPBanner();
	    	
        	endingBanner.buttonText=getString(R.string.npendingbanner_btn_text); // 버튼표시
        	endingBanner.imgLandType=0; //랜딩타입
        	endingBanner.imgLandURL=getString(R.string.npendingbanner_img_landurl); //이미지 클릭시 이동 URL
        	endingBanner.imgURL=""; // 이미지URL
        	endingBanner.landType=0; //랜딩타입
        	endingBanner.landURL=getString(R.string.npendingbanner_btn_landurl); // 버튼 클릭시 이동URL
        	
        	imgView.setImageResource(R.drawable.endingbanner_default_72); 
        	btn.setText(endingBanner.buttonText);
	    }
	    else //엔딩베너 데이터가 있을시에 불러오기 해야될 데이터들 검색 및 처리 
	    {
	    	// 설정된 이미지가 있을시에 이미지를 띄워준다.
	    	if(endingBanner.imgURL!=null && !endingBanner.imgURL.equals("")) // 이미지 URL이 있는지 확인 
	    	{
	    		if (ImageLoader.getInstance().isInited()) // UIL 클리어 
	            {
	                ImageLoader.getInstance().destroy();
	            }
	            
	            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
	            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(options).build();
	            ImageLoader.getInstance().init(config);
	            //이미지 URL을 토대로 네트워크 통신후 받아와 해당 이미지를 이미지뷰에 설정해준다. 
	            ImageLoader.getInstance().displayImage(endingBanner.imgURL, imgView, options);
	    	}	        
	        else // 이미지 URL이 없다면 기본이미지로 
	        {
	        	// A missing image also resets the image link, so tapping the default picture opens
	        	// the default page. Button fields are left as received.
	        	endingBanner.imgLandType=0; //랜딩타입
	        	endingBanner.imgLandURL=getString(R.string.npendingbanner_img_landurl);
	        	endingBanner.imgURL="";
	        		
	        	imgView.setImageResource(R.drawable.endingbanner_default_72);
	        }
	    	
	    	// 설정된 버튼이 있을시에 버튼명 을 띄워준다.
	    	if(endingBanner.buttonText != null && !endingBanner.buttonText.equals("")) //버튼명이 있는지 판단
	    	{
	    		//버튼명을 설정해준다. 
	    		btn.setText(endingBanner.buttonText);
	    	}
	        else // 버튼명이 없으면 기본 버튼값 
	        {
	        	// Missing button text resets the button link too, so label and destination stay
	        	// paired.
	        	endingBanner.landType=0;
	        	endingBanner.buttonText=getString(R.string.npendingbanner_btn_text);
	        	endingBanner.landURL=getString(R.string.npendingbanner_btn_landurl);
	        		
	        	btn.setText(endingBanner.buttonText);
	        }
	    }
	    
	    //이미지 클릭시 동작 이벤트 
	    imgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//이미지 클릭시 이미지 링크에 대한 SDK 동작을 해준다. 
				account.clickEndingBanner(NPEndingBannerActivity.this, endingBanner, 0);				
			}
		});
	    //버튼 클릭시 동작 이벤트 
	    btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//버튼 클릭시 버튼 링크에 대한 SDK 동작을 해준다. 
				account.clickEndingBanner(NPEndingBannerActivity.this, endingBanner, 1);
			}
		});
	    //게임종료 버튼 클릭시 이벤트 
	    linearLayout.setOnClickListener(new OnClickListener() {
			
			// Reports code 2 first, then closes the screen.
			@Override
			public void onClick(View v) {
				//게임종료 클릭시 게임종료 에 대한 SDK 동작
				account.clickEndingBanner(NPEndingBannerActivity.this, endingBanner, 2);
				//화면 종료
				finish();
			}
		});	    
	}
}
