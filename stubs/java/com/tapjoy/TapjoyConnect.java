package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for Tapjoy's SDK (not here). requestTapjoyConnect makes the instance that
 * getTapjoyConnectInstance() returns; getFeaturedApp answers with the featured app that the
 * run, playing Tapjoy's server, gave it, and does not answer while there is none.
 */
public class TapjoyConnect {
    private static TapjoyConnect instance_;

    public final String appId_;
    public final String secretKey_;
    /** Given by the run, as Tapjoy's server would serve it. */
    public TapjoyFeaturedAppObject featuredApp_;

    private TapjoyConnect(String appId, String secretKey) {
        appId_ = appId;
        secretKey_ = secretKey;
    }

    public static synchronized void requestTapjoyConnect(Context context, String appId, String secretKey) {
        instance_ = new TapjoyConnect(appId, secretKey);
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance_;
    }

    public void getFeaturedApp(TapjoyFeaturedAppNotifier notifier) {
        if (featuredApp_ != null) {
            notifier.getFeaturedAppResponse(featuredApp_);
        }
    }
}
