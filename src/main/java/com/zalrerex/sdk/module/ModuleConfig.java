package com.zalrerex.sdk.module;

/**
 * The modules a live room shows.
 */
public class ModuleConfig {
}
