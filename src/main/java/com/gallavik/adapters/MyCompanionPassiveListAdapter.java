/*
 * Shows contacts as rows with a name, a number and a status label. getView inflates or reuses a
 * row and caches its views in a ViewHolder tag. It then shows the add, request-sent, invite or
 * invite-sent label that matches the contact's friend status and hides the other three. resetList
 * swaps the backing list that getCount and getItem read.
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
 * This Adapter is used to display the Passive List of contacts.
 *
 */

public class MyCompanionPassiveListAdapter extends BaseAdapter{
	
	/**
	 * The holder is kept in a field but reset at the start of each getView call, so it only
	 * carries one row's views during that call.
	 */
	ViewHolder holder = null; 
	Context context = HajjApplicationLevelConstraints.getAppContext();
	ArrayList<ContactBean> contactList;
	Activity activity;
	Util util;
	HajjApplicationSharedPreferences sharedPref;
	
	public MyCompanionPassiveListAdapter(Activity activity, ArrayList<ContactBean> list) {
		this.contactList = list;
		this.activity = activity;
		util = new Util();
		sharedPref = HajjApplicationSharedPreferences.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		holder = null;
		try{
			
			// The position must be within contactList. Otherwise get throws, and the catch below
			// prints it and throws it again.
			ContactBean contactBean = contactList.get(position);
			
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			if(convertView == null)
			{
				view = mInflater.inflate(R.layout.friends_passive_list_row_format, parent, false);
				
				holder = new ViewHolder();
				
				holder.textName = (TextView)view.findViewById(R.id.text_name);
				holder.textNumber = (TextView)view.findViewById(R.id.text_number);
				holder.textInvite = (TextView)view.findViewById(R.id.text_invite);
				holder.textAdd  = (TextView)view.findViewById(R.id.text_add);
				holder.textAdded  = (TextView)view.findViewById(R.id.text_added);
				holder.textInvited = (TextView)view.findViewById(R.id.text_invited);
				holder.layoutMain = (RelativeLayout)view.findViewById(R.id.layout_main);
				
				view.setTag(holder);
			}else{
				
				// A recycled view brings its holder and its previous labels and visibilities,
				// which the status checks below overwrite.
				holder = (ViewHolder)view.getTag();
			}
			
			// Colours run opposite to the active list: position 0 gives (0+1)%2 = 1 and light
			// grey, and position 1 gives dark grey.
			if((position+1)%2 == 0){
				holder.layoutMain.setBackgroundColor(HajjApplicationLevelConstraints.getAppContext().getResources().getColor(R.color.darkGrey));
			}else{
				holder.layoutMain.setBackgroundColor(HajjApplicationLevelConstraints.getAppContext().getResources().getColor(R.color.lightGrey));
		
			}	
		
			// Null and empty display names both show the generic friend string.
			if(contactBean.getDisplayName() == null || contactBean.getDisplayName().equals(""))
			{
				holder.textName.setText(context.getResources().getString(R.string.text_friend));
			}
			else
			{
				holder.textName.setText(contactBean.getDisplayName());
			}
			holder.textNumber.setText(contactBean.getDisplayNumber());	
			
			// The four status checks are separate ifs. Each one makes exactly one label visible
			// and hides the other three, so a status matching none of them leaves the visibilities
			// a recycled row already had.
			if(contactBean.getfriendStatus() == ContactBean.friend_STATUS_ADD)
			{
				holder.textInvite.setVisibility(View.GONE);
				holder.textAdd.setVisibility(View.VISIBLE);
				holder.textAdd.setText(context.getResources().getString(R.string.text_add));
				holder.textAdded.setVisibility(View.GONE);
				holder.textInvited.setVisibility(View.GONE);
				
			}
			if(contactBean.getfriendStatus() == ContactBean.friend_STATUS_ADDED)
			{
				holder.textInvite.setVisibility(View.GONE);
				holder.textAdd.setVisibility(View.GONE);
				holder.textAdded.setVisibility(View.VISIBLE);
				holder.textAdded.setText(context.getResources().getString(R.string.text_request_n_sent));
				holder.textInvited.setVisibility(View.GONE);
				
			}
			if(contactBean.getfriendStatus() == ContactBean.friend_STATUS_INVITE)
			{
				holder.textInvite.setVisibility(View.VISIBLE);
				holder.textInvite.setText(context.getResources().getString(R.string.text_invite));
				holder.textAdd.setVisibility(View.GONE);
				holder.textAdded.setVisibility(View.GONE);
				holder.textInvited.setVisibility(View.GONE);
			}
			if(contactBean.getfriendStatus() == ContactBean.friend_STATUS_INVITED)
			{
				holder.textInvite.setVisibility(View.GONE);
				holder.textAdd.setVisibility(View.GONE);
				holder.textAdded.setVisibility(View.GONE);
				holder.textInvited.setVisibility(View.VISIBLE);
				holder.textInvited.setText(context.getResources().getString(R.string.text_invite_n_sent));
			}
			
		}catch(Exception e){
			
			e.printStackTrace();
			// Unlike the other two adapters here, a binding failure is printed and then rethrown
			// wrapped in a RuntimeException, so it reaches the caller of getView.
			throw new RuntimeException(e);
		}
		
		return view;
	}
	
	/**
	 * Replaces the list of contacts and refreshes the view.
	 * 
	 * @param trackTimeList
	 */
	public void resetList(ArrayList<ContactBean> trackTimeList) {
		
		try{
			
			// The new list is taken only when it is not null. A null new list keeps the current
			// list, while the adapter is still notified.
			if (trackTimeList != null) {
				this.contactList = trackTimeList;
			}
			
			// Notifying makes the list view call getCount again against whichever list is now
			// held.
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
		// Every row reports id 0.
		return 0;
	}
	
	/**
	 * View Holder class
	 *
	 */
	class ViewHolder{
		TextView textName, textNumber, textInvite, textAdd, textAdded, textInvited;
		RelativeLayout layoutMain;
	}	
}
