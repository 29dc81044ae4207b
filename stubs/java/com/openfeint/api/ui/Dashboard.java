package com.openfeint.api.ui;

import android.content.Intent;

import com.openfeint.internal.OpenFeintInternal;

/** Stand-in for OpenFeint's dashboard: open() starts it on the context OpenFeint was given. */
public class Dashboard {
    public static final String ACTION_OPEN = "com.openfeint.api.ui.Dashboard.OPEN";

    public static void open() {
        OpenFeintInternal.getInstance().context_.startActivity(new Intent(ACTION_OPEN));
    }
}
