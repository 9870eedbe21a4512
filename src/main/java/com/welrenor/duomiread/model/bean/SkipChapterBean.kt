package com.welrenor.duomiread.model.bean

/**
 * EventBus event: the catalog jumped to a locked chapter at position, which the reader offers to
 * unlock.
 */
data class SkipChapterBean(var position: Int)
