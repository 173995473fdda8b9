/*
 * Reads and writes typed values in one private SharedPreferences file, fetching the application
 * context from the manager singleton on every call. When that context is null, writes are dropped
 * silently, reads return the caller's default or an empty set, and clear and remove report false.
 * Every write opens its own editor and calls commit, which writes synchronously on the calling
 * thread, so consecutive puts are separate commits rather than one atomic update.
 */
package com.dallanex.kastlesdk.storage.preference;

import android.content.Context;

import com.dallanex.kastlesdk.DallanexManager;

import java.util.LinkedHashSet;
import java.util.Set;

class KSSharedPrefsUtil {

    /**
     * Every key used by the preference classes lives in this one file, so clearAll removes all of
     * them together.
     */
    private static final String PREFERENCE_NAME = "ks_native_app_prefs";

    /**
     * The result of commit is discarded, so callers cannot see whether the write succeeded. A null
     * value removes the key.
     */
    static void putString2(String key, String value){
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null){
            context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).edit().putString(key,value).commit();
        }
    }


    /**
     * The default is returned both for a missing key and when no context is available.
     */
    static String getString2(String key,String defValue){
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null){
            return context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).getString(key,defValue);
        } else {
            return defValue;
        }
    }

    static void putInt2(String key,int value){
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null){
            context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).edit().putInt(key,value).commit();
        }
    }


    static int getInt2(String key,int defValue){
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null){
            return context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    static void putLong2(String key, long value){
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null){
            context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).edit().putLong(key,value).commit();
        }
    }

    static long getLong2(String key, long defValue){
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null){
            return context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).getLong(key, defValue);
        } else {
            return defValue;
        }

    }


    static void putBoolean2(String key,boolean value){
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null){
            context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).edit().putBoolean(key,value).commit();
        }
    }


    static boolean getBoolean2(String key,boolean defValue){
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null){
            return context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).getBoolean(key,defValue);
        } else {
            return defValue;
        }
    }

    /**
     * Replaces any stored set under the key; a null set removes it.
     */
    static void putStringSet2(String key, Set<String> values){
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null){
            context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).edit().putStringSet(key,values).commit();
        }
    }


    /**
     * A missing key and a null context both yield a fresh empty LinkedHashSet, so callers never
     * receive null.
     */
    static Set<String> getStringSet2(String key){
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null){
            // Copy, since the set returned by SharedPreferences must not be modified by callers
            return new LinkedHashSet<>(context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).getStringSet(key,new LinkedHashSet<String>()));
        } else {
            return new LinkedHashSet<>();
        }
    }


    /**
     * Removes every key in the file in one commit and returns whether that commit succeeded.
     */
    static boolean clearAll(){
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null){
            return context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).edit().clear().commit();
        } else {
            return false;
        }
    }

    /**
     * Returns true after a successful commit even when the key did not exist.
     */
    static boolean remove2(String key){
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null){
           return context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).edit().remove(key).commit();
        } else {
            return false;
        }
    }

}
