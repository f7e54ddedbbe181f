/*
 * Turns ContactBean entries into two-line rows, and supplies a filter that leaves the list
 * unchanged. getView reuses rows through a ViewHolder kept in each view's tag. The filter reports
 * the adapter's current count and redraws the list.
 */
package com.gallavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.gallavik.R;
import com.gallavik.beans.ContactBean;

import java.util.ArrayList;

/**
 * The phone contact suggestions of the SMS forms: name and number per row. The list comes already
 * matched to the typed text, so the filter keeps every entry, and a picked entry turns into its
 * number.
 */
public class ContactAdapter extends ArrayAdapter<ContactBean> {

	private int layoutResource;

	public ContactAdapter(Context context, int layoutResource, ArrayList<ContactBean> contacts) {
		super(context, layoutResource, contacts);
		this.layoutResource = layoutResource;
	}

	class ViewHolder {
		TextView textName, textNumber;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list offers no view to reuse. The holder stores both
		// TextView lookups so later calls skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
			holder = new ViewHolder();
			holder.textName = (TextView) convertView.findViewById(R.id.text_name);
			holder.textNumber = (TextView) convertView.findViewById(R.id.text_number);
			convertView.setTag(holder);
		} else {
			// A reused row carries the holder set when it was first inflated, so no lookup is
			// needed.
			holder = (ViewHolder) convertView.getTag();
		}
		ContactBean contact = getItem(position);
		holder.textName.setText(contact.getDisplayName());
		holder.textNumber.setText(contact.getDisplayNumber());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// The count is the adapter's current size whatever the constraint is, so the
				// dropdown shows the list as it stands.
				results.count = getCount();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				notifyDataSetChanged();
			}

			@Override
			public CharSequence convertResultToString(Object resultValue) {
				// Casts without a check, so the list may hold only ContactBean items.
				return ((ContactBean) resultValue).getDisplayNumber();
			}
		};
	}

}
