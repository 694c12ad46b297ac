/*
 * Scans shared external storage for the files that a subclass's MediaEntry filters describe. Each
 * match becomes a ScannedResult tagged with its entry name, an age bucket and a size bucket.
 * scanAll walks every path of every filter and returns one SummaryScanResult per filter, holding
 * its file count, total bytes and rows. deleteItems later removes those files by path and reports
 * the bytes freed. isEnabled reports whether the subclass's packageName is installed and enabled.
 */
package com.system.essentials.media.base.scan

import android.content.pm.PackageManager
import android.os.Environment
import com.system.essentials.scan.result.ScannedResult
import com.system.essentials.scan.result.SummaryScanResult
import com.system.essentials.scan.type.GroupBucket
import com.system.essentials.media.model.MediaEntry
import org.joda.time.DateTime
import org.joda.time.Days
import java.io.File
import java.util.Locale

abstract class FileScanner {

    abstract val packageName: String

    abstract val filters: List<MediaEntry>

    /**
     * This is read once per instance. Every filter path is appended to it after a separator, so
     * filter paths are relative to the storage root.
     */
    private val rootPath = Environment.getExternalStorageDirectory().absolutePath

    private fun getDateGroup(lastModified: Long): GroupBucket {
        // Counts whole days from the file's modification time to now. For example, a file changed
        // 10 days ago gives 10 and lands in WITHIN_ONE_MONTH. Any negative count falls through to
        // MORE_THAN_HALF_A_YEAR.
        val days = Days.daysBetween(DateTime(lastModified), DateTime()).days
        return when {
            days == 0 -> GroupBucket.TODAY
            days in 1..7 -> GroupBucket.WITHIN_A_WEEK
            days in 8..30 -> GroupBucket.WITHIN_ONE_MONTH
            days in 31..182 -> GroupBucket.WITHIN_HALF_A_YEAR
            else -> GroupBucket.MORE_THAN_HALF_A_YEAR
        }
    }

    private fun getSizeGroup(bytes: Long): GroupBucket {
        // The bounds are inclusive: exactly 1,048,576 bytes is 1.0 and maps to ONE_MB, while one
        // byte more maps to TWENTY_MB.
        val megaBytes = bytes.toDouble() / 1024 / 1024
        return if (megaBytes <= 1) {
            GroupBucket.ONE_MB
        } else if (megaBytes <= 20) {
            GroupBucket.TWENTY_MB
        } else if (megaBytes <= 50) {
            GroupBucket.FIFTY_MB
        } else if (megaBytes <= 100) {
            GroupBucket.A_HUNDRED_MB
        } else {
            GroupBucket.MORE_THAN_A_HUNDRED_MB
        }
    }

    private fun createItem(it: File, fileGroup: MediaEntry): ScannedResult {
        // The row stores the filter's name and the bucket enum names as strings, with 0 in the
        // first field.
        return ScannedResult(
            0,
            it.path,
            it.name,
            it.lastModified(),
            it.length(),
            fileGroup.name,
            getDateGroup(it.lastModified()).name,
            getSizeGroup(it.length()).name
        )
    }

    private fun scanGroup(fileGroup: MediaEntry): SummaryScanResult {
        var scannedSize: Long = 0
        var items = 0
        val results = arrayListOf<ScannedResult>()
        // Each path is walked recursively with File.walk, so nested folders are included. The
        // counters and the result list add up across all paths of the entry.
        fileGroup.path.forEach { path ->
            val root = File(rootPath + File.separator + path)
            // no extensions given: take every file; otherwise include the listed
            // extensions, or exclude them when the entry is excluding
            if (fileGroup.extensions.isEmpty()) {
                root.walk().forEach {
                    if (it.isFile) {
                        scannedSize += it.length()
                        results.add(createItem(it, fileGroup))
                        items++
                    }
                }
            } else if (!fileGroup.isExcludingExtensions) {
                root.walk().forEach {
                    // Extensions are lower-cased in the default locale, so the entry's extensions
                    // must be lower case to match.
                    if (it.extension.lowercase(Locale.getDefault()) in fileGroup.extensions) {
                        scannedSize += it.length()
                        results.add(createItem(it, fileGroup))
                        items++
                    }
                }
            } else {
                // Excluding mode keeps each regular file whose lowercased extension is not in the
                // list.
                root.walk().forEach {
                    if (it.extension.lowercase(Locale.getDefault()) !in fileGroup.extensions) {
                        if (it.isFile) {
                            scannedSize += it.length()
                            items++
                            results.add(createItem(it, fileGroup))
                        }
                    }
                }
            }
        }
        return SummaryScanResult(fileGroup, items, scannedSize, results)
    }

    fun deleteItems(items: List<ScannedResult>): Long {
        var deletedSize: Long = 0
        items.forEach {
            val file = File(it.path)
            if (file.exists()) {
                // The length is read before the delete. A missing file or a failed delete adds
                // nothing to the total.
                val length = file.length()
                if (file.delete()) deletedSize = deletedSize.plus(length)
            }
        }
        return deletedSize
    }

    /**
     * A package that is not installed counts as not enabled, so isNotInstalled returns true for it.
     */
    fun isEnabled(packageManager: PackageManager): Boolean {
        try {
            // For an unknown package getApplicationInfo throws NameNotFoundException, which ends
            // at the false below.
            return packageManager.getApplicationInfo(packageName, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            // package not installed
        }
        return false
    }

    fun isNotInstalled(packageManager: PackageManager): Boolean = !isEnabled(packageManager)

    fun scanAll(): List<SummaryScanResult> {
        val scanned = mutableListOf<SummaryScanResult>()
        // Filters are scanned one after another on the calling thread, in list order. An empty
        // filter list gives an empty result.
        filters.forEach {
            scanned.add(scanGroup(it))
        }
        return scanned
    }
}
