// Ad SDK stand-in: initialises, and hands out rewarded ads.
package com.google.android.gms.ads;

import android.content.Context;

public class m
{
    public static void c(Context context, String appId)
    {
    }

    public static void b(Context context, w.c_2 listener)
    {
        listener.a(new w.b_2());
    }

    public static z.c_2 a(Context context)
    {
        return new z.c_2();
    }
}
