/*
 * Carries one region string fixed at construction, unvalidated and possibly null.
 */
package de.mibetix.reservation.events;

public class TimeRegionChanged {

    private String region;

    public TimeRegionChanged(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}
