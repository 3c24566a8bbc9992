/*
 * Stores one object as a JSON string under a fixed key in SharedPreferences and uses Gson with the
 * given class to read it back.
 */
package ru.brivinor.auto.service.prefs;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Keeps one object as JSON under its key.
 */
public class ObjectPreference<T> {

    private final Class<? extends T> mClass;
    private final Gson mGson;
    private final SharedPreferences mPreferences;
    private final String mKey;
    private final T mDefaultValue;

    public ObjectPreference(Class<? extends T> clazz, Gson gson, SharedPreferences preferences,
                            String key, T defaultValue) {
        mClass = clazz;
        mGson = gson;
        mPreferences = preferences;
        mKey = key;
        mDefaultValue = defaultValue;
    }

    /**
     * The stored object, or the default while nothing (or nothing readable) is stored.
     */
    public T getObject() {
        // A missing key, stored JSON that parses to null, and unparseable JSON all fall back to
        // the default, which is the same instance each time rather than a copy.
        String json = mPreferences.getString(mKey, null);
        if (json == null) {
            return mDefaultValue;
        }
        try {
            T value = mGson.fromJson(json, mClass);
            return value != null ? value : mDefaultValue;
        } catch (JsonParseException e) {
            return mDefaultValue;
        }
    }

    public void setObject(T object) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        mPreferences.edit().putString(mKey, mGson.toJson(object)).apply();
    }
}
