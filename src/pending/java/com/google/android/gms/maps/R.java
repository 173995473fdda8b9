package com.google.android.gms.maps;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int ambientEnabled = 0x7f040031;

    public static final int cameraBearing = 0x7f040080;

    public static final int cameraMaxZoomPreference = 0x7f040081;

    public static final int cameraMinZoomPreference = 0x7f040082;

    public static final int cameraTargetLat = 0x7f040083;

    public static final int cameraTargetLng = 0x7f040084;

    public static final int cameraTilt = 0x7f040085;

    public static final int cameraZoom = 0x7f040086;

    public static final int latLngBoundsNorthEastLatitude = 0x7f04020e;

    public static final int latLngBoundsNorthEastLongitude = 0x7f04020f;

    public static final int latLngBoundsSouthWestLatitude = 0x7f040210;

    public static final int latLngBoundsSouthWestLongitude = 0x7f040211;

    public static final int liteMode = 0x7f040272;

    public static final int mapType = 0x7f040281;

    public static final int uiCompass = 0x7f04042f;

    public static final int uiMapToolbar = 0x7f040430;

    public static final int uiRotateGestures = 0x7f040431;

    public static final int uiScrollGestures = 0x7f040432;

    public static final int uiScrollGesturesDuringRotateOrZoom = 0x7f040433;

    public static final int uiTiltGestures = 0x7f040434;

    public static final int uiZoomControls = 0x7f040435;

    public static final int uiZoomGestures = 0x7f040436;

    public static final int useViewLifecycle = 0x7f040439;

    public static final int zOrderOnTop = 0x7f040469;

    private attr() {
    }
  }

  public static final class id {
    public static final int hybrid = 0x7f0b02b4;

    public static final int none = 0x7f0b038d;

    public static final int normal = 0x7f0b038e;

    public static final int satellite = 0x7f0b0493;

    public static final int terrain = 0x7f0b0522;

    private id() {
    }
  }

  public static final class styleable {
    public static final int[] MapAttrs;

    public static final int MapAttrs_ambientEnabled = 0;

    public static final int MapAttrs_cameraBearing = 1;

    public static final int MapAttrs_cameraMaxZoomPreference = 2;

    public static final int MapAttrs_cameraMinZoomPreference = 3;

    public static final int MapAttrs_cameraTargetLat = 4;

    public static final int MapAttrs_cameraTargetLng = 5;

    public static final int MapAttrs_cameraTilt = 6;

    public static final int MapAttrs_cameraZoom = 7;

    public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;

    public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;

    public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;

    public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;

    public static final int MapAttrs_liteMode = 12;

    public static final int MapAttrs_mapType = 13;

    public static final int MapAttrs_uiCompass = 14;

    public static final int MapAttrs_uiMapToolbar = 15;

    public static final int MapAttrs_uiRotateGestures = 16;

    public static final int MapAttrs_uiScrollGestures = 17;

    public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 18;

    public static final int MapAttrs_uiTiltGestures = 19;

    public static final int MapAttrs_uiZoomControls = 20;

    public static final int MapAttrs_uiZoomGestures = 21;

    public static final int MapAttrs_useViewLifecycle = 22;

    public static final int MapAttrs_zOrderOnTop = 23;

    static {
      MapAttrs = new int[] {
          2130968625,
          2130968704,
          2130968705,
          2130968706,
          2130968707,
          2130968708,
          2130968709,
          2130968710,
          2130969102,
          2130969103,
          2130969104,
          2130969105,
          2130969202,
          2130969217,
          2130969647,
          2130969648,
          2130969649,
          2130969650,
          2130969651,
          2130969652,
          2130969653,
          2130969654,
          2130969657,
          2130969705
      };
    }

    private styleable() {
    }
  }
}
