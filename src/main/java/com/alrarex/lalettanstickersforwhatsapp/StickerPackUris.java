/*
 * Builds content URIs that address a file of one sticker pack through this app's sticker content
 * provider authority.
 */
package com.alrarex.lalettanstickersforwhatsapp;

import android.net.Uri;

public class StickerPackUris
{
    public static final String AUTHORITY = "com.alrarex.lalettanstickersforwhatsapp.stickercontentprovider";

    public static Uri getTrayImageUri(String identifier, String file)
    {
        return Uri.parse("content://" + AUTHORITY + "/" + identifier + "/" + file);
    }
}
