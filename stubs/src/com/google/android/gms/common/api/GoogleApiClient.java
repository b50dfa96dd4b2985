// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient. Connecting
// always succeeds: connect() calls onConnected(null) on every
// ConnectionCallbacks. A client built with enableAutoManage connects by itself: build() posts
// connect() to the main looper, as auto-manage connects once the activity is running.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

  public interface ConnectionCallbacks {
    void onConnected(@Nullable Bundle bundle);

    void onConnectionSuspended(int cause);
  }

  public interface OnConnectionFailedListener {
    void onConnectionFailed(@NonNull ConnectionResult result);
  }

  private final List<ConnectionCallbacks> callbacks;

  private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
    this.callbacks = callbacks;
  }

  public void connect() {
    // Calls back synchronously, within connect(); the real client connects asynchronously.
    for (ConnectionCallbacks callback : callbacks) {
      callback.onConnected(null);
    }
  }

  public static final class Builder {

    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private boolean autoManage;

    public Builder(@NonNull Context context) {
    }

    public <O> Builder addApi(@NonNull Api<O> api, @NonNull O options) {
      // the stand-in services need no options
      return this;
    }

    public Builder addConnectionCallbacks(@NonNull ConnectionCallbacks listener) {
      callbacks.add(listener);
      return this;
    }

    public Builder enableAutoManage(@NonNull FragmentActivity activity, @Nullable OnConnectionFailedListener listener) {
      // connections never fail here, so the listener is not called
      autoManage = true;
      return this;
    }

    public GoogleApiClient build() {
      final GoogleApiClient client = new GoogleApiClient(callbacks);
      // Auto-managed clients are never disconnected here; the real one disconnects when the
      // activity stops.
      if (autoManage) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            client.connect();
          }
        });
      }
      return client;
    }
  }
}
