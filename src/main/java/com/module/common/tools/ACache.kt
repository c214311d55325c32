package com.module.common.tools

import android.content.Context
import java.io.File

/**
 * 文件缓存：每个 key 一个文件（在 cacheDir/ACache 下），首行是到期时间（毫秒），其后是内容
 */
class ACache private constructor(private val cacheDir: File) {

    companion object {
        fun get(context: Context): ACache = ACache(File(context.cacheDir, "ACache").apply { mkdirs() })
    }

    /**
     * 保存字符串，saveTime 秒后过期
     */
    fun put(key: String, value: String, saveTime: Int) {
        cacheDir.mkdirs()
        file(key).writeText("${System.currentTimeMillis() + saveTime * 1000L}\n$value")
    }

    /**
     * 读取字符串，没有或已过期返回 null（过期的同时删除）
     */
    fun getAsString(key: String): String? {
        val file = file(key)
        if (!file.exists()) return null
        val text = file.readText()
        val index = text.indexOf('\n')
        val deadline = if (index < 0) null else text.substring(0, index).toLongOrNull()
        if (deadline == null || System.currentTimeMillis() > deadline) {
            file.delete()
            return null
        }
        return text.substring(index + 1)
    }

    private fun file(key: String) = File(cacheDir, key.hashCode().toString())
}
