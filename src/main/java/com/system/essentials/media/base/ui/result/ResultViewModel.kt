/*
 * Deletes every scanned item of one media group through a WhatsAppTarget and the result repository
 * on the IO dispatcher, then posts the summed item sizes to deletedCount once both the deleter and
 * a five-second minimum delay have finished.
 */
package com.system.essentials.media.base.ui.result

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.system.essentials.cache.ResultRepository
import com.system.essentials.media.base.database.ScannedResultDatabase
import com.system.essentials.media.model.MediaEntry
import com.system.essentials.targets.WhatsAppTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ResultViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: ResultRepository
    private val deleter = WhatsAppTarget()
    val deletedCount = MutableLiveData<Long>()

    init {
        val dao = ScannedResultDatabase.getDatabase(application).dao()
        repository = ResultRepository(dao)
        // Stays null until a deletion posts its total.
        deletedCount.value = null
    }

    fun deleteByType(type: MediaEntry) {
        viewModelScope.launch(Dispatchers.IO) {
            // Started first so the five-second timer overlaps the work; even an empty group posts
            // no sooner than that.
            val minimumTimeProcess = async {
                delay(5000)
            }
            val items = repository.getItemsByGroup(type.name)
            val deletingProcess = async {
                deleter.deleteItems(items)
            }
            repository.deleteItems(items)
            // Sizes 100 and 250 give 350; an empty group gives 0.
            val totalSize = items.map { it.size }.sum()
            deletingProcess.await()
            minimumTimeProcess.await()
            deletedCount.postValue(totalSize)
        }
    }
}
