package com.openfeint.api.resource;

/** Stand-in for OpenFeint's leaderboard, named by its id. */
public class Leaderboard {
    public final String resourceID_;

    public Leaderboard(String resourceID) {
        resourceID_ = resourceID;
    }
}
