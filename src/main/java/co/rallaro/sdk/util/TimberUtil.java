/*
 * Keeps at most one FileLoggingTree in Timber's forest when planting goes through
 * plantFileLoggingTree: it plants only when no tree of that class is present. The remove method
 * uproots every such tree.
 */
package co.rallaro.sdk.util;

import android.content.Context;

import timber.log.Timber;

public class TimberUtil {

  public static void plantFileLoggingTree(Context context) {
    if (!isTreeAlreadyPlanted(FileLoggingTree.class)) {
      Timber.d("File Logging Tree not planted, planting");
      // Log files go under the app's cache directory path.
      Timber.plant(new FileLoggingTree(context.getCacheDir().getAbsolutePath()));
    } else {
      Timber.d("File Logging Tree already planted, not planting");
    }
  }

  public static void removeFileLoggingTree() {
    // Removes every FileLoggingTree found, not just the first one.
    for (Timber.Tree t : Timber.forest()) {
      if (t instanceof FileLoggingTree) {
        Timber.d("File Logging Tree %s planted, removing", t.toString());
        Timber.uproot(t);
      }
    }
  }

  public static boolean isTreeAlreadyPlanted(Class clz) {
    for (Timber.Tree t : Timber.forest()) {
      // isInstance also matches subclasses of clz.
      if (clz.isInstance(t)) {
        return true;
      }
    }
    return false;
  }

}
