package com.alnolin.sdk.core.exceptions;

/**
 * Kinds of error reported by {@link MarketException}
 */
public enum LEGOMarketExpectionErrorType {
    /**
     * MarketException keeps this only when built with the error-type constructor.
     */
    InvalidIdentifier,
    InvalidLanguage,
    InvalidRegion
}
