/*
 * Passes reads and writes for scanned results straight to a ScannedResultDao, turning checked
 * flags into 1 or 0 and splitting id lists into chunks. The all-results LiveData is fetched once,
 * when the repository is built, and that same instance goes to every caller. Each other observe
 * call asks the DAO for a new query. Writers are suspend functions, while getItemsByType and
 * getItemsByGroup are plain blocking reads.
 */
package com.system.essentials.cache

import androidx.lifecycle.LiveData
import com.system.essentials.media.base.database.dao.ScannedResultDao
import com.system.essentials.scan.result.ScannedResult
import com.system.essentials.scan.result.ScannedResultMinimal

class ResultRepository(private val dao: ScannedResultDao) {
    /**
     * This is created at construction, so getAllResults never starts a fresh query.
     */
    private val allResults = dao.observeAll()

    suspend fun deleteByType(type: String) {
        dao.deleteByPath(type)
    }

    suspend fun deleteAll() {
        dao.deleteAll()
    }

    suspend fun insertItems(items: List<ScannedResult>) {
        dao.insertAll(*items.toTypedArray())
    }

    fun getAllResults(): LiveData<List<ScannedResult>> {
        return allResults
    }

    fun getItemsByType(type: String): List<ScannedResult> {
        return dao.getByType(type)
    }

    fun observeItems(type: String): LiveData<List<ScannedResult>> {
        return dao.observeByType(type)
    }

    fun observeGroups(type: String): LiveData<List<ScannedResultMinimal>> {
        return dao.observeDateGroups(type)
    }

    fun observeItemsFiltered(type: String, byType: Boolean): LiveData<List<ScannedResult>> {
        // When byType is false, the type string goes to the date-group query. DetailViewModel
        // takes this branch in its "bigFirst" mode.
        return if (byType)
            dao.observeByPath(type)
        else
            dao.observeByDateGroup(type)
    }

    fun observeGroupsFiltered(type: String, byType: Boolean): LiveData<List<ScannedResultMinimal>> {
        return if (byType)
            dao.observeTypeGroups(type)
        else
            dao.observeSizeGroups(type)
    }

    fun getItemsByGroup(type: String): List<ScannedResult> {
        return dao.getByPath(type)
    }

    suspend fun deleteItems(items: List<ScannedResult>) {
        dao.delete(*items.toTypedArray())
    }

    suspend fun setChecked(type: String, value: Boolean) {
        dao.setChecked(type, if (value) 1 else 0)
    }

    suspend fun setItemsChecked(items: List<ScannedResultMinimal>, value: Boolean) {
        // For example, 1,201 ids become three updates of 500, 500 and 201 ids. An empty list
        // issues no query at all.
        val itemIds = items.map { it.resultId }
        // update in batches of 500 ids per query
        itemIds.chunked(500).forEach { chunk ->
            dao.setCheckedByIds(chunk, if (value) 1 else 0)
        }
    }
}
