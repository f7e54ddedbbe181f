/*
 * Fetches a news feed for a search text through NewFeedConnection and turns the results into
 * NewsBean items for NewsFragment. doInBackground only fetches the raw string; onPostExecute
 * parses responseData.results on the main thread. It skips untitled entries and entries whose
 * title contains a fixed phrase as a whole word. The fragment receives the full list after a clean
 * parse, or whatever was collected before a JSONException; it is not called when the response is
 * null.
 */
package com.gallavik.api;

import android.os.AsyncTask;

import com.gallavik.beans.NewsBean;
import com.gallavik.fragments.NewsFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsApi extends AsyncTask<Void, Void, String> {

	private NewsFragment mFragment;
	private ArrayList<NewsBean> newsList;
	public NewFeedConnection newsConnection;
	private String searchText;

	public NewsApi(NewsFragment newsFragment, String searchText) {
		mFragment = newsFragment;
		newsList = new ArrayList<>();
		newsConnection = new NewFeedConnection();
		this.searchText = searchText;
	}

	@Override
	protected String doInBackground(Void... params) {
		String string;
		string = newsConnection.getNewsFeed(searchText);
		return string;
	}

	@Override
	protected void onPostExecute(String resultFromlink) {
		super.onPostExecute(resultFromlink);
		try {
			if (resultFromlink != null) {
				JSONObject mainObject = new JSONObject(resultFromlink);
				JSONObject resultObject = mainObject.getJSONObject("responseData");
				JSONArray resulArray = resultObject.getJSONArray("results");
				for (int i = 0; i < resulArray.length(); i++) {
					JSONObject result = resulArray.getJSONObject(i);
					String siteUrl = "", title = "", imageUrl = "", newsDate = "", newsContent = "";
					if (result.has("titleNoFormatting")) {
						title = result.getString("titleNoFormatting");
					}
					// matches must fit the whole title, so the surrounding .* plus the \b word
					// boundaries find the phrase anywhere, but only as whole words.
					if (title.length() > 0 && !title.matches(".*\\b" + "Pixel Harbor" + "\\b.*")) {
						if (result.has("unescapedUrl")) {
							siteUrl = result.getString("unescapedUrl");
						}
						if (result.has("publishedDate")) {
							newsDate = result.getString("publishedDate");
						}
						if (result.has("content")) {
							newsContent = result.getString("content");
						}
						if (result.has("image")) {
							JSONObject imageObject = result.getJSONObject("image");
							// An image object without a url throws here and ends parsing; the
							// catch then delivers only the earlier items.
							imageUrl = imageObject.getString("url");
						}
						NewsBean bean = new NewsBean();
						bean.setUnescapedUrl(siteUrl);
						bean.setContent(newsContent);
						bean.setTitleNoFormatting(title);
						bean.setImageUrl(imageUrl);
						bean.setDate(newsDate);
						newsList.add(bean);
					}
				}
				// Called even when every entry was filtered out, so the fragment can receive an
				// empty list.
				mFragment.onRecievingNewsList(newsList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mFragment.onRecievingNewsList(newsList);
		}
	}

}
