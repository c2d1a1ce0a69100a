package com.syvano.pipcameraeffect;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
