/*
 * Shared by activities that hand a pack to WhatsApp. It sends WhatsApp's enable-pack intent naming
 * the pack id, this app's provider authority and a display name, and expects a result under
 * request code 200.
 */
package com.alrarex.lalettanstickersforwhatsapp.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alrarex.lalettanstickersforwhatsapp.StickerPackUris;

public abstract class BaseActivity extends AppCompatActivity
{
    protected void addStickerPackToWhatsApp(String identifier, String stickerPackName)
    {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK")
                .putExtra("sticker_pack_id", identifier)
                .putExtra("sticker_pack_authority", StickerPackUris.AUTHORITY)
                .putExtra("sticker_pack_name", stickerPackName);
        try
        {
            // This throws ActivityNotFoundException when no installed app handles the action.
            startActivityForResult(intent, 200);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
