/*
 * Two separate helpers: a device id that still works when ANDROID_ID is empty, and a cap on
 * RecyclerView fling speed.
 */
package com.zennorex.appbase.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.support.v7.widget.RecyclerView
import java.util.UUID

/**
 * 设备、列表相关的小工具
 */
object FastUtils {

    /**
     * 设备标识：ANDROID_ID，取不到时用首次生成并保存的 UUID
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) {
            return androidId
        }
        // SPUtils.init must have run first. The UUID is generated once and then read back from the
        // "device_id" key on later calls.
        var id = SPUtils.getString("device_id")
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString()
            SPUtils.putString("device_id", id)
        }
        return id
    }

    /**
     * 限制 RecyclerView 的最大惯性滑动速度
     */
    fun setMaxFlingVelocity(recyclerView: RecyclerView, velocity: Int) {
        // RecyclerView clamps fling velocity to this private field, which has no public setter, so
        // it is written by reflection. getDeclaredField throws if the field is absent.
        val field = RecyclerView::class.java.getDeclaredField("mMaxFlingVelocity")
        field.isAccessible = true
        field.setInt(recyclerView, velocity)
    }
}
