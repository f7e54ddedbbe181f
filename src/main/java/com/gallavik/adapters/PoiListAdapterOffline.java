/*
 * Lists point-of-interest categories for the offline places screen as rows with an icon, a name
 * and a check box, backed by a list of PoiListBean shared with PlacesOfInterestFragmentOffline.
 * Clicking a box flips that bean's selected flag and passes the whole list to the fragment's
 * RefreshSelectedPoiTypeList. Icons are chosen from Constants by one-based type id and scaled by
 * stored screen width, with tablets using the large set. Rows are recycled through a ViewHolder in
 * the view tag.
 */
package com.gallavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.R;
import com.gallavik.beans.PoiListBean;
import com.gallavik.fragments.PlacesOfInterestFragmentOffline;
import com.gallavik.utils.Constants;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.Util;

import java.util.ArrayList;

public class PoiListAdapterOffline extends BaseAdapter {

	Context context = HajjApplicationLevelConstraints.getAppContext();
	ArrayList<PoiListBean> beanList;
	PlacesOfInterestFragmentOffline fragment;
	Util util = new Util();
	HajjApplicationSharedPreferences sharedPreff = HajjApplicationSharedPreferences
			.getInstance();
	HajjApplicationLevelConstraints hajAppConstraints = HajjApplicationLevelConstraints
			.getInstance();
	private ImageScaling imageScaling;
	/**
	 * Icon edge length, set only when a row is inflated and shared by every row drawn afterwards.
	 */
	double size;

	public PoiListAdapterOffline(ArrayList<PoiListBean> beanList,
			PlacesOfInterestFragmentOffline fragment) {
		this.beanList = beanList;
		this.fragment = fragment;
		imageScaling = new ImageScaling();
	}

	class ViewHolder {
		@SuppressWarnings("all")
		ImageView imagePoi;
		@SuppressWarnings("all")
		TextView textPoi;
		CheckBox checkBoxPoi;
		RelativeLayout layoutCheckBoxPoi;
		RelativeLayout layoutTextpoi;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.poi_list_row_design, null,
					false);

			// At width 1080 this gives 72, at 540 it becomes 45 and at 480 it becomes 48, because
			// the later test overrides the earlier one.
			size = sharedPreff.getScreenWidth() / 15;

			if (sharedPreff.getScreenWidth() <= 540) {

				size = sharedPreff.getScreenWidth() / 12;

			}
			if (sharedPreff.getScreenWidth() <= 480) {

				size = sharedPreff.getScreenWidth() / 10;
			}

			holder = new ViewHolder();

			holder.imagePoi = (ImageView) convertView
					.findViewById(R.id.image_poi);
			holder.textPoi = (TextView) convertView
					.findViewById(R.id.text_poi_name);
			holder.checkBoxPoi = (CheckBox) convertView
					.findViewById(R.id.checkbox_poi);

			convertView.setTag(holder);

			// The row position comes from the check box tag rather than a captured variable, so
			// the listener stays correct when the row is recycled.
			holder.checkBoxPoi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (beanList.get((Integer) v.getTag()).isPoiSelected()) {
						beanList.get((Integer) v.getTag()).setPoiSelected(false);

					} else {

						beanList.get((Integer) v.getTag()).setPoiSelected(true);

					}

					fragment.RefreshSelectedPoiTypeList(beanList);
				}
			});

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Any stored device type other than "tablet" uses the phone icons.
		if (sharedPreff.getDeviceSet().toString().equals("tablet")) {
			// Type id "1" maps to index 0. A non-numeric or out-of-range id throws instead of
			// drawing an icon.
			holder.imagePoi.setImageBitmap(imageScaling.decodeFile(
					HajjApplicationLevelConstraints.getAppContext()
							.getResources(),
					Constants.poiHajImageIds_large[Integer.parseInt(beanList
							.get(position).getTypeid()) - 1], size, size));
		} else {
			holder.imagePoi.setImageBitmap(imageScaling.decodeFile(
					HajjApplicationLevelConstraints.getAppContext()
							.getResources(),
					Constants.poiHajImageIds[Integer.parseInt(beanList.get(
							position).getTypeid()) - 1], size, size));
		}
		holder.textPoi.setText(beanList.get(position).getName());

		// Reset on every bind so the listener reads this row's position.
		holder.checkBoxPoi.setTag(position);
		// setChecked does not fire the click listener, so restoring the state here does not toggle
		// the bean.
		holder.checkBoxPoi.setChecked(beanList.get(position).isPoiSelected());

		return convertView;
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

}
