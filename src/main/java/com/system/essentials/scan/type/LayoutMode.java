/*
 * Names three layout choices, with no data attached to any of them.
 */
package com.system.essentials.scan.type;

public enum LayoutMode {
    NONE,

    TILE,

    LIST
}
