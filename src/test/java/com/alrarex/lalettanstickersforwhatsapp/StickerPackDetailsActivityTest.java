/*
 * Robolectric tests of the launcher and the pack details screen, run with ad classes whose
 * rewarded ads load on the main looper and play through to the reward at once. Most tests open the
 * activity through open(), and idle() then delivers posted callbacks such as ad loads.
 */
package com.alrarex.lalettanstickersforwhatsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarex.lalettanstickersforwhatsapp.ui.EntryActivity;
import com.alrarex.lalettanstickersforwhatsapp.ui.StickerPackDetailsActivity;
import com.alrarex.lalettanstickersforwhatsapp.util.Analytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerPackDetailsActivityTest
{
    // WhatsApp's whitelist provider: it has this app's pack "lalettan".
    public static class WhitelistProvider extends StickerContentProvider
    {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
        {
            MatrixCursor cursor = new MatrixCursor(new String[] {"result"});
            // Answers 1 only when the query string equals authority=...&identifier=lalettan
            // exactly, parameter order included. Any other pack gets 0.
            cursor.addRow(new Object[] {uri.getQuery().equals("authority=" + StickerPackUris.AUTHORITY + "&identifier=lalettan") ? 1 : 0});
            return cursor;
        }
    }

    @Before
    public void setUp()
    {
        // AsyncTask background work then runs inline on the calling thread instead of on an
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    // 40 stickers to scroll; the first has no file.
    private static ActivityController<StickerPackDetailsActivity> open()
    {
        List<String> stickers = new ArrayList<>(Collections.nCopies(40, "1.png"));
        stickers.set(0, "missing.png");
        // No show-up-button extra is set, and detailsShowPackAndGridFromProvider expects no up
        // arrow in that case. The name is checked again in assertSentToWhatsApp.
        StickerPack pack = new StickerPack("lalettan", "My Pack-2", "Alrarex", "tray.png", stickers, 1234);
        Intent intent = new Intent().putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_DATA, pack);
        return Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).setup();
    }

    private static String text(StickerPackDetailsActivity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensShippedPack()
    {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        // The fallback of true means this passes only if EntryActivity put false explicitly.
        assertFalse(next.getBooleanExtra(StickerPackDetailsActivity.EXTRA_SHOW_UP_BUTTON, true));
        StickerPackDetailsActivity activity = Robolectric.buildActivity(StickerPackDetailsActivity.class, next).setup().get();
        assertEquals("Lalettan Stickers", text(activity, R.id.pack_name));
        // 794 bytes is the sum EntryActivity computes from the shipped assets. Formatting it
        // through the same activity keeps the check in that activity's locale.
        assertEquals(Formatter.formatShortFileSize(activity, 794), text(activity, R.id.pack_size)); // its 4 PNGs
    }

    @Test
    public void detailsShowPackAndGridFromProvider()
    {
        StickerPackDetailsActivity activity = open().get();
        assertEquals("Alrarex", text(activity, R.id.author));
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The AdView here paints a background only in loadAd, so a non-null background shows the
        // banner was asked to load.
        assertNotNull(activity.findViewById(R.id.StickerPackDetailsActivityBannerAds).getBackground()); // the banner
        assertNotNull(((ImageView) activity.findViewById(R.id.tray_image)).getDrawable());

        RecyclerView list = activity.findViewById(R.id.sticker_list);
        // -1 means the drawable came from the URI rather than from a resource; child 1 is a real
        // 1.png.
        assertEquals(-1, shadowOf(((ImageView) list.getChildAt(1)).getDrawable()).getCreatedFromResId());
        // Child 0 is missing.png, which the provider cannot open, so the adapter set its error
        // resource.
        assertEquals(R.drawable.sticker_error, shadowOf(((ImageView) list.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // The columns are the list width divided by the cell size, rounded down: a 700-pixel list
        // with 160-pixel cells would give 4.
        int columns = list.getWidth() / activity.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
        assertTrue(columns > 1);
        assertEquals(columns, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void dividerShowsOnlyAwayFromTop()
    {
        StickerPackDetailsActivity activity = open().get();
        RecyclerView list = activity.findViewById(R.id.sticker_list);
        list.scrollBy(0, 150);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.divider).getVisibility());
        list.scrollBy(0, -150);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.divider).getVisibility());
    }

    @Test
    public void whitelistIsCheckedOnEveryResume()
    {
        ActivityController<StickerPackDetailsActivity> controller = open();
        View add = controller.get().findViewById(R.id.add_to_whatsapp_button);
        View added = controller.get().findViewById(R.id.already_added_text);
        assertEquals(View.VISIBLE, add.getVisibility()); // no WhatsApp: not whitelisted

        Robolectric.setupContentProvider(WhitelistProvider.class, "com.whatsapp.provider.sticker_whitelist_check");
        // Registering the provider alone changes nothing on screen. The pause and resume make the
        // activity check again, and idle() runs any work it posts to the main looper.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, add.getVisibility());
        assertEquals(View.VISIBLE, added.getVisibility());
    }

    private static void assertSentToWhatsApp(StickerPackDetailsActivity activity)
    {
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.getAction());
        assertEquals("lalettan", sent.getStringExtra("sticker_pack_id"));
        assertEquals(StickerPackUris.AUTHORITY, sent.getStringExtra("sticker_pack_authority"));
        assertEquals("My Pack-2", sent.getStringExtra("sticker_pack_name"));
    }

    @Test
    public void addShowsTheAdThenSendsPackToWhatsApp()
    {
        StickerPackDetailsActivity activity = open().get();
        View add = activity.findViewById(R.id.add_to_whatsapp_button);
        add.performClick(); // the ad loaded on resume: it shows at once
        assertSentToWhatsApp(activity);

        add.performClick(); // the next ad is still loading
        // While the ad loads, a dialog is shown and nothing is sent yet.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Delivers the posted load callback. The ad's show() then runs through reward and close in
        // one call, which should dismiss the dialog and send the pack.
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertSentToWhatsApp(activity);
    }

    @Test
    public void adClosedWithoutRewardOrFailedLoadShowsSnackbar()
    {
        StickerPackDetailsActivity activity = open().get();
        // Calls close with no onRewarded before it; the expected snackbar starts with the text
        // below.
        activity.onRewardedVideoAdClosed();
        idle();
        assertTrue(text(activity, R.id.snackbar_text).startsWith("You can add this sticker pack"));

        // The flag is static and was set by the load on resume. Clearing it makes the click wait
        // for a load, which the failure call then ends.
        Analytics.rewardedAdLoaded = false;
        activity.findViewById(R.id.add_to_whatsapp_button).performClick();
        activity.onRewardedVideoAdFailedToLoad(3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertTrue(text(activity, R.id.snackbar_text).startsWith("Failed to load"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
