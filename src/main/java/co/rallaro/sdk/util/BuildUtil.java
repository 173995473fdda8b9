/*
 * Identifies the running device from android.os.Build fields by substring matching. The enum maps
 * a model string to a named device, and the two static checks test Build.MODEL against Samsung
 * model prefixes and Build.BRAND against two brand names. Each check logs a warning once, on its
 * first hit.
 */
package co.rallaro.sdk.util;

import android.os.Build;

import timber.log.Timber;

public class BuildUtil {

  /**
   * Each constant holds a substring searched for in a model string, not a full model name.
   */
  public enum AndroidModel {
    SAMSUNG_S7("SM-G930"),
    SAMSUNG_S8("SM-G950"),
    SAMSUNG_S9("SM-G96"),
    SAMSUNG_S10("SM-G97"),
    SAMSUNG_J8("SM-J8"),
    SAMSUNG_NOTE_8("SM-N95"),
    NEXUS_5X("Nexus 5X"),
    PIXEL_4("Pixel 4"),
    PIXEL_3("Pixel 3"),
    PIXEL_2("Pixel 2"),
    PIXEL_1("Pixel"),
    UNKNOWN("");

    public final String model;

    AndroidModel(String model) {
      this.model = model;
    }

    @Override
    public String toString() {
      return this.name();
    }

    /**
     * The model must be non-null, because contains is called on it.
     */
    public static AndroidModel fromModel(String model) {
      for (AndroidModel androidModel : AndroidModel.values()) {
        // Values are tried in declaration order and the first match wins. PIXEL_4, PIXEL_3 and
        // PIXEL_2 must therefore stay above PIXEL_1, whose "Pixel" is contained in each of their
        // names. For example, "Pixel 3 XL" stops at PIXEL_3.
        if (model.contains(androidModel.model)) {
          return androidModel;
        }
      }
      return UNKNOWN;
    }

  }

  /**
   * Identifies recent Samsung models by their model number prefix.
   */
  public static boolean isRecentSamsung() {
    String samsungModel = Build.MODEL;
    final String[] deviceModels = {"SM-A", "SM-J3","SM-N93", "SM-G93", "SM-G89", "SM-N95", "SM-G95", "SM-N96", "SM-G96", "SM-N97", "SM-G97"};

    boolean isSamsungModel = false;
    for (String model : deviceModels) {
      // This is a substring test, so a prefix such as "SM-G96" matches any model containing it,
      // for example "SM-G960U".
      if (samsungModel.contains(model)) {
        isSamsungModel = true;
        Timber.w("Recent Samsung model identified: %s", samsungModel);
        break;
      }
    }

    return isSamsungModel;
  }

  /**
   * Detect if device is either Honor or Huawei, logging every match.
   */
  public static boolean isHonorOrHuawei() {
    final String brand = Build.BRAND;
    final String[] devices = {"HONOR", "HUAWEI"};

    boolean foundIt = false;
    for (String device : devices) {
      // The test is case-sensitive against upper-case names, and the loop stops at the first hit,
      // so at most one warning is logged.
      if (brand.contains(device)) {
        foundIt = true;
        Timber.w("Honor or Huawei model identified: %s", brand);
        break;
      }
    }
    return foundIt;
  }
}
