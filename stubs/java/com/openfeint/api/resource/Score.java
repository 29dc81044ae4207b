package com.openfeint.api.resource;

import com.openfeint.internal.OpenFeintInternal;

/** Stand-in for OpenFeint's score: submitTo keeps the best score of each leaderboard. */
public class Score {
    public final long score_;
    public final String displayText_;

    public Score(long score, String displayText) {
        score_ = score;
        displayText_ = displayText;
    }

    /**
     * Answers cb at once from local best scores; OpenFeint answers later, after its server
     * replies.
     */
    public void submitTo(Leaderboard leaderboard, SubmitToCB cb, boolean silently) {
        OpenFeintInternal service = OpenFeintInternal.getInstance();
        if (service == null) {
            cb.onFailure("OpenFeint is not initialized");
            return;
        }
        Long best = service.highScores_.get(leaderboard.resourceID_);
        boolean newHighScore = (best == null || score_ > best);
        if (newHighScore) {
            service.highScores_.put(leaderboard.resourceID_, score_);
        }
        cb.onSuccess(newHighScore);
    }

    public abstract static class SubmitToCB {
        public abstract void onSuccess(boolean newHighScore);

        public abstract void onBlobUploadSuccess();

        public abstract void onFailure(String exceptionMessage);

        public abstract void onBlobUploadFailure(String exceptionMessage);
    }
}
