package de.mibetix.reservation.api.model;

/**
 * Answer of login, check and registration. It is also stored as JSON in the session preference,
 * together with the order count and blocked state the app fills in itself.
 */
public class UserSession extends BaseResponse {
    /**
     * Sent with every call that needs a logged-in user, together with the salon number.
     */
    public String session_id;
    public int accepted_data_protection;
    public int additional_online_orders;
    public int order_count;
    public boolean isCustomerBlocked;

    /**
     * A number flag: any positive value counts as confirmed, and 0 does not.
     */
    public boolean hasConfirmedToPrivacy() {
        return accepted_data_protection > 0;
    }
}
