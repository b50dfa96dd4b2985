/*
 * A named group of price lines in the price list.
 */
package de.mibetix.reservation.api.model;

import java.util.List;

public class PriceListGroup {
    public String groupName;
    public List<PriceListEntry> childNodes;
}
