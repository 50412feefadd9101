/*
 * Shows the user manual in a WebView below a sized title bar and back button. onCreate sizes the
 * bar, button and title from ScreenMetrics and keeps the PromotionUrl array from the launch intent
 * when it is present. It then sets the WebView up for zoom, a wide viewport, plugins and
 * JavaScript, and loads the manual page. A click on the back button acts as a back press, and
 * touches on the page go to ManualSwipeHandler.
 */
package com.priderex.android.missq.shell.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

public class Activity_Manual extends Activity implements View.OnClickListener {
	private WebView webView;
	private static Context activityContext;
	private static Intent launchIntent;
	
	/**
	 * Static and only overwritten when the intent carries the extra, so a launch without
	 * PromotionUrl keeps the previous array.
	 */
	static String[] promotionUrls = null;	

	@Override
	public void onClick(View view) {
		// Every click this listener receives, here only the back button's, is treated as a back
		// press.
		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.webview);

        activityContext = this;

        ViewUtils.setSize(findViewById(R.id.tab_manual_bar_title).getLayoutParams(), ScreenMetrics.getBackgroundWidth(), ScreenMetrics.getTitleBarHeight());				

        ViewUtils.setSize(findViewById(R.id.btn_back).getLayoutParams(), ScreenMetrics.getButtonSize(), ScreenMetrics.getButtonSize());
        ViewUtils.setMargins(findViewById(R.id.btn_back), 0, 0, ScreenMetrics.getMarginSize(), 0);        
		((TextView)findViewById(R.id.lbl_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getFontScale());

		findViewById(R.id.btn_back).setOnClickListener(this);      

		launchIntent = getIntent();
		// getExtras() is read directly; a launch intent with no extras at all would make this line
		// throw.
		if (launchIntent.getExtras().getStringArray("PromotionUrl") != null)
			promotionUrls = launchIntent.getExtras().getStringArray("PromotionUrl");
		
        webView = (WebView)findViewById(R.id.webView1);                
		WebSettings webSettings = webView.getSettings();                
		webSettings.setBuiltInZoomControls(true);                
		// Overview mode combined with a wide viewport fits the page width to the screen when it
		// first loads.
		webSettings.setLoadWithOverviewMode(true);                
		webSettings.setUseWideViewPort(true);                 
		webSettings.setPluginsEnabled(true);                
		webSettings.setJavaScriptEnabled(true);                                 
		webSettings.setPluginState(WebSettings.PluginState.ON);                        
		webView.loadUrl("http://www.skincare.example/Doc/MissQ/UserManual/index.html");
		// The handler receives the activity twice: once as itself and once as the stored
		// activityContext.
		webView.setOnTouchListener(new ManualSwipeHandler(this, activityContext));           
    }
    
}
