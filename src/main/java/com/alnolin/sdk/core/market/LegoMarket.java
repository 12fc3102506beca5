package com.alnolin.sdk.core.market;

import com.alnolin.sdk.core.exceptions.LEGOMarketExpectionErrorType;
import com.alnolin.sdk.core.exceptions.MarketException;

import java.util.Locale;

/**
 * Represents a LEGO Store Market, consisting of a two-letter region code and a
 * two-letter language code.
 */
public class LegoMarket {
    private String region;
    private String language;

    /**
     * Constructor to be used for creating a LEGO Market based on the region and language.
     *
     * @param identifier #language#-#region#, each part two letters long
     */
    public LegoMarket(String identifier) {

        // "en-US" gives language "en" and region "US". With more parts, only the first and last
        // are used, so "en-x-US" gives the same result. "en" and "en-" split into a single part
        // and fail. "-US" passes this check but fails later with an empty language.
        if (identifier.isEmpty())
            throw new MarketException(LEGOMarketExpectionErrorType.InvalidIdentifier);

        String[] markets = identifier.split("-");
        if (markets.length <= 1)
            throw new MarketException(LEGOMarketExpectionErrorType.InvalidIdentifier);

        String language = markets[0];
        String region = markets[markets.length - 1];

        validateAndSet(language, region);
    }

    /**
     * Constructor to be used for basing locale; falls back to {@link Locale#US} if the locale is not valid.
     *
     * @param locale Android system locale
     */
    public LegoMarket(Locale locale) {

        // A locale without a country has region "", which fails validation. The catch then sets
        // en-US from Locale.US, so this constructor never throws MarketException.
        String language = locale.getLanguage();
        String region = locale.getCountry();

        try {

            validateAndSet(language, region);

        } catch (MarketException e) {
            locale = Locale.US;
            this.language = locale.getLanguage();
            this.region = locale.getCountry();
        }
    }

    private void validateAndSet(String language, String region) {

        // Only the length is checked. Case is kept as given, so "en-us" and "en-US" are not equal.
        if (language.isEmpty() || language.length() != 2)
            throw new MarketException(LEGOMarketExpectionErrorType.InvalidLanguage);

        if (region.isEmpty() || region.length() != 2)
            throw new MarketException(LEGOMarketExpectionErrorType.InvalidRegion);

        // Both fields are set only after both checks pass, so a failed call leaves them unchanged.
        this.region = region;
        this.language = language;
    }

    public String getRegion() {
        return region;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Get the identifier for this Lego market.
     *
     * @return A string identifier
     */
    public String toIdentifier() {
        return language + "-" + region;
    }

    /**
     * Two markets are equal if they represent the same region and language
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LegoMarket legoMarket = (LegoMarket) o;

        if (!region.equals(legoMarket.region)) return false;
        return language.equals(legoMarket.language);

    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals. MarketSelector relies on this because
        // LegoMarket is used as a HashMap key and in List.contains.
        int result = region.hashCode();
        result = 31 * result + language.hashCode();
        return result;
    }
}
