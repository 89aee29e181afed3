// Ad SDK stand-in: a rewarded ad always loads (on the main looper) and is watched to the end.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class z
{
    public static class b_2
    {
    }

    public interface d_2
    {
        void L0();
        void M0(b_2 reward);
        void K();
        void C0();
        void N();
        void D0();
        void A0();
        void t0(int error);
    }

    public static class c_2
    {
        private d_2 listener;

        public void b(d_2 listener)
        {
            this.listener = listener;
        }

        public void a(String unitId, e_2 request)
        {
            new Handler(Looper.getMainLooper()).post(() -> listener.L0());
        }

        public void r()
        {
            listener.D0();
            listener.K();
            listener.N();
            listener.M0(new b_2());
            listener.A0();
        }
    }
}
