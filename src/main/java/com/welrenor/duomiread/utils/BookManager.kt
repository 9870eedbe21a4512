package com.welrenor.duomiread.utils

import com.welrenor.duomiread.constants.CommonConstants
import java.io.File

/**
 * 书籍缓存
 */
object BookManager {

    /**
     * Whether the chapter's text is cached, at the path BookRepository.saveChapterInfo writes.
     */
    fun isChapterCached(novelId: String?, title: String?): Boolean {
        return File(CommonConstants.BOOK_CACHE_PATH + novelId + File.separator + title + ".tz").exists()
    }
}
