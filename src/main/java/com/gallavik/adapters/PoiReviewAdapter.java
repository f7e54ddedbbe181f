/*
 * Binds a list of review beans to list rows. Each row shows the review's description, rendered
 * from HTML, above five star buttons. getView reuses recycled rows through a ViewHolder kept in
 * the view tag, so each inflated row looks up its six child views once. setReviewStars first
 * paints star one golden and stars two to five black, then repaints the first N stars golden when
 * the rating equals N for N from 2 to 5. Star bitmaps are sized from the screen width held in the
 * shared preferences singleton.
 */
package com.gallavik.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gallavik.R;
import com.gallavik.beans.PoiReviewBean;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.Util;

import java.util.ArrayList;

/**
 * Adapter class responsible for displaying data in Review ListView
 */
public class PoiReviewAdapter extends ArrayAdapter<PoiReviewBean> {

	/**
	 * Same list reference that is handed to the superclass; rows read their items through getItem
	 * rather than this field.
	 */
	ArrayList<PoiReviewBean> reviewList;
	/**
	 * Taken from the application-level holder when the field is initialized, not from the
	 * constructor argument; the inflater and the star resources both come from this context.
	 */
	Context context = HajjApplicationLevelConstraints.getAppContext();
	Util util;
	/**
	 * Source of the screen width used to size every star bitmap.
	 */
	HajjApplicationSharedPreferences sharedPref;

	/**
	 * Constructor to initialize ListView's objects and fields.
	 * 
	 * @param context
	 *            - context of parent.
	 * @param resource
	 *            - resource ID of the row layout.
	 * @param reviewList
	 *            - binding data with listview.
	 */
	public PoiReviewAdapter(Context context, int resource,
			ArrayList<PoiReviewBean> reviewList) {
		// Passing the list up lets ArrayAdapter's getCount and getItem work on it directly.
		super(context, resource, reviewList);
		this.reviewList = reviewList;
		util = new Util();
		sharedPref = HajjApplicationSharedPreferences.getInstance();
	}

