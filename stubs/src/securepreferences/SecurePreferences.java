// Stand-in for the import securepreferences.SecurePreferences (no served package): hands on to the
// served com.securepreferences.SecurePreferences (secure-preferences-lib), which stores the values
// encrypted in its own SharedPreferences file.
package securepreferences;

import android.content.Context;

public class SecurePreferences extends com.securepreferences.SecurePreferences {

  public SecurePreferences(Context context) {
    super(context);
  }
}
