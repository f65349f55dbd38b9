/*
 * One instance serves the whole process, and each call looks the preferences file up again, so
 * nothing is cached here. Strings are stored as they are. A Parcelable becomes its marshalled
 * parcel bytes in Base64 without line breaks, and reading it back needs the Creator of the class
 * that wrote it, since the bytes carry no type.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.blankj.utilcode.util.Utils;

/**
 * The app's key-value store, in the preferences file every screen uses ("breakthrough_"), so a
 * value a screen saved there (e.g. "device_name") is read here too. Parcelables (e.g. the map's
 * last "user_location") are kept as their parcel bytes; a key never stored reads as null.
 */
public final class KeyValueStore {

    private static final KeyValueStore INSTANCE = new KeyValueStore();

    private KeyValueStore() {
    }

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("breakthrough_", Context.MODE_PRIVATE);
    }

    public void put(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // apply writes to disk in the background, but a read made right after already sees the
            // new value.
            prefs().edit().putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).apply();
        } finally {
            parcel.recycle();
        }
    }

    public <T> T getParcelable(String key, Parcelable.Creator<T> creator) {
        String stored = prefs().getString(key, null);
        if (stored == null) {
            return null;
        }
        byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so it is moved back to the start before
            // the Creator reads.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }
}
