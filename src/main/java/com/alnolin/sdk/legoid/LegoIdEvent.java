/*
 * Base type for events passed to LegoIdEventListener; the package-private constructor keeps
 * subclasses inside this package.
 */
package com.alnolin.sdk.legoid;

public abstract class LegoIdEvent {
    LegoIdEvent() {
    }
}
