/*
 * Checks that saving a task again under the same URL with status 2 moves it from the downloading
 * list to the downloaded list. It also checks how the boolean flag orders the downloaded list.
 */
package com.welrenor.duomiread.model.local

import com.google.gson.Gson
import com.welrenor.duomiread.model.bean.DownloadBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadRepositoryTest {

    /**
     * Builds a bean from JSON that holds only downloadUrl, then sets the status, so no other field
     * is given a value.
     */
    private fun task(url: String, status: Int) =
            Gson().fromJson("{\"downloadUrl\":\"$url\"}", DownloadBean::class.java).apply { this.status = status }

    @Test
    fun aFinishedTaskMovesFromDownloadingToDownloaded() {
        val repo = DownloadRepository.getInstance()
        repo.saveDownloadBean(task("http://localhost/a", 0))
        repo.saveDownloadBean(task("http://localhost/b", 1))
        repo.saveDownloadBean(task("http://localhost/c", 0))
        repo.saveDownloadBean(task("http://localhost/c", 2))
        repo.saveDownloadBean(task("http://localhost/a", 2))

        // Each URL appears once, so a repeated save updates the existing entry. b, still at status
        // 1, is the only task left downloading.
        assertEquals(listOf("http://localhost/b"), repo.downloadingList.map { it.downloadUrl })
        // With true, the task finished last comes first. With false, the tasks keep the order in
        // which they finished.
        assertEquals(listOf("http://localhost/a", "http://localhost/c"), repo.getDownloadedList(true).map { it.downloadUrl })
        assertEquals(listOf("http://localhost/c", "http://localhost/a"), repo.getDownloadedList(false).map { it.downloadUrl })
    }
}
