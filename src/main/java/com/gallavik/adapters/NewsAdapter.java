/*
 * Binds a list of news items to rows showing a remote thumbnail, an HTML title, HTML content and a
 * shortened date. Rows are recycled through a ViewHolder stored as the view tag, so the lookups by
 * id run only when a row is first inflated. Thumbnails are fetched through the shared Volley
 * ImageLoader. The content text is placed left of the thumbnail only when the item has an image
 * URL. A separate AsyncTask loads a bitmap into an ImageView from a URL kept in its tag and falls
 * back to a bundled drawable.
 */
package com.gallavik.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.gallavik.R;
import com.gallavik.beans.NewsBean;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.Util;
import com.gallavik.utils.VolleySingleton;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewsAdapter extends ArrayAdapter<NewsBean> {

	/**
	 * Application context used for inflation; the context passed to the constructor goes only to
	 * ArrayAdapter.
	 */
	Context context = HajjApplicationLevelConstraints.getAppContext();
	ArrayList<NewsBean> newsList;
	Util util;
	private ImageLoader imageLoader;

	HajjApplicationSharedPreferences sharedPreff;

	public NewsAdapter(Context context, int textVeiwResourceId, ArrayList<NewsBean> newsList) {
		super(context, textVeiwResourceId, newsList);
		this.newsList = newsList;
		util = new Util();

		sharedPreff = HajjApplicationSharedPreferences.getInstance();
		imageLoader = VolleySingleton.getInstance().getImageLoader();
	}

	/**
	 * Holds a row's child views so a recycled row can skip findViewById.
	 */
	class ViewHolder {

		@SuppressWarnings("all")
		NetworkImageView imageNews;
		@SuppressWarnings("all")
		TextView textTitle, textContent, date;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		NewsBean bean = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			// Inflated with no parent, so the layout parameters of the row's root in the XML are
			// not applied.
			convertView = mInflater.inflate(R.layout.news_text_search_list_row,
					null, false);

			holder = new ViewHolder();

			holder.imageNews = (NetworkImageView) convertView.findViewById(R.id.networkImageView);
			holder.textTitle = (TextView) convertView.findViewById(R.id.text_newstitle);
			holder.textContent = (TextView) convertView.findViewById(R.id.text_newscontent);
			holder.date = (TextView) convertView.findViewById(R.id.text_newsdate);

			// The else branch below relies on this tag to recover the holder when the list passes
			// back a recycled row.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String Image_UrlString;

		holder = (ViewHolder) convertView.getTag();
		Image_UrlString = bean.getImageUrl();
		String title = bean.getTitleNoFormatting();
		String Content_string = bean.getContent();
		String Dateformat = bean.getDate();

		Log.d("", "***********" + Image_UrlString);

		// Square thumbnail one sixth of the stored screen width, for example 180 by 180 at width
		// 1080, pinned to the top right of the row.
		RelativeLayout.LayoutParams newImageLayoutParam = new RelativeLayout.LayoutParams(
				sharedPreff.getScreenWidth() / 6,
				sharedPreff.getScreenWidth() / 6);
		newImageLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		newImageLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		holder.imageNews.setLayoutParams(newImageLayoutParam);
		
		
		
		// NetworkImageView requests the image through imageLoader; setting a new URL on a recycled
		// row replaces that row's earlier request.
		holder.imageNews.setImageUrl(Image_UrlString, imageLoader);

		holder.textTitle.setText(Html.fromHtml(title));

		RelativeLayout.LayoutParams newContentparam = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		// Without a URL the content keeps the full width; with one it sits left of the thumbnail
		// so the two do not overlap. A new params object on every bind drops any rule left from a
		// recycled row.
		if (Image_UrlString != null && !Image_UrlString.equals("")) {
			newContentparam.addRule(RelativeLayout.LEFT_OF, R.id.networkImageView);
		}
		holder.textContent.setLayoutParams(newContentparam);

		holder.textContent.setText(Html.fromHtml(Content_string));

		// A date that does not match the expected pattern shows as empty text.
		holder.date.setText(changeDateformat(Dateformat));

		return convertView;

	}

	/**
	 * Loads a bitmap for one ImageView off the UI thread; the URL must already be in the view's
	 * tag when execute is called.
	 */
	public class DownloadImagesTask extends AsyncTask<ImageView, Void, Bitmap> {

		ImageView imageView = null;

		@Override
		protected Bitmap doInBackground(ImageView... imageViews) {
			// Only the first view passed to execute is used.
			this.imageView = imageViews[0];
			String url = (String) imageView.getTag();
			return util.download_Image(url);

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// onPostExecute runs on the UI thread, so the bitmap can be set on the view here.
			if (result != null)
				imageView.setImageBitmap(result);

			else{

				// When the download returns null, the bundled placeholder is decoded at one tenth
				// of the screen width, which is 108 at width 1080.
				ImageScaling imageScaling = new ImageScaling();
				imageView.setImageBitmap(imageScaling.decodeFile(
						HajjApplicationLevelConstraints.getAppContext()
						.getResources(), R.drawable.n, 
						sharedPreff.getScreenWidth() / 10, 
						sharedPreff.getScreenWidth() / 10));
			}
		}
	}

	/**
	 * Turns "EEE, d MMM yyyy HH:mm:ss Z" into "EEE, d MMM yyyy", dropping the time and zone. On a
	 * ParseException it returns an empty string. Day and month names are read in English and
	 * written in the default locale.
	 */
	private String changeDateformat(String date) {
		String newDateString = "";
		SimpleDateFormat format = new SimpleDateFormat(
				"EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		Date d;
		try {
			d = format.parse(date);
			// The same formatter is reused so the output keeps its time zone.
			format.applyPattern("EEE, d MMM yyyy");
			format.setDateFormatSymbols(DateFormatSymbols.getInstance());
			newDateString = format.format(d);

		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return newDateString;
	}
}
