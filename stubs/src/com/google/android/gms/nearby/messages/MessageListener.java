// Stand-in for Google Play services' com.google.android.gms.nearby.messages.MessageListener:
// Messages.handleIntent calls onFound for a message found by the (played) beacon device.
package com.google.android.gms.nearby.messages;

public abstract class MessageListener {

  public void onFound(Message message) {
  }
}
