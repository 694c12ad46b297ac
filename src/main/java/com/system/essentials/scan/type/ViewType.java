/*
 * Gives each view kind a fixed int value. The values match the declaration order, 0 to 2.
 */
package com.system.essentials.scan.type;

public enum ViewType {

    TRASH(0),
    TILE(1),
    NORMAL(2);

    private final int value;

    ViewType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
