// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap: renders nothing, keeps
// the last camera update (getCameraUpdate()) and every marker added since the last clear()
// (getMarkers()).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

  private CameraUpdate cameraUpdate;
  private final List<MarkerOptions> markers = new ArrayList<>();

  GoogleMap() {
  }

  public void moveCamera(CameraUpdate update) {
    cameraUpdate = update;
  }

  /**
   * Unlike the real method, returns no Marker.
   */
  public void addMarker(MarkerOptions options) {
    markers.add(options);
  }

  public void clear() {
    markers.clear();
  }

  public CameraUpdate getCameraUpdate() {
    return cameraUpdate;
  }

  public List<MarkerOptions> getMarkers() {
    return markers;
  }
}