	/**
	 * Per-row cache of child views, stored in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView textContent;
		ImageButton imageOne;
		ImageButton imageTwo;
		ImageButton imageThree;
		ImageButton imageFour;
		ImageButton imageFive;
	}

	/**
	 * This method is called at each row inflating, or when a row needs to
	 * update its UI and it is responsible for setting the new content in its
	 * rows(attributes) based on the bean.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Non-null when the list hands back a scrolled-off row for reuse; null when a new row must
		// be built.
		View vi = convertView;
		PoiReviewBean bean = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;

		if (vi == null) {
			// Parent is passed as null with attachToRoot false, so the row is not attached here;
			// the ListView adds it itself.
			vi = mInflater.inflate(R.layout.reviews_text_list_row_format, null,
					false);
			holder = new ViewHolder();
			holder.textContent = (TextView) vi
					.findViewById(R.id.text_content);
			holder.imageOne = (ImageButton) vi
					.findViewById(R.id.image_star_one);
			holder.imageTwo = (ImageButton) vi
					.findViewById(R.id.image_star_two);
			holder.imageThree = (ImageButton) vi
					.findViewById(R.id.image_star_three);
			holder.imageFour = (ImageButton) vi
					.findViewById(R.id.image_star_four);
			holder.imageFive = (ImageButton) vi
					.findViewById(R.id.image_star_five);
			// Only freshly inflated rows get a holder, so the tag read in the else branch is
			// always a ViewHolder set here.
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		String content = bean.getDescription();
		int rating = bean.getRating();
		// Description markup is turned into styled text, so tags such as bold or line breaks are
		// shown formatted, not as raw text.
		holder.textContent.setText(Html.fromHtml(content));
		// Stars are set on every call because a recycled row still shows the previous item's
		// stars; setReviewStars overwrites all five before any repaint.
		setReviewStars(holder.imageOne, holder.imageTwo, holder.imageThree,
				holder.imageFour, holder.imageFive, rating);

		return vi;
	}

	/**
	 * This method is responsible for setting the number of imageviews which
	 * displays how many stars the user rated in each review.
	 */
	private void setReviewStars(ImageButton imageButtonOne,
			ImageButton imageButtonTwo, ImageButton imageButtonThree,
			ImageButton imageButtonFour, ImageButton imageButtonFive, int rating) {
		// Each star is decoded at screenWidth / 30 in both dimensions using integer division; for
		// example, a width of 1080 gives 36 by 36 and 720 gives 24 by 24. A new ImageScaling is
		// created and the drawable decoded again for every button on every call.
		imageButtonOne.setImageBitmap(new ImageScaling().decodeFile(context
				.getResources(), R.drawable.goldenstar, sharedPref
				.getScreenWidth() / 30, sharedPref.getScreenWidth() / 30));
		imageButtonTwo.setImageBitmap(new ImageScaling().decodeFile(context
				.getResources(), R.drawable.blackstar, sharedPref
				.getScreenWidth() / 30, sharedPref.getScreenWidth() / 30));
		imageButtonThree.setImageBitmap(new ImageScaling().decodeFile(context
				.getResources(), R.drawable.blackstar, sharedPref
				.getScreenWidth() / 30, sharedPref.getScreenWidth() / 30));
		imageButtonFour.setImageBitmap(new ImageScaling().decodeFile(context
				.getResources(), R.drawable.blackstar, sharedPref
				.getScreenWidth() / 30, sharedPref.getScreenWidth() / 30));
		imageButtonFive.setImageBitmap(new ImageScaling().decodeFile(context
				.getResources(), R.drawable.blackstar, sharedPref
				.getScreenWidth() / 30, sharedPref.getScreenWidth() / 30));

		// Ratings are matched exactly, so only 2, 3, 4 and 5 change the baseline; a rating of 1,
		// and also 0 or any value above 5, keeps one golden star and four black ones.
		if (rating == 2) {
			imageButtonOne.setImageBitmap(new ImageScaling().decodeFile(context
					.getResources(), R.drawable.goldenstar, sharedPref
					.getScreenWidth() / 30, sharedPref.getScreenWidth() / 30));
			imageButtonTwo.setImageBitmap(new ImageScaling().decodeFile(context
					.getResources(), R.drawable.goldenstar, sharedPref
					.getScreenWidth() / 30, sharedPref.getScreenWidth() / 30));
		}
		if (rating == 3) {
			imageButtonOne.setImageBitmap(new ImageScaling().decodeFile(context
					.getResources(), R.drawable.goldenstar, sharedPref
					.getScreenWidth() / 30, sharedPref.getScreenWidth() / 30));
			imageButtonTwo.setImageBitmap(new ImageScaling().decodeFile(context
					.getResources(), R.drawable.goldenstar, sharedPref
					.getScreenWidth() / 30, sharedPref.getScreenWidth() / 30));
			imageButtonThree.setImageBitmap(new ImageScaling().decodeFile(
					context.getResources(), R.drawable.goldenstar, sharedPref
							.getScreenWidth() / 30, sharedPref
							.getScreenWidth() / 30));
		}
		// With a rating of 4, for example, the baseline leaves stars two to five black. This
		// branch then turns stars one to four golden, and star five stays black.
		if (rating == 4) {
			imageButtonOne.setImageBitmap(new ImageScaling().decodeFile(context
					.getResources(), R.drawable.goldenstar, sharedPref
					.getScreenWidth() / 30, sharedPref.getScreenWidth() / 30));
			imageButtonTwo.setImageBitmap(new ImageScaling().decodeFile(context
					.getResources(), R.drawable.goldenstar, sharedPref
					.getScreenWidth() / 30, sharedPref.getScreenWidth() / 30));
			imageButtonThree.setImageBitmap(new ImageScaling().decodeFile(
					context.getResources(), R.drawable.goldenstar, sharedPref
							.getScreenWidth() / 30, sharedPref
							.getScreenWidth() / 30));
			imageButtonFour.setImageBitmap(new ImageScaling().decodeFile(
					context.getResources(), R.drawable.goldenstar, sharedPref
							.getScreenWidth() / 30, sharedPref
							.getScreenWidth() / 30));
		}
		if (rating == 5) {
			imageButtonOne.setImageBitmap(new ImageScaling().decodeFile(context
					.getResources(), R.drawable.goldenstar, sharedPref
					.getScreenWidth() / 30, sharedPref.getScreenWidth() / 30));
			imageButtonTwo.setImageBitmap(new ImageScaling().decodeFile(context
					.getResources(), R.drawable.goldenstar, sharedPref
					.getScreenWidth() / 30, sharedPref.getScreenWidth() / 30));
			imageButtonThree.setImageBitmap(new ImageScaling().decodeFile(
					context.getResources(), R.drawable.goldenstar, sharedPref
							.getScreenWidth() / 30, sharedPref
							.getScreenWidth() / 30));
			imageButtonFour.setImageBitmap(new ImageScaling().decodeFile(
					context.getResources(), R.drawable.goldenstar, sharedPref
							.getScreenWidth() / 30, sharedPref
							.getScreenWidth() / 30));
			imageButtonFive.setImageBitmap(new ImageScaling().decodeFile(
					context.getResources(), R.drawable.goldenstar, sharedPref
							.getScreenWidth() / 30, sharedPref
							.getScreenWidth() / 30));
		}

	}

}
