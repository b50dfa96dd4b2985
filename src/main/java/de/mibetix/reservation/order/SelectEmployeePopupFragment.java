/*
 * Shows a popup where the user picks one employee for each of up to two entries of the shared
 * employee mapping, with one cover flow per entry. onCreate injects the shared order state, the
 * image loader and the event bus. onCreateView binds the views and fills each cover flow from a
 * mapping entry, preselecting any employee already stored for that key. Pressing accept reads the
 * items the cover flows currently show and stores them in SharedOrderItems under the same keys. It
 * then clears the chosen appointment, posts EmployeesSelected and closes the popup.
 */
package de.mibetix.reservation.order;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.model.Employee;
import de.mibetix.reservation.api.model.EmployeeList;
import de.mibetix.reservation.events.EmployeesSelected;
import de.mibetix.reservation.order.adapter.CoverFlowAdapter;
import de.mibetix.reservation.utils.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SelectEmployeePopupFragment extends Fragment {

    @Inject
    SharedOrderItems sharedOrderItems;
    @Inject
    Picasso picasso;
    @Inject
    Bus bus;

    /**
     * Views for the mapping's first entry, which onCreateView fills on every call.
     */
    FancyCoverFlow firstCoverflow;
    TextView firstEmployeeName;
    TextView firstOrderName;

    /**
     * Views for the second entry, used only when the mapping has one; entries after the second get
     * no views and are never offered.
     */
    FancyCoverFlow secondCoverflow;
    TextView secondEmployeeName;
    TextView secondOrderName;
    /**
     * Made visible only when a second mapping entry exists.
     */
    LinearLayout secondChooserWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onCreateView, which reads sharedOrderItems and picasso.
        ReservationApp.get(getActivity()).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View popupView = inflater.inflate(R.layout.fragment_select_employee_popup, container, false);
        firstOrderName = (TextView) popupView.findViewById(R.id.firstOrderName);
        firstCoverflow = (FancyCoverFlow) popupView.findViewById(R.id.firstCoverflow);
        firstEmployeeName = (TextView) popupView.findViewById(R.id.firstEmployeeName);

        secondOrderName = (TextView) popupView.findViewById(R.id.secondOrderName);
        secondCoverflow = (FancyCoverFlow) popupView.findViewById(R.id.secondCoverflow);
        secondEmployeeName = (TextView) popupView.findViewById(R.id.secondEmployeeName);
        secondChooserWrapper = (LinearLayout) popupView.findViewById(R.id.secondChooserWrapper);

        View acceptEmployees = popupView.findViewById(R.id.acceptEmployees);
        acceptEmployees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptEmployees();
            }
        });

        // The mapping must hold at least one entry, since next() on an empty map's iterator throws
        // NoSuchElementException. The map's iteration order decides which entry goes to which
        // cover flow, and acceptEmployees walks it again in the same order to pair each flow with
        // its key.
        Iterator<Map.Entry<Integer, List<EmployeeList>>> sharedIte = sharedOrderItems.getEmploeeMapping()
                .entrySet().iterator();

        Map.Entry<Integer, List<EmployeeList>> firstEntry = sharedIte.next();
        configureCoverflow(firstEntry, firstCoverflow, firstEmployeeName, firstOrderName);

        if (sharedIte.hasNext()) {
            secondChooserWrapper.setVisibility(View.VISIBLE);
            Map.Entry<Integer, List<EmployeeList>> secondEntry = sharedIte.next();
            configureCoverflow(secondEntry, secondCoverflow, secondEmployeeName, secondOrderName);
        }

        return popupView;
    }

    /**
     * Copies the entry's list for the adapter and binds the adapter to the flow. It then restores
     * a stored choice, keeps employeeName in step with the selected item, and writes the entry's
     * titles into title.
     */
    private void configureCoverflow(final Map.Entry<Integer, List<EmployeeList>> entry,
                                    FancyCoverFlow flow, final TextView employeeName, final TextView title) {
        final List<EmployeeList> employeeLists = new ArrayList<>(entry.getValue());
        final CoverFlowAdapter adapter = new CoverFlowAdapter(employeeLists, picasso);

        flow.setAdapter(adapter);
        Employee selectedEmployee = sharedOrderItems.getSelectedEmployees().get(entry.getKey());
        // With no stored employee for this key, the search below looks for id 0.
        int selectedEmploeeId = selectedEmployee != null ? sharedOrderItems.getSelectedEmployees().get(entry
                .getKey()).employeeId : 0;

        for (int currentListIndex = 0; currentListIndex < adapter.getCount(); currentListIndex++) {
            Employee employee = adapter.getItem(currentListIndex);
            if (employee.employeeId == selectedEmploeeId) {
                flow.setTag("initialScroll");
                // Index 0 is where the flow starts, so the selection and name are set explicitly
                // only for a later position: a stored id found at index 3 calls setSelection(3)
                // and shows that employee's label.
                if (currentListIndex > 0) {
                    flow.setSelection(currentListIndex);
                    setEmployee(currentListIndex, adapter, employeeName);
                }
                break;
            }
        }

        // Registered after the initial selection, so later scrolling keeps the name label in step
        // with the selected item.
        flow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setEmployee(position, adapter, employeeName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                employeeName.setText("");
            }
        });

        ArrayList<String> titleList = new ArrayList<>();
        for (EmployeeList employeeItem : employeeLists) {
            titleList.add(employeeItem.title);
        }
        // Titles "Cut" and "Color" give "Cut, Color"; an empty list gives an empty string.
        String commaSeparatedTitle = TextUtils.join(", ", titleList);
        title.setText(commaSeparatedTitle);
    }

    /**
     * Builds the label from the adapter's employee at that index: name "Anna" with title "Stylist"
     * becomes "Anna (Stylist)", and a name without a title stays bare. A null or empty name shows
     * the some_employee string and ignores any title.
     */
    private void setEmployee(int newEmployeeIndex, CoverFlowAdapter adapter, TextView employeeName) {
        Employee item = adapter.getItem(newEmployeeIndex);
        if (!Strings.isNullOrEmpty(item.employeeName)) {
            String text = item.employeeName;
            if (!Strings.isNullOrEmpty(item.employeeTitle))
                text += " (" + item.employeeTitle + ")";
            employeeName.setText(text);
        } else {
            employeeName.setText(getString(R.string.some_employee));
        }
    }

    /**
     * Walks the mapping in the same order as onCreateView, so the first cover flow's item is
     * stored under the first key and the second flow's item under the second key.
     */
    public void acceptEmployees() {
        Map<Integer, Employee> selectedEmployees = new HashMap<>();
        // those might be null on empty selections (!!) -> empty coverflow

        Iterator<Map.Entry<Integer, List<EmployeeList>>> ite = sharedOrderItems.getEmploeeMapping().entrySet()
                .iterator();
        Employee firstSelectedEmployee = (Employee) firstCoverflow.getSelectedItem();
        Map.Entry<Integer, List<EmployeeList>> firstEntry = ite.next();
        selectedEmployees.put(firstEntry.getKey(), firstSelectedEmployee);

        if (ite.hasNext()) {
            Employee secondSelectedEmployee = (Employee) secondCoverflow.getSelectedItem();
            Map.Entry<Integer, List<EmployeeList>> secondEntry = ite.next();
            selectedEmployees.put(secondEntry.getKey(), secondSelectedEmployee);
        }

        // This call also writes each employee's id into the matching selected order items, and it
        // runs before the event is posted.
        sharedOrderItems.setSelectedEmployees(selectedEmployees);
        // Any previously chosen appointment is discarded whenever an employee choice is accepted.
        sharedOrderItems.clearSelectedAppointment();

        bus.post(new EmployeesSelected(selectedEmployees));
        // Closes the popup by popping the fragment back stack.
        getFragmentManager().popBackStack();
    }
}
