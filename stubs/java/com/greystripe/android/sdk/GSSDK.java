package com.greystripe.android.sdk;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for Greystripe's ad SDK (not here). displayAd answers false until initialize has
 * been called, then true, and shows a plain ad on the context it is given, if any.
 */
public class GSSDK {
    private static final GSSDK sharedInstance_ = new GSSDK();

    private String appId_;

    public static GSSDK getSharedInstance() {
        return sharedInstance_;
    }

    public static synchronized void initialize(Context context, String appId) {
        sharedInstance_.appId_ = appId;
    }

    public boolean displayAd(Context context) {
        if (appId_ == null) {
            return false;
        }
        if (context != null) {
            new AlertDialog.Builder(context).setMessage("Greystripe ad").show();
        }
        return true;
    }
}
