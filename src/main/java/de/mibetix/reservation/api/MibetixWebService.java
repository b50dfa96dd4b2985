/*
 * Declares each backend operation as a Retrofit form POST to one path. Each returns an RxJava
 * Observable of the typed answer. Path and field names are the same for all, so the request
 * content built by the caller picks the operation. The method chosen here only decides which model
 * class the answer JSON is mapped into. Calls that only report success or an error use
 * BaseResponse. Login, the logged-in check and registration use UserSession, which lets their
 * answer be stored as the session.
 */
package de.mibetix.reservation.api;

import de.mibetix.reservation.api.model.Appointment;
import de.mibetix.reservation.api.model.BaseResponse;
import de.mibetix.reservation.api.model.EmployeeList;
import de.mibetix.reservation.api.model.Link;
import de.mibetix.reservation.api.model.ListResponse;
import de.mibetix.reservation.api.model.NewsEntry;
import de.mibetix.reservation.api.model.OrderItemsListResponse;
import de.mibetix.reservation.api.model.PastAppointment;
import de.mibetix.reservation.api.model.PastAppointmentListResponse;
import de.mibetix.reservation.api.model.PriceListResponse;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.api.model.User;
import de.mibetix.reservation.api.model.UserSession;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import rx.Observable;

/**
 * The backend has a single service path; every call posts the format and the Base64-encoded JSON
 * request as form fields, and the request's name tells the calls apart.
 */
public interface MibetixWebService {

    /**
     * The form encoding escapes the Base64 characters '+', '/' and '=' in the request field, so
     * the caller passes the plain Base64 text.
     */
    @FormUrlEncoded
    @POST("/service")
    Observable<ListResponse<Salon>> getSaloonsList(@Field("format") String format, @Field("request") String request);

    /**
     * Returns a list like getSaloonsList, but with the detail fields of Salon filled.
     */
    @FormUrlEncoded
    @POST("/service")
    Observable<ListResponse<Salon>> getSalonDetails(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<UserSession> login(@Field("format") String format, @Field("request") String request);

    /**
     * Besides the items, the answer carries flags telling whether prices and durations are hidden.
     */
    @FormUrlEncoded
    @POST("/service")
    Observable<OrderItemsListResponse> getOrderItems(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<BaseResponse> resetPassword(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<BaseResponse> confirmPrivacy(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<UserSession> isLoggedIn(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<UserSession> register(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<ListResponse<Appointment>> getAppointmentSuggestions(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<ListResponse<EmployeeList>> getEmployeesForItems(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<ListResponse<User>> getUsersAccount(@Field("format") String format, @Field("request") String request);

    /**
     * Besides the appointments, the answer carries the customer's blocked state and the salon of
     * the orders.
     */
    @FormUrlEncoded
    @POST("/service")
    Observable<PastAppointmentListResponse> getActiveAppointments(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<BaseResponse> cancelAppointment(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<BaseResponse> makeReservation(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<BaseResponse> updateProfile(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<BaseResponse> updatePassword(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<BaseResponse> sendFeedback(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<BaseResponse> sendFeedbackForAppointment(@Field("format") String format, @Field("request") String request);

    /**
     * The answer is mapped the same way as BeaconMessageReceiver's last-orders list, as
     * ListResponse of PastAppointment.
     */
    @FormUrlEncoded
    @POST("/service")
    Observable<ListResponse<PastAppointment>> checkOrder(@Field("format") String format, @Field("request") String request);

    @FormUrlEncoded
    @POST("/service")
    Observable<ListResponse<Link>> loadLinks(@Field("format") String format, @Field("request") String request);

    /**
     * The answer groups price entries and adds two column titles and tax info.
     */
    @FormUrlEncoded
    @POST("/service")
    Observable<PriceListResponse> loadPriceList(@Field("format") String format, @Field("request") String request);

    /**
     * News entries flagged as beacon entries come back in the same list as ordinary news.
     */
    @FormUrlEncoded
    @POST("/service")
    Observable<ListResponse<NewsEntry>> loadNews(@Field("format") String format, @Field("request") String request);
}
