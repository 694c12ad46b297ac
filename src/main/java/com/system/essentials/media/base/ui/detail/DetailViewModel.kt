/*
 * Drives a detail screen of scanned results. filterByType posts a (type, mode) pair into
 * filterSource. Whenever that pair changes, both the item LiveData and the group LiveData switch
 * to new repository queries. The mode "bigFirst" selects the size-based group query and the
 * date-group item query, and any other mode selects the plain per-type queries. Selection changes
 * are written to the database on the IO dispatcher.
 */
package com.system.essentials.media.base.ui.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.system.essentials.media.base.database.ScannedResultDatabase
import com.system.essentials.scan.result.ScannedResult
import com.system.essentials.scan.result.ScannedResultMinimal
import com.system.essentials.cache.ResultRepository
import com.system.essentials.media.util.LiveDataKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetailViewModel(application: Application) : AndroidViewModel(application) {
    private val repository =
        ResultRepository(ScannedResultDatabase.getDatabase(application).dao())

    /**
     * Holds the type first and the sort mode second. The switchMapped LiveData emit nothing until
     * filterByType is first called.
     */
    private val filterSource = MutableLiveData<Pair<String, String>>()

    val itemsLiveData: LiveData<List<ScannedResult>> =
        Transformations.switchMap(filterSource) { queryItems(it) }

    val groupsLiveData: LiveData<List<ScannedResultMinimal>> =
        Transformations.switchMap(filterSource) { LiveDataKt.distinct(queryGroups(it)) }

    private fun clearSelection(type: String) {
        // Unchecks every item of the type, so a selection does not carry over to the new filter.
        viewModelScope.launch(Dispatchers.IO) {
            repository.setChecked(type, false)
        }
    }

    private fun queryGroups(filter: Pair<String, String>): LiveData<List<ScannedResultMinimal>> {
        val (type, mode) = filter
        return if (mode == "bigFirst") {
            repository.observeGroupsFiltered(type, false)
        } else {
            repository.observeGroups(type)
        }
    }

    private fun queryItems(filter: Pair<String, String>): LiveData<List<ScannedResult>> {
        val (type, mode) = filter
        return if (mode == "bigFirst") {
            repository.observeItemsFiltered(type, false)
        } else {
            repository.observeItems(type)
        }
    }

    fun filterByType(type: String, orderBy: String) {
        clearSelection(type)
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is needed because this runs off the main thread. The clearing started by
            // clearSelection runs in its own separate coroutine.
            filterSource.postValue(type to orderBy)
        }
    }

    fun selectAll(type: String, value: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.setChecked(type, value)
        }
    }

    fun selectGroup(items: List<ScannedResultMinimal>, value: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.setItemsChecked(items, value)
        }
    }

    fun selectItem(item: ScannedResultMinimal) {
        viewModelScope.launch(Dispatchers.IO) {
            // The item's isSelected is written as it stands, so the caller sets it to the new
            // state before calling.
            repository.setItemsChecked(listOf(item), item.isSelected)
        }
    }
}
