// Stand-in for Google Play services' com.google.android.gms.nearby.messages.SubscribeOptions: the
// filter and strategy a subscription is made with.
package com.google.android.gms.nearby.messages;

public class SubscribeOptions {

  private final MessageFilter filter;
  private final Strategy strategy;

  private SubscribeOptions(MessageFilter filter, Strategy strategy) {
    this.filter = filter;
    this.strategy = strategy;
  }

  public MessageFilter getFilter() {
    return filter;
  }

  public Strategy getStrategy() {
    return strategy;
  }

  public static final class Builder {

    private MessageFilter filter;
    private Strategy strategy;

    public Builder setFilter(MessageFilter filter) {
      this.filter = filter;
      return this;
    }

    public Builder setStrategy(Strategy strategy) {
      this.strategy = strategy;
      return this;
    }

    public SubscribeOptions build() {
      return new SubscribeOptions(filter, strategy);
    }
  }
}
