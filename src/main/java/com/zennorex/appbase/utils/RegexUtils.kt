/*
 * Whole-string format checks, and null never matches. A mobile number is 1 followed by ten digits;
 * a password such as "abc123" passes, while one with spaces or symbols fails.
 */
package com.zennorex.appbase.utils

/**
 * 格式校验
 */
object RegexUtils {

    /** 手机号：1 开头的 11 位数字 */
    private val MOBILE_SIMPLE = Regex("^1\\d{10}$")
    /** 密码：6-16 位字母或数字 */
    private val PWD = Regex("^[A-Za-z0-9]{6,16}$")

    fun isMobileSimple(input: CharSequence?): Boolean = input != null && MOBILE_SIMPLE.matches(input)

    fun isPwd(input: CharSequence?): Boolean = input != null && PWD.matches(input)
}
