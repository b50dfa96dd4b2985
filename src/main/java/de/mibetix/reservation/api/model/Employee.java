package de.mibetix.reservation.api.model;

/**
 * A negative employeeId with an empty name stands for "any employee".
 */
public class Employee {
    /**
     * An int here, while OrderItem keeps the chosen employee as a String.
     */
    public int employeeId;
    public String employeeName;
    public String employeeTitle;
    public String imageUrl;
}
