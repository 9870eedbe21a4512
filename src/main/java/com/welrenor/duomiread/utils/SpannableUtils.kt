/*
 * Colours each digit of a string with a colour resource and sets the styled text on a TextView.
 */
package com.welrenor.duomiread.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import java.math.BigDecimal

object SpannableUtils {

    fun setNumberTextColor(str:String , textView: TextView , c:Context? ,resourcesID:Int){
        // Without a Context the colour resource can't be read, so the plain text is shown.
        if(c == null){
            textView.text = str
            return
        }
        val chars = str.toCharArray()
        val builder = SpannableString(str)
        for(i in chars.indices){
            val ch = chars[i]
            // Each character is parsed alone by BigDecimal, so digits pass, while a lone "." or
            // "-" throws and stays uncoloured.
            if(isNum(ch.toString())){
                // Each span covers exactly one character, [i, i+1).
                builder.setSpan(ForegroundColorSpan(c.resources.getColor(resourcesID)), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView.text = builder
    }

    private fun isNum(str: String): Boolean {
        try {
            BigDecimal(str)
            return true
        } catch (e: Exception) {
            return false
        }

    }
}
