/*
 * Detects whether the device belongs to the OPPO, vivo or realme families by substring-matching
 * the lowercased Build.BRAND and Build.MANUFACTURER, each read once on first use. isOppoVivoRealme
 * combines the three checks. isRealme also accepts an OPPO-branded device when either of two
 * system properties, read by reflection through getSystemProperty, is non-empty.
 */
package com.rennodex.tr5z.util

import android.os.Build
import java.util.Locale

/**
 * ClassName: BrandUtils
 */
object BrandUtils {
    
    /**
     * 获取厂商信息（懒加载）
     */
    private val brand by lazy { 
        (Build.BRAND ?: "").lowercase(Locale.getDefault())
    }
    
    private val manufacturer by lazy { 
        (Build.MANUFACTURER ?: "").lowercase(Locale.getDefault())
    }
    
    /**
     * 是否为 OPPO/VIVO/REALME 系列
     */
    fun isOppoVivoRealme(): Boolean {
        return isOppo() || isVivo() || isRealme()
    }
    
    /**
     * 是否为 OPPO 手机
     */
    fun isOppo(): Boolean {
        // Matching is by substring, so any brand or manufacturer value containing "oppo" counts,
        // not only an exact match.
        return brand.contains("oppo") || manufacturer.contains("oppo")
    }
    
    /**
     * 是否为 VIVO 手机
     */
    fun isVivo(): Boolean {
        return brand.contains("vivo") || manufacturer.contains("vivo")
    }
    
    /**
     * 是否为 REALME 手机（包括 realme UI）
     */
    fun isRealme(): Boolean {
        return brand.contains("realme") || 
               manufacturer.contains("realme") ||
               // 检查是否为基于 OPPO 但运行 realme UI 的设备
               (brand.contains("oppo") && isRealmeSystem())
    }
    
    /**
     * 是否为 realme UI 系统
     */
    private fun isRealmeSystem(): Boolean {
        try {
            val realmeUIVersion = getSystemProperty("ro.build.version.realmeui")
            val realmeVersion = getSystemProperty("ro.realme.version")
            return realmeUIVersion.isNotEmpty() || realmeVersion.isNotEmpty()
        } catch (e: Exception) {
            return false
        }
    }
    
    /**
     * 获取系统属性（用于检测 realme UI）
     */
    @JvmStatic fun getSystemProperty(key: String): String {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("get", String::class.java)
            // Any lookup, invoke or cast failure is caught and returns "", which isRealmeSystem
            // treats the same as the property being absent.
            method.invoke(null, key) as String
        } catch (e: Exception) {
            ""
        }
    }
}
