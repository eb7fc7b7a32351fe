package com.brinotia.listen.db.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings such as key_current_play and key_current_type.
 */
public class SettingDao {

    private SharedPreferences preferences;

    public SettingDao(Context context) {
        this.preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void saveSetting(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
