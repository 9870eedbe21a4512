/*
 * Typed get and put on one private preferences file named "app_config". init must run before any
 * other call, because sp is lateinit and throws until it is set.
 */
package com.zennorex.appbase.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 工具
 */
object SPUtils {

    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background.
     */
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    /**
     * A stored null string also comes back as def.
     */
    fun getString(key: String, def: String = ""): String = sp.getString(key, def) ?: def

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getInt(key: String, def: Int = 0): Int = sp.getInt(key, def)

    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun getLong(key: String, def: Long = 0): Long = sp.getLong(key, def)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String, def: Boolean = false): Boolean = sp.getBoolean(key, def)
}
