/*
 * Contract for list rows diffed by ItemDiffCallback: a key for identity, a content object for
 * equality, and a change payload for partial rebinds.
 */
package com.system.essentials.ui.adapter.base;

public interface ViewItem {
    String getType();

    Object getKey();

    Object getContent();

    ViewItem.ChangePayload computeChange(Object other);

    public interface ChangePayload {
        final class NoChange implements ViewItem.ChangePayload {
            public static final NoChange INSTANCE = new NoChange();

            private NoChange() {
            }
        }
    }

    public static final class ViewItemKt {
        /**
         * Returns the shared NoChange instance whatever the arguments.
         */
        public static ViewItem.ChangePayload computeChange(ViewItem item, Object other) {
            return ViewItem.ChangePayload.NoChange.INSTANCE;
        }
    }
}
