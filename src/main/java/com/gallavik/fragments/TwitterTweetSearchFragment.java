/*
 * Shows a list of tweets matching a fixed search phrase and opens a chosen tweet in an embedded
 * web panel. When the view is created and a connection is available, SearchTweet runs off the main
 * thread. It gets a bearer token, fetches matching statuses, keeps those in five languages and
 * hands them to TweetAdapter. Each row starts a DownloadImagesTask for the profile picture, which
 * is matched to its row through the ImageView tag. Tapping a row shows the web panel, logs the
 * user and location, and shows a loading dialog that MyWebClient dismisses when the page finishes;
 * the close button hides the panel again.
 */
package com.gallavik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.R;
import com.gallavik.beans.TweetBean;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.TwitterResultConstant;
import com.gallavik.utils.TwitterSeachConnection;
import com.gallavik.utils.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SetJavaScriptEnabled covers the JavaScript setting on the tweet web view in onCreateView.
 */
@SuppressLint({ "SimpleDateFormat", "SetJavaScriptEnabled" })
public class TwitterTweetSearchFragment extends Fragment {

	private Button buttonback;
	private SearchTweet searchTweet;
	// Replaced with a fresh list on each search run; it is also the list the adapter shows.
	private ArrayList<TweetBean> _arrayTweet;
	// Loading dialog for the web panel, separate from SearchTweet's dialog of the same name; only
	// a row click sets it, and MyWebClient.onPageFinished dismisses it.
	private ProgressDialog pDialog;
	private TweetAdapter adapter;
	// Container of the web view; a row click makes it visible and the close button hides it.
	private RelativeLayout newsWebViewLayout;
	private WebView newsWebView;
	HajjApplicationSharedPreferences sharedPref;
	HajjApplicationLevelConstraints hajApp;
	public static TwitterTweetSearchFragment newInstance() {
		TwitterTweetSearchFragment fragment = new TwitterTweetSearchFragment();
		return fragment;
	}

