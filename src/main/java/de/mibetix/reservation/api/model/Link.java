/*
 * A link target and its image, as listed by loadLinks.
 */
package de.mibetix.reservation.api.model;

public class Link {
    public String url;
    public String imageUrl;
}
