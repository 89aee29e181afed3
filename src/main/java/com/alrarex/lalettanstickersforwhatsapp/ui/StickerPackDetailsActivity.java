/*
 * Shows one sticker pack's name, publisher, tray image, total size and a grid of its stickers, and
 * lets the user add the pack to WhatsApp only after watching a rewarded video ad. The pack comes
 * in as an intent extra; onCreate builds the views, and the grid's column count is recomputed from
 * the list width on each layout pass. Each onResume loads a fresh rewarded ad and starts a
 * background check that swaps the add button for an "already added" label; onPause cancels that
 * check. A click goes through addStickerPack, then the ad listener callbacks: load, start, reward
 * (which calls addStickerPackToWhatsApp), and close. Most of these callbacks request the next ad,
 * sharing the static Analytics flags rewardedAdLoaded and showAdWhenLoaded.
 */
package com.alrarex.lalettanstickersforwhatsapp.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.alrarex.lalettanstickersforwhatsapp.R;
import com.alrarex.lalettanstickersforwhatsapp.StickerPack;
import com.alrarex.lalettanstickersforwhatsapp.StickerPackUris;
import com.alrarex.lalettanstickersforwhatsapp.WhitelistChecker;
import com.alrarex.lalettanstickersforwhatsapp.adapter.StickerPackDetailsAdapter;
import com.alrarex.lalettanstickersforwhatsapp.util.Analytics;

import java.lang.ref.WeakReference;

/**
 * The sticker pack details page with a grid of stickers in the pack, and a button to add the pack.
 */
public class StickerPackDetailsActivity extends BaseActivity implements com.google.android.gms.ads.reward.RewardedVideoAdListener
{
    /**
     * Boolean intent extra; when it is absent or false, the up arrow is hidden and the single-pack
     * title is used.
     */
    public static final String EXTRA_SHOW_UP_BUTTON = "show_up_button";
    /**
     * Intent extra holding the StickerPack parcelable; onCreate dereferences its fields with no
     * null check, so callers must supply it.
     */
    public static final String EXTRA_STICKER_PACK_DATA = "sticker_pack";

    private RecyclerView stickerList;
    private GridLayoutManager layoutManager;
    private StickerPackDetailsAdapter adapter;

    /**
     * Starts at 0, so the first layout pass always counts as a change and applies the computed
     * column count.
     */
    private int spanCount;

    private View addToWhatsAppButton;
    private View alreadyAddedText;

    private View divider;

    private StickerPack stickerPack;

    private StickerPackCheckTask packCheckTask;

    /**
     * Replaced by every initRewardedAd call, and set to null in onResume and again when an ad
     * opens.
     */
    public com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    View rootView;
    /**
     * Pack captured at click time and read later in onRewarded, after the ad has played.
     */
    StickerPack selectedPack;
    Boolean isRewarded = false;
    private ProgressDialog progressDialog;

    /*****************************************
     *
     * Show reward video ad
     *
     ****************************************/

    private void initRewardedAd()
    {
        // Runs on every initRewardedAd call, not once, so each ad request follows a fresh
        // initialization.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        // Registering this activity is what routes the load, reward and close callbacks at the
        // bottom of the class back here.
        rewardedAd.setRewardedVideoAdListener(this);
    }

    private void requestRewardedAd()
    {
        // The flag is cleared before each request and set again only in onRewardedVideoAdLoaded, so addStickerPack
        // never trusts an older load.
        Analytics.rewardedAdLoaded = false;
        String unitId = getResources().getString(R.string.admob_reward_video_ad_sticker_pack);
        rewardedAd.loadAd(unitId,  new AdRequest.Builder().build());
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout()
        {
            int detailColumnWidth = stickerList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
            // Integer division truncates: a 1080 px wide list with 240 px columns gives 1080 / 240
            // = 4.5, so 4 columns.
            int newSpanCount = stickerList.getWidth() / detailColumnWidth;
            updateSpanCount(newSpanCount);
        }
    };

