/*
 * Holds one category's id, display name and drawable image.
 */
package com.brivebex.toon.bean

import android.support.annotation.DrawableRes

/**
 * category_pic is a drawable resource ID, not an image URL.
 */
data class IndexCategoryBean(var category_id: Int, var category_name: String, @DrawableRes var category_pic: Int)
