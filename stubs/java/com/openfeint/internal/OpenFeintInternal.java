package com.openfeint.internal;

import android.content.Context;

import com.openfeint.api.OpenFeintSettings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for OpenFeint's service (not here): what it was given, the best score of each
 * leaderboard and the unlocked achievements.
 */
public class OpenFeintInternal {
    private static OpenFeintInternal instance_;

    public final Context context_;
    public final OpenFeintSettings settings_;
    public final Map<String, Long> highScores_ = new HashMap<String, Long>();
    public final Set<String> unlockedAchievements_ = new HashSet<String>();

    private OpenFeintInternal(Context context, OpenFeintSettings settings) {
        context_ = context;
        settings_ = settings;
    }

    public static OpenFeintInternal getInstance() {
        return instance_;
    }

    public static synchronized void initialize(Context context, OpenFeintSettings settings) {
        instance_ = new OpenFeintInternal(context, settings);
    }
}
