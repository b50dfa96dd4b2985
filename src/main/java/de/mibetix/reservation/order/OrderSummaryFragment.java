/*
 * Builds the order summary screen from the shared order state: date and time of the chosen
 * appointment, salon name, one row per selected service with its price range, totals, duration, a
 * comment field and reminder checkboxes. Dependencies are injected in onCreate, and all reading
 * and rendering happens once in onCreateView. The comment field and checkbox listeners write user
 * changes back into the injected SharedOrderItems. That shared object is the channel between this
 * screen and the rest of the order flow. onResume announces the step on the bus each time the
 * fragment becomes visible.
 */
package de.mibetix.reservation.order;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.Appointment;
import de.mibetix.reservation.api.model.EmployeeList;
import de.mibetix.reservation.api.model.OrderItem;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.events.SummaryOrderItemsStep;
import de.mibetix.reservation.salons.SelectedSalon;
import de.mibetix.reservation.utils.AnalyticsManager;
import de.mibetix.reservation.utils.Strings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class OrderSummaryFragment extends Fragment {

    @Inject
    MibetixServiceController backend;
    @Inject
    SharedOrderItems sharedOrderItems;
    /**
     * The SelectedSalon qualifier picks which StringPreference binding is injected; its value is
     * parsed as salon JSON in onCreateView.
     */
    @SelectedSalon
    @Inject
    StringPreference selectedSaloonSetting;
    @Inject
    Bus bus;

    TextView summarySalonName;

    TextView summaryWeekday;
    TextView summaryDay;
    TextView summaryMonth;
    TextView summaryTime;
    TextView summaryDuration;

    LinearLayout summaryOrderItemsWrapper;

    TextView sumPrice;

    View sumPriceContainer;

    AppCompatEditText summaryComment;

    AppCompatCheckBox smsReminder;
    AppCompatCheckBox mailReminder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads sharedOrderItems and selectedSaloonSetting
        // right away.
        ReservationApp.get(getActivity()).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_summary, container, false);

        summaryWeekday = (TextView) view.findViewById(R.id.summaryWeekday);
        summaryDay = (TextView) view.findViewById(R.id.summaryDay);
        summaryMonth = (TextView) view.findViewById(R.id.summaryMonth);

        summaryTime = (TextView) view.findViewById(R.id.summaryTime);
        summaryDuration = (TextView) view.findViewById(R.id.summaryDuration);
        summaryOrderItemsWrapper = (LinearLayout) view.findViewById(R.id.summaryOrderItemsWrapper);

        summaryComment = (AppCompatEditText) view.findViewById(R.id.summaryComment);
        summarySalonName = (TextView) view.findViewById(R.id.summarySalonName);

        sumPriceContainer = view.findViewById(R.id.sumPriceContainer);
        sumPrice = (TextView) view.findViewById(R.id.sumPrice);

        smsReminder = (AppCompatCheckBox) view.findViewById(R.id.smsReminder);
        mailReminder = (AppCompatCheckBox) view.findViewById(R.id.mailReminder);

        // An appointment must already be selected; every date field below is derived from it.
        Appointment appointment = sharedOrderItems.getSelectedAppointment();

        // Time format follows the device's 12/24-hour setting rather than a fixed pattern.
        DateFormat df = android.text.format.DateFormat.getTimeFormat(getActivity());

        summaryTime.setText(df.format(appointment.begin));

        Calendar cal = Calendar.getInstance();
        cal.setTime(appointment.begin);

        // "LLLL" gives the stand-alone full month name in the default locale, and "EEEE" below
        // gives the full weekday name.
        SimpleDateFormat month_date = new SimpleDateFormat("LLLL", Locale.getDefault());
        summaryMonth.setText(month_date.format(appointment.begin));

        summaryDay.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

        SimpleDateFormat day_date = new SimpleDateFormat("EEEE", Locale.getDefault());
        summaryWeekday.setText(day_date.format(appointment.begin));

        // The salon name here and both reminder intervals further down come from this one parsed
        // copy of the stored preference.
        Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);

        summarySalonName.setText(salon.saloonName);

        // Running totals over all selected items. The currency starts as the euro sign and is
        // replaced by every item that names one, so the totals use the last non-null item
        // currency.
        double price = 0;
        double maxPrice = 0;
        String currency = "\u20ac";

            for (OrderItem item : sharedOrderItems.getAllSelectedItems()) {
                String title = item.nm;
                if (item.currency != null) currency = item.currency;
                // For each selected employee, the item gets " (bei name)" when that employee's
                // mapping list contains the item's id. An item matched under several keys gets
                // several suffixes.
                for(Integer key : sharedOrderItems.getSelectedEmployees().keySet()) {
                    for(EmployeeList el : sharedOrderItems.getEmploeeMapping().get(key)) {
                        if(el.itemId == item.itemId) {
                            title += " (bei "+sharedOrderItems.getSelectedEmployees().get(key).employeeName+")";
                        }
                    }
                }

                View serviceLayout = LayoutInflater.from(getActivity()).inflate(R.layout.summary_item, summaryOrderItemsWrapper, false);

                TextView itemTitle = (TextView) serviceLayout.findViewById(R.id.itemTitle);
                TextView itemPrice = (TextView) serviceLayout.findViewById(R.id.itemPrice);

                itemTitle.setText(title);

                // When an item has no maxPrice, its price also counts toward maxPrice, keeping the
                // range total consistent. For example, A (20, max 30) plus B (15, no max) gives
                // price 35 and maxPrice 45. A value that fails to parse is skipped. Because price
                // is added before maxPrice is parsed, a bad maxPrice still leaves price counted.
                double currPrice = 0;
                double currMaxPrice = 0;
                try {
                    if (!Strings.isNullOrEmpty(item.price)) {
                        currPrice = Double.parseDouble(item.price);
                        price += currPrice;
                    }

                    if (!Strings.isNullOrEmpty(item.maxPrice)) {
                        currMaxPrice = Double.parseDouble(item.maxPrice);
                        maxPrice += currMaxPrice;
                    } else if (!Strings.isNullOrEmpty(item.price)) {
                        maxPrice += Double.parseDouble(item.price);
                    }
                } catch (Exception e) {
                }

                StringBuilder itemPriceString = new StringBuilder();

                if(!sharedOrderItems.hidePrices) {
                    // Per-item text is "min - max" only when max exceeds min, e.g. "25.00 EUR -
                    // 35.00 EUR"; it uses the item's own currency, else the one set above.
                    if (currPrice > 0) {
                        itemPriceString.append(String.format("%.2f %s", currPrice, currency));
                        if (currMaxPrice > 0 && currMaxPrice > currPrice) {
                            itemPriceString.append(" - ");
                        }
                    }

                    if (currMaxPrice > 0 && currMaxPrice > currPrice) {
                        itemPriceString.append(String.format("%.2f %s", currMaxPrice, currency));
                    }
                }

                itemPrice.setText(itemPriceString.toString());

                summaryOrderItemsWrapper.addView(serviceLayout);
            }

        // Visibility depends only on the totals, not on hidePrices, so the container can be shown
        // with an empty price text.
        sumPriceContainer.setVisibility((price > 0 || maxPrice > 0) ? View.VISIBLE : View.GONE);

        StringBuilder priceString = new StringBuilder();

        // Totals follow the per-item rule. With the 35/45 example this shows "35.00 € - 45.00 €";
        // equal totals show one value; a price of 0 with a max of 40 shows "40.00 €" alone.
        if(!sharedOrderItems.hidePrices) {
            if (price > 0) {
                priceString.append(String.format("%.2f %s", price, currency));
                if (maxPrice > 0 && maxPrice > price) {
                    priceString.append(" - ");
                }
            }

            if (maxPrice > 0 && maxPrice > price) {
                priceString.append(String.format("%.2f %s", maxPrice, currency));
            }
        }


        sumPrice.setText(priceString.toString());

        // Duration is in milliseconds; for example, 5,400,000 divided by MINUTE_IN_MILLIS gives
        // 90, shown as "ca. 90 Min.". INVISIBLE rather than GONE keeps the row's space in the
        // layout.
        if (appointment.duration > 0) {
            summaryDuration.setText("ca. " + String.valueOf(appointment.duration / DateUtils.MINUTE_IN_MILLIS) + " Min.");
            summaryDuration.setVisibility(View.VISIBLE);
        } else {
            summaryDuration.setVisibility(View.INVISIBLE);
        }

        // Every keystroke overwrites the shared comment. The field itself is not prefilled from
        // sharedOrderItems.
        summaryComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                sharedOrderItems.setComment(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        if(!salon.smsServiceDisabled) {
            smsReminder.setVisibility(View.VISIBLE);
            // TimeUnit.convert truncates; for example, 86,400,000 ms becomes 24 hours and
            // 5,400,000 ms becomes 1.
            smsReminder.setText(String.format("SMS (%d Stunden vor dem Termin)", TimeUnit.HOURS.convert(salon.smsReminder, TimeUnit.MILLISECONDS)));
        } else {
            smsReminder.setVisibility(View.GONE);
        }

        // Checked states are restored before the listeners are attached, so these calls do not
        // write back into sharedOrderItems.
        mailReminder.setChecked(sharedOrderItems.emailReminderActive);
        smsReminder.setChecked(sharedOrderItems.smsReminderActive);

        mailReminder.setText(String.format("E-Mail (%d Stunden vor dem Termin)", TimeUnit.HOURS.convert(salon.emailReminder, TimeUnit.MILLISECONDS)));

        // Each toggle is stored in sharedOrderItems at once, so the choice outlives this view.
        smsReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedOrderItems.smsReminderActive = isChecked;
            }
        });

        mailReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedOrderItems.emailReminderActive = isChecked;
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, including a return to this screen, not only on first display.
        bus.post(new SummaryOrderItemsStep());
        AnalyticsManager.getInstance().setScreenName("OrderSummary");
    }
}
