package srl.m3s.faro.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "srl.m3s.anticendio.app";
  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "1.5.6";
  public static final int VERSION_CODE = 35;
  public static final String BASE_URL = "https://backend.example/apiAntincendio/index.php/api";
  public static final boolean IS_TEST = false;
}
