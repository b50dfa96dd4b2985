/*
 * Builds the intersection of the employee lists once, in the constructor: an employee of the first
 * list is kept only if some list entry with the same employeeId appears in every list. For
 * example, lists with ids {1,2,3} and {3,1} give employees 1 and 3, in that order. An empty outer
 * list or a first list without childNodes leaves the adapter empty, and a later list with null
 * childNodes empties it too, because containsEmployee returns false. getView binds picture and
 * name of the kept employees.
 */
package de.mibetix.reservation.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.Employee;
import de.mibetix.reservation.api.model.EmployeeList;
import de.mibetix.reservation.utils.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Employees for one group of items, shown as picture and name in the coverflow. Only employees
 * able to do every item of the group are offered, in the order of the first item's list.
 */
public class CoverFlowAdapter extends BaseAdapter {

    private List<Employee> employees = new ArrayList<>();
    private Picasso picasso;

    public CoverFlowAdapter(List<EmployeeList> employeeLists, Picasso picasso) {
        this.picasso = picasso;
        // Only the first list is iterated, so its order and its Employee objects are what the
        // coverflow shows.
        if (employeeLists.size() > 0 && employeeLists.get(0).childNodes != null) {
            for (Employee employee : employeeLists.get(0).childNodes) {
                boolean inAllLists = true;
                for (EmployeeList employeeList : employeeLists) {
                    if (!containsEmployee(employeeList.childNodes, employee.employeeId)) {
                        inAllLists = false;
                        // One missing list is enough to drop the employee, so the remaining lists
                        // are skipped.
                        break;
                    }
                }
                if (inAllLists) {
                    employees.add(employee);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return employees.size();
    }

    @Override
    public Employee getItem(int position) {
        return employees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_employee_coverflow, parent, false);
        }

        Employee employee = getItem(position);

        ImageView employeeImage = (ImageView) convertView.findViewById(R.id.employeeImage);
        // Employees without a picture (such as "any employee") show the placeholder; loading into a
        // recycled view also cancels that view's earlier request.
        if (!Strings.isNullOrEmpty(employee.imageUrl)) {
            picasso.load(employee.imageUrl).placeholder(R.drawable.employee_placeholder).into(employeeImage);
        } else {
            picasso.cancelRequest(employeeImage);
            employeeImage.setImageResource(R.drawable.employee_placeholder);
        }

        TextView employeeName = (TextView) convertView.findViewById(R.id.employeeName);
        // A missing name falls back to the some_employee string, just as a missing picture falls
        // back to the placeholder.
        if (!Strings.isNullOrEmpty(employee.employeeName)) {
            employeeName.setText(employee.employeeName);
        } else {
            employeeName.setText(R.string.some_employee);
        }

        return convertView;
    }

    /**
     * Matches by employeeId only; the Employee objects of the other lists are never used.
     */
    private static boolean containsEmployee(List<Employee> employees, int employeeId) {
        if (employees == null) {
            return false;
        }
        for (Employee employee : employees) {
            if (employee.employeeId == employeeId) {
                return true;
            }
        }
        return false;
    }
}
