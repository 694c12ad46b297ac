/*
 * Subclasses FileProvider without changes, so all behaviour comes from the library class.
 */
package com.system.essentials.media.base.providers;

import androidx.core.content.FileProvider;

public final class GenericFileProvider extends FileProvider
{
}
