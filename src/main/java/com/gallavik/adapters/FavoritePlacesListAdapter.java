/*
 * Fills list rows for PoiTypeBean favourites with a one-based number, a name and a square icon.
 * getView inflates a row only when no recycled view is given and keeps the row's child views in a
 * ViewHolder set as the view's tag. It then binds the bean at that position, falling back from the
 * local name to the English name to a fixed string.
 */
package com.gallavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.R;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.utils.Constants;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.Util;

import java.util.ArrayList;

public class FavoritePlacesListAdapter extends ArrayAdapter<PoiTypeBean>{

	/**
	 * Resources and the inflater come from this application context. The constructor's context
	 * only reaches the superclass, whose getItem supplies each bean.
	 */
	Context context = HajjApplicationLevelConstraints.getAppContext();
	ArrayList<PoiTypeBean> listBean;
	Util util;
	HajjApplicationSharedPreferences sharedPref;
	
	public FavoritePlacesListAdapter(Context context, int textViewResourceId,
			ArrayList<PoiTypeBean> listBean) {
		super(context, textViewResourceId, listBean);
		this.listBean = listBean;
		util = new Util();
		sharedPref = HajjApplicationSharedPreferences.getInstance();

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		View view = convertView;
		try {
			
			PoiTypeBean bean = getItem(position);
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder = new ViewHolder();
			
			if (convertView == null) {
			
				view = mInflater.inflate(
						R.layout.favorite_places_text_list_row_format, null, false);
				
				holder.textContent = (TextView) view.findViewById(R.id.text_content);
				holder.imagefav = (ImageView) view.findViewById(R.id.image_fav);
				holder.layoutMain = (LinearLayout) view.findViewById(R.id.layout_main);
				holder.textnum = (TextView) view.findViewById(R.id.text_num);
				view.setTag(holder);
				
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			holder = (ViewHolder) view.getTag();		
		
			String name = bean.getName();
		
			// The literal text "null" counts as missing too. The English name gets the same two
			// checks before the string resource is used.
			if(name.equals("") || name.equals("null")){
				name = bean.getEnglishName();
			}
			
			if(name.equals("") || name.equals("null")){
				name = HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_favorite_place);
			}
			
			holder.textContent.setText(name);
			
			// Position 0 gives (0+1)%2 = 1 and dark grey, and position 1 gives 0 and light grey,
			// so rows alternate.
			if((position+1)%2 == 0){
				holder.layoutMain.setBackgroundColor(HajjApplicationLevelConstraints.getAppContext().getResources().getColor(R.color.lightGrey));
			}else{
				holder.layoutMain.setBackgroundColor(HajjApplicationLevelConstraints.getAppContext().getResources().getColor(R.color.darkGrey));
		
			}
			
			holder.textnum.setText(""+(position+1));
			
			String poiTypeid = bean.getPoiTypeId();
			
			// An empty type id shows the generic favourite icon. Otherwise the id indexes the
			// image table one-based, so id "3" reads index 2.
			if(poiTypeid.equals(""))
			{
				// Icons are a fifteenth of the stored screen width when the device set is "tablet"
				// and a tenth otherwise, by integer division: a width of 1200 gives 80 or 120.
				if(sharedPref.getDeviceSet().equals("tablet"))
				{
					holder.imagefav.setImageBitmap(new ImageScaling().decodeFile(HajjApplicationLevelConstraints.getAppContext().getResources(),R.drawable.favourite,sharedPref.getScreenWidth()/15,sharedPref.getScreenWidth()/15));
				}
				else
				{
					holder.imagefav.setImageBitmap(new ImageScaling().decodeFile(HajjApplicationLevelConstraints.getAppContext().getResources(),R.drawable.favourite,sharedPref.getScreenWidth()/10,sharedPref.getScreenWidth()/10));
				}
				
			}
			else
			{
			
				if(sharedPref.getDeviceSet().equals("tablet"))
				{
					holder.imagefav.setImageBitmap(new ImageScaling().decodeFile(HajjApplicationLevelConstraints.getAppContext().getResources(),Constants.poiHajImageIds_large[Integer.parseInt(poiTypeid)-1],sharedPref.getScreenWidth()/15,sharedPref.getScreenWidth()/15));
				}
				else
				{
					holder.imagefav.setImageBitmap(new ImageScaling().decodeFile(HajjApplicationLevelConstraints.getAppContext().getResources(),Constants.poiHajImageIds[Integer.parseInt(poiTypeid)-1],sharedPref.getScreenWidth()/10,sharedPref.getScreenWidth()/10));
				}
				
			}
			
	
		} catch (Exception e) {
		
			// Any failure while binding is only printed. The view is returned as far as it was
			// filled, or null if the failure came before inflation.
			e.printStackTrace();
		}
		
		return view;
	}
	
	/**
	 * View Holder class
	 */
	class ViewHolder {
		
		TextView textContent,textnum;
		ImageView imagefav;
		LinearLayout layoutMain;
	}
	
}
