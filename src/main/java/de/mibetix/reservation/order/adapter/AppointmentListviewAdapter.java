/*
 * Serves the days list as groups and children of an expandable list, with German date and time
 * patterns. The single selection is kept in selectedAppointment and compared by reference, so only
 * the identical object is checked, not an equal copy. A tap stores the appointment, calls
 * notifyDataSetChanged so every visible row rebinds its checkmark, and then posts the event on the
 * bus. The days list itself is never changed here.
 */
package de.mibetix.reservation.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.squareup.otto.Bus;

import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.Appointment;
import de.mibetix.reservation.events.AppointmentSelected;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Appointment suggestions with one group per day and one row per start time. Tapping a time marks
 * it as the selected appointment and posts AppointmentSelected.
 */
public class AppointmentListviewAdapter extends BaseExpandableListAdapter {

    /**
     * Outer index is the day group, inner index the start time; positions double as ids.
     */
    private List<List<Appointment>> days;
    private Appointment selectedAppointment;
    private Bus bus;

    /**
     * Day titles show the full German weekday name, then day, month and four-digit year; times use
     * 24-hour hours and minutes.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMANY);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.GERMANY);

    /**
     * The days are kept by reference; selectedAppointment may be null when nothing is chosen yet.
     */
    public AppointmentListviewAdapter(List<List<Appointment>> days, Appointment selectedAppointment, Bus bus) {
        this.days = days;
        this.selectedAppointment = selectedAppointment;
        this.bus = bus;
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return days.get(groupPosition).size();
    }

    @Override
    public List<Appointment> getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public Appointment getChild(int groupPosition, int childPosition) {
        return days.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_item_appointment_day, parent, false);
        }

        // Each day list needs at least one appointment, because its first entry supplies the
        // title.
        TextView dayTitle = (TextView) convertView.findViewById(R.id.groupTitle);
        // Every appointment of a group begins on the same day, so the first one names it.
        dayTitle.setText(dayFormat.format(getChild(groupPosition, 0).begin));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_appointment, parent, false);
        }

        final Appointment appointment = getChild(groupPosition, childPosition);

        CheckedTextView appointmentTime = (CheckedTextView) convertView.findViewById(R.id.appointmentTime);
        // The formatted time is inserted into the appointment_time string resource, which decides
        // the surrounding text.
        appointmentTime.setText(convertView.getContext().getString(R.string.appointment_time, timeFormat.format(appointment.begin)));
        appointmentTime.setChecked(appointment == selectedAppointment);

        // A new listener per bind ties the recycled row to the appointment it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before notifyDataSetChanged, so the rebind already checks this row and
                // unchecks the previous one.
                selectedAppointment = appointment;
                notifyDataSetChanged();
                // Subscribers receive the same object the adapter now holds as selected.
                bus.post(new AppointmentSelected(appointment));
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
