package com.midedor.inapppurchase;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean(null);
}
