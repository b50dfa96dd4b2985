/*
 * Binds groups of order items to an expandable list and hands every row tap to the
 * ItemClickListener, without changing checked or enabled state itself. Each row shows the item's
 * nm, its checked flag, an optional price and an optional duration; the two hide flags, fixed at
 * construction, suppress those parts for every row. getGroups returns the same list object the
 * adapter draws from, so a caller can edit items through it.
 */
package de.mibetix.reservation.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.OrderItem;
import de.mibetix.reservation.utils.Strings;

import java.util.List;

/**
 * Expandable list of order items: each inner list is one group, headed by its items' group name.
 * The lists are kept by reference, so the callers' changes show after notifyDataSetChanged.
 */
public class GroupedOrderItemsAdapter extends BaseExpandableListAdapter {

    public interface ItemClickListener {
        void onItemClicked(OrderItem item);
    }

    private List<List<OrderItem>> groups;
    private ItemClickListener listener;
    /**
     * When true, prices stay hidden even for items that have one.
     */
    private boolean hidePrices;
    private boolean hideDurations;

    public GroupedOrderItemsAdapter(List<List<OrderItem>> groups, ItemClickListener listener, boolean hidePrices, boolean hideDurations) {
        this.groups = groups;
        this.listener = listener;
        this.hidePrices = hidePrices;
        this.hideDurations = hideDurations;
    }

    public List<List<OrderItem>> getGroups() {
        return groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public List<OrderItem> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public OrderItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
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
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_item_order_items, parent, false);
        }

        TextView groupTitle = (TextView) convertView.findViewById(R.id.groupTitle);
        // All items of a group share the group name, so the first one names the group.
        List<OrderItem> group = getGroup(groupPosition);
        // An empty group gets an empty title rather than failing on get(0).
        groupTitle.setText(group.size() > 0 ? group.get(0).groupName : "");

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_order_item, parent, false);
        }

        // Only the first bind of a newly inflated row creates the holder; recycled rows reuse it.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final OrderItem item = getChild(groupPosition, childPosition);

        holder.orderItemTitle.setText(item.nm);
        // Set from item.checked on every bind, so a rebind always shows the item's flag whatever
        // the recycled box showed before.
        holder.orderCheckBox.setChecked(item.checked);

        if (!hidePrices && !Strings.isNullOrEmpty(item.price)) {
            // A null currency falls back to the euro sign.
            String currency = item.currency != null ? item.currency : "\u20ac";
            String price = item.price;
            // A price range is shown when a different maximum price is given, e.g. "20.00 - 30.00 €".
            if (!Strings.isNullOrEmpty(item.maxPrice) && !item.maxPrice.equals(item.price)) {
                // With price "20.00" and an equal maxPrice this step is skipped and the row reads
                // "20.00 €".
                price += " - " + item.maxPrice;
            }
            holder.orderPrice.setText(price + " " + currency);
            holder.orderPrice.setVisibility(View.VISIBLE);
        } else {
            // GONE so a hidden price takes no space; set on every bind, because the row may be
            // recycled from a priced item.
            holder.orderPrice.setVisibility(View.GONE);
        }

        if (!hideDurations && !Strings.isNullOrEmpty(item.durationInMinutes)) {
            // The minutes string is inserted into the order_item_duration resource.
            holder.orderDuration.setText(convertView.getContext().getString(R.string.order_item_duration, item.durationInMinutes));
            holder.orderDuration.setVisibility(View.VISIBLE);
        } else {
            holder.orderDuration.setVisibility(View.GONE);
        }

        // Disabled items stay visible but greyed out; the listener decides what a tap on them does.
        holder.orderCheckBox.setEnabled(item.enabled);
        holder.orderItemTitle.setEnabled(item.enabled);
        holder.orderPrice.setEnabled(item.enabled);
        holder.orderDuration.setEnabled(item.enabled);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receives the item captured at this bind, for enabled and disabled items alike.
                listener.onItemClicked(item);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the row's four child views, looked up once per row.
     */
    public static class ViewHolder {

        CheckBox orderCheckBox;
        TextView orderItemTitle;
        TextView orderPrice;
        TextView orderDuration;

        public ViewHolder(View v) {
            orderCheckBox = (CheckBox) v.findViewById(R.id.orderCheckBox);
            orderItemTitle = (TextView) v.findViewById(R.id.orderItemTitle);
            orderPrice = (TextView) v.findViewById(R.id.orderPrice);
            orderDuration = (TextView) v.findViewById(R.id.orderDuration);
        }
    }
}
