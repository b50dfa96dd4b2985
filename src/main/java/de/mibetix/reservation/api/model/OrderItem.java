package de.mibetix.reservation.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A bookable item. tagName is "main-item" for main items, anything else marks an optional one.
 * toDisable lists the ids (comma separated) of items that selecting this one disables. Prices are
 * decimal strings, the duration is in minutes. checked, enabled and employeeId are set by the app.
 */
public class OrderItem {
    public String tagName;
    public int itemId;
    public String nm;
    public String groupName;
    public Integer groupSort;
    public Integer sort;
    public String price;
    public String maxPrice;
    public String currency;
    public String durationInMinutes;
    public boolean isAddon;
    public String toDisable;

    /**
     * Filled in by the app. enabled starts true, so every item is selectable until another item
     * disables it.
     */
    public boolean checked;
    public boolean enabled = true;
    public String employeeId;

    /**
     * "3, 7,,9" gives ["3", "7", "9"]: spaces are trimmed and empty pieces dropped. Null gives an
     * empty list. The ids are strings, so compare them with String.valueOf(itemId).
     */
    public List<String> getToDisableItemIds() {
        List<String> ids = new ArrayList<>();
        if (toDisable != null) {
            for (String id : toDisable.split(",")) {
                if (id.trim().length() > 0) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    /**
     * A null tagName marks an optional item.
     */
    public boolean isMainItem() {
        return "main-item".equals(tagName);
    }
}
