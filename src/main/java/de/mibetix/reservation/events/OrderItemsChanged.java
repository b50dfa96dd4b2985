/*
 * Holds the single OrderItem passed in, with no setter, and returns it from getItem.
 */
package de.mibetix.reservation.events;

import de.mibetix.reservation.api.model.OrderItem;

public class OrderItemsChanged {

    private OrderItem item;

    public OrderItemsChanged(OrderItem item) {
        this.item = item;
    }

    public OrderItem getItem() {
        return item;
    }
}
