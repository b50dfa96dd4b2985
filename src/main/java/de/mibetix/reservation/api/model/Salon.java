package de.mibetix.reservation.api.model;

/**
 * The salon list brings number, name and address; the details add phone, position, opening hours
 * (HHMMSS, 0 when closed) and the booking settings. Durations are in milliseconds.
 */
public class Salon {
    public int saloonNo;
    public String saloonName;
    public String street;
    public String zipcode;
    public String city;
    public String phone;
    public double latitude;
    public double longitude;

    /**
     * HHMMSS as a number: 09:30 is 93000 and 18:00 is 180000.
     */
    public int open;
    public int monday_from;
    public int monday_to;
    public int tuesday_from;
    public int tuesday_to;
    public int wednesday_from;
    public int wednesday_to;
    public int thursday_from;
    public int thursday_to;
    public int friday_from;
    public int friday_to;
    public int saturday_from;
    public int saturday_to;
    public int sunday_from;
    public int sunday_to;

    public int maxWeeks;
    /**
     * A 24-hour limit is 86400000.
     */
    public long cancellationTimeLimitInMilliseconds;
    public boolean smsServiceDisabled;
    public long smsReminder;
    public long emailReminder;

    /**
     * Missing parts become empty strings. Plain concatenation would print the text "null".
     */
    public String getFormattedAddress() {
        return nonNull(street) + "\n" + nonNull(zipcode) + " " + nonNull(city);
    }

    public String getFormattedAddressOneLine() {
        return nonNull(street) + ", " + nonNull(zipcode) + " " + nonNull(city);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
