/*
 * Fills one recycled row per appointment from the caller's list, taking date and text from the
 * appointment and the same salon name for every row. Each row keeps its child views in a
 * ViewHolder stored as the view's tag, so findViewById runs once per row. Whether a row can be
 * cancelled is recomputed from the clock on every bind. The adapter never removes an appointment
 * itself; it only posts the event on the bus.
 */
package de.mibetix.reservation.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.otto.Bus;

import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.PastAppointment;
import de.mibetix.reservation.events.ActiveAppointmentRemoved;

import java.util.List;

/**
 * Lists the booked appointments with date, text and salon. The cancel control is offered only
 * while the appointment begins later than now plus the salon's cancellation limit; a tap on it
 * posts ActiveAppointmentRemoved.
 */
public class ActiveAppointmentsAdapter extends BaseAdapter {

    private List<PastAppointment> appointments;
    private Bus bus;
    private String salonName;
    /**
     * Added to the current time to get the earliest start that can still be cancelled; with 0,
     * every appointment that still lies in the future offers cancel.
     */
    private long cancellationTimeLimitInMilliseconds;

    public ActiveAppointmentsAdapter(List<PastAppointment> appointments, Bus bus, String salonName,
                                     long cancellationTimeLimitInMilliseconds) {
        this.appointments = appointments;
        this.bus = bus;
        this.salonName = salonName;
        this.cancellationTimeLimitInMilliseconds = cancellationTimeLimitInMilliseconds;
    }

    @Override
    public int getCount() {
        return appointments.size();
    }

    @Override
    public PastAppointment getItem(int position) {
        return appointments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_active_appointment, parent, false);
        }

        // Only the first bind of a newly inflated row finds no tag; later binds of that row reuse
        // the holder stored here.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Final so the anonymous listener can capture it; every bind installs a new listener, so a
        // recycled row never posts an earlier appointment.
        final PastAppointment item = getItem(position);

        holder.appointmentDate.setText(item.orderDate);
        holder.appointmentText.setText(item.orderText);
        holder.appointmentSalon.setText(salonName);

        // Example: with a limit of 24 hours an appointment tomorrow evening can still be cancelled
        // this morning, one in two hours cannot.
        if (item.begin.getTime() > System.currentTimeMillis() + cancellationTimeLimitInMilliseconds) {
            holder.cancelAppointment.setVisibility(View.VISIBLE);
            holder.cancelAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bus.post(new ActiveAppointmentRemoved(item));
                }
            });
        } else {
            // Both visibility and listener are reset, because a recycled row may still carry the
            // visible control and listener of a cancellable appointment.
            holder.cancelAppointment.setVisibility(View.GONE);
            holder.cancelAppointment.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Holds the row's four child views, looked up once per row.
     */
    public static class ViewHolder {

        TextView appointmentDate;
        TextView appointmentText;
        TextView appointmentSalon;
        View cancelAppointment;

        public ViewHolder(View v) {
            appointmentDate = (TextView) v.findViewById(R.id.appointmentDate);
            appointmentText = (TextView) v.findViewById(R.id.appointmentText);
            appointmentSalon = (TextView) v.findViewById(R.id.appointmentSalon);
            cancelAppointment = v.findViewById(R.id.cancelAppointment);
        }
    }
}
