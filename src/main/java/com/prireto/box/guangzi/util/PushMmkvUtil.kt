/*
 * Gives one lazily created instance whose pushCid property reads and writes the key "pushCid" in
 * the default MMKV store. Nothing is cached, so every get reads what was last persisted.
 */
package com.prireto.box.guangzi.util

import com.tencent.mmkv.MMKV

/**
 * Keeps the push client id in MMKV.
 */
class PushMmkvUtil private constructor() {
    companion object {
        private val holder by lazy { PushMmkvUtil() }

        fun getInstance() = holder
    }

    var pushCid: String?
        get() = MMKV.defaultMMKV().decodeString("pushCid")
        set(value) {
            MMKV.defaultMMKV().encode("pushCid", value)
        }
}
