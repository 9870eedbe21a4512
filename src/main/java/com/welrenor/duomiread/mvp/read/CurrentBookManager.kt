/*
 * Keeps one nullable CollBookBean in a process-wide singleton, so any code can read or replace the
 * current book.
 */
package com.welrenor.duomiread.mvp.read

import com.welrenor.duomiread.model.bean.CollBookBean

object CurrentBookManager{

    private var collBook: CollBookBean? = null
    fun getCollBook() = collBook
    fun setCollBook(collBook: CollBookBean?) { this.collBook = collBook }

}
