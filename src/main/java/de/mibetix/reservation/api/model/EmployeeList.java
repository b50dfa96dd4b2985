package de.mibetix.reservation.api.model;

import java.util.List;

/**
 * The employees able to do one item. Items sharing a groupId are done by the same employee and
 * are chosen together.
 */
public class EmployeeList {
    /**
     * Compare groupId, not itemId, to find items that must share one employee.
     */
    public int groupId;
    public int itemId;
    public String title;
    public List<Employee> childNodes;
}
