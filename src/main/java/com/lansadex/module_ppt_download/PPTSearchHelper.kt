package com.lansadex.module_ppt_download

import com.lansadex.lib_base.utils.MMKVUtils

object PPTSearchHelper {
    private const val KEY = "搜索记录"
    private const val MAX = 30

    fun add(key: String) {
        val old = MMKVUtils.get(KEY, "")
        if (old.isEmpty()) {
            MMKVUtils.save(KEY, key)
        } else {
            // The list is stored oldest first, so index 0 holds the oldest entry. Trimming runs
            // before the append and leaves room for it, so at most MAX entries are stored.
            val splits: MutableList<String> = old.split(",").toMutableList()
            if (splits.size >= MAX) {
                // 只保留最新的MAX条
                do {
                    splits.removeAt(0)
                } while (splits.size >= MAX)
            }
            splits.add(key)
            MMKVUtils.save(KEY, splits.joinToString(","))
        }
    }

    val history: List<String> get() {
        val record = MMKVUtils.get(KEY, "")
        return if (record.isBlank()) {
            listOf()
        } else {
            // Reversing returns the newest search first. Blank storage gives an empty list.
            record.split(",").reversed()
        }
    }

    fun clear() {
        MMKVUtils.remove(KEY)
    }
}
