/*
 * Tests the four-step order flow in MainActivity against the stub backend: main items, optional
 * items, time suggestions, then summary and booking. Further tests cover popups for the order
 * list, employees, time regions and salons. Each step is a fragment found by tag through step().
 * The "appointment" tag first holds the suggestion list and then OrderSummaryFragment, and "popup"
 * holds whichever popup is open. The helpers chain: toSummary calls toSuggestions, which calls
 * toOptionalItems, which calls startOrder, and each advances with next(), which taps
 * buttonContinue and idles the main looper. Replies arrive off the main thread, so tests poll with
 * waitFor, and some hold the backend's lock to keep a request waiting.
 */
package de.mibetix.reservation.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import de.mibetix.reservation.BackendTestBase;
import de.mibetix.reservation.HomeFragment;
import de.mibetix.reservation.MainActivity;
import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.Appointment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubBackend;

/** Job 7 on a tall screen, where the item lists need no scrolling. */
@Config(qualifiers = "h1000dp")
public class BookAppointmentTest extends BackendTestBase {

  /**
   * Milliseconds in one day.
   */
  private static final long DAY = 24L * 3600 * 1000;
  private MainActivity activity;

  @Test public void bookAnAppointmentThroughAllFourSteps() throws Exception {
    startOrder();
    // The main item alone costs 39 to 49 €; adding the head massage raises the range to 47 to 57
    // €, so the extra adds 8 €.
    clickRow(step("main_items"), "Waschen, Schneiden, Föhnen");
    assertEquals("1 Leistung", text(R.id.footerOrdersCount));
    assertEquals("39.00 € - 49.00 €", text(R.id.footerOrdersSum));
    next();

    waitFor(() -> step("optional_items") != null);
    assertEquals("Zusatzleistungen", text(R.id.headerTitle));
    clickRow(step("optional_items"), "Kopfmassage");
    assertEquals("2 Leistungen", text(R.id.footerOrdersCount));
    assertEquals("47.00 € - 57.00 €", text(R.id.footerOrdersSum));
    next();

    ExpandableListView days = waitForSuggestions();
    int suggestions = 0;
    for (int g = 0; g < days.getExpandableListAdapter().getGroupCount(); g++) {
      suggestions += days.getExpandableListAdapter().getChildrenCount(g);
    }
    // Sums the time rows of every day group; more than 16 are expected.
    assertTrue(suggestions > 16);
    // Child 0 is the first day's header and child 1 its first time row.
    View firstTime = days.getChildAt(1);
    // The row's text, such as "10:30 Uhr|", is compared below with the stored start.
    String time = texts(firstTime);
    firstTime.performClick();
    next();

    waitFor(() -> step("appointment") instanceof OrderSummaryFragment);
    View summary = step("appointment").getView();
    assertTrue(texts(summary).contains("Salon Haarmonie|"));
    ((TextView) summary.findViewById(R.id.summaryComment)).setText("Bitte mit Pony");
    // Email reminders are on by default; the tap turns on SMS reminders as well, and both are
    // stored.
    assertTrue(((CheckBox) summary.findViewById(R.id.mailReminder)).isChecked());
    summary.findViewById(R.id.smsReminder).performClick();
    assertEquals("Verbindlich buchen", text(R.id.buttonContinue));
    next();

    waitFor(() -> backend.reservations.size() == 1 && ShadowDialog.getLatestDialog() != null);
    StubBackend.Reservation stored = backend.reservations.get(0);
    assertEquals("Bitte mit Pony", stored.comment);
    assertTrue(stored.emailReminder && stored.smsReminder);
    // Formats the stored start with the same German pattern and trailing "|" as the tapped row.
    assertEquals(time, new SimpleDateFormat("HH:mm 'Uhr'|", Locale.GERMANY).format(new Date(stored.begin)));

    AlertDialog success = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(texts(success.getWindow().getDecorView()).contains("Termin gebucht|"));
    // Confirming the success dialog starts a calendar insert for the booked time.
    success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    Intent calendar = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_INSERT, calendar.getAction());
    assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
    assertEquals("Salon Haarmonie", calendar.getStringExtra(CalendarContract.Events.TITLE));
    long begin = calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
    assertEquals(stored.begin, begin);
    // The event must end 55 minutes after its start for the two booked items.
    assertEquals(55 * 60000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - begin);
    // After the booking the container is back on the home screen.
    assertTrue(container() instanceof HomeFragment);
  }

  @Test public void itemWithoutOwnCurrencyShowsTheDefaultOneInTheSummary() throws Exception {
    // Removes the first item's own currency; the summary still shows the euro range.
    backend.salons.get(0).items.get(0).currency = null;
    toSummary();
    assertEquals("39.00 € - 49.00 €", ((TextView) step("appointment").getView().findViewById(R.id.itemPrice)).getText().toString());
  }

  @Test public void leavingBeforeTheItemListFailsIgnoresTheFailure() throws Exception {
    chooseSalon(0);
    activity = startLoggedIn("kunde@example.com");
    backend.stop();
    activity.findViewById(R.id.buttonOrder).performClick();
    activity.getFragmentManager().executePendingTransactions();
    // Gives the item-list request time to fail before the order is left.
    Thread.sleep(500);
    // With a null name and the inclusive flag, every back-stack entry is popped.
    activity.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    activity.getFragmentManager().executePendingTransactions();
    idle();
    assertTrue(container() instanceof HomeFragment);
  }

  @Test public void checkedItemsDisableTheirExclusiveItemsAndAnAddonAloneIsNotEnough() throws Exception {
    startOrder();
    Fragment main = step("main_items");
    clickRow(main, "Waschen, Schneiden, Föhnen");
    // A checked item disables the row it excludes; tapping the disabled row leaves the count at 1.
    assertFalse(row(list(main), "Waschen, Föhnen").findViewById(R.id.orderCheckBox).isEnabled());
    clickRow(main, "Waschen, Föhnen");
    assertEquals("1 Leistung", text(R.id.footerOrdersCount));

    // Unchecking the first item frees the second, which then stands alone at 25 €.
    clickRow(main, "Waschen, Schneiden, Föhnen");
    clickRow(main, "Waschen, Föhnen");
    assertEquals("1 Leistung", text(R.id.footerOrdersCount));
    assertEquals("25.00 €", text(R.id.footerOrdersSum));

    // Only the beard item is left checked; the app refuses to continue and stays on the first
    // step.
    clickRow(main, "Waschen, Föhnen");
    clickRow(main, "Bartpflege");
    next();
    assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
        .contains("Bitte wählen Sie mindestens eine Hauptleistung aus.|"));
    assertNull(step("optional_items"));
  }

  @Test public void orderListPopupRemovesItemsUntilTheFirstStep() throws Exception {
    toSuggestions("Kopfmassage");
    // The order sum opens a popup listing the chosen items; each removal updates the footer.
    activity.findViewById(R.id.orderSumInclude).performClick();
    idle();
    ViewGroup orders = (ViewGroup) step("popup").getView().findViewById(R.id.ordersList);
    row(orders, "Kopfmassage").findViewById(R.id.removeOrderItem).performClick();
    idle();
    assertEquals("1 Leistung", text(R.id.footerOrdersCount));
    assertEquals("39.00 € - 49.00 €", text(R.id.footerOrdersSum));

    row(orders, "Waschen, Schneiden, Föhnen").findViewById(R.id.removeOrderItem).performClick();
    idle();
    // Removing the last item returns to item choice and drops the appointment step.
    assertEquals("Keine Leistung gewählt", text(R.id.footerOrdersCount));
    assertEquals("Leistungen wählen", text(R.id.headerTitle));
    assertNull(step("appointment"));
  }

  @Test public void employeeChosenInTheCoverflowDoesEveryItemOfItsGroup() throws Exception {
    toSuggestions("Kopfmassage");
    // The employee label appears only after the suggestions screen has filled it.
    waitFor(() -> text(R.id.chooseEmpleyeesLabel).equals("Mitarbeiter wählen"));
    activity.findViewById(R.id.employeeChooserInclude).performClick();
    idle();
    View popup = step("popup").getView();
    ((AdapterView<?>) popup.findViewById(R.id.firstCoverflow)).setSelection(2);
    // Selecting coverflow position 2 shows that employee's name and role; accepting writes the
    // name into the footer.
    idle();
    assertEquals("Tom Keller (Stylist)", ((TextView) popup.findViewById(R.id.firstEmployeeName)).getText().toString());
    popup.findViewById(R.id.acceptEmployees).performClick();
    assertEquals("Tom Keller", text(R.id.choosenEmployees));

    waitForSuggestions().getChildAt(1).performClick();
    next();
    waitFor(() -> step("appointment") instanceof OrderSummaryFragment);
    String summary = texts(step("appointment").getView());
    // Each item in the summary names the chosen employee.
    assertTrue(summary, summary.contains("Waschen, Schneiden, Föhnen (bei Tom Keller)|"));
    assertTrue(summary.contains("Kopfmassage (bei Tom Keller)|"));
    next();
    waitFor(() -> backend.reservations.size() == 1);
    for (StubBackend.Part part : backend.reservations.get(0).parts) {
      // Every booked part carries the id the test expects for the chosen employee.
      assertEquals(12, part.employeeId);
    }
  }

  @Test public void timeRegionPopupSearchesFromTheChosenWeek() throws Exception {
    toSuggestions();
    activity.findViewById(R.id.timeRegionChooser).performClick();
    idle();
    AdapterView<?> regions = (AdapterView<?>) step("popup").getView().findViewById(R.id.timeRegionsList);
    // Four regions are offered; position 2 reads "in 2 Wochen".
    assertEquals(4, regions.getCount());
    regions.performItemClick(regions.getChildAt(2), 2, 2);
    assertEquals("in 2 Wochen", text(R.id.timeChooserSelection));
    ExpandableListView days = waitForSuggestions();
    // The first child is a day header such as "Montag, 01.07.2024|"; parsing fails if the format
    // differs.
    Date firstDay = new SimpleDateFormat("EEEE, dd.MM.yyyy|", Locale.GERMANY).parse(texts(days.getChildAt(0)));
    // The first day shown must lie more than 13 days ahead.
    assertTrue(firstDay.getTime() > System.currentTimeMillis() + 13 * DAY);
  }

  @Test public void aSecondRegionChosenBeforeTheFirstArrivesShowsOnlyItsWeek() throws Exception {
    toSuggestions();
    // both searches wait in the backend until the second one is asked for
    synchronized (backend) {
      // Both region choices are made while their searches wait on the lock.
      for (int region = 1; region <= 2; region++) {
        activity.findViewById(R.id.timeRegionChooser).performClick();
        idle();
        AdapterView<?> regions = (AdapterView<?>) step("popup").getView().findViewById(R.id.timeRegionsList);
        regions.performItemClick(regions.getChildAt(region), region, region);
        idle();
      }
    }
    // Three searches in all: the first one for the step plus one for each chosen region. The sleep
    // lets both late replies arrive.
    waitFor(() -> Collections.frequency(backend.requests, "get_suggestions") == 3);
    Thread.sleep(300);
    ExpandableListView days = waitForSuggestions();
    for (int g = 0; g < days.getExpandableListAdapter().getGroupCount(); g++) {
      Appointment first = (Appointment) days.getExpandableListAdapter().getChild(g, 0);
      // Every day group's first suggestion must lie more than 13 days ahead, as for the region
      // chosen last.
      assertTrue(first.begin.getTime() > System.currentTimeMillis() + 13 * DAY);
    }
  }

  @Test public void failedSuggestionSearchShowsTheNetworkError() throws Exception {
    toOptionalItems();
    backend.stop();
    next();
    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
        .contains(app().getString(R.string.network_error_message) + "|"));
    // After the failure the loading indicator is hidden again.
    assertEquals(View.GONE, step("appointment").getView().findViewById(R.id.loadingAppointmentItems).getVisibility());
  }

  @Test public void goingBackBeforeTheSuggestionsArriveKeepsTheOptionalStep() throws Exception {
    toOptionalItems();
    // the searches wait in the backend until the user has gone back
    synchronized (backend) {
      // Continuing starts the search, and the pop goes back before any reply arrives.
      next();
      activity.getFragmentManager().popBackStack();
      activity.getFragmentManager().executePendingTransactions();
    }
    Thread.sleep(500);
    idle();
    assertEquals("Zusatzleistungen", text(R.id.headerTitle));
    // The optional step is shown again with its button enabled, not left locked by the pending
    // search.
    assertTrue(activity.findViewById(R.id.buttonContinue).isEnabled());
  }

  @Test public void salonPopupSwitchesTheSalonDuringAnOrder() throws Exception {
    // With the salon list stored, the popup lists three salons and checks the current one at
    // position 0.
    prefs().edit().putString("salons_list", new Gson().toJson(backend.salons)).commit();
    startOrder();
    int logins = Collections.frequency(backend.requests, "login");
    activity.findViewById(R.id.salonChooserInclude).performClick();
    idle();
    AdapterView<?> salons = (AdapterView<?>) step("popup").getView().findViewById(R.id.saloonsList);
    assertEquals(3, salons.getCount());
    assertEquals(0, ((ListView) salons).getCheckedItemPosition());
    int itemLists = Collections.frequency(backend.requests, "item_list");
    // Choosing the second salon costs one more login and one more item list, then the order starts
    // again, empty, at that salon.
    salons.performItemClick(salons.getChildAt(1), 1, 1);
    waitFor(() -> Collections.frequency(backend.requests, "login") == logins + 1);
    assertTrue(prefs().getString("selected_salon", "").contains("Schnittpunkt Berlin"));
    waitFor(() -> Collections.frequency(backend.requests, "item_list") == itemLists + 1
        && list(step("main_items")).getVisibility() == View.VISIBLE);
    assertNull(step("popup"));
    assertEquals("Schnittpunkt Berlin", text(R.id.footerSalonTitle));
    assertEquals("Keine Leistung gewählt", text(R.id.footerOrdersCount));

    clickRow(step("main_items"), "Färben");
    next();
    waitFor(() -> step("optional_items") != null);
    next();
    waitForSuggestions().getChildAt(1).performClick();
    next();
    waitFor(() -> step("appointment") instanceof OrderSummaryFragment);
    next();
    waitFor(() -> backend.reservations.size() == 1);
    // The booking belongs to salon 2 and uses that salon's item 203.
    assertEquals(2, backend.reservations.get(0).saloonNo);
    assertEquals(203, backend.reservations.get(0).parts.get(0).itemId);
  }

  @Test public void emptyWeeksWidenTheTimeRegionByThemselves() throws Exception {
    // Both hairdressers are busy for 14 days, so the app widens the search by itself; the test
    // expects "in 2 Wochen" after three searches.
    blockEmployees(System.currentTimeMillis() + 14 * DAY);
    toSuggestions();
    assertEquals("in 2 Wochen", text(R.id.timeChooserSelection));
    assertEquals(3, Collections.frequency(backend.requests, "get_suggestions"));
  }

  @Test public void wideningStopsAtTheSalonsMaxWeeks() throws Exception {
    // With 60 days blocked, widening stops at "in 3 Wochen" after four searches and shows the
    // no-appointment text.
    blockEmployees(System.currentTimeMillis() + 60 * DAY);
    startOrder();
    clickRow(step("main_items"), "Waschen, Schneiden, Föhnen");
    next();
    // The second next passes the optional step without choosing any extra.
    next();
    waitFor(() -> step("appointment") != null
        && step("appointment").getView().findViewById(R.id.noAppointmentText).getVisibility() == View.VISIBLE);
    assertEquals("in 3 Wochen", text(R.id.timeChooserSelection));
    assertEquals(4, Collections.frequency(backend.requests, "get_suggestions"));
  }

  @Test public void slotTakenBeforeConfirmingIsReportedWithCode19() throws Exception {
    toSummary();
    // The slot is blocked only after it was chosen, so the server refuses the booking.
    blockEmployees(System.currentTimeMillis() + 60 * DAY);
    next();
    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
        .contains("Termin nicht mehr verfügbar|"));
    assertTrue(backend.reservations.stream().noneMatch(r -> "kunde@example.com".equals(r.login)));
    // Nothing is stored for the customer, and the summary stays open.
    assertTrue(step("appointment") instanceof OrderSummaryFragment);
  }

  @Test public void leavingBeforeTheBookingIsAnsweredIgnoresTheAnswer() throws Exception {
    toSummary();
    // a crash on the main thread fails the test
    Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> { throw new AssertionError(e); });
    // the booking waits in the backend until the order is gone
    synchronized (backend) {
      // The booking is sent, then the whole order is popped while the request waits.
      next();
      activity.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
    Thread.sleep(500);
    idle();
    Thread.currentThread().setUncaughtExceptionHandler(null);
    assertTrue(container() instanceof HomeFragment);
  }

  @Test public void errorAnswerShowsTheServersMessageAndEndsTheOrder() throws Exception {
    toSummary();
    synchronized (backend) {
      // With no sessions left, the booking gets the session-expired answer.
      backend.sessions.clear();
    }
    next();
    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
        .contains("Ihre Sitzung ist abgelaufen. Bitte melden Sie sich erneut an.|"));
    assertTrue(backend.reservations.isEmpty());
    // The server's text is shown, nothing is stored, and the order ends on the home screen.
    assertTrue(container() instanceof HomeFragment);
  }

  private void startOrder() throws Exception {
    chooseSalon(0);
    activity = startLoggedIn("kunde@example.com");
    activity.findViewById(R.id.buttonOrder).performClick();
    // An adapter on the main items list means the item list has arrived.
    waitFor(() -> list(step("main_items")) != null && list(step("main_items")).getExpandableListAdapter() != null);
  }

  /** Main item "Waschen, Schneiden, Föhnen" and the given optional ones, then the suggestions. */
  private void toSuggestions(String... optional) throws Exception {
    toOptionalItems();
    for (String item : optional) {
      clickRow(step("optional_items"), item);
    }
    next();
    waitForSuggestions();
  }

  private void toOptionalItems() throws Exception {
    startOrder();
    clickRow(step("main_items"), "Waschen, Schneiden, Föhnen");
    next();
    waitFor(() -> step("optional_items") != null);
  }

  private void toSummary() throws Exception {
    toSuggestions();
    // Child 1 is the first time row below the first day header.
    list(step("appointment")).getChildAt(1).performClick();
    next();
    waitFor(() -> step("appointment") instanceof OrderSummaryFragment);
  }

  private ExpandableListView waitForSuggestions() throws Exception {
    // A visible suggestion list means the search has answered; the idle lets its rows lay out.
    waitFor(() -> list(step("appointment")) != null && list(step("appointment")).getVisibility() == View.VISIBLE);
    idle();
    return list(step("appointment"));
  }

  /** Someone else's booking keeps both of the first salon's hairdressers busy until the given time. */
  private void blockEmployees(long until) {
    // Another customer's booking with one part each for employees 11 and 12, from a day ago until
    // the given time.
    StubBackend.Reservation busy = new StubBackend.Reservation();
    busy.login = "andere@example.com";
    busy.saloonNo = 1;
    for (int employee : new int[] {11, 12}) {
      StubBackend.Part part = new StubBackend.Part();
      part.employeeId = employee;
      part.begin = System.currentTimeMillis() - DAY;
      part.end = until;
      busy.parts.add(part);
    }
    // The stub's threads read reservations, so the booking is added under its lock.
    synchronized (backend) {
      backend.reservations.add(busy);
    }
  }

  private Fragment step(String tag) {
    return activity.getFragmentManager().findFragmentByTag(tag);
  }

  private Fragment container() {
    return activity.getFragmentManager().findFragmentById(R.id.container);
  }

  private static ExpandableListView list(Fragment step) {
    // Returns null while the step or its view is missing, so waitFor conditions can call it early.
    if (step == null || step.getView() == null) {
      return null;
    }
    View list = step.getView().findViewById(R.id.orderItemsList);
    // Item steps use orderItemsList, and the appointment step uses appointmentList.
    return (ExpandableListView) (list != null ? list : step.getView().findViewById(R.id.appointmentList));
  }

  /** Opens the groups of the step's list one by one and taps the row with the given title. */
  private void clickRow(Fragment step, String title) {
    // Collapses every other group before each expand, so only one group's rows are laid out on the
    // tall screen.
    ExpandableListView list = list(step);
    for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
      for (int other = 0; other < list.getExpandableListAdapter().getGroupCount(); other++) {
        list.collapseGroup(other);
      }
      list.expandGroup(g);
      idle();
      // The leading "|" makes the title match a whole TextView text on both sides.
      if (("|" + texts(list)).contains("|" + title + "|")) {
        row(list, title).performClick();
        idle();
        return;
      }
    }
    throw new AssertionError("no row " + title + " in " + texts(list));
  }

  private static View row(ViewGroup list, String title) {
    for (int i = 0; i < list.getChildCount(); i++) {
      // Same whole-text match as in clickRow, so a shorter title does not pick a longer item's
      // row.
      if (("|" + texts(list.getChildAt(i))).contains("|" + title + "|")) {
        return list.getChildAt(i);
      }
    }
    throw new AssertionError("no row " + title + " in " + texts(list));
  }

  private void next() {
    activity.findViewById(R.id.buttonContinue).performClick();
    idle();
  }

  private static void idle() {
    // Runs every task queued on the main looper, such as fragment transactions after a click.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** The texts shown in the view and its children, each followed by "|". */
  private static String texts(View view) {
    if (view instanceof TextView) {
      // A TextView ends the recursion with its own text and a "|".
      return ((TextView) view).getText() + "|";
    }
    StringBuilder b = new StringBuilder();
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        b.append(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return b.toString();
  }
}
