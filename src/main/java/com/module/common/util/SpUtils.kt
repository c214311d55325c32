/*
 * Wraps the default SharedPreferences with typed get and put overloads, and each write is
 * committed synchronously. Other objects are Java-serialized, Base64-encoded and stored as a
 * string entry, and reading reverses those steps. The preferences come from
 * AppUtils.getApplication() when this object is first initialized, so AppUtils.init must run
 * before first use or initialization throws.
 */
package com.module.common.util

import android.content.SharedPreferences
import android.util.Base64
import androidx.preference.PreferenceManager
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object SpUtils {
    /**
     * Filled eagerly at object initialization; getInstance refills it only if it is null.
     */
    private var sp: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(AppUtils.getApplication())

    fun getInstance(): SharedPreferences? {
        if (sp == null) {
            sp = PreferenceManager.getDefaultSharedPreferences(AppUtils.getApplication())
        }
        return sp
    }

    fun get(key: String?, defValue: String?): String? {
        // SharedPreferences throws ClassCastException if the key holds a value of a different
        // type.
        return getInstance()!!.getString(key, defValue)
    }

    fun get(key: String?, defValue: Boolean): Boolean {
        return getInstance()!!.getBoolean(key, defValue)
    }

    fun get(key: String?, defValue: Float): Float {
        return getInstance()!!.getFloat(key, defValue)
    }

    fun get(key: String?, defValue: Int): Int {
        return getInstance()!!.getInt(key, defValue)
    }

    fun get(key: String?, defValue: Long): Long {
        return getInstance()!!.getLong(key, defValue)
    }

    private fun String2Object(objectString: String): Any? {
        var obj: Any? = null
        // Decoding runs before the try, so malformed Base64 propagates to the caller; a failure
        // while deserializing prints the stack trace and returns null.
        val bais = ByteArrayInputStream(Base64.decode(objectString.toByteArray(), Base64.DEFAULT))
        try {
            val ois = ObjectInputStream(bais)
            obj = ois.readObject()
            ois.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return obj
    }

    fun get(key: String?): Any? {
        val objectString = getInstance()!!.getString(key, null)
        // A missing key gives null without trying to decode anything.
        return if (null != objectString) String2Object(objectString) else null
    }

    private fun Object2String(obj: Any): String? {
        var objectString: String? = null
        val out = ByteArrayOutputStream()
        try {
            val oos = ObjectOutputStream(out)
            oos.writeObject(obj)
            // Base64.DEFAULT inserts line breaks, and decoding with DEFAULT in String2Object
            // accepts them; a non-serializable object throws NotSerializableException, an
            // IOException, so the result is null.
            objectString = String(Base64.encode(out.toByteArray(), Base64.DEFAULT))
            oos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return objectString
    }

    fun put(key: String?, saveObject: Any) {
        val sharedPreferences = getInstance()!!
        val saveEditor = sharedPreferences.edit()
        // Object2String returns String?, so this resolves to the String overload, which does the
        // real write; a null from serialization takes that overload's remove branch.
        put(key, Object2String(saveObject))
        saveEditor.commit()
    }

    fun put(key: String?, value: String?) {
        // Storing null deletes the key, so later reads return the caller's default.
        if (value == null) {
            getInstance()!!.edit().remove(key).commit()
        } else {
            getInstance()!!.edit().putString(key, value).commit()
        }
    }

    fun put(key: String?, value: Boolean) {
        getInstance()!!.edit().putBoolean(key, value).commit()
    }

    fun put(key: String?, value: Float) {
        getInstance()!!.edit().putFloat(key, value).commit()
    }

    fun put(key: String?, value: Long) {
        getInstance()!!.edit().putLong(key, value).commit()
    }

    fun put(key: String?, set: Set<String>?) {
        getInstance()!!.edit().putStringSet(key, set).commit()
    }

    fun putInt(key: String?, value: Int) {
        getInstance()!!.edit().putInt(key, value).commit()
    }

    fun clearAll() {
        // Clears every key in the default preferences file, including keys written through this
        // object's other methods.
        getInstance()!!.edit().clear().commit()
    }

    fun remove(key: String?) {
        getInstance()!!.edit().remove(key).commit()
    }

}