	// Set in onAttach and used as the context for the loading dialog created on each row click.
	Activity activity;
	ListView _listView;
	Logger logger;
	public TwitterTweetSearchFragment() {
		// Required empty public constructor
	}
	private View view;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = null;
		try {
			view = inflater.inflate(R.layout.fragment_twitter_tweet_search, container, false);
			_listView = (ListView) view.findViewById(R.id.list_Twitter_Text);
			hajApp = HajjApplicationLevelConstraints.getInstance();
			sharedPref = HajjApplicationSharedPreferences.getInstance();
			buttonback = (Button) view.findViewById(R.id.button_close);
			// The listener reads newsWebViewLayout only when clicked, so assigning that field a
			// few lines below is enough.
			buttonback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					newsWebViewLayout.setVisibility(View.GONE);
				}
			});
			newsWebView = (WebView) view.findViewById(R.id.web_News);
			newsWebView.getSettings().setJavaScriptEnabled(true);
			newsWebView.setWebViewClient(new MyWebClient());
			newsWebView.getSettings().setBuiltInZoomControls(true);
			newsWebView.getSettings().setSupportZoom(true);
			newsWebViewLayout = (RelativeLayout) view
					.findViewById(R.id.layout_webpanel);
			// Without a connection no search runs and the list stays empty; a short toast
			// (duration 0) is shown instead.
			if(Util.checkInternetConnection())
			{
				searchTweet = new SearchTweet();       
				searchTweet.execute("Hajj and Umrah");
			}
			else{
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection, 0).show();
			}

		}
		catch (Exception e) {
		}
		return view;

	}

	//For images calling 
	public class DownloadImagesTask extends AsyncTask<ImageView, Void, Bitmap> {

		/**
		 * The row's ImageView and the URL read from its tag when the task starts; onPostExecute
		 * uses them to check whether the row still wants this image.
		 */
		ImageView imageView = null;
		String url = null;

		@Override
		protected Bitmap doInBackground(ImageView... imageViews) {
			this.imageView = imageViews[0];
			this.url = (String)imageView.getTag();
			return download_Image(url);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// getView gives a recycled row a new tag, so a late result for an old URL is dropped
			// instead of overwriting the new user's picture; a null bitmap from a failed download
			// clears the image.
			if (url != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(result);
			}
		}

	}

	// Fetches and decodes the image over a URLConnection; any IOException yields null, and
	// decodeStream also returns null for data it cannot decode.
	private Bitmap download_Image(String url) {
		Bitmap bm = null;
		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (IOException e) {
		}
		return bm;
	}

	@Override
	public void onDetach() {
		// Once the task is cancelled, onPostExecute is not called, so the search never touches
		// views after detach; its dialog is dismissed so it does not outlive the fragment.
		if (searchTweet != null) {
			searchTweet.cancel(true);
			if (searchTweet.pDialog != null && searchTweet.pDialog.isShowing())
				searchTweet.pDialog.dismiss();
		}
		super.onDetach();
	}

	// Sub-class of WebViewClient to handle the progressdialog box on webview
	private class MyWebClient extends WebViewClient {


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		/**
		 * Returning true after loading the URL keeps followed links inside this web view rather
		 * than handing them to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// pDialog here is the fragment's field, the one a row click sets.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}


	class SearchTweet extends AsyncTask<String, Void, ArrayList<TweetBean>> {
		String response = "";
		/**
		 * Shadows the fragment's pDialog: inside this task the name means the search dialog.
		 */
		ProgressDialog pDialog;
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage(getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			// Pressing back cancels the dialog, and the listener below then cancels the task too.
			pDialog.setCancelable(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// cancel(true) also interrupts the background thread; a cancelled task skips
					// onPostExecute, so the list is not filled.
					searchTweet.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}


		@Override
		protected ArrayList<TweetBean> doInBackground(String... params) {
			// Runs of whitespace become a single %20, so "Hajj and Umrah" becomes
			// "Hajj%20and%20Umrah".
			String searchText = params[0].replaceAll("\\s+", "%20");
			_arrayTweet = new ArrayList<TweetBean>();
			if(_arrayTweet != null )
			{
				_arrayTweet.clear();
			}
			TwitterSeachConnection conn = TwitterSeachConnection.getInstance();
			try {
				//Get the Access Token
				String auth = conn.authenticate();
				// The token JSON is used only when its token_type is "bearer"; otherwise the empty
				// list is returned.
				if(auth != null)
				{
					String token_type = "";
					String access_token = "";
					JSONObject obj = new JSONObject(auth);
					if(obj.has("token_type"))
					{
						token_type = obj.getString("token_type");
					}
					if(obj.has("access_token"))
					{
						access_token = obj.getString("access_token");
					}
					//Getting response based on search text
					if(access_token != null && token_type.equals("bearer"))
					{
						response = conn.getTwitterStream(access_token,searchText);
						if(response != null)
						{
							//Fetching Parameters from JSON
							JSONObject objStatus = new JSONObject(response);
							// getJSONArray throws if the statuses key is absent, which lands in
							// the catch and returns an empty list.
							JSONArray array = objStatus.getJSONArray(TwitterResultConstant.TWEET_STATUS);
							for(int i = 0 ; i < array.length(); i++ )
							{
								JSONObject obj1 = array.getJSONObject(i); 
								JSONObject metaData = obj1.getJSONObject(TwitterResultConstant.TWEET_META_DATA);
								String lang= metaData.getString(TwitterResultConstant.TWEET_ISO_LANG);
								// Only statuses whose metadata language is en, ar, bn, ms or ur
								// are kept; the rest are skipped without error.
								if(lang != null && (lang.equals("en") || lang.equals("ar") ||
										lang.equals("bn") ||lang.equals("ms") ||lang.equals("ur")))
								{
									String text = obj1.getString(TwitterResultConstant.TWEET_TEXT);
									//userName
									String userName="";
									//User Profile Pic http
									String UserPichttp="";
									//User Profile Pic https
									String UserPichttps="";
									// A status without user details keeps an empty name and empty
									// picture URLs, so the adapter starts no download for it.
									if(obj1.has(TwitterResultConstant.TWEET_USER_DETAILS)){
										JSONObject user= obj1.getJSONObject(TwitterResultConstant.TWEET_USER_DETAILS);
										userName= user.getString(TwitterResultConstant.TWEET_SCREEN_NAME);
										if(user.has(TwitterResultConstant.TWEET_PROFILE_PIC_Http))
										{
											UserPichttp=user.getString(TwitterResultConstant.TWEET_PROFILE_PIC_Http);
										}
										if(user.has(TwitterResultConstant.TWEET_PROFILE_PIC_Https))
										{
											UserPichttps=user.getString(TwitterResultConstant.TWEET_PROFILE_PIC_Https);

										}
									}
									// getString throws when the id or time is missing; the catch
									// then ends the loop, and tweets added before the failure are
									// still returned.
									String tweet_ID = obj1.getString(TwitterResultConstant.TWEET_ID);
									String time = obj1.getString(TwitterResultConstant.TWEET_TIME);
									TweetBean bean = new TweetBean();
									bean.setTweetText(text);
									bean.setUserName(userName);
									bean.setId(tweet_ID);
									bean.setProfilePicHttp(UserPichttp);
									bean.setProfilePicHttps(UserPichttps);
									bean.setCreatedTime(time);
									bean.setLang(lang);
									//Add to array 
									_arrayTweet.add(bean);
								}
							}
						}

					}

				}	
			} catch (Exception e) {
				// Any failure is only printed; the list as built so far is returned, possibly
				// empty.
				e.printStackTrace();
			}
			return _arrayTweet;
		}

		@Override
		protected void onPostExecute(final ArrayList<TweetBean> result) {
			super.onPostExecute(result);

			if (!searchTweet.isCancelled()) {
				// getActivity() is null once the fragment is detached, and then nothing is drawn.
				if (result != null && result.size() > 0 && getActivity() != null) {
					adapter = new TweetAdapter(getActivity(),R.layout.tweet_search_list, result);
					_listView.setAdapter(adapter);
					// result is final so the click handler can look up the tapped tweet by
					// position.
					_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							newsWebViewLayout.setVisibility(View.VISIBLE);
							String displayURL = "http://twitter.com/"+result.get(position).getUserName()
									+"/status/"+result.get(position).getId();
							newsWebView.loadUrl(displayURL);
							ConfigureLog4J.configure();
							logger =Logger.getLogger("Twitter Text Search");
							// Fields are joined with ^ separators: social-login user id, latitude,
							// longitude and the tweet author's name.
							logger.info("User Id : "+sharedPref.getUSERID_Sociallogin()+"^Latitude : "+sharedPref.getCurrentLatitude()
									+"^Longitude : "+sharedPref.getCurrentLongitude()+"^Reply to :"+result.get(position).getUserName());

							// The dialog is handed to the fragment's pDialog, the one MyWebClient
							// dismisses.
							final ProgressDialog webDialog = new ProgressDialog(activity);
							webDialog.setMessage(HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.loading_));
							webDialog.setCanceledOnTouchOutside(false);
							webDialog.setCancelable(true);
							webDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									if (webDialog != null && webDialog.isShowing()) {
										webDialog.dismiss();
									}

								}
							});
							TwitterTweetSearchFragment.this.pDialog = webDialog;
							webDialog.show();
						}
					});

					pDialog.show();
				} else {
					// A null or empty result clears the rows of an earlier search if an adapter
					// already exists.
					if (adapter != null) {
						adapter.clear();
					}
				}


				// The search dialog is dismissed on both paths.
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}

			}
		}
	}
	public class TweetAdapter extends ArrayAdapter<TweetBean> {
		Context context;
		/**
		 * The context is kept so getView can get the layout inflater from it.
		 */
		public TweetAdapter(Context context, int textViewResourceId, List<TweetBean> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TweetBean bean = getItem(position);
			LayoutInflater mInflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A row is inflated only once and its views are cached in a ViewHolder on its tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.tweet_search_list, null);
				ViewHolder holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.networkImageView);
				holder.userName = (TextView) convertView.findViewById(R.id.text_newstitle);
				holder.textMsg = (TextView) convertView.findViewById(R.id.text_newscontent);
				convertView.setTag(holder);
			}else{
				ViewHolder holder = (ViewHolder) convertView.getTag();
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			String userImageHttp = bean.getProfilePicHttp();
			String userImageHttps = bean.getProfilePicHttps();
			String userName = bean.getUserName();
			String textMsg = bean.getTweetText();
			// Clearing the bitmap and tag first keeps a recycled row from showing the previous
			// user's picture, and makes any pending download for the old URL fail the match in
			// onPostExecute.
			holder.img.setImageBitmap(null);
			holder.img.setTag(null);
			// The http picture URL is preferred and the https one is used only when http is empty;
			// with neither, the image stays blank.
			if (userImageHttp != null && userImageHttp.length()>0) {
				holder.img.setTag(userImageHttp);
				new DownloadImagesTask().execute(holder.img);
			}else{
				if (userImageHttps != null && userImageHttps.length()>0) {
					holder.img.setTag(userImageHttps);
					new DownloadImagesTask().execute(holder.img);
				}
			}
			holder.userName.setText(userName);
			holder.textMsg.setText(textMsg);		
			return convertView;
		}
		/**
		 * Per-row cache of child views, stored as the row view's tag so findViewById runs only
		 * when a row is inflated.
		 */
		class ViewHolder {
			ImageView img;
			TextView date;
			TextView userName;
			TextView textMsg;
		}
	}
}
