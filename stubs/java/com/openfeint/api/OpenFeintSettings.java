package com.openfeint.api;

/** Stand-in for OpenFeint's settings: the game's name, key, secret and id. */
public class OpenFeintSettings {
    public final String name_;
    public final String key_;
    public final String secret_;
    public final String id_;

    public OpenFeintSettings(String name, String key, String secret, String id) {
        name_ = name;
        key_ = key;
        secret_ = secret;
        id_ = id;
    }
}
