// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId: the instance id token is a
// random UUID made once per process and kept.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

  private static FirebaseInstanceId instance;

  private final String token = UUID.randomUUID().toString();

  private FirebaseInstanceId() {
  }

  public static synchronized FirebaseInstanceId getInstance() {
    if (instance == null) {
      instance = new FirebaseInstanceId();
    }
    return instance;
  }

  public String getToken() {
    // Never null, unlike the real one.
    return token;
  }
}
