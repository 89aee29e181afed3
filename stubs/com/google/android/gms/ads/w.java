// Ad SDK stand-in: the initialisation listener and status.
package com.google.android.gms.ads;

public class w
{
    public static class b_2
    {
    }

    public interface c_2
    {
        void a(b_2 initializationStatus);
    }
}
