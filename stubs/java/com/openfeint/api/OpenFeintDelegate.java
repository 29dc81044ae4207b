package com.openfeint.api;

/** Stand-in for OpenFeint's delegate; the game overrides none of its calls. */
public abstract class OpenFeintDelegate {
}
