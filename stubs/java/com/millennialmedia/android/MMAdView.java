package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

/**
 * Stand-in for Millennial Media's ad view (the SDK is not here). callForAd answers its listener
 * at once: an ad is returned for an ad id, and fails without one.
 */
public class MMAdView extends View {
    public final String adId_;
    public final String adType_;
    private MMAdListener listener_;

    public MMAdView(Activity activity, String adId, String adType, boolean accelerate, Hashtable<String, String> metaValues) {
        super(activity);
        adId_ = adId;
        adType_ = adType;
    }

    public void setListener(MMAdListener listener) {
        listener_ = listener;
    }

    public void callForAd() {
        if (listener_ == null) {
            return;
        }
        if (adId_ == null || adId_.isEmpty()) {
            listener_.MMAdFailed(this);
        } else {
            listener_.MMAdReturned(this);
        }
    }

    public interface MMAdListener {
        void MMAdReturned(MMAdView adview);

        void MMAdFailed(MMAdView adview);

        void MMAdClickedToNewBrowser(MMAdView adview);

        void MMAdClickedToOverlay(MMAdView adview);

        void MMAdOverlayLaunched(MMAdView adview);

        void MMAdRequestIsCaching(MMAdView adview);

        void MMAdCachingCompleted(MMAdView adview, boolean success);
    }
}
