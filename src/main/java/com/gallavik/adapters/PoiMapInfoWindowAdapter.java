package com.gallavik.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.gallavik.R;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.fragments.PlacesOfInterestFragment;
import com.gallavik.utils.HajjApplicationLevelConstraints;

import java.util.HashMap;

/**
 * Adapter class responsible for displaying data in PoIs' marker info window in Map Screen.
 */
public class PoiMapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	View view = null;
	Activity activity;
	PoiTypeBean typeBean;
	HajjApplicationLevelConstraints hajApp;
	HashMap<Marker, PoiTypeBean> mapIdMarker;
	PlacesOfInterestFragment fragment;

	/**
	 * Constructor to initialize map, activity and their objects.
	 * 
	 * @param activity
	 *            - Parent Activity for this class.
	 * @param fragment
	 *            - Fragment for this class.
	 */
	public PoiMapInfoWindowAdapter(Activity activity,
			PlacesOfInterestFragment fragment) {

		this.activity = activity;
		hajApp = HajjApplicationLevelConstraints.getInstance();
		mapIdMarker = new HashMap<Marker, PoiTypeBean>();
		this.fragment = fragment;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	/**
	 * Fills in the Poi's marker info window contents and returns the view.
	 */

	@Override
	public View getInfoContents(Marker marker) {
		view = null;
		try {
			view = activity.getLayoutInflater().inflate(
					R.layout.map_poi_info, null);
			mapIdMarker = hajApp.getMapIdMarker();
			typeBean = mapIdMarker.get(marker);

			TextView textDetails = (TextView) view
					.findViewById(R.id.text_details);
			// here we check the title of window information to know the
			// type of string that should be viewed.Mentioned if it is Your
			// current Location or any other Poi.

			if (typeBean
					.getEnglishName()
					.equals(activity.getResources().getString(
							R.string.text_your_location))) {

				String txt_More = "<p>" + typeBean.getEnglishName() + "<br>"
						+ typeBean.getAddress() + "</br>"
						+ typeBean.getPhone() + "</p>";
				if (typeBean != null) {
					if (typeBean.getEnglishName() != null) {

						textDetails.setText(Html.fromHtml(txt_More),
								TextView.BufferType.SPANNABLE);
					}
				}

			} else {

				String txt_More = "";
				if (!typeBean.getEnglishName().equals("")) {
					txt_More += typeBean.getEnglishName() + "<br>";
				}
				if (!typeBean.getAddress().equals("")) {
					txt_More += typeBean.getAddress() + "<br>";
				}
				if (!typeBean.getPhone().equals("")) {
					txt_More += typeBean.getPhone() + "<br>";
				}
				if (typeBean != null) {
					if (typeBean.getEnglishName() != null) {
						textDetails
								.setText(Html
										.fromHtml(txt_More
												+ "<p><font color=#0B0080>( </font><u><font color=#0B0080>"
												+ activity
														.getResources()
														.getString(
																R.string.text_more)
												+ "</font></u><font color=#0B0080> )</font></p>"));
					}
				}
			}
			fragment.enableButtonNavigate(typeBean);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
