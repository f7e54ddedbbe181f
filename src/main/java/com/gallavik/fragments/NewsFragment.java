/*
 * Fetches news through NewsApi, lists the results, and opens a chosen item's URL in an embedded
 * WebView panel. onActivityCreated starts a fetch whose search text depends on the saved news
 * language, or on the app language when none is saved. NewsApi hands the results back through
 * onRecievingNewsList, which binds them to the ListView and stops the progress indicators.
 * Swipe-to-refresh and the language popup start new fetches; the popup also saves the chosen code
 * first. Tapping a row shows the web panel with a progress dialog until MyWebClient reports the
 * page finished, and the close button hides the panel again.
 */
package com.gallavik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.adapters.NewsAdapter;
import com.gallavik.api.NewsApi;
import com.gallavik.beans.NewsBean;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;

import org.apache.log4j.Logger;

@SuppressLint({"SimpleDateFormat", "SetJavaScriptEnabled"})
public class NewsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View view;
	private ListView listView;
	// Rows currently shown; onRecievingNewsList replaces the whole list and onItemClick reads it
	// by clicked position, so it must stay the same list the adapter holds.
	private ArrayList<NewsBean> newsList;
	private SwipeRefreshLayout swipeRefreshLayout;

	// Kept from onAttach for the toolbar title in onDetach and as the progress dialog's context.
	Activity activity;
	HajjApplicationLevelConstraints hajApp;
	HajjApplicationSharedPreferences sharedPref;

	private Button buttonback;

	Logger logger;
	private WebView newsWebView;
	private RelativeLayout newsWebViewLayout;
	// Created anew on each row tap and dismissed either by MyWebClient.onPageFinished or by the
	// user cancelling.
	private ProgressDialog pDialog;
	private ProgressBar progressBar;

	private ImageButton button_News_Language_Change;

	private NewsAdapter adapter;

	public NewsFragment() {
	}

	public static NewsFragment newInstance() {
		NewsFragment fragment = new NewsFragment();

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The cast assumes a HomeScreen host; any failure is caught and printed, leaving the title
		// unchanged.
		try {
			((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(R.string.news);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reset first so that a failure during inflation returns null rather than a view from an
		// earlier call.
		view = null;
		try {
			view = inflater.inflate(R.layout.fragment_news, container, false);

			// Both are needed later by getNewsSearchTextLang and the logging calls, so they must
			// be set before onActivityCreated runs.
			hajApp = HajjApplicationLevelConstraints.getInstance();
			sharedPref = HajjApplicationSharedPreferences.getInstance();

			swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_SwipToRefresh);

			// Empty until NewsApi delivers results through onRecievingNewsList.
			newsList = new ArrayList<NewsBean>();

			button_News_Language_Change = (ImageButton) view.findViewById(R.id.button_News_Language_Change);

			buttonback = (Button) view.findViewById(R.id.button_close);
			listView = (ListView) view.findViewById(R.id.listView_news);

			newsWebView = (WebView) view.findViewById(R.id.web_News);
			// JavaScript and zoom apply to the article pages; MyWebClient keeps link navigation
			// inside this WebView.
			newsWebView.getSettings().setJavaScriptEnabled(true);
			newsWebView.setWebViewClient(new MyWebClient());
			newsWebView.getSettings().setBuiltInZoomControls(true);
			newsWebView.getSettings().setSupportZoom(true);

			newsWebViewLayout = (RelativeLayout) view.findViewById(R.id.layout_webpanel);

			progressBar = (ProgressBar) view.findViewById(R.id.progress);

		} catch (Exception e) {
		}
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		try {
			// Without a connection the first load is skipped and no message is shown; the swipe
			// path below shows a toast instead.
			if (Util.checkInternetConnection()) {
				NewsApi newsApi = new NewsApi(NewsFragment.this, getNewsSearchTextLang());
				// The first load runs on the thread pool, while refreshes use the serial executor
				// and wait behind other serially queued tasks.
				newsApi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			listView.setOnItemClickListener(this);
			buttonback.setOnClickListener(this);
			button_News_Language_Change.setOnClickListener(this);

			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

				@Override
				public void onRefresh() {
					if (Util.checkInternetConnection()) {
						NewsApi newsApi = new NewsApi(NewsFragment.this, getNewsSearchTextLang());
						newsApi.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
					} else {
						// No callback will arrive to end the spinner, so it is stopped here.
						swipeRefreshLayout.setRefreshing(false);
						Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
								getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(sharedPref.getUSERNAME());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {
			case R.id.button_close:
				// The language button is hidden while an article is open, so closing restores it;
				// loading a blank page clears the article before the panel hides.
				button_News_Language_Change.setVisibility(View.VISIBLE);
				newsWebView.loadUrl("about:blank");
				newsWebViewLayout.setVisibility(View.GONE);
				break;

			case R.id.button_News_Language_Change:
				showLanguagePopMenu(button_News_Language_Change);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// A saved news language takes precedence; an empty one falls back to the app language, e.g.
	// news language "" with app language "ms" gives the Malay search text.
	private String getNewsSearchTextLang() {
		String text;

		if (sharedPref.getNewsLang().toString().equals("")) {
			text = getLanguage(sharedPref.getLanguage());
		} else {
			text = getLanguage(sharedPref.getNewsLang());
		}

		return text;
	}

	// Maps a language code to a search text resource, and codes with no branch of their own, such
	// as "fr", get the English text. If lang is null, the exception is caught and "" is returned.
	private String getLanguage(String lang) {
		String text = "";
		try {

			if (!lang.equals("") && lang.equals("ar")) {
				text = getString(R.string.txt_News_SEARCH_TEXT_ar);
			}

			else if (!lang.equals("") && lang.equals("ur")) {
				text = getString(R.string.txt_News_SEARCH_TEXT_en);
			}

			else if (!lang.equals("") && lang.equals("ms")) {
				text = getString(R.string.txt_News_SEARCH_TEXT_ms);
			}

			else if (!lang.equals("") && lang.equals("bn")) {
				text = getString(R.string.txt_News_SEARCH_TEXT_bn);
			}

			else if (!lang.equals("") && lang.equals("tr")) {
				text = getString(R.string.txt_News_SEARCH_TEXT_tr);
			}

			else {
				text = getString(R.string.txt_News_SEARCH_TEXT_en);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return text;
	}

	private void showLanguagePopMenu(ImageButton button_News_Language_Change) {
		try {
			PopupMenu popupMenu = new PopupMenu(getActivity(), button_News_Language_Change);
			popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
			// Each item passes its language code to callNewsApi; returning true marks every click
			// as handled.
			popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {

					switch (item.getItemId()) {

					case R.id.Arabic:
						callNewsApi("ar");
						break;

					case R.id.English:
						callNewsApi("en");
						break;

					case R.id.Malay:
						callNewsApi("ms");
						break;

					case R.id.Bengali:
						callNewsApi("bn");
						break;

					case R.id.Turkish:
						callNewsApi("tr");
						break;
					}
					return true;
				}
			});

			popupMenu.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Logs the selection with the user id and location as "^"-separated fields, saves the code,
	// then fetches news in that language; when offline only a toast is shown and the saved
	// language is left unchanged.
	private void callNewsApi(String lang) {
		try {
			if (Util.checkInternetConnection()) {
				// ///////////////// logs///////////////
				ConfigureLog4J.configure();
				Logger newlogger = Logger.getLogger("News");
				newlogger.info("User Id : " + sharedPref.getUSERID_Sociallogin() + "^Latitude : "
						+ sharedPref.getCurrentLatitude() + "^Longitude : " + sharedPref.getCurrentLongitude()
						+ "^Language: " + lang);

				// Must come before building the search text, because getNewsSearchTextLang reads
				// this saved value.
				sharedPref.saveNewsLang(lang);

				NewsApi newsApi = new NewsApi(NewsFragment.this, getNewsSearchTextLang());
				newsApi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {
			// ///////////////// logs ///////////////
			ConfigureLog4J.configure();
			logger = Logger.getLogger("News");

			// Newlines in the headline become "&&&" so each entry stays on one log line.
			logger.info("User Id : " + sharedPref.getUSERID_Sociallogin() + "^Latitude : "
					+ sharedPref.getCurrentLatitude() + "^Longitude : " + sharedPref.getCurrentLongitude()
					+ "^Text Searched : Hajj and Umrah^News Headline : "
					+ newsList.get(position).getContent().replaceAll("\\n", "&&&"));

			newsWebViewLayout.setVisibility(View.VISIBLE);
			button_News_Language_Change.setVisibility(View.GONE);
			// Loads the row's unescaped URL into the panel, which was made visible just above.
			newsWebView.loadUrl(newsList.get(position).getUnescapedUrl());
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage(
					HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.loading_));
			// Touches outside do not close the dialog, but the back key can still cancel it.
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setCancelable(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing())
						pDialog.dismiss();
				}
			});
			pDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class MyWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this same WebView, and returning true keeps the system from
			// handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The null check covers pages finishing before any row was tapped, such as the blank
			// page loaded by the close button.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

		}
	}

	/**
	 * On receive news list
	 */
	public void onRecievingNewsList(ArrayList<NewsBean> list) {

		try {

			// A new adapter is built for each result, so fresh results replace the old rows rather
			// than being appended; the progress bar and refresh spinner are then stopped.
			newsList = list;
			adapter = new NewsAdapter(HajjApplicationLevelConstraints.getAppContext(), R.layout.news_text_search_list_row,
					newsList);
			listView.setAdapter(adapter);
			progressBar.setVisibility(View.GONE);

			swipeRefreshLayout.setRefreshing(false);

			adapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
