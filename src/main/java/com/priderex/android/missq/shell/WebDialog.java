/*
 * Opens a full-screen, title-less dialog that loads a URL in a WebView below a title bar with a
 * back button. The button shows an hourglass until DialogWebViewClient swaps in the home icon when
 * the page finishes, and tapping the button or the title bar dismisses the dialog. context and
 * dialog are static and replaced on every showWebPage call; the helper classes read them through
 * their WebDialog reference.
 */
package com.priderex.android.missq.shell;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.android.util.ScreenMetrics;
import com.priderex.missq.R;

public final class WebDialog implements View.OnClickListener{

	static Context context;
	static Dialog dialog;

	/**
	 * Sets up a dialog that shows the specified URL in a WebView.
	 * 
	 * @param context1 The context the dialog is created in
	 * @param url The URL for the WebView to show when the dialog is opened.
	 */
	public final void showWebPage(Context context1, String url) {
		context = context1;
		dialog = new Dialog(context, R.style.AppBaseTheme);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView adds content, which is why this
        // precedes it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.closeOptionsMenu ();
		dialog.setContentView(R.layout.webview_dialog);
        WindowManager.LayoutParams layoutp = dialog.getWindow().getAttributes();
        layoutp.width = ScreenMetrics.getScreenWidth();
        layoutp.height = ScreenMetrics.getScreenHeight();
        dialog.findViewById(R.id.tab_setting_bar_title).getLayoutParams().width = ScreenMetrics.getScreenWidth();
        dialog.findViewById(R.id.tab_setting_bar_title).getLayoutParams().height = ScreenMetrics.getBarHeight();
        dialog.findViewById(R.id.btn_back).getLayoutParams().width = ScreenMetrics.getBackButtonSize();
        dialog.findViewById(R.id.btn_back).getLayoutParams().height = ScreenMetrics.getBackButtonSize();
        // The cast requires btn_back to sit in a RelativeLayout. The params are set back so the
        // margin takes effect.
        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) dialog.findViewById(R.id.btn_back).getLayoutParams();
        backParams.rightMargin = ScreenMetrics.getBackButtonMargin();
        dialog.findViewById(R.id.btn_back).setLayoutParams(backParams);
        ((TextView) dialog.findViewById(R.id.lbl_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,ScreenMetrics.getTitleTextSize());
        ImageButton btn_back = ((ImageButton) dialog.findViewById(R.id.btn_back));
    	btn_back.setBackgroundResource(R.drawable.hourglass_double);
    	btn_back.setOnClickListener(this);
    	// With cancel disabled, the system back key does not close the dialog; only the back
    	// button and the title bar do.
    	dialog.setCancelable(false);
		WebView webView = (WebView) dialog.findViewById(R.id.wv);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		webView.loadUrl(url);
		// The client receives the same URL so its error handlers can reopen it outside the app.
		webView.setWebViewClient(new DialogWebViewClient(this,url));
		dialog.show();
		((RelativeLayout) dialog.findViewById(R.id.tab_setting_bar_title)).setOnClickListener(new DismissClickListener(this));
	}

	@Override
	public final void onClick(View v) {
		if(R.id.btn1==v.getId()){
			
		}else if(R.id.btn_back==v.getId()){
			// Guards against a click arriving when no dialog has been created.
			if(dialog!=null)dialog.dismiss();
		}
	}
}
