/*
 * Carries an Integer-to-Employee map; the constructor stores the caller's reference uncopied, so
 * later edits show through the getter.
 */
package de.mibetix.reservation.events;

import de.mibetix.reservation.api.model.Employee;

import java.util.Map;

public class EmployeesSelected {

    private Map<Integer, Employee> selectedEmployees;

    public EmployeesSelected(Map<Integer, Employee> employees) {
        this.selectedEmployees = employees;
    }

    public Map<Integer, Employee> getSelectedEmployees() {
        return selectedEmployees;
    }
}
