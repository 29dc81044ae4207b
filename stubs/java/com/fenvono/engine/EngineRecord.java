package com.fenvono.engine;

/**
 * Stand-in's record: what reached the engine stand-in (stubs/engine/mass.c), a line a call, such
 * as "accelerate(-0.1,0.2,0.3)". For runs and tests.
 */
public class EngineRecord {
    static {
        System.loadLibrary("mass");
    }

    public static native String calls();

    public static native void clear();
}
