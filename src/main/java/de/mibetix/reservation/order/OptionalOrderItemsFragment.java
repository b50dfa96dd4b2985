/*
 * Shows the optional order items as an expandable list of groups, built from the optional lists
 * that MainOrderItemsFragment stored in SharedOrderItems. A click toggles an enabled item, applies
 * its disable list to the groups shown here and posts OrderItemsChanged, which the main fragment
 * uses to apply the same list to the main items. The adapter is built once per view in
 * onCreateView, so it uses the shared groups and hide flags as they are at that moment.
 */
package de.mibetix.reservation.order;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.model.OrderItem;
import de.mibetix.reservation.events.OptionalOrderItemsStep;
import de.mibetix.reservation.events.OrderItemsChanged;
import de.mibetix.reservation.order.adapter.GroupedOrderItemsAdapter;
import de.mibetix.reservation.utils.AnalyticsManager;
import de.mibetix.reservation.utils.Screen;

import java.util.List;

import javax.inject.Inject;

public class OptionalOrderItemsFragment extends Fragment {
    @Inject Bus bus;
    /**
     * Only read here; its optional groups are filled by the main fragment's fetch.
     */
    @Inject SharedOrderItems sharedOrderItems;

    ExpandableListView orderItemsList;
    private GroupedOrderItemsAdapter adapter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReservationApp.get(getActivity()).getComponent().inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_order_optional_items, container, false);

        orderItemsList = (ExpandableListView) layout.findViewById(R.id.orderItemsList);
        adapter = new GroupedOrderItemsAdapter(sharedOrderItems.getOptionalOrderItems(), new GroupedOrderItemsAdapter.ItemClickListener() {
            @Override public void onItemClicked(OrderItem item) {
                if (item.enabled) {
                    // Same rule as the main fragment's setEnabledItems: the items named in the
                    // disable list are enabled exactly when this item is unticked.
                    item.checked = !item.checked;

                    for (String id : item.getToDisableItemIds()) {
                        for (List<OrderItem> orderItems : adapter.getGroups()) {
                            for (OrderItem orderItem : orderItems) {
                                if (String.valueOf(orderItem.itemId).equals(id)) {
                                    orderItem.enabled = !item.checked;
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                // Posted for every click, so the main fragment applies this item's disable list to
                // the main items as well.
                bus.post(new OrderItemsChanged(item));
            }
        }, sharedOrderItems.hidePrices, sharedOrderItems.hideDurations);

        orderItemsList.setAdapter(adapter);

        // Registered once per created view; it places the indicator with the same 40 dp and 16 dp
        // offsets from the right edge as the main fragment.
        orderItemsList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    orderItemsList.setIndicatorBounds(orderItemsList.getRight() - Screen.dp2px(getActivity(), 40),
                                                      orderItemsList.getRight() - Screen.dp2px(getActivity(), 16));
                } else {
                    orderItemsList.setIndicatorBoundsRelative(orderItemsList.getRight() - Screen.dp2px(getActivity(), 40),
                                                              orderItemsList.getRight() - Screen.dp2px(getActivity(), 16));
                }
            }
        });


        return layout;
    }

    @Override public void onResume() {
        super.onResume();
        bus.register(this);

        // Announces on every resume that the optional-items step is visible.
        bus.post(new OptionalOrderItemsStep());

        AnalyticsManager.getInstance().setScreenName("OrderOptionalItems");
    }
    @Override public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Subscribe
    public void onOrderItemsChanged(OrderItemsChanged orderItemsChanged) {
        // Only redraws: the click handler has already updated the enabled flags before posting, so
        // the adapter just needs to show them.
        adapter.notifyDataSetChanged();
    }
}
