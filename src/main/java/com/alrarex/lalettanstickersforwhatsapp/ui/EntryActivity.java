/*
 * Reads the pack description, sums the byte sizes of its tray and sticker assets, and forwards a
 * StickerPack to the details screen with the up button turned off. It then finishes itself, so
 * backing out of the details screen leaves the app.
 */
package com.alrarex.lalettanstickersforwhatsapp.ui;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;

import com.alrarex.lalettanstickersforwhatsapp.StickerPack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The launcher: opens the pack in assets/contents.json. */
public class EntryActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        try (Scanner scanner = new Scanner(getAssets().open("contents.json")))
        {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
            String identifier = json.getString("identifier");
            List<String> files = new ArrayList<>();
            // The tray goes first, so files.get(0) and subList(1, size) below split the tray from
            // the stickers.
            files.add(json.getString("tray_image_file"));
            JSONArray stickers = json.getJSONArray("stickers");
            for (int i = 0; i < stickers.length(); i++)
            {
                files.add(stickers.getString(i));
            }
            long totalSize = 0;
            for (String file : files)
            {
                try (AssetFileDescriptor fd = getAssets().openFd(identifier + "/" + file))
                {
                    totalSize += fd.getLength();
                }
            }
            StickerPack pack = new StickerPack(identifier, json.getString("name"), json.getString("publisher"),
                    files.get(0), files.subList(1, files.size()), totalSize);
            startActivity(new Intent(this, StickerPackDetailsActivity.class)
                    .putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_DATA, pack)
                    .putExtra(StickerPackDetailsActivity.EXTRA_SHOW_UP_BUTTON, false));
        }
        catch (Exception e)
        {
            // Any missing asset, missing key or malformed JSON ends up here and crashes the
            // launch, with the cause kept.
            throw new IllegalStateException("contents.json can't be read", e);
        }
        finish();
    }
}
