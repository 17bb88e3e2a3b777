/*
 * Reads and writes GIDs in the "tap_gid" preferences file. Per-region values sit under keys built
 * from the region number. The old single value sits under "gid", and it is only read and removed
 * here, never written.
 */
package com.taptap.sdk.gid.internal

import android.content.Context
import android.content.SharedPreferences

import com.taptap.sdk.kit.internal.TapTapKit

/**
 * One stored GID for each region, and the older single stored GID that came before regions.
 */
internal object TapGidStorage {
    private const val SP_NAME = "tap_gid"
    private const val KEY_DEPRECATED_GID = "gid"

    /**
     * Defaults to TapTapKit.context, so the region functions need that context ready; the
     * deprecated-key functions take an explicit context.
     */
    private fun sp(context: Context = TapTapKit.context): SharedPreferences =
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /**
     * Region 2, for example, reads key "gid_2"; a region never saved answers null.
     */
    fun getGidFromSp(regionType: Int): String? = sp().getString("gid_$regionType", null)

    fun saveGidToSp(regionType: Int, gid: String) {
        sp().edit().putString("gid_$regionType", gid).apply()
    }

    fun getDeprecatedSpGid(context: Context): String? = sp(context).getString(KEY_DEPRECATED_GID, null)

    fun clearDeprecatedSpGid(context: Context) {
        sp(context).edit().remove(KEY_DEPRECATED_GID).apply()
    }
}
