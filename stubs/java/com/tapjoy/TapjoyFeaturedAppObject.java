package com.tapjoy;

/** Stand-in for Tapjoy's featured app: what installing it earns, and what it is. */
public class TapjoyFeaturedAppObject {
    public int amount;
    public String description;
    public String iconURL;
    public String name;
    public int cost;
    public String redirectURL;
}
