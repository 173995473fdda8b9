package co.rallaro.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "co.rallaro.sdk";
  public static final String LIBRARY_PACKAGE_NAME = "co.rallaro.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionWorld";
  public static final int VERSION_CODE = 879;
  public static final String VERSION_NAME = "1.6.2";
  // Field from product flavor: production
  public static final String FLAVOR_env = "production";
  // Field from product flavor: world
  public static final String FLAVOR_market = "world";
}
