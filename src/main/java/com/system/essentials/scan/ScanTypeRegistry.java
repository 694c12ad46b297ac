/*
 * Keeps one fixed, ordered list of media categories from several messaging and social apps and
 * finds an entry by name. The list is filled once in the static initializer and never reassigned.
 * findScanType walks it in list order and returns the first entry whose name equals the argument,
 * or null if none does.
 */
package com.system.essentials.scan;

import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.facebook.model.FacebookCategory;
import com.system.essentials.instagram.model.InstagramCategory;
import com.system.essentials.messenger.model.MessengerCategory;
import com.system.essentials.skype.media.SkypeMedia;
import com.system.essentials.snapchat.media.SnapchatMedia;
import com.system.essentials.telegram.media.TelegramMedia;
import com.system.essentials.viber.media.ViberMedia;
import com.system.essentials.whatsapp.media.WhatsAppMedia;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ScanTypeRegistry {
   private static final List<MediaEntry> scanTypes;
   public static final ScanTypeRegistry INSTANCE;

   /**
    * A null argument throws NullPointerException on equals, and an entry whose name is null never
    * matches.
    */
   public final MediaEntry findScanType(String scanType) {
      for (MediaEntry entry : scanTypes) {
         if (scanType.equals(entry.getName())) {
            return entry;
         }
      }

      return null;
   }

   private ScanTypeRegistry() {
   }

   static {
      INSTANCE = new ScanTypeRegistry();
      // Array order is the search order, so if two entries share a name, the earlier one wins.
      scanTypes = CollectionsKt.listOf(new MediaEntry[]{WhatsAppMedia.TRASH, WhatsAppMedia.IMAGES, WhatsAppMedia.VIDEOS, WhatsAppMedia.DOCUMENT, WhatsAppMedia.AUDIO, WhatsAppMedia.VOICE_NOTES, TelegramMedia.IMAGES, TelegramMedia.VIDEOS, TelegramMedia.AUDIO, TelegramMedia.OTHERS, InstagramCategory.IMAGES, InstagramCategory.VIDEOS, InstagramCategory.AUDIO, InstagramCategory.TRASH, FacebookCategory.IMAGES, FacebookCategory.VIDEOS, FacebookCategory.TRASH, SkypeMedia.IMAGES, SkypeMedia.VIDEOS, SkypeMedia.TRASH, MessengerCategory.IMAGES, MessengerCategory.VIDEOS, MessengerCategory.TRASH, ViberMedia.IMAGES, ViberMedia.TRASH, SnapchatMedia.IMAGES, SnapchatMedia.VIDEOS});
   }
}
