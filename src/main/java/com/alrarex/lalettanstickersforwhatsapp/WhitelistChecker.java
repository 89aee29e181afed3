/*
 * Asks WhatsApp's whitelist provider whether the pack with this identifier, under this app's
 * authority, has been added. Only a first row whose result column holds 1 counts as yes.
 */
package com.alrarex.lalettanstickersforwhatsapp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class WhitelistChecker
{
    /** False where WhatsApp is not installed: then its provider gives no cursor. */
    public static boolean isWhitelisted(Context context, String identifier)
    {
        Uri uri = Uri.parse("content://com.whatsapp.provider.sticker_whitelist_check/is_whitelisted?authority="
                + StickerPackUris.AUTHORITY + "&identifier=" + identifier);
        // try-with-resources accepts a null resource and simply does not close it.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null))
        {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
