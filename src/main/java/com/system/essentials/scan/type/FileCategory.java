/*
 * Maps each category constant to four resource ids fixed at construction, which callers read
 * through the getters to build category rows and delete confirmations.
 */
package com.system.essentials.scan.type;

import com.system.essentials.R;

/**
 * The kind of files a scan category holds. Each kind carries its icon, its title, the question
 * asked before its files are deleted and its row description (formatted with the file count;
 * TRASH's takes no argument).
 */
public enum FileCategory {

    /**
     * Arguments are, in order: icon, title, delete question, description.
     */
    IMAGES(R.drawable.ic_category_images, R.string.category_images, R.string.delete_images_question, R.string.category_images_description),
    VIDEOS(R.drawable.ic_category_videos, R.string.category_videos, R.string.delete_videos_question, R.string.category_videos_description),
    AUDIO(R.drawable.ic_category_audio, R.string.category_audio, R.string.delete_audio_question, R.string.category_audio_description),
    /**
     * TRASH reuses the trash warning as its delete question, the same string FacebookActivity's
     * trash dialog shows as its message.
     */
    TRASH(R.drawable.ic_category_trash, R.string.category_trash, R.string.trash_delete_warning, R.string.category_trash_description),
    DOCUMENT(R.drawable.ic_category_document, R.string.category_document, R.string.delete_documents_question, R.string.category_document_description),
    VOICE_NOTES(R.drawable.ic_category_voice_notes, R.string.category_voice_notes, R.string.delete_voice_notes_question, R.string.category_voice_notes_description),
    /**
     * OTHER asks the generic files question.
     */
    OTHER(R.drawable.ic_category_other, R.string.category_other, R.string.delete_files_question, R.string.category_other_description);

    private final int iconRes;
    private final int titleRes;
    private final int confirmationRes;
    private final int descriptionRes;

    FileCategory(int iconRes, int titleRes, int confirmationRes, int descriptionRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.confirmationRes = confirmationRes;
        this.descriptionRes = descriptionRes;
    }

    /**
     * Returns a boxed Integer, unlike the other getters. The int is autoboxed, so the value is
     * never null.
     */
    public final Integer getIconResource() {
        return iconRes;
    }

    public final int getTitleResource() {
        return titleRes;
    }

    public final int getConfirmationResource() {
        return confirmationRes;
    }

    public final int getDescriptionResource() {
        return descriptionRes;
    }
}
