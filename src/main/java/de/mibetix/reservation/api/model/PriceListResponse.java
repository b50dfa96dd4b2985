/*
 * Price list answer with column titles and tax information added.
 */
package de.mibetix.reservation.api.model;

public class PriceListResponse extends ListResponse<PriceListGroup> {
    public String price1Title;
    public String price2Title;
    public String taxInfo;
}
