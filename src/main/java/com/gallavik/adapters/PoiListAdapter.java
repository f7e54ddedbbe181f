/*
 * Lists point-of-interest categories as rows with an icon, a name and a check box, backed by a
 * list of PoiListBean shared with the calling fragment. Ticking a box flips that bean's selected
 * flag and hands the whole list back through RefreshSelectedPoiTypeList. Icons come from Constants
 * by the bean's type id and are scaled to a size that depends on the stored screen width, with
 * tablets using the large icon set. Rows are recycled through a ViewHolder kept in the view tag.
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
import com.gallavik.fragments.PlacesOfInterestFragment;
import com.gallavik.utils.Constants;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.Util;

import java.util.ArrayList;

public class PoiListAdapter extends BaseAdapter {

    Context context = HajjApplicationLevelConstraints.getAppContext();
    /**
     * Selection changes are written straight into these beans, which the fragment also holds.
     */
    ArrayList<PoiListBean> beanList;
    PlacesOfInterestFragment fragment;
    Util util = new Util();
    HajjApplicationSharedPreferences sharedPreff = HajjApplicationSharedPreferences.getInstance();
    HajjApplicationLevelConstraints hajAppConstraints = HajjApplicationLevelConstraints.getInstance();
    private ImageScaling imageScaling;
    /**
     * Icon edge length, recomputed whenever a new row is inflated and reused by recycled rows.
     */
    double size;

    public PoiListAdapter(ArrayList<PoiListBean> beanList, PlacesOfInterestFragment fragment) {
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
            convertView = mInflater.inflate(
                    R.layout.poi_list_row_design, null, false);

            // Narrower screens give the icon a larger share of the width: 1080 gives 72, 540 gives
            // 45 and 480 gives 48.
            size = sharedPreff.getScreenWidth() / 15;

            if (sharedPreff.getScreenWidth() <= 540) {

                size = sharedPreff.getScreenWidth() / 12;

            }
            // This test comes after the 540 test, so for widths up to 480 it overrides the
            // one-twelfth size.
            if (sharedPreff.getScreenWidth() <= 480) {

                size = sharedPreff.getScreenWidth() / 10;
            }

            holder = new ViewHolder();

            holder.imagePoi = (ImageView) convertView.findViewById(R.id.image_poi);
            holder.textPoi = (TextView) convertView.findViewById(R.id.text_poi_name);
            holder.checkBoxPoi = (CheckBox) convertView.findViewById(R.id.checkbox_poi);

            convertView.setTag(holder);

            // Attached once per inflated row. It reads the position from the check box tag, which
            // is reset on every bind, so a recycled row toggles the bean it currently shows.
            holder.checkBoxPoi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (beanList.get((Integer) v.getTag()).isPoiSelected()) {
                        beanList.get((Integer) v.getTag()).setPoiSelected(false);

                    } else {

                        beanList.get((Integer) v.getTag()).setPoiSelected(true);

                    }

                    // The fragment receives the full list, not just the bean that changed.
                    fragment.RefreshSelectedPoiTypeList(beanList);
                }
            });

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Any stored device type other than "tablet" takes the phone icon set.
        if (sharedPreff.getDeviceSet().toString().equals("tablet")){
            // Type ids are one-based, so type id "1" selects index 0. A non-numeric id throws
            // NumberFormatException, and an id above the array length throws an index exception.
            holder.imagePoi.setImageBitmap(
                    imageScaling.decodeFile(
                            HajjApplicationLevelConstraints.getAppContext()
                            .getResources(),
                            Constants.poiHajImageIds_large[
                                    Integer.parseInt(beanList.get(position).getTypeid()) -1],
                            size, size));
        }else {
            holder.imagePoi.setImageBitmap(
                    imageScaling.decodeFile(
                            HajjApplicationLevelConstraints.getAppContext()
                            .getResources(),
                            Constants.poiHajImageIds[
                                    Integer.parseInt(beanList.get(position).getTypeid()) -1],
                            size, size));
        }
        holder.textPoi.setText(beanList.get(position).getName());

        // Must be set on every bind, because the listener was created when this view was first
        // inflated, possibly for another position.
        holder.checkBoxPoi.setTag(position);
        // Brings the box in line with the bean after recycling; setChecked does not trigger the
        // click listener.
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
        // Every row reports the same id, 0.
        return 0;
    }

}
