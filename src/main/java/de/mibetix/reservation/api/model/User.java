/*
 * Account data from getUsersAccount, including whether SMS and e-mail reminders are on.
 */
package de.mibetix.reservation.api.model;

public class User {
    public String salutation;
    public String firstname;
    public String lastname;
    public String phone;
    public String mobile;
    public boolean smsReminderActive;
    public boolean emailReminderActive;
}
