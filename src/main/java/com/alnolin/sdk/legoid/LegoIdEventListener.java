/*
 * Single-method callback that receives a LegoIdEvent.
 */
package com.alnolin.sdk.legoid;

public interface LegoIdEventListener {
    void onLegoIdEvent(LegoIdEvent legoIdEvent);
}
