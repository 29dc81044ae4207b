package com.openfeint.api;

import android.content.Context;

import com.openfeint.internal.OpenFeintInternal;

/** Stand-in for OpenFeint's SDK (not here): initialize starts the service that the rest uses. */
public class OpenFeint {
    public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
        OpenFeintInternal.initialize(context, settings);
    }
}
