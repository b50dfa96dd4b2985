/*
 * Shows the names of the items in the caller's list, each with a remove control. The list is held
 * by reference, so a removal shrinks that same list. A tap unchecks the item, removes it, redraws
 * and then posts the event with the removed item. Child views are looked up on every bind; no
 * holder is cached.
 */
package de.mibetix.reservation.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.otto.Bus;

import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.OrderItem;
import de.mibetix.reservation.events.OrderItemsChanged;

import java.util.List;

/**
 * Lists the selected order items; removing one unchecks it and posts OrderItemsChanged.
 */
public class OrdersPopupAdapter extends BaseAdapter {

    private List<OrderItem> items;
    private Bus bus;

    public OrdersPopupAdapter(List<OrderItem> items, Bus bus) {
        this.items = items;
        this.bus = bus;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OrderItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_order_popup, parent, false);
        }

        final OrderItem item = getItem(position);

        TextView orderItemTitle = (TextView) convertView.findViewById(R.id.orderItemTitle);
        orderItemTitle.setText(item.nm);

        // A new listener per bind ties the control to this row's item, so the item removed is the
        // one shown when tapped.
        convertView.findViewById(R.id.removeOrderItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is shared with the order steps, so unchecking it here deselects it there.
                item.checked = false;
                items.remove(item);
                notifyDataSetChanged();
                // Posted after the list has changed, so a subscriber reading the list no longer
                // finds the item.
                bus.post(new OrderItemsChanged(item));
            }
        });

        return convertView;
    }
}
