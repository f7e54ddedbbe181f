/*
 * Shows the page passed in the "NEWS_URL" extra inside a WebView and keeps link navigation on this
 * screen. MyWebClient shows a progress dialog from each page start until that page finishes. The
 * back key walks the WebView history before it closes the activity.
 */
package com.gallavik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NewsWebView extends Activity
{
	private WebView web_News;
	@SuppressWarnings("unused")
	String Header;
	private ProgressDialog pDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_webview );
		initializeView();
	}
	
	private void initializeView() 
	{
		web_News 	= 	(WebView) findViewById(R.id.web_News);
		web_News.setWebViewClient(new MyWebClient());
		// Starts at 1 percent scale so the page opens zoomed out, with built-in zoom enabled.
		web_News.setInitialScale(1);
		web_News.getSettings().setBuiltInZoomControls(true);
		web_News.getSettings().setSupportZoom(true);
		web_News.getSettings().setJavaScriptEnabled(true);
		
		Intent intent= getIntent();
		// With no URL extra the view stays blank.
		if(intent.getStringExtra("NEWS_URL")!=null 	&&  intent.getStringExtra("NEWS_URL").length()>0)
		{
			web_News.loadUrl(intent.getStringExtra("NEWS_URL"));
		}
	}
	
	public void onBackPressed(){
		if(this.web_News!=null && this.web_News.canGoBack())
		{
			this.web_News.goBack();
		}
		else{
			// A dialog still up from a loading page is dismissed before finishing, so it does not
			// outlive the activity window.
			if (pDialog!=null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			NewsWebView.this.finish();
		}
	}
	
	
	private class MyWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each redirect fires onPageStarted again, and dismissing the old dialog first keeps
			// just one on screen.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			pDialog = new ProgressDialog(NewsWebView.this);
			pDialog.setMessage(getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setCancelable(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {

					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
				}
			});

			pDialog.show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Returning true after loading the URL here keeps navigation inside this WebView.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}
}
