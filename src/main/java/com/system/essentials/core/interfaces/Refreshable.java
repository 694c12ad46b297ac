/*
 * Declares a single no-argument refresh call for objects that can reload.
 */
package com.system.essentials.core.interfaces;

public interface Refreshable {

    void refresh();
}
