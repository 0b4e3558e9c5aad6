package com.zalrerex.sdk.module;

/**
 * The modules a live room shows, by name.
 */
public class ModuleConfigHelper {
}
