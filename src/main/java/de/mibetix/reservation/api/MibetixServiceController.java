/*
 * Turns each backend operation into a request string and passes it to the injected
 * MibetixWebService. Every method builds, by concatenation, a JSON object of the form
 * {"request":{"name":...,"p":[{"name":...,"value":...},...]}} (the "p" array is absent in a few
 * calls), runs free-text values through quoteString, Base64-encodes the UTF-8 bytes with
 * getBase64EncodedString, and sends the result with the fixed format argument "json". The only
 * state is the service reference set in the constructor, so calls may be made in any order.
 * Session-bound calls need a sessionId and usually a salon id from the caller.
 */
package de.mibetix.reservation.api;

import android.text.TextUtils;
import android.util.Base64;

import de.mibetix.reservation.api.model.Appointment;
import de.mibetix.reservation.api.model.BaseResponse;
import de.mibetix.reservation.api.model.EmployeeList;
import de.mibetix.reservation.api.model.Link;
import de.mibetix.reservation.api.model.ListResponse;
import de.mibetix.reservation.api.model.NewsEntry;
import de.mibetix.reservation.api.model.OrderItem;
import de.mibetix.reservation.api.model.OrderItemsListResponse;
import de.mibetix.reservation.api.model.PastAppointment;
import de.mibetix.reservation.api.model.PastAppointmentListResponse;
import de.mibetix.reservation.api.model.PriceListResponse;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.api.model.User;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.utils.Strings;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * Builds the JSON request for each backend call and hands it to MibetixWebService. Each method
 * returns that service's Observable unchanged, so nothing is sent until it is subscribed.
 */
public class MibetixServiceController {
    public static final int SHOP_LINK = 1;
    public static final int SOCIAL_LINK = 2;
    /**
     * Assigned once by the constructor; every method routes its request through it and returns its
     * Observable.
     */
    private MibetixWebService service;

    /**
     * Dagger constructor injection; MibetixServiceController_Factory calls this constructor with
     * the provided service.
     */
    @Inject
    public MibetixServiceController(MibetixWebService service) {
        this.service = service;
    }

    /**
     * Fixed request with no "p" array, so it needs neither a session nor a salon id.
     */
    public Observable<ListResponse<Salon>> getSaloonsList() {
        return service.getSaloonsList("json", getBase64EncodedString(new StringBuffer().append(
                "{\"request\": {" +
                " \"name\":\"load_saloons\"" +
                "}}").toString()));
    }

