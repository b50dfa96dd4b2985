/*
 * Shows a list of salons in a ListView, one row per salon with only its name, using a dark or
 * default row layout picked by the theme given at construction. Rows are recycled, and a view
 * holder cached in each row's tag keeps the name TextView so that later binds skip the lookup.
 */
package de.mibetix.reservation.salons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.Salon;

import java.util.List;

public class SalonsAdapter extends BaseAdapter {

	/**
	 * Picks the row layout: DARK inflates the dark item layout, and any other value inflates the
	 * default one.
	 */
	public enum THEME {
		LIGHT,
		DARK,
	}

	private THEME theme;

	/**
	 * Kept by reference as passed in, so the adapter reads whatever the caller's list holds at the
	 * time of each call.
	 */
	private List<Salon> salons;

	public SalonsAdapter(List<Salon> salons, THEME theme) {
		this.salons = salons;
		this.theme = theme;
	}

	@Override
	public int getCount() {
		return salons.size();
	}

	@Override
	public Salon getItem(int position) {
		return salons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The theme is read only when inflating, so a recycled row keeps the layout it was first
		// built with.
		if (convertView == null) {
			if (theme == THEME.DARK) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_saloon_dark, parent, false);
			} else {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_saloon, parent, false);
			}
		}

		// A freshly inflated row has no tag yet, so the holder is built once here and stored on
		// the row for reuse.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		Salon item = getItem(position);
		holder.saloonName.setText(item.saloonName);

		return convertView;
	}

	public static class ViewHolder {

		TextView saloonName;

		public ViewHolder(View view) {
			super();
			saloonName = (TextView) view.findViewById(R.id.saloonName);
		}

	}
}
