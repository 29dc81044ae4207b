package com.openfeint.api.resource;

import com.openfeint.internal.OpenFeintInternal;

/** Stand-in for OpenFeint's achievement: unlock records it once. */
public class Achievement {
    public final String resourceID_;

    public Achievement(String resourceID) {
        resourceID_ = resourceID;
    }

    /**
     * Answers cb at once; OpenFeint answers later, after its server replies.
     */
    public void unlock(UnlockCB cb) {
        OpenFeintInternal service = OpenFeintInternal.getInstance();
        if (service == null) {
            cb.onFailure("OpenFeint is not initialized");
            return;
        }
        cb.onSuccess(service.unlockedAchievements_.add(resourceID_));
    }

    public abstract static class UnlockCB {
        public abstract void onSuccess(boolean newUnlock);

        public abstract void onFailure(String exceptionMessage);
    }
}
