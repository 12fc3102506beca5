/*
 * Names the four sources a configuration can come from.
 */
package com.alnolin.sdk.core.util;

public enum LEGOConfigFileSource {
    Bundle,
    Cached,
    Inject,
    Downloaded
}