    /**
     * The int id is written as a quoted decimal string. For example, 12 yields
     * {"name":"_crs_saloon","value":"12"}.
     */
    public Observable<ListResponse<Salon>> loadSalonDetails(int saloonId) {
        return service.getSalonDetails("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\":{ \"name\":\"load_saloon\" ")
                .append(" ,\"p\":[{ \"name\":\"_crs_saloon\",\"value\":\"" + String.valueOf(saloonId) + "\" } ")
                .append("]}}").toString()));
    }

    /**
     * The password itself is not sent. Its SHA-256 digest, Base64-encoded without line breaks,
     * goes out as login_pwd_hash and is then escaped like any other value. Base64 characters (+, /
     * and =) are left alone by quoteString. saloonId is inserted as given.
     */
    public Observable<UserSession> login(String saloonId, String login, String pw) {
        return service.login("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"login\"")
                .append(",\"p\":[{ \"name\":\"_crs_saloon\",\"value\":\"" + saloonId + "\"}")
                .append(",{ \"name\":\"login_nm\",\"value\":\"" + quoteString(login) + "\"}")
                .append(",{ \"name\":\"login_pwd_hash\",\"value\":\"" + quoteString(sha256Base64(pw)) + "\"}")
                .append("]}}").toString()));
    }

    /**
     * Parameters go into the "p" array in this order: session_id first, then _crs_saloon.
     */
    public Observable<OrderItemsListResponse> getOrderItems(String sessionId, String saloonId) {
        return service.getOrderItems("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"item_list\"")
                .append(",\"p\":[{ \"name\":\"session_id\",\"value\":\"" + quoteString(sessionId) + "\"}")
                .append(",{ \"name\":\"_crs_saloon\",\"value\":\"" + saloonId + "\"}")
                .append("]}}").toString()));
    }

    /**
     * confirm_url and login_nm are escaped; the int salon id is written as a decimal string.
     */
    public Observable<BaseResponse> resetPassword(String login, int saloonId, String confirmUrl) {
        return service.resetPassword("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"request_new_password\"")
                .append(",\"p\":[{ \"name\":\"confirm_url\",\"value\":\"" + quoteString(confirmUrl) + "\"}")
                .append(",{ \"name\":\"_crs_saloon\",\"value\":\"" + String.valueOf(saloonId) + "\"}")
                .append(",{ \"name\":\"login_nm\",\"value\":\"" + quoteString(login) + "\"}")
                .append("]}}").toString()));
    }

    /**
     * The boolean becomes the string "1" or "0" in accepted_data_protection.
     */
    public Observable<BaseResponse> confirmPrivacy(String sessionId, boolean accepted) {
        return service.confirmPrivacy("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"update-data-protection\"")
                .append(",\"p\":[{ \"name\":\"session_id\",\"value\":\"" + quoteString(sessionId) + "\"}")
                .append(",{ \"name\":\"accepted_data_protection\",\"value\":\"" + (accepted ? 1 : 0) + "\"}")
                .append("]}}").toString()));
    }

    /**
     * Sends the "check" request with the session and salon. The answer is typed as a UserSession,
     * the same type login returns.
     */
    public Observable<UserSession> checkSessionValidity(String sessionId, String saloonId) {
        return service.isLoggedIn("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"check\"")
                .append(",\"p\":[{ \"name\":\"session_id\",\"value\":\"" + quoteString(sessionId) + "\"}")
                .append(",{ \"name\":\"_crs_saloon\",\"value\":\"" + saloonId + "\"}")
                .append("]}}").toString()));
    }

    public Observable<UserSession> register(String saloonId, String confirmUrl,
                                            String salutation, String title, String s_lastname, String s_firstname, String s_street,
                                            String s_countryCode, String s_zipcode, String s_city, String s_mobile, String s_phone,
                                            String s_email, String s_password, String s_comment, boolean subscribeToNewsletter) {
        // s_email is sent twice in effect: as login_nm, and no separate email parameter is
        // written. The subscribeToNewsletter flag becomes "1" or "0" under newc.
        return service.register("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"registration_request\"")
                .append(",\"p\":[{ \"name\":\"_crs_saloon\",\"value\":\"" + saloonId + "\"}")
                .append(",{ \"name\":\"confirm_url\",\"value\":\"" + quoteString(confirmUrl) + "\"}")
                .append(",{ \"name\":\"login_nm\",\"value\":\"" + quoteString(s_email) + "\"}")
                .append(",{ \"name\":\"login_pwd\",\"value\":\"" + quoteString(s_password) + "\"}")
                .append(",{ \"name\":\"title\",\"value\":\"" + quoteString(title) + "\"}")
                .append(",{ \"name\":\"salutation\",\"value\":\"" + quoteString(salutation) + "\"}")
                .append(",{ \"name\":\"last_nm\",\"value\":\"" + quoteString(s_lastname) + "\"}")
                .append(",{ \"name\":\"first_nm\",\"value\":\"" + quoteString(s_firstname) + "\"}")
                .append(",{ \"name\":\"street\",\"value\":\"" + quoteString(s_street) + "\"}")
                .append(",{ \"name\":\"country_code\",\"value\":\"" + quoteString(s_countryCode) + "\"}")
                .append(",{ \"name\":\"postal_code\",\"value\":\"" + quoteString(s_zipcode) + "\"}")
                .append(",{ \"name\":\"city\",\"value\":\"" + quoteString(s_city) + "\"}")
                .append(",{ \"name\":\"mobile\",\"value\":\"" + quoteString(s_mobile) + "\"}")
                .append(",{ \"name\":\"phone\",\"value\":\"" + quoteString(s_phone) + "\"}")
                .append(",{ \"name\":\"newc\",\"value\":\"" + (subscribeToNewsletter ? 1 : 0) + "\"}")
                .append("]}}").toString()));
    }

    /**
     * Unlike the other builders, this one writes an "item" array next to "p" inside "request", so
     * "p" must be closed before the items are added. selectedItems must not be null, because
     * size() is called on it.
     */
    public Observable<ListResponse<Appointment>> getAppointmentSuggestions(String sessionId, String saloonId, List<OrderItem> selectedItems, Integer week) {
        StringBuffer result = new StringBuffer();
        result.append("{\"request\" : { \"name\":\"get_suggestions\"");
        result.append(",\"p\":[{ \"name\":\"session_id\",\"value\":\"" + quoteString(sessionId) + "\"}");
        result.append(",{ \"name\":\"_crs_saloon\",\"value\":\"" + saloonId + "\"}");
        // filterlevel is always sent with the fixed value "4".
        result.append(",{ \"name\":\"filterlevel\",\"value\":\"4\"}");

        // A null week leaves the parameter out, so the server receives no week filter.
        if (week != null) {
            result.append(",{ \"name\":\"week\",\"value\":\"" + week + "\"}");
        }

        // This closes the "p" array; the optional "item" array and the closing braces follow.
        result.append("]");
        // With an empty list, no "item" key is written at all, and the request ends right after
        // "p".
        if (selectedItems.size() > 0) {
            List<String> items = new ArrayList<>();
            result.append(", \"item\": [");
            for (OrderItem item : selectedItems) {
                // employee-id is attached only when the item has a non-empty employeeId. For
                // example, items 3 (employee 7) and 5 (none) yield
                // [{"no":"3","employee-id":"7"},{"no":"5"}].
                if (!Strings.isNullOrEmpty(item.employeeId))
                    items.add("{\"no\":\"" + item.itemId + "\",\"employee-id\":\"" + item.employeeId + "\"}");
                else
                    items.add("{\"no\":\"" + item.itemId + "\"}");
            }
            // Joining with commas avoids a trailing comma after the last element.
            result.append(TextUtils.join(",", items));
            result.append("]");
        }
        // Closes the "request" object and then the outer object.
        result.append("}}");

        return service.getAppointmentSuggestions("json", getBase64EncodedString(result.toString()));
    }

    /**
     * Same layout as getAppointmentSuggestions, but without filterlevel. Each item carries only
     * its "no", even when an employeeId is set.
     */
    public Observable<ListResponse<EmployeeList>> getEmployeesForItems(String sessionId, int saloonId, List<OrderItem> selectedItems, Integer week) {
        StringBuffer result = new StringBuffer();
        result.append("{\"request\" : { \"name\":\"get-item-employees\"");
        result.append(",\"p\":[{ \"name\":\"session_id\",\"value\":\"" + quoteString(sessionId) + "\"}");
        result.append(",{ \"name\":\"_crs_saloon\",\"value\":\"" + String.valueOf(saloonId) + "\"}");

        if (week != null) {
            result.append(",{ \"name\":\"week\",\"value\":\"" + week + "\"}");
        }

        result.append("]");
        if (selectedItems.size() > 0) {
            result.append(", \"item\": [");
            List<String> items = new ArrayList<String>();
            for (OrderItem item : selectedItems) {
                items.add("{\"no\":\"" + item.itemId + "\"}");
            }
            result.append(TextUtils.join(",", items));
            result.append("]");
        }
        result.append("}}");
        return service.getEmployeesForItems("json", getBase64EncodedString(result.toString()));
    }

    /**
     * Loads the account behind the session for the given salon.
     */
    public Observable<ListResponse<User>> getUsersAccount(String sessionId, int saloonId) {
        return service.getUsersAccount("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"load_account\"")
                .append(",\"p\":[{ \"name\":\"session_id\",\"value\":\"" + quoteString(sessionId) + "\"}")
                .append(",{ \"name\":\"_crs_saloon\",\"value\":\"" + String.valueOf(saloonId) + "\"}")
                .append("]}}").toString()));
    }

    /**
     * Here _crs_saloon precedes session_id in the "p" array.
     */
    public Observable<PastAppointmentListResponse> getActiveAppointments(String sessionId, int saloonId) {
        return service.getActiveAppointments("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"order_list\"")
                .append(",\"p\":[{ \"name\":\"_crs_saloon\",\"value\":\"" + String.valueOf(saloonId) + "\"}")
                .append(",{ \"name\":\"session_id\",\"value\":\"" + quoteString(sessionId) + "\"}")
                .append("]}}").toString()));
    }

    /**
     * The reservation string is escaped but otherwise passed as given.
     */
    public Observable<BaseResponse> cancelAppointment(String sessionId, int saloonId, String s_reservation) {
        return service.cancelAppointment("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"cancel_reservation\"")
                .append(",\"p\":[{ \"name\":\"session_id\",\"value\":\"" + quoteString(sessionId) + "\"}")
                .append(",{ \"name\":\"_crs_saloon\",\"value\":\"" + String.valueOf(saloonId) + "\"}")
                .append(",{ \"name\":\"reservation\",\"value\":\"" + quoteString(s_reservation) + "\"}")
                .append("]}}").toString()));
    }

    /**
     * Builds store_reservation with the session, salon, reservation, both reminder switches and
     * the comment, in that order.
     */
    public Observable<BaseResponse> makeReservation(String sessionId, int saloonId, String s_reservation,
                                                    String comment, boolean smsReminder, boolean emailReminder) {
        StringBuffer params = new StringBuffer();
        params.append("{\"request\" : { \"name\":\"store_reservation\"");
        params.append(",\"p\":[{ \"name\":\"session_id\",\"value\":\"" + quoteString(sessionId) + "\"}");
        params.append(",{ \"name\":\"_crs_saloon\",\"value\":\"" + String.valueOf(saloonId) + "\"}");
        params.append(",{ \"name\":\"reservation\",\"value\":\"" + quoteString(s_reservation) + "\"}");
        // Each reminder flag is sent as the text "on" or "off"; quoteString returns both
        // unchanged.
        if (smsReminder) {
            params.append(",{ \"name\":\"reminder-sms\",\"value\":\"" + quoteString("on") + "\"}");
        } else {
            params.append(",{ \"name\":\"reminder-sms\",\"value\":\"" + quoteString("off") + "\"}");
        }
        if (emailReminder) {
            params.append(",{ \"name\":\"reminder-email\",\"value\":\"" + quoteString("on") + "\"}");
        } else {
            params.append(",{ \"name\":\"reminder-email\",\"value\":\"" + quoteString("off") + "\"}");
        }
        // A null comment reaches the concatenation as null and is written as the text null.
        params.append(",{ \"name\":\"online-comment\",\"value\":\"" + quoteString(comment) + "\"}");
        params.append("]}}");
        return service.makeReservation("json", getBase64EncodedString(params.toString()));
    }

    /**
     * Sends only the instance_id, with no session or salon parameter.
     */
    public Observable<BaseResponse> registerDevice(String instanceId) {
        return service.makeReservation("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"register_fcm_instance\"")
                .append(",\"p\":[{ \"name\":\"instance_id\",\"value\":\"" + quoteString(instanceId) + "\"}")
                .append("]}}").toString()));
    }

    /**
     * The order of the parameters differs from the order of the "p" entries. Title is written
     * before salutation, and each text value is escaped.
     */
    public Observable<BaseResponse> updateProfile(String session_id, int saloonId, String salutation, String title,
                                                  String s_lastname, String s_firstname,
                                                  String s_mobile, String s_phone) {
        return service.updateProfile("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"update_account\"")
                .append(",\"p\":[{ \"name\":\"session_id\",\"value\":\"" + quoteString(session_id) + "\"}")
                .append(",{ \"name\":\"_crs_saloon\",\"value\":\"" + String.valueOf(saloonId) + "\"}")
                .append(",{ \"name\":\"title\",\"value\":\"" + quoteString(title) + "\"}")
                .append(",{ \"name\":\"salutation\",\"value\":\"" + quoteString(salutation) + "\"}")
                .append(",{ \"name\":\"last_nm\",\"value\":\"" + quoteString(s_lastname) + "\"}")
                .append(",{ \"name\":\"first_nm\",\"value\":\"" + quoteString(s_firstname) + "\"}")
                .append(",{ \"name\":\"mobile\",\"value\":\"" + quoteString(s_mobile) + "\"}")
                .append(",{ \"name\":\"phone\",\"value\":\"" + quoteString(s_phone) + "\"}")
                .append("]}}").toString()));
    }

    /**
     * The new password is sent in login_pwd after escaping, not hashed as in login.
     */
    public Observable<BaseResponse> updatePassword(String session_id, int saloonId, String password) {
        return service.updatePassword("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"update_password\"")
                .append(",\"p\":[{ \"name\":\"session_id\",\"value\":\"" + quoteString(session_id) + "\"}")
                .append(",{ \"name\":\"_crs_saloon\",\"value\":\"" + String.valueOf(saloonId) + "\"}")
                .append(",{ \"name\":\"login_pwd\",\"value\":\"" + quoteString(password) + "\"}")
                .append("]}}").toString()));
    }

    /**
     * Sends customer_msg with the session and message only, and no salon id.
     */
    public Observable<BaseResponse> sendFeedback(String sessionId, String s_msg) {
        return service.sendFeedback("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"customer_msg\"")
                .append(",\"p\":[{ \"name\":\"session_id\",\"value\":\"" + quoteString(sessionId) + "\"}")
                .append(",{ \"name\":\"message\",\"value\":\"" + quoteString(s_msg) + "\"}")
                .append("]}}").toString()));
    }

    /**
     * orderNo and score are written as decimal strings under order_id and points.
     */
    public Observable<BaseResponse> sendFeedbackForOrder(String sessionId, int saloonId, int orderNo, int score, String s_msg) {
        return service.sendFeedbackForAppointment("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"customer_order_feedback\"")
                .append(",\"p\":[{ \"name\":\"session_id\",\"value\":\"" + quoteString(sessionId) + "\"}")
                .append(",{ \"name\":\"_crs_saloon\",\"value\":\"" + String.valueOf(saloonId) + "\"}")
                .append(",{ \"name\":\"order_id\",\"value\":\"" + String.valueOf(orderNo) + "\"}")
                .append(",{ \"name\":\"points\",\"value\":\"" + String.valueOf(score) + "\"}")
                .append(",{ \"name\":\"message\",\"value\":\"" + quoteString(s_msg) + "\"}")
                .append("]}}").toString()));
    }

    /**
     * Sends get_today_customers_done_orders through the service's checkOrder call.
     */
    public Observable<ListResponse<PastAppointment>> getLastOrders(String sessionId, int saloonId) {
        return service.checkOrder("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"get_today_customers_done_orders\"")
                .append(",\"p\":[{ \"name\":\"session_id\",\"value\":\"" + quoteString(sessionId) + "\"}")
                .append(",{ \"name\":\"_crs_saloon\",\"value\":\"" + String.valueOf(saloonId) + "\"}")
                .append("]}}").toString()));

    }

    /**
     * linkType is sent as a decimal string under link_type.
     */
    public Observable<ListResponse<Link>> loadLinks(int linkType) {
        return service.loadLinks("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"load_links\"")
                .append(",\"p\":[{ \"name\":\"link_type\",\"value\":\"" + String.valueOf(linkType) + "\"}")
                .append("]}}").toString()));

    }

    /**
     * Like loadNews, this has no parameters at all, only the request name.
     */
    public Observable<PriceListResponse> loadPriceList() {
        return service.loadPriceList("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"load_pricelist\"}}").toString()));
    }

    public Observable<ListResponse<NewsEntry>> loadNews() {
        return service.loadNews("json", getBase64EncodedString(new StringBuffer()
                .append("{\"request\" : { \"name\":\"load_news_pages\"}}").toString()));
    }

    /**
     * Returns the Base64 text (NO_WRAP, so no line breaks) of the SHA-256 digest of the UTF-8
     * bytes of s. Any Throwable, including the NullPointerException from a null s, is swallowed
     * and leaves the initial empty result.
     */
    private String sha256Base64(String s) {
        String result = "";
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            // Resets the digest before use; the instance is new here, so it has no prior input.
            digest.reset();
            result = android.util.Base64.encodeToString(digest.digest(s.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Throwable ignore) {
        }
        return result;
    }

    /**
     * Encodes the whole request as Base64 over its UTF-8 bytes. Base64.DEFAULT, unlike NO_WRAP,
     * breaks the output into lines of 76 characters and appends a newline, so the service receives
     * text with line terminators.
     */
    private String getBase64EncodedString(String sendString) {
        String base64String = "";
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run; if it did, an empty string would be sent.
            byte[] byteArr = sendString.getBytes("UTF-8");
            base64String = Base64.encodeToString(byteArr, Base64.DEFAULT);
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }
        return base64String;
    }

    /**
     * Escapes characters that would break the hand-built JSON value or be read as markup by the
     * server. Newlines, CR, <, >, &, ' and " become XML character entities, not JSON escapes, and
     * backslash is doubled. Null input returns null, which the callers then concatenate as the
     * literal text null. Example: a"b becomes a&quot;b.
     */
    private String quoteString(String s) {
        // Null is passed through rather than escaped.
        if (s == null) return null;
        int len = s.length();
        // The copy is made lazily, so a string that needs no escaping is returned as the same
        // instance without allocation.
        StringBuffer sb = null;
        String replacement;
        // i indexes the original string, and k counts how many characters sb has grown so far.
        // Each replacement of length n adds n-1, so i+k is the position of s.charAt(i) inside sb.
        for (int i = 0, k = 0; i < len; i++) {
            replacement = null;
            switch (s.charAt(i)) {
                case '\n':
                    replacement = "&#10;";
                    break;
                case '\r':
                    replacement = "&#13;";
                    break;
                case '<':
                    replacement = "&lt;";
                    break;
                case '>':
                    replacement = "&gt;";
                    break;
                case '&':
                    replacement = "&amp;";
                    break;
                case '\'':
                    replacement = "&apos;";
                    break;
                case '"':
                    replacement = "&quot;";
                    break;
                case '\\':
                    // a bare backslash would escape the closing quote of the JSON value
                    replacement = "\\\\";
                    break;
            }
            if (replacement != null) {
                if (sb == null) {
                    // The buffer starts as a full copy of s, and replacements then rewrite it in
                    // place.
                    sb = new StringBuffer(s);
                }
                // Example: in "<x>", the '<' at i=0 becomes "&lt;" (k becomes 3). The '>' at i=2
                // is then found at sb index 5 and becomes "&gt;", giving "&lt;x&gt;".
                sb.replace(i + k, i + k + 1, replacement);
                k += replacement.length() - 1;
            }
        }
        // Returns the original string when no character matched, and the rewritten copy otherwise.
        return ((sb == null) ? s : sb.toString());
    }

}
