/*
 * Carries one sticker pack's metadata and file names between activities as a Parcelable Intent
 * extra. writeToParcel and CREATOR must keep the same field order, because a Parcel stores values
 * without their names.
 */
package com.alrarex.lalettanstickersforwhatsapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StickerPack implements Parcelable
{
    public final String identifier;
    public final String name;
    public final String publisher;
    public final String trayImageFile;
    public final List<String> stickers;
    /**
     * The bytes of the tray image plus every sticker file, as summed by EntryActivity.
     */
    private final long totalSize;

    public StickerPack(String identifier, String name, String publisher, String trayImageFile, List<String> stickers, long totalSize)
    {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        // Stores the caller's list itself, not a copy.
        this.stickers = stickers;
        this.totalSize = totalSize;
    }

    public long getTotalSize()
    {
        return totalSize;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeStringList(stickers);
        dest.writeLong(totalSize);
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>()
    {
        @Override
        public StickerPack createFromParcel(Parcel in)
        {
            // Java evaluates these arguments left to right, so the reads follow the write order
            // above. A reordered field would land in the wrong parameter without any error.
            return new StickerPack(in.readString(), in.readString(), in.readString(), in.readString(), in.createStringArrayList(), in.readLong());
        }

        @Override
        public StickerPack[] newArray(int size)
        {
            return new StickerPack[size];
        }
    };
}
