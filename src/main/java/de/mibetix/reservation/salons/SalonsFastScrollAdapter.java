/*
 * Lists salons with their name and a one-line address, and lets a ListView fast-scroll by the
 * first character of each salon's city. The constructor walks the list once and records each new
 * first character as a section label, together with the position where that character first
 * appears. The SectionIndexer methods then map between positions and those labels. Salons that
 * share a first character are expected to sit next to each other, because the adapter does no
 * sorting of its own.
 */
package de.mibetix.reservation.salons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.utils.Strings;

import java.util.ArrayList;
import java.util.List;

public class SalonsFastScrollAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * index holds the section labels in first-seen order, and section holds the list position
	 * where each label first appeared, so the two lists line up by index.
	 */
	private List<Salon> salons = new ArrayList<>();
	private List<String> index = new ArrayList<>();
	private List<Integer> section = new ArrayList<>();

	public SalonsFastScrollAdapter(List<Salon> salons) {
		this.salons = salons;
		// For the cities Aachen, Berlin, Bonn and then an empty city, index becomes A, B, # and
		// section becomes 0, 1, 3; a null or empty city falls under '#'.
		int i = 0;
		for (Salon salon : salons) {
			String s;
			if (Strings.isNullOrEmpty(salon.city)) {
				s = "#";
			} else {
				// Takes a single char, so case matters here: 'a' and 'A' form separate sections.
				s = salon.city.substring(0, 1);
			}
			if (!index.contains(s)) {
				index.add(s);
				section.add(i);
			}
			i++;
		}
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
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_saloon_with_address, parent, false);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		final Salon item = getItem(position);

		holder.saloonName.setText(item.saloonName);
		// The address line is hidden when there is no street, which also keeps a recycled row from
		// showing the previous salon's address.
		if (!Strings.isNullOrEmpty(item.street)) {
			holder.saloonAddress.setText(item.getFormattedAddressOneLine());
			holder.saloonAddress.setVisibility(View.VISIBLE);
		} else {
			holder.saloonAddress.setVisibility(View.GONE);
		}

		return convertView;
	}

	public static class ViewHolder {

		TextView saloonName;
		TextView saloonAddress;

		public ViewHolder(View view) {
			super();
			saloonName = (TextView) view.findViewById(R.id.saloonName);
			saloonAddress = (TextView) view.findViewById(R.id.saloonAddress);
		}

	}

	@Override
	public Object[] getSections() {
		return index.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// List.get throws IndexOutOfBoundsException for a section number outside the recorded
		// range.
		return this.section.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		int result = 0;
		// Scans for the last section that starts at or before the position; with starts 0, 1, 3,
		// position 2 gives 1 and position 5 gives 2, and an empty adapter gives 0.
		while (result + 1 < section.size() && section.get(result + 1) <= position) {
			result++;
		}
		return result;
	}
}
