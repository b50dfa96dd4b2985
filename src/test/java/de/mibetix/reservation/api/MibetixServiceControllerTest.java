package de.mibetix.reservation.api;

import static org.junit.Assert.assertEquals;

import de.mibetix.reservation.BackendTestBase;
import de.mibetix.reservation.R;

import org.junit.Test;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Request building: the Base64 JSON requests reach the backend through Retrofit as written, values
 * with characters that quoteString escapes arrive unchanged, and the login's password hash matches.
 */
public class MibetixServiceControllerTest extends BackendTestBase {

  @Test public void escapedValuesArriveUnchangedAndOnlyTheRightPasswordLogsIn() {
    // Built straight from Retrofit, so requests go out without any screen involved.
    MibetixServiceController controller = new MibetixServiceController(new RestAdapter.Builder()
        .setEndpoint(app().getString(R.string.backend_url)).setClient(new OkClient()).build()
        .create(MibetixWebService.class));
    // Apostrophe, quotes, markup, an entity, CRLF, non-ASCII and backslashes: each must survive
    // escaping.
    String name = "O'Neil \"Ölli\" <b>&amp;</b>\r\n C:\\Pfad\\";
    String email = "o'neil&co@example.com";
    String password = "Grüße \"€\" \\";

    assertEquals("result", controller.register("1", "http://confirm", "Herr", "Dr.", name, "Max", "", "",
        "", "", "0170 1", "", email, password, password, false).toBlocking().single().tagName);
    // The name must reach the backend character for character.
    assertEquals(name, backend.users.get(email).lastname);

    assertEquals("result", controller.login("1", email, password).toBlocking().single().tagName);
    // One extra character fails the login, so the hash covers the whole password.
    assertEquals("error", controller.login("1", email, password + "!").toBlocking().single().tagName);
  }
}
