/*
 * Describes one scan type returned by the registry: names, resources, owning package, covered
 * paths, extension filtering, category, and the layout mode that picks openDetail's screen.
 */
package com.system.essentials.media.model;

import com.system.essentials.scan.type.LayoutMode;
import com.system.essentials.scan.type.ViewType;

import java.util.List;

public interface MediaEntry {

    Integer getIconResource();

    String getName();

    List<String> getPath();

    LayoutMode getViewType();

    String getAppName();

    int getTitleResource();

    String getPackageName();

    int getConfirmationResource();

    ViewType getCategory();

    int getDescriptionResource();

    boolean isExcludingExtensions();

    List<String> getExtensions();
}
