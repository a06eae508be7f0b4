/*
 * Gives one lazily created instance whose oaid property reads and writes the key "oaid" in the
 * default MMKV store. Nothing is cached, so every read goes to the store.
 */
package com.prireto.box.guangzi.util

import com.tencent.mmkv.MMKV

/**
 * Keeps the OAID in MMKV.
 */
class OaidMmkvUtil private constructor() {
    companion object {
        private val holder by lazy { OaidMmkvUtil() }

        fun getInstance() = holder
    }

    var oaid: String?
        get() = MMKV.defaultMMKV().decodeString("oaid")
        set(value) {
            MMKV.defaultMMKV().encode("oaid", value)
        }
}
