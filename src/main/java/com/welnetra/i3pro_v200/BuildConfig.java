package com.welnetra.i3pro_v200;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iridi.smart.pro3";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "iridi_pro_smart_3_";
  public static final int VERSION_CODE = 312;
  public static final String VERSION_NAME = "1.3.89:42790";
  public static final boolean ALLOW_APP_UPDATE = false;
  public static final int APP_TYPE = 3;
  public static final boolean IRIDI_PRO = false;
  public static final boolean IS_KIOSK_MODE = false;
  public static final boolean IS_KNX = false;
}
