package com.system.essentials.core.model;

/**
 * A rule of permissions.json: a permission name and its danger level (0 means not dangerous).
 */
public class ComponentMatch {
    private final String component;
    private final int dangerous;

    public ComponentMatch(String component, int dangerous) {
        this.component = component;
        this.dangerous = dangerous;
    }

    public String getComponent() {
        return component;
    }

    public int getDangerous() {
        return dangerous;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComponentMatch && component.equals(((ComponentMatch) o).component);
    }

    @Override
    public int hashCode() {
        return component.hashCode();
    }
}
