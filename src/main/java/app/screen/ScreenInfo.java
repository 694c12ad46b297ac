/*
 * Describes one screen by id, title, class name, type and tick, with an optional link to the
 * screen beneath it. The fields given at construction are final. sameAsPrevious and custom are
 * mutable flags that start false.
 */
package app.screen;

import pro.userx.server.model.request.DeviceScreenType;

/**
 * A screen as ScreenObserver sees it. previous is the screen beneath a popup or menu.
 */
public class ScreenInfo {

    private final String id;
    private final String title;
    private final String className;
    private final DeviceScreenType type;
    private final ScreenInfo previous;
    private final long tick;
    private boolean sameAsPrevious;
    private boolean custom;

    public ScreenInfo(String id, String title, String className, DeviceScreenType type, long tick) {
        // previous is null for a screen with nothing beneath it.
        this(id, title, className, type, null, tick);
    }

    public ScreenInfo(String id, String title, String className, DeviceScreenType type, ScreenInfo previous, long tick) {
        this.id = id;
        this.title = title;
        this.className = className;
        this.type = type;
        this.previous = previous;
        this.tick = tick;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getClassName() {
        return className;
    }

    public DeviceScreenType getType() {
        return type;
    }

    public ScreenInfo getPrevious() {
        return previous;
    }

    public long getTick() {
        return tick;
    }

    public boolean isSameAsPrevious() {
        return sameAsPrevious;
    }

    public void setSameAsPrevious(boolean sameAsPrevious) {
        this.sameAsPrevious = sameAsPrevious;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
