// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate: a camera target and
// zoom level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

  private final LatLng target;
  private final float zoom;

  CameraUpdate(LatLng target, float zoom) {
    this.target = target;
    this.zoom = zoom;
  }

  public LatLng getTarget() {
    return target;
  }

  public float getZoom() {
    return zoom;
  }
}
