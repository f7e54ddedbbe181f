/*
 * Shows contacts from a replaceable list as rows with a name, a number and a last-tracked label.
 * getCount and getItem read the current contactList. getView inflates or reuses a row whose views
 * sit in a ViewHolder tag, and reFreshData swaps the list and tells the list view to redraw. Row
 * backgrounds alternate between two greys by position.
 */
package com.gallavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.R;
import com.gallavik.beans.ContactBean;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;

/**
 * This Adapter is used to display the Active List of contacts.
 *
 */

public class MyCompanionActiveListAdapter extends BaseAdapter{
	
	/**
	 * Inflation and resources use the application context; the activity passed in is only stored.
	 */
	Context context = HajjApplicationLevelConstraints.getAppContext();
	ArrayList<ContactBean> contactList;
	Activity activity;
	Util util;
	HajjApplicationSharedPreferences sharedPref;
	
	public MyCompanionActiveListAdapter(Activity activity, ArrayList<ContactBean> list) {
		this.contactList = list;
		this.activity = activity;
		util = new Util();
		sharedPref = HajjApplicationSharedPreferences.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		try{
			
			ContactBean contactBean = new ContactBean();
			contactBean = contactList.get(position);
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			ViewHolder holder ;
			
			// A new row is inflated against the parent without attaching it, so the list view adds
			// the row itself while the layout params from the XML still apply.
			if(convertView == null){
				view = mInflater.inflate(R.layout.friends_active_list_row_format, parent, false);
				
				holder = new ViewHolder();
				
				holder.textName = (TextView)view.findViewById(R.id.text_name);
				holder.textNumber = (TextView)view.findViewById(R.id.text_number);
				holder.textLastTracked = (TextView)view.findViewById(R.id.txt_lasttrack);
				holder.layoutMain = (RelativeLayout)view.findViewById(R.id.layout_main);
				view.setTag(holder);
				
			}else{
				holder = (ViewHolder)view.getTag();
			}
			
			holder = (ViewHolder)view.getTag();
			
			// Position 0 gives 1 and dark grey, and position 1 gives 0 and light grey.
			if((position+1)%2 == 0){
				holder.layoutMain.setBackgroundColor(HajjApplicationLevelConstraints.getAppContext().getResources().getColor(R.color.lightGrey));
			}else{
				holder.layoutMain.setBackgroundColor(HajjApplicationLevelConstraints.getAppContext().getResources().getColor(R.color.darkGrey));
		
			}
			
			// An empty display name is shown as the generic friend string.
			if(contactBean.getDisplayName().equals(""))
			{
				holder.textName.setText(context.getResources().getString(R.string.text_friend));
			}
			else
			{
				holder.textName.setText(contactBean.getDisplayName());	
			}
			
			holder.textNumber.setText(contactBean.getDisplayNumber());	
			
			// The label is only set when a track time is present. Otherwise it is cleared.
			if(contactBean.getTracktime() != null && !contactBean.getTracktime().equals("")){
				
				// The label resource is joined directly to the track time, with no separator added
				// here.
				holder.textLastTracked.setText(HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_last_tracked_)+contactBean.getTracktime());
			}else{
				holder.textLastTracked.setText("");
			}
			
		}catch(Exception e){
			
			// Binding failures are only printed, and the row is returned as far as it was filled.
			e.printStackTrace();
		}
		
		return view;
	}

	
	/**
	 * Replaces the list of contacts and refreshes the view.
	 * 
	 * @param trackTimeList
	 */
	public void reFreshData(ArrayList<ContactBean> trackTimeList) {
		
		try{
			
			// The new list is taken only while the current list is non-null. notifyDataSetChanged
			// runs either way, so the list view rereads getCount.
			if (contactList != null) {
				this.contactList = trackTimeList;
			}
			
			notifyDataSetChanged();
		
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	
	@Override
	public int getCount() {
		return contactList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return contactList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids do not tell contacts apart.
		return 0;
	}
	
	/**
	 * View Holder class
	 *
	 */
	class ViewHolder{
		
		TextView textName, textNumber,textLastTracked;
		RelativeLayout layoutMain;
		
	}
}
