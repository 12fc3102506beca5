package com.alnolin.sdk.core.exceptions;

/**
 * This class represents an exception that occurs when a {@link com.alnolin.sdk.core.market.LegoMarket} cannot be created
 */
public class MarketException extends IllegalArgumentException {
    /**
     * Represents the type of the error that caused this exception
     */
    private LEGOMarketExpectionErrorType errorType;

    /**
     * Creates an exception with the specified errorType
     *
     * @param errorType the kind of error that caused this exception
     */
    public MarketException(LEGOMarketExpectionErrorType errorType) {
        // Leaves the message null, so the error type is the only detail.
        this.errorType = errorType;
    }

    /**
     * Creates an exception with the specified message to further describe the cause of the exception
     *
     * @param message The message that describes the reason of the exception
     */
    public MarketException(String message) {
        // Leaves errorType null, so getErrorType returns null for exceptions built this way. A
        // catch of IllegalArgumentException also catches this class.
        super(message);
    }

    /**
     * Gets the kind of error that triggered this exception
     *
     * @return the kind of error that triggered this exception
     */
    public LEGOMarketExpectionErrorType getErrorType() {
        return errorType;
    }
}
