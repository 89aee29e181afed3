package com.alrarex.lalettanstickersforwhatsapp;

import android.net.Uri;

public class StickerPackUris
{
    public static final String AUTHORITY = "com.alrarex.lalettanstickersforwhatsapp.stickercontentprovider";

    public static Uri getTrayImageUri(String identifier, String file)
    {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(identifier).appendPath(file).build();
    }
}
