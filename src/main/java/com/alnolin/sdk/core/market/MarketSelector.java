package com.alnolin.sdk.core.market;

import com.alnolin.sdk.core.exceptions.ConfigArgumentException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketSelector {
    private List<LegoMarket> markets;
    private Map<LegoMarket, LegoMarket> fallbacks;
    private HashMap<String, LegoMarket> byRegion;
    private HashMap<String, LegoMarket> byLanguage;

    /**
     * Constructor for market selector, taking a List of markets and a map with fallback markets.
     *
     * @param markets List of markets
     * @param fallbackMarkets Map with value market as fallback for key market.
     */
    public MarketSelector(List<LegoMarket> markets, Map<LegoMarket, LegoMarket> fallbackMarkets) {
        init(markets, fallbackMarkets);
    }

    private void init(List<LegoMarket> markets, Map<LegoMarket, LegoMarket> fallbackMarkets) {
        // An empty list is rejected because resolve falls back to markets.get(0). A null fallback
        // map means no fallbacks.
        if (markets.isEmpty())
            throw new ConfigArgumentException();

        if (fallbackMarkets == null)
            fallbackMarkets = new HashMap<>();

        byRegion = new HashMap<>();
        byLanguage = new HashMap<>();

        // When markets share a region, the one listed later wins in byRegion.
        for (LegoMarket market : markets) {
            // let the latest in line override the previous ones
            String region = market.getRegion();
            String language = market.getLanguage();

            byRegion.put(region, market);
            byLanguage.put(language, market);
        }

        this.markets = markets;

        // verify that all the fallback entries are also contained in the market list
        for (LegoMarket fallbackResult : fallbackMarkets.values()) {
            if (!this.markets.contains(fallbackResult)) {
                throw new ConfigArgumentException();
            }
        }

        this.fallbacks = fallbackMarkets;
    }

    /**
     * Call this method to get a proper market. It could be a fallback market, a market for the region or
     * just back to default.
     *
     * @param market Desired market
     * @return Either the desired LegoMarket, or a resolved LegoMarket.
     */
    public LegoMarket resolve(LegoMarket market){
        // Resolution order: exact match, then an explicit fallback, then the last listed market
        // with the same region, then the first market. For example, with [en-US, es-US], a request
        // for fr-US gives es-US.
        LegoMarket result;
        
        if (markets.contains(market))
            return market;
        
        if (fallbacks.containsKey(market))
            result = fallbacks.get(market);
        else if (byRegion.containsKey(market.getRegion()))
            result = byRegion.get(market.getRegion());
        else
            result = markets.get(0);
        
        return result;
    }
}
