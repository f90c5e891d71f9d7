/*
 * Builds a static int table sized by ArrayUtils.ordinals(6), mapping positions 1, 2, 3 and 5 to 1,
 * 2, 3 and 4; other slots stay zero. Also builds the WebEventType table for WebMonitorEventCallback.
 */
package unnamed;

public abstract class EnumSwitchMaps {
  public static final int[] typeMap;
  /**
   * WebEventType ordinal to its case in WebMonitorEventCallback: 1 start, 2-11 processing, 12-15
   * end, 16 extra end, 17 error.
   */
  public static final int[] $SwitchMap$unnamed$WebEventType;

  static {
    typeMap = new int[ArrayUtils.ordinals(6).length];
    try {
      typeMap[1] = 1;
    } catch (NoSuchFieldError e) {
    }

    try {
      typeMap[2] = 2;
    } catch (NoSuchFieldError e) {
    }

    try {
      typeMap[3] = 3;
    } catch (NoSuchFieldError e) {
    }

    try {
      typeMap[5] = 4;
    } catch (NoSuchFieldError e) {
    }

    $SwitchMap$unnamed$WebEventType = new int[WebEventType.values().length];
    $SwitchMap$unnamed$WebEventType[WebEventType.PAGE_CREATED.ordinal()] = 1;
    $SwitchMap$unnamed$WebEventType[WebEventType.WEB_VIEW_CREATED.ordinal()] = 2;
    $SwitchMap$unnamed$WebEventType[WebEventType.LOAD_START.ordinal()] = 3;
    $SwitchMap$unnamed$WebEventType[WebEventType.NAVIGATION_START.ordinal()] = 4;
    $SwitchMap$unnamed$WebEventType[WebEventType.MAIN_DOC_LOAD_START.ordinal()] = 5;
    $SwitchMap$unnamed$WebEventType[WebEventType.MAIN_DOC_LOADED.ordinal()] = 6;
    $SwitchMap$unnamed$WebEventType[WebEventType.PAGE_LOAD_ERROR.ordinal()] = 12;
    $SwitchMap$unnamed$WebEventType[WebEventType.PAGE_TIMEOUT.ordinal()] = 13;
    $SwitchMap$unnamed$WebEventType[WebEventType.PAGE_DESTROY.ordinal()] = 14;
    $SwitchMap$unnamed$WebEventType[WebEventType.PAGE_BIZ_LOADED.ordinal()] = 16;
    $SwitchMap$unnamed$WebEventType[WebEventType.RUNTIME_ERROR.ordinal()] = 17;

  }
}
