/*
 * Holds the state of one order while it moves through the order screens: grouped main and optional
 * items, the per-key employee options and chosen employees, the time region, the appointment and
 * the comment. An item counts as selected through its checked flag. The getters return the live
 * collections, so callers change this state directly. setSelectedEmployees pushes chosen employee
 * ids down into the selected order items, and clearAll resets the collections for a new order.
 */
package de.mibetix.reservation.order;

import de.mibetix.reservation.api.model.Appointment;
import de.mibetix.reservation.api.model.Employee;
import de.mibetix.reservation.api.model.EmployeeList;
import de.mibetix.reservation.api.model.OrderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedOrderItems {

    private List<List<OrderItem>> mainOrderItems = new ArrayList<>();
    private List<List<OrderItem>> optionalOrderItems = new ArrayList<>();

    private String comment;
    /**
     * Each key maps to the employee lists offered for it. setEmploeeMapping replaces this map
     * object, so a later clearAll empties the caller's map.
     */
    private Map<Integer, List<EmployeeList>> emploeeMapping = new HashMap<>();
    private Map<Integer, Employee> selectedEmployees = new HashMap<>();
    /**
     * Row index chosen in the time region popup; it is 0 by default and after clearAll.
     */
    private int selectedTimeRegion;
    private Appointment selectedAppointment;

    /**
     * These four public flags are not reset by clearAll.
     */
    public boolean emailReminderActive;
    public boolean smsReminderActive;

    public boolean hideDurations;
    public boolean hidePrices;

    public List<List<OrderItem>> getMainOrderItems() {
        return mainOrderItems;
    }

    public List<List<OrderItem>> getOptionalOrderItems() {
        return optionalOrderItems;
    }

    /**
     * Searches only the checked main items and returns the first name whose itemId matches, or an
     * empty string when none does.
     */
    public String getOrderNameForId(Integer itemId) {
        for (OrderItem orderItem : getSelectedMainItems()) {
            if (orderItem.itemId == itemId)
                return orderItem.nm;
        }
        return "";
    }

    public Map<Integer, List<EmployeeList>> getEmploeeMapping() {
        return emploeeMapping;
    }

    public void setEmploeeMapping(Map<Integer, List<EmployeeList>> emploeeMapping) {
        this.emploeeMapping = emploeeMapping;
    }

    /**
     * Leaves the reminder and hide flags untouched; comment becomes an empty string, not null.
     */
    public void clearAll() {
        mainOrderItems.clear();
        optionalOrderItems.clear();
        emploeeMapping.clear();
        selectedAppointment = null;
        selectedTimeRegion = 0;
        selectedEmployees.clear();
        comment = "";
    }

    public boolean isEmpty() {
        return mainOrderItems.size() == 0 && optionalOrderItems.size() == 0;
    }

    /**
     * getSelectedMainItems builds a new list on each call, so appending to it here leaves
     * mainOrderItems unchanged. Checked main items come first, then checked optional items group
     * by group.
     */
    public List<OrderItem> getAllSelectedItems() {
        List<OrderItem> selectedItems = getSelectedMainItems();
        for (List<OrderItem> orderItems : optionalOrderItems) {
            for (OrderItem orderItem : orderItems) {
                if (orderItem.checked) {
                    selectedItems.add(orderItem);
                }
            }
        }
        return selectedItems;
    }

    public List<OrderItem> getSelectedMainItems() {
        List<OrderItem> selectedMainItems = new ArrayList<>();
        for (List<OrderItem> orderItems : mainOrderItems) {
            for (OrderItem orderItem : orderItems) {
                if (orderItem.checked)
                    selectedMainItems.add(orderItem);
            }
        }
        return selectedMainItems;
    }

    /**
     * Counts checked main items whose isAddon is false: two checked items, one of them an add-on,
     * give 1.
     */
    public int numOfNonAddonMainItemsSelected() {
        int selected = 0;
        for (List<OrderItem> orderItems : mainOrderItems) {
            for (OrderItem orderItem : orderItems) {
                if (orderItem.checked && !orderItem.isAddon)
                    selected++;
            }
        }
        return selected;
    }

    public int getSelectedTimeRegion() {
        return selectedTimeRegion;
    }

    public void setSelectedTimeRegion(int selectedTimeRegion) {
        this.selectedTimeRegion = selectedTimeRegion;
    }

    public Appointment getSelectedAppointment() {
        return selectedAppointment;
    }

    public void setSelectedAppointment(Appointment selectedAppointment) {
        this.selectedAppointment = selectedAppointment;
    }

    public Map<Integer, Employee> getSelectedEmployees() {
        return selectedEmployees;
    }

    /**
     * Keeps the given map object itself, so later changes the caller makes to it show here. For
     * each key it looks up the key's employee lists in emploeeMapping. For each list it sets
     * employeeId on the first selected item with that list's itemId: employee id 7 becomes "7",
     * and a negative id becomes null. Every key must be present in emploeeMapping and must map to
     * a non-null employee.
     */
    public void setSelectedEmployees(Map<Integer, Employee> selectedEmployees) {
        this.selectedEmployees = selectedEmployees;

        for (Integer itemId : selectedEmployees.keySet()) {
            List<EmployeeList> employeeLists = emploeeMapping.get(itemId);
            for (EmployeeList employeeList : employeeLists) {
                // Recomputed for every employee list, so each lookup works on a freshly built list
                // of checked items.
                List<OrderItem> selectedItems = getAllSelectedItems();
                for (OrderItem selectedItem : selectedItems) {
                    if (selectedItem.itemId == employeeList.itemId) {
                        selectedItem.employeeId = selectedEmployees.get(itemId).employeeId >= 0 ? String.valueOf
                                (selectedEmployees.get(itemId).employeeId) : null;
                        break;
                    }
                }
            }
        }

    }

    /**
     * Empties the current map in place and clears the employee id on every main and optional item,
     * checked or not.
     */
    public void clearSelectedEmployees() {
        selectedEmployees.clear();

        for (List<OrderItem> mainOrderItem : mainOrderItems) {
            for (OrderItem orderItem : mainOrderItem) {
                orderItem.employeeId = null;
            }
        }

        for (List<OrderItem> optionalOrderItem : optionalOrderItems) {
            for (OrderItem orderItem : optionalOrderItem) {
                orderItem.employeeId = null;
            }
        }
    }

    public void clearSelectedAppointment() {
        selectedAppointment = null;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * True only for a checked main item with this itemId whose isMainItem() also returns true;
     * unchecked items never match.
     */
    public boolean isMainOrderItem(int itemId) {
        for (OrderItem item : getSelectedMainItems()) {
            if (item.itemId == itemId && item.isMainItem())
                return true;
        }

        return false;
    }
}
