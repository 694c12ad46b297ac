/*
 * Immutable value saying whether the soft keyboard is shown, with its height and the screen height
 * and width. It is created only through the visible and hidden factories.
 */
package app.screen;

/**
 * Whether the soft keyboard is up, and its height against the screen's size.
 */
public class KeyboardInfo {

    private final boolean visible;
    private final int keyboardHeight;
    private final int height;
    private final int width;

    private KeyboardInfo(boolean visible, int keyboardHeight, int height, int width) {
        this.visible = visible;
        this.keyboardHeight = keyboardHeight;
        this.height = height;
        this.width = width;
    }

    public static KeyboardInfo visible(int keyboardHeight, int screenHeight, int width) {
        return new KeyboardInfo(true, keyboardHeight, screenHeight, width);
    }

    public static KeyboardInfo hidden() {
        // A hidden keyboard has zero for every size, so the sizes mean something only when
        // isVisible is true.
        return new KeyboardInfo(false, 0, 0, 0);
    }

    public boolean isVisible() {
        return visible;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
