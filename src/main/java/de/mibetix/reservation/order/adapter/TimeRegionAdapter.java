package de.mibetix.reservation.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.mibetix.reservation.R;

/**
 * Time regions for the appointment search: region 0 starts now, region n starts n weeks from now.
 * With maxWeeks 3 the regions 0 to 3 are listed.
 */
public class TimeRegionAdapter extends BaseAdapter {

    private int maxWeeks;

    /**
     * maxWeeks 0 lists only region 0.
     */
    public TimeRegionAdapter(int maxWeeks) {
        this.maxWeeks = maxWeeks;
    }

    @Override
    public int getCount() {
        return maxWeeks + 1;
    }

    @Override
    public Integer getItem(int position) {
        // The item is the week offset itself, equal to the position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_time_region, parent, false);
        }

        TextView regionName = (TextView) convertView.findViewById(R.id.timeRegionName);
        regionName.setText(regionString(position, parent.getContext()));

        return convertView;
    }

    /**
     * The label of a region: from_now for 0, otherwise the number of weeks from now.
     */
    public String regionString(int position, Context context) {
        if (position == 0) {
            return context.getString(R.string.from_now);
        }
        // position both picks the plural form and fills the number, so 1 and 2 can use different
        // wording.
        return context.getResources().getQuantityString(R.plurals.weeks_from_now, position, position);
    }
}
