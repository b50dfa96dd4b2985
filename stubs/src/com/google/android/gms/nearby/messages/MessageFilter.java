// Stand-in for Google Play services' com.google.android.gms.nearby.messages.MessageFilter: keeps
// the Eddystone UID namespace and instance it was built with (null instance: any).
package com.google.android.gms.nearby.messages;

public class MessageFilter {

  private final String eddystoneNamespace;
  private final String eddystoneInstance;

  private MessageFilter(String eddystoneNamespace, String eddystoneInstance) {
    this.eddystoneNamespace = eddystoneNamespace;
    this.eddystoneInstance = eddystoneInstance;
  }

  public String getEddystoneNamespace() {
    return eddystoneNamespace;
  }

  public String getEddystoneInstance() {
    return eddystoneInstance;
  }

  public static final class Builder {

    private String eddystoneNamespace;
    private String eddystoneInstance;

    public Builder includeEddystoneUids(String hexNamespace, String hexInstance) {
      eddystoneNamespace = hexNamespace;
      eddystoneInstance = hexInstance;
      return this;
    }

    public MessageFilter build() {
      return new MessageFilter(eddystoneNamespace, eddystoneInstance);
    }
  }
}
