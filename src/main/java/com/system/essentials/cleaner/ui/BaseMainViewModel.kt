/*
 * Runs a file scan through a subclass-supplied FileScanner, saves the results in a database-backed
 * repository and groups the saved results into list items per filter. scanFiles clears the
 * repository, scans, inserts each collection's items, then sets loadingState to true once at least
 * four seconds have passed. items exposes the stored results as LiveData, and groupByCategory
 * turns such a list into view items plus a byte total. deleteTrash removes one type's entries
 * through the scanner and from the repository. getDataSource is called on each use, so the
 * subclass decides which scanner serves each call.
 */
package com.system.essentials.cleaner.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.system.essentials.cache.ResultRepository
import com.system.essentials.media.base.scan.FileScanner
import com.system.essentials.junk.trash.TrashViewItem
import com.system.essentials.media.base.database.ScannedResultDatabase
import com.system.essentials.media.model.MediaEntry
import com.system.essentials.media.util.getTotalFileSize
import com.system.essentials.scan.result.ScannedResult
import com.system.essentials.scan.type.ViewType
import com.system.essentials.ui.adapter.base.ViewItem
import com.system.essentials.ui.adapter.normal.NormalViewItem
import com.system.essentials.ui.adapter.tile.TileViewItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseMainViewModel(application: Application) :
    AndroidViewModel(application) {
    val loadingState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * This block must stay below loadingState's declaration, because property initializers and
     * init blocks run in source order.
     */
    init {
        loadingState.value = false
    }
    val scanRepository : ResultRepository = ResultRepository(ScannedResultDatabase.getDatabase(application).dao())

    private val appContext: Context = application
    abstract fun getDataSource(): FileScanner
    val items : LiveData<List<ScannedResult>> = scanRepository.getAllResults()

    /**
     * Sorts filters by their category's value in ascending order, which fixes the order of the
     * groups in the result.
     */
    class TypeOrderComparator :Comparator<MediaEntry>{
        override fun compare(o1: MediaEntry, o2: MediaEntry): Int = compareValues(o1.category.value, o2.category.value)
    }
    /**
     * For example, with filters A and B and results only of type A, the result holds one item, and
     * the total is A's summed size. Results whose type matches no filter name are left out.
     */
    fun groupByCategory(items: List<ScannedResult>) : Pair<List<ViewItem>, Long> {
        val finalList = ArrayList<ViewItem>()
        var totalBytes: Long = 0
        val filters = getDataSource().filters.sortedWith(TypeOrderComparator())
        for (f in filters) {
            val filterName = f.name
            val filterList = ArrayList<ScannedResult>()
            for (item in items){
                if(item.type == filterName){
                    filterList.add(item)
                }
            }
            // Empty groups produce no item and add nothing to the total.
            if (filterList.isNotEmpty()) {
                val filterByteSize = filterList.getTotalFileSize()
                val title = appContext.resources.getString(f.getTitleResource())
                try {
                    val i = when (f.category) {
                        ViewType.NORMAL -> {
                            NormalViewItem(
                                title, f.descriptionResource, filterList, f.name, f.viewType, f.iconResource!!
                            )
                        }
                        ViewType.TRASH -> {
                            TrashViewItem(
                                title, f.descriptionResource, f.name, f.iconResource!!, filterByteSize
                            )
                        }
                        ViewType.TILE -> {
                            TileViewItem(
                                title, f.descriptionResource, filterList, f.name, f.viewType
                            )
                        }
                        else -> {
                            NormalViewItem(
                                title, f.descriptionResource, filterList, f.name, f.viewType, f.iconResource!!
                            )
                        }
                    }
                    // totalBytes grows only after the item is added, so a group whose construction
                    // throws, for example on a null iconResource, is dropped from both the list
                    // and the total.
                    finalList.add(i)
                    totalBytes += filterByteSize
                } catch (e: Exception) {
                }
            }
        }
        return Pair(finalList, totalBytes)
    }

    val rootPath : String
        get() = getDataSource().packageName

    fun deleteTrash(type: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // minimum duration of the operation
            val dif = async { delay(4000L) }
            // The list is read once and then passed to both deletions, which run at the same time.
            val trashFiles = scanRepository.getItemsByType(type)
            val res = async { getDataSource().deleteItems(trashFiles) }
            scanRepository.deleteItems(trashFiles)
            res.await()
            // The coroutine ends only when both the file deletion and the four-second wait are
            // done.
            dif.await()
        }
    }
    fun scanFiles() {
        viewModelScope.launch(Dispatchers.IO) {
            // Clearing first keeps an earlier scan's rows from mixing with the new results.
            scanRepository.deleteAll()
            // minimum duration of the scan
            val dif = async { delay(4000L) }

            val scannedColls = getDataSource().scanAll()

            // Inserts start only after scanAll returns, while the four-second wait may still be
            // running.
            val scanNSave = async {
                scannedColls.forEach { collection ->
                    val trashFiles = collection.items.toList()
                    scanRepository.insertItems(trashFiles)
                }
            }
            dif.await()
            scanNSave.await()
            // postValue is used because this runs on an IO thread. The flag is set only after all
            // inserts and the minimum wait have finished.
            loadingState.postValue(true)
        }
    }
}
