/*
 * Feeds an ExpandableListView with price-list groups, each holding a list of entries, and reads
 * both levels directly from the list passed in. Group rows show the group name, plus up to two
 * captions that appear only while the group is expanded. Child rows show an entry's name and up to
 * two prices, each followed by the currency. A divider sits under a collapsed group header, or
 * under the last child of an expanded group, so one line closes each block either way. Child rows
 * keep their views in a ViewHolder stored as the row's tag, while group rows look their views up
 * on every bind.
 */
package de.mibetix.reservation.services;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.PriceListEntry;
import de.mibetix.reservation.api.model.PriceListGroup;
import de.mibetix.reservation.utils.Strings;

import java.util.ArrayList;
import java.util.List;

public class PriceListAdapter extends BaseExpandableListAdapter {

   /**
    * The constructor always replaces this empty list, and it keeps a reference to the caller's
    * list rather than a copy, so later changes to that list show up here.
    */
   private List<PriceListGroup> groups = new ArrayList<>();
   /**
    * Caption shown in an expanded group's header; null or empty keeps it hidden.
    */
   private String priceTitle;
   private String priceTitleAdditional;

   public PriceListAdapter(List<PriceListGroup> groups, String priceTitle, String priceTitleAdditional) {
      this.groups = groups;
      this.priceTitle = priceTitle;
      this.priceTitleAdditional = priceTitleAdditional;
   }

   @Override
   public int getGroupCount() {
      return groups.size();
   }

   @Override
   public int getChildrenCount(int groupPosition) {
      // Every group's childNodes must be non-null; an empty list gives a group that expands to
      // nothing.
      return groups.get(groupPosition).childNodes.size();
   }

   @Override
   public PriceListGroup getGroup(int groupPosition) {
      return groups.get(groupPosition);
   }

   @Override
   public PriceListEntry getChild(int groupPosition, int childPosition) {
      return groups.get(groupPosition).childNodes.get(childPosition);
   }

   @Override
   public long getGroupId(int groupPosition) {
      return groupPosition;
   }

   @Override
   public long getChildId(int groupPosition, int childPosition) {
      return childPosition;
   }

   @Override
   public boolean hasStableIds() {
      return true;
   }

   @Override
   public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      // A recycled header view is reused when the list hands one in, and a new one is inflated
      // only when none is given.
      if (convertView == null) {
         convertView = LayoutInflater.from(parent.getContext())
                 .inflate(R.layout.group_item_pricelist, parent, false);
      }

      TextView groupName = (TextView) convertView.findViewById(R.id.groupTitle);
      groupName.setText(getGroup(groupPosition).groupName);

      View priceListDivider = convertView.findViewById(R.id.priceListDivider);

      // A collapsed group gets a divider under its header, and an expanded one hands the divider
      // to its last child (see getChildView), so each block ends with one line; an expanded group
      // with no children shows none.
      if (!isExpanded) {
         priceListDivider.setVisibility(View.VISIBLE);
      } else {
         priceListDivider.setVisibility(View.GONE);
      }
      
      TextView priceTitleTv = (TextView) convertView.findViewById(R.id.priceTitle);
      TextView priceTitleAdditionalTv = (TextView) convertView.findViewById(R.id.priceTitleAdditional);
      
      // Visibility is written in both branches because a recycled header may come from a group
      // that was expanded before, and a header reused for a collapsed group must hide the captions
      // it showed earlier.
      if (isExpanded && !Strings.isNullOrEmpty(this.priceTitle)) {
         priceTitleTv.setVisibility(View.VISIBLE);
         priceTitleTv.setText(this.priceTitle);
      } else {
         priceTitleTv.setVisibility(View.GONE);
      }
      
      if (isExpanded && !Strings.isNullOrEmpty(this.priceTitleAdditional)) {
         priceTitleAdditionalTv.setVisibility(View.VISIBLE);
         priceTitleAdditionalTv.setText(this.priceTitleAdditional);
      } else {
         priceTitleAdditionalTv.setVisibility(View.GONE);
      }
      
      return convertView;
   }

   @Override
   public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = LayoutInflater.from(parent.getContext())
                 .inflate(R.layout.list_item_pricelist, parent, false);
      }

      // The tag is null only on a freshly inflated row, so a holder is built once per row view and
      // reused on later binds.
      ViewHolder holder = (ViewHolder) convertView.getTag();

      if (holder == null) {
         holder = new ViewHolder(convertView);
         convertView.setTag(holder);
      }

      PriceListEntry priceListEntry = getChild(groupPosition, childPosition);

      holder.orderItemTitle.setText(priceListEntry.name);
      // A null or empty price2 clears the text rather than skipping it, so a recycled row never
      // keeps the previous entry's price; e.g. price2 "12.50" with currency "EUR" shows "12.50
      // EUR".
      if (!Strings.isNullOrEmpty(priceListEntry.price2)) {
         holder.orderPrice.setText(priceListEntry.price2 + " " + priceListEntry.currency);
      } else {
         holder.orderPrice.setText("");
      }
      
      // The second price view is filled from price by the same rule.
      if (!Strings.isNullOrEmpty(priceListEntry.price)) {
         holder.orderPriceAdditional.setText(priceListEntry.price + " " + priceListEntry.currency);
      } else {
         holder.orderPriceAdditional.setText("");
      }

      // Only the last child shows its divider, which matches the header hiding its own divider
      // while the group is expanded.
      if (isLastChild) {
         holder.priceListDivider.setVisibility(View.VISIBLE);
      } else {
         holder.priceListDivider.setVisibility(View.GONE);
      }

      return convertView;
   }

   @Override
   public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
   }

   /**
    * Holds a child row's views so findViewById runs once per inflated row and not on every bind.
    */
   public static class ViewHolder {

      TextView orderItemTitle;
      TextView orderPrice;
      TextView orderPriceAdditional;
      View priceListDivider;

      public ViewHolder(View v) {
         orderItemTitle = (TextView) v.findViewById(R.id.orderItemTitle);
         orderPrice = (TextView) v.findViewById(R.id.orderPrice);
         orderPriceAdditional = (TextView) v.findViewById(R.id.orderPriceAdditional);
         priceListDivider = v.findViewById(R.id.priceListDivider);
      }
   }
}
