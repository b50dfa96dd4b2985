/*
 * Order items answer plus flags to hide prices and durations.
 */
package de.mibetix.reservation.api.model;

public class OrderItemsListResponse extends ListResponse<OrderItem> {
    public boolean hidePrices;
    public boolean hideDurations;
}
