/*
 * Supplies a fixed version string when invoked as a no-argument function.
 */
package com.weldemex.v3.eslive.live

object VersionProvider : () -> String {
    override fun invoke() = "0.11.0"
}
