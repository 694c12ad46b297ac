/*
 * Helpers that select the newest scanned paths, total the scanned sizes and classify files as
 * image or video by their lowercased extension.
 */
package com.system.essentials.media.util

import com.system.essentials.scan.result.ScannedResult
import java.io.File
import java.util.Locale

/**
 * Sorts newest first before taking, so a count larger than the list returns every path.
 */
fun List<ScannedResult>.getNewestFileNames(count: Int) =
    sortedByDescending { it.lastModified }.map { it.path }
        .take(count).toList()

fun List<ScannedResult>.getTotalFileSize() = sumOf { it.size }

fun File.isImage() =
    listOf("jpg", "jpeg", "png", "gif", "webp").contains(extension.toLowerCase(Locale.getDefault()))

fun File.isVideo() = listOf("mkv", "mp4", "3gp").contains(extension.toLowerCase(Locale.getDefault()))
