/*
 * One price line, with a price for each of two columns.
 */
package de.mibetix.reservation.api.model;

public class PriceListEntry {
    public String name;
    public String price;
    public String price2;
    public String currency;
}
