package com.welrenor.duomiread.constants

import android.os.Environment
import com.welrenor.duomiread.BuildConfig

/**
 * 常量
 */
object CommonConstants {

    /** The backend's address: a build setting (Maven property app.server), written into BuildConfig. */
    const val BASE_URL = BuildConfig.BASE_URL
    const val SOURCE = "android"
    /** Page size, as the request beans carry it. */
    const val PAGENUM = "10"

    // intent, bundle and preference keys
    const val KEY = "KEY"
    const val NOVELID = "NOVELID"
    const val POSITION = "POSITION"
    const val DOWNLOADBEAN = "DOWNLOADBEAN"
    const val SEARCH_HISTORY = "SEARCH_HISTORY"
    const val SEARCH_HISTORY_MAX = 10

    // unlock payment types
    const val BOOKCOIN = "1"
    const val BOOKBEANS = "2"

    const val SEX_MALE = 1
    const val SEX_FEMALE = 2

    const val CAMERA_REQUESTCODE = 101
    const val PHOTO_REQUESTCODE = 102

    // EventBus commands
    const val GOTOBOOKSTORE = "GOTOBOOKSTORE"
    const val GOTODISCOVER = "GOTODISCOVER"
    const val GOTOBOOKSHELF = "GOTOBOOKSHELF"
    const val GOTOMINE = "GOTOMINE"
    const val REFRESHACCOUNTINFO = "REFRESHACCOUNTINFO"
    const val DOWNLOADREFRESH = "DOWNLOADREFRESH"

    // local folders, each ending with a separator
    private val ROOT_PATH = Environment.getExternalStorageDirectory().absolutePath + "/duomiread/"
    val BOOK_CACHE_PATH = ROOT_PATH + "book_cache/"
    val DOWNLOAD_PATH = ROOT_PATH + "download/"
    val FONT_CACHE_PATH = ROOT_PATH + "font/"

    /** Tag colours, picked at random. */
    val ranColor = arrayOf("#FF6B6B", "#4D96FF", "#6BCB77", "#FFA94D", "#9775FA", "#20C997", "#F06595")
}