    private void updateSpanCount(int newSpanCount)
    {
        // The global layout listener fires on every layout pass, so the layout is only reset when
        // the count actually changes. notifyDataSetChanged then rebinds the cells for the new
        // column width.
        if (spanCount != newSpanCount)
        {
            layoutManager.setSpanCount(newSpanCount);
            spanCount = newSpanCount;
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
        private void updateDividerVisibility(RecyclerView recyclerView)
        {
            // An offset above 0 means the list is no longer at its top, so the divider appears
            // only while stickers sit under the header.
            boolean isRecyclerViewScrolled = recyclerView.computeVerticalScrollOffset() > 0;
            if (divider != null)
            {
                divider.setVisibility(isRecyclerViewScrolled ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
            updateDividerVisibility(recyclerView);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
            updateDividerVisibility(recyclerView);
        }
    };

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.sticker_pack_details);
        // Content frame used as the anchor for the snackbars shown from the ad callbacks.
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        ((TextView) findViewById(R.id.tvTitleCustomActionBar)).setText(getString(R.string.title_activity_sticker_pack_details_multiple_pack));

        boolean showUpButton = true;
        if (!getIntent().getBooleanExtra(EXTRA_SHOW_UP_BUTTON, false))
        {
            showUpButton = false;
        }
        stickerPack = getIntent().getParcelableExtra(EXTRA_STICKER_PACK_DATA);

        TextView name = findViewById(R.id.pack_name);
        TextView publisher = findViewById(R.id.author);
        ImageView trayImage = findViewById(R.id.tray_image);
        TextView size = findViewById(R.id.pack_size);

        // Built once here and reused: addStickerPack shows it, and the start and failed-load
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        progressDialog.setTitle("Loading Reward Video...");
        progressDialog.setMessage("Watch video completely and add sticker pack to WhatsApp");
        // The dialog cannot be cancelled by the user, so only the ad's start or a failed load closes it.
        progressDialog.setCancelable(false);

        addToWhatsAppButton = findViewById(R.id.add_to_whatsapp_button);
        alreadyAddedText = findViewById(R.id.already_added_text);
        // Starts with one column; the layout listener sets the real count after the first measure.
        layoutManager = new GridLayoutManager(this, 1);

        stickerList = findViewById(R.id.sticker_list);
        stickerList.setLayoutManager(layoutManager);
        stickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        stickerList.addOnScrollListener(scrollListener);

        divider = findViewById(R.id.divider);

        // The field is null on a fresh instance, so this block always runs in onCreate.
        if (adapter == null)
        {
            adapter = new StickerPackDetailsAdapter(
                    getLayoutInflater(),
                    R.drawable.sticker_error,
                    getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                    getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                    stickerPack);
            stickerList.setAdapter(adapter);
        }

        name.setText(stickerPack.name);
        publisher.setText(stickerPack.publisher);
        trayImage.setImageURI(StickerPackUris.getTrayImageUri(stickerPack.identifier, stickerPack.trayImageFile));
        // The byte total is shown in short human-readable form, such as "1.2 MB".
        size.setText(Formatter.formatShortFileSize(this, stickerPack.getTotalSize()));

        addToWhatsAppButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Analytics.logEvent(getApplicationContext(), "UsedAddButton_Detail");

                // Log event for sticker pack name
                String pack_name = "AddStickerPack_" + stickerPack.name.replaceAll(" ", "_");
                // Example: "Mass - Dialogues" becomes "AddStickerPack_Mass_-_Dialogues" after the
                // spaces are replaced, then "AddStickerPack_Mass___Dialogues" after the hyphen is.
                pack_name = pack_name.replaceAll("-", "_");
                Analytics.logEvent(getApplicationContext(), pack_name);

                addStickerPack(stickerPack);
            }
        });

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showUpButton);
            // The action bar title follows the up-button extra, separate from the custom title
            // view text set earlier.
            getSupportActionBar().setTitle(showUpButton ? R.string.title_activity_sticker_pack_details_multiple_pack : R.string.title_activity_sticker_pack_details_single_pack);
        }

        // The completion listener is empty, and the banner request below is sent without waiting
        // for it.
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus)
            {

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.StickerPackDetailsActivityBannerAds);
        mAdView.loadAd(adRequest);
    }

    public void addStickerPack(StickerPack pack)
    {
        // onRewarded reads selectedPack later, and onRewardedVideoAdClosed reads isRewarded, so both are reset before each new
        // attempt.
        selectedPack = pack;
        isRewarded = false;

        // The ad is used directly only when the static flag says it loaded and an instance exists.
        // Otherwise the blocking dialog is shown and showAdWhenLoaded tells onRewardedVideoAdLoaded to continue the
        // flow.
        if (Analytics.rewardedAdLoaded && rewardedAd != null)
        {
            // A loaded ad plays at once; onRewardedVideoStarted still dismisses the dialog, which
            // is simply not showing in this case.
            rewardedAd.show();
        }
        else
        {
            // The slow path: a fresh instance is created and requested, and the flag makes the
            // load callback call show.
            progressDialog.show();
            Analytics.showAdWhenLoaded = true;
            initRewardedAd();
            requestRewardedAd();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if ((packCheckTask != null) && !packCheckTask.isCancelled())
        {
            // With cancel(true), onPostExecute is not delivered, so a paused activity's button
            // state is not updated late.
            packCheckTask.cancel(true);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each resume, including a return from WhatsApp or from the ad, drops the old ad and
        // starts a new load. It also re-runs the added check, so a pack added meanwhile shows as
        // added.
        rewardedAd = null;
        isRewarded = false;

        initRewardedAd();
        requestRewardedAd();

        // A new task runs on each resume because an AsyncTask instance can execute only once.
        packCheckTask = new StickerPackCheckTask(this);
        packCheckTask.execute(stickerPack);
    }

    static class StickerPackCheckTask extends AsyncTask<StickerPack, Void, Boolean>
    {
        /**
         * A weak reference, so a pending check does not keep a finished activity alive.
         */
        private final WeakReference<StickerPackDetailsActivity> activityRef;

        StickerPackCheckTask(StickerPackDetailsActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected final Boolean doInBackground(StickerPack... stickerPacks)
        {
            StickerPackDetailsActivity ref = activityRef.get();
            if (ref == null)
            {
                // If the activity is already gone, false is returned; onPostExecute then finds the
                // reference empty too and does nothing.
                return false;
            }
            // Only the first argument is checked; onResume always passes exactly one pack.
            return WhitelistChecker.isWhitelisted(ref, stickerPacks[0].identifier);
        }

        @Override
        protected void onPostExecute(Boolean isWhitelisted)
        {
            StickerPackDetailsActivity ref = activityRef.get();
            if (ref != null)
            {
                ref.setAddedState(isWhitelisted);
            }
        }
    }

    /**
     * Exactly one of the two views is visible after each call.
     */
    private void setAddedState(Boolean isWhitelisted)
    {
        if (isWhitelisted)
        {
            addToWhatsAppButton.setVisibility(View.GONE);
            alreadyAddedText.setVisibility(View.VISIBLE);
        }
        else
        {
            addToWhatsAppButton.setVisibility(View.VISIBLE);
            alreadyAddedText.setVisibility(View.GONE);
        }
    }

    /*****************************************
    *
    * Rewarded Video Ad Listener
    *
    ****************************************/
    // Rewarded ad is loaded, now ready to show
    @Override
    public void onRewardedVideoAdLoaded()
    {
        Analytics.logEvent(this, "Rewarded_Video_Ad_Loaded");
        // Set for addStickerPack's fast path; requestRewardedAd clears it again before the next
        // load.
        Analytics.rewardedAdLoaded = true;

        if(Analytics.showAdWhenLoaded == true)
        {
            // The pending request is consumed once, so a later background reload does not pop up
            // an ad unasked.
            Analytics.showAdWhenLoaded = false;
            rewardedAd.show();
        }
    }

    // Rewarded ad is Completed, now ready to give reward to user
    @Override
    public void onRewarded(com.google.android.gms.ads.reward.RewardItem reward)
    {
        Analytics.logEvent(this, "Rewarded_Successfully");
        // Setting this before the close callback keeps onRewardedVideoAdClosed from showing the no-reward message.
        isRewarded = true;
        // Logged at error level with the pack name, although this is the success path.
        Log.e("PACK", "DetailActivity onRewarded StickerPack NAME: " + selectedPack.name);
        addStickerPackToWhatsApp(selectedPack.identifier, selectedPack.name);

        // Starts the next load so a later add attempt can take the fast path.
        initRewardedAd();
        requestRewardedAd();
    }

    @Override public void onRewardedVideoStarted()
    {
        Analytics.logEvent(this, "Rewarded_Video_Started");
        // Ends the blocking wait started in addStickerPack once the video is actually playing.
        progressDialog.dismiss();
        Toast.makeText(this, "Watch video completely and add sticker pack to WhatsApp", Toast.LENGTH_LONG).show();
    }
    @Override public void onRewardedVideoAdLeftApplication()
    {
        Analytics.logEvent(this, "Rewarded_Video_Ad_Left_Application");
    }
    @Override public void onRewardedVideoCompleted()
    {
        Analytics.logEvent(this, "Rewarded_Video_Completed");
        // Requests the next ad as soon as playback finishes, before the ad is closed.
        initRewardedAd();
        requestRewardedAd();
    }
    @Override public void onRewardedVideoAdOpened()
    {
        Analytics.logEvent(this, "Rewarded_Video_Ad_Opened");
        // The old instance is dropped while the ad is on screen; the later reward, complete or
        // close callbacks assign a new one through initRewardedAd.
        rewardedAd = null;
    }
    @Override public void onRewardedVideoAdClosed()
    {
        // Still false when the user closed the ad before onRewarded ran, since addStickerPack
        // reset it.
        if(isRewarded == false)
        {
            Analytics.logEvent(this, "Rewarded_Video_Ad_Closed_With_No_Reward");
            Analytics.showSnackbar("You can add this sticker pack to WhatsApp only if you watch the video completely.", rootView);
        }
        initRewardedAd();
        requestRewardedAd();
    }
    @Override public void onRewardedVideoAdFailedToLoad(int error)
    {
        Analytics.logEvent(this, "Rewarded_Video_Ad_Failed_To_Load");
        progressDialog.dismiss();
        // Clears the pending show so that a later successful load does not start an ad unasked;
        // the error code is not inspected.
        Analytics.showAdWhenLoaded = false;
        Analytics.showSnackbar("Failed to load... Check you network connection and try again!", rootView);
    }

}
