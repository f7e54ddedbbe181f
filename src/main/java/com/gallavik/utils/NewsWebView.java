/*
 * An activity that shows the page whose address comes in the NEWS_URL intent extra, with zoom and
 * JavaScript enabled. Its client keeps every link inside the view and shows a cancellable progress
 * dialog while each page loads. Cancelling the dialog, or pressing back with no page history,
 * closes the activity.
 */
package com.gallavik.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallavik.R;

public class NewsWebView extends Activity {


	String Header;
	private WebView web_News;
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_webview);
		initializeView();

	}


	private void initializeView()
	{
		web_News = (WebView)findViewById(R.id.web_News);
		web_News.setWebViewClient(new MyWebClient());
		web_News.setInitialScale(1);

		web_News.getSettings().setBuiltInZoomControls(true);	
		web_News.getSettings().setSupportZoom(true);
		web_News.getSettings().setJavaScriptEnabled(true);
		Intent intent = getIntent();
		// A missing or empty extra leaves the view blank.
		if(intent.getStringExtra("NEWS_URL")!=null && intent.getStringExtra("NEWS_URL").length()>0)
		{
			web_News.loadUrl(intent.getStringExtra("NEWS_URL"));
		}

	}	

	@Override
	public void onBackPressed() {
		// Back steps through the page history before it leaves the activity.
		if (web_News != null && web_News.canGoBack()) {
			web_News.goBack();
		} else {
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
			finish();
		}
	}
	private class MyWebClient extends WebViewClient{

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// Dismisses the previous page's dialog first, so at most one dialog shows at a time.
			if(pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
			pDialog = new ProgressDialog(NewsWebView.this);
			pDialog.setMessage(HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setCancelable(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if(pDialog != null && pDialog.isShowing())
						pDialog.dismiss();
					NewsWebView.this.finish();
				}
			});
			pDialog.show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation inside this view.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
		}

	}
}
