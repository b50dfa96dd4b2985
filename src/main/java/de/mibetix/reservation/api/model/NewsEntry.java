package de.mibetix.reservation.api.model;

/**
 * A news page. Without an imageUrl but with hasImage set, the image is served by the backend by
 * id. Beacon entries are only shown when a beacon is found.
 */
public class NewsEntry {
    public int id;
    public String subject;
    public String body;
    public int hasImage;
    public String imageUrl;
    public int beacon;

    /**
     * Any positive value marks a beacon entry; 0 and negatives mark a regular one.
     */
    public boolean isBeaconEntry() {
        return beacon > 0;
    }
}
