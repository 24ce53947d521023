/*
 * Persists and checks the user's consent to the user agreement and privacy policy in one private
 * SharedPreferences file. saveAgreement writes both flags together with CURRENT_VERSION,
 * isAgreementAccepted reads them back, and resetAgreement deletes all three keys so the next check
 * returns false. Consent counts only when both flags are true and the stored version equals
 * CURRENT_VERSION, so changing that constant invalidates every earlier consent.
 */
package com.rennodex.tr5z

import android.content.Context
import android.content.SharedPreferences

/**
 * 协议偏好管理工具类
 * 使用SharedPreferences存储用户协议和隐私政策同意状态
 */
object AgreementPreferences {
    private const val PREF_NAME = "agreement_prefs"
    private const val KEY_USER_AGREEMENT_AGREED = "user_agreement_agreed"
    private const val KEY_PRIVACY_POLICY_AGREED = "privacy_policy_agreed"
    private const val KEY_AGREEMENT_VERSION = "agreement_version"

    // 当前协议版本号
    private const val CURRENT_VERSION = "1.0"

    /**
     * 获取SharedPreferences实例
     */
    private fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 保存协议同意状态
     * @param context 上下文
     * @param userAgreed 用户协议是否同意
     * @param privacyAgreed 隐私政策是否同意
     */
    fun saveAgreement(
        context: Context,
        userAgreed: Boolean,
        privacyAgreed: Boolean
    ) {
        val prefs = getSharedPreferences(context)
        prefs.edit().apply {
            putBoolean(KEY_USER_AGREEMENT_AGREED, userAgreed)
            putBoolean(KEY_PRIVACY_POLICY_AGREED, privacyAgreed)
            putString(KEY_AGREEMENT_VERSION, CURRENT_VERSION)
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so an immediate isAgreementAccepted call already sees the new values.
            apply()
        }
    }

    /**
     * 检查是否已同意协议
     * @param context 上下文
     * @return 是否已同意协议
     */
    fun isAgreementAccepted(context: Context): Boolean {
        val prefs = getSharedPreferences(context)
        val userAgreementAgreed = prefs.getBoolean(KEY_USER_AGREEMENT_AGREED, false)
        val privacyPolicyAgreed = prefs.getBoolean(KEY_PRIVACY_POLICY_AGREED, false)
        // With no saved version this default cannot equal CURRENT_VERSION, so a store holding only
        // the two true flags still fails the check.
        val savedVersion = prefs.getString(KEY_AGREEMENT_VERSION, "")

        // 检查两个协议都同意且版本号匹配
        return userAgreementAgreed && 
               privacyPolicyAgreed && 
               savedVersion == CURRENT_VERSION
    }

    /**
     * 重置协议状态
     * @param context 上下文
     */
    fun resetAgreement(context: Context) {
        val prefs = getSharedPreferences(context)
        prefs.edit().apply {
            remove(KEY_USER_AGREEMENT_AGREED)
            remove(KEY_PRIVACY_POLICY_AGREED)
            remove(KEY_AGREEMENT_VERSION)
            apply()
        }
    }

    /**
     * 获取当前协议版本号
     * @return 协议版本号
     */
    fun getCurrentVersion(): String {
        return CURRENT_VERSION
    }

    /**
     * 获取保存的协议版本号
     * @param context 上下文
     * @return 保存的协议版本号，如果没有保存则返回null
     */
    fun getSavedVersion(context: Context): String? {
        val prefs = getSharedPreferences(context)
        // Unlike isAgreementAccepted, this defaults to null, so callers can tell a never-saved
        // version apart.
        return prefs.getString(KEY_AGREEMENT_VERSION, null)
    }
}
