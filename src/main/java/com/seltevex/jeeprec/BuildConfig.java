package com.seltevex.jeeprec;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
