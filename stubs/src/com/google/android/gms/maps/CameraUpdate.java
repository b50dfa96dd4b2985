// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate: the camera target.
// Zoom is not kept.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

  private final LatLng target;

  CameraUpdate(LatLng target) {
    this.target = target;
  }

  public LatLng getTarget() {
    return target;
  }
}
