/*
 * Fills a RecyclerView grid with one square ImageView per sticker of a single pack, leaving out
 * the tray image. Each cell is inflated at the caller's size and padding. On every bind it is
 * loaded from the pack's content URI and falls back to the error drawable.
 */
package com.alrarex.lalettanstickersforwhatsapp.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrarex.lalettanstickersforwhatsapp.R;
import com.alrarex.lalettanstickersforwhatsapp.StickerPack;
import com.alrarex.lalettanstickersforwhatsapp.StickerPackUris;

public class StickerPackDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final LayoutInflater layoutInflater;
    private final int errorResource;
    private final int cellSize;
    private final int cellPadding;
    private final StickerPack stickerPack;

    public StickerPackDetailsAdapter(LayoutInflater layoutInflater, int errorResource, int cellSize, int cellPadding, StickerPack stickerPack)
    {
        this.layoutInflater = layoutInflater;
        this.errorResource = errorResource;
        this.cellSize = cellSize;
        this.cellPadding = cellPadding;
        this.stickerPack = stickerPack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ImageView image = (ImageView) layoutInflater.inflate(R.layout.sticker_image, parent, false);
        image.setLayoutParams(new ViewGroup.LayoutParams(cellSize, cellSize));
        image.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the ImageView, which
        // binding reads back as itemView.
        return new RecyclerView.ViewHolder(image)
        {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ImageView image = (ImageView) holder.itemView;
        // setImageURI decodes through the content resolver on this thread. When the asset cannot
        // be opened or decoded, the ImageView is left with no drawable, and the check below
        // catches that.
        image.setImageURI(StickerPackUris.getTrayImageUri(stickerPack.identifier, stickerPack.stickers.get(position)));
        if (image.getDrawable() == null)
        {
            image.setImageResource(errorResource);
        }
    }

    @Override
    public int getItemCount()
    {
        return stickerPack.stickers.size();
    }
}
