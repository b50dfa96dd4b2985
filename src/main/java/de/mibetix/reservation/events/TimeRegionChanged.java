package de.mibetix.reservation.events;

/**
 * The field is named text but is read through getRegion.
 */
public class TimeRegionChanged {

    private String text;

    public TimeRegionChanged(String region) {
        this.text = region;
    }

    public String getRegion() {
        return text;
    }
}
