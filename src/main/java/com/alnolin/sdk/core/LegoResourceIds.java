/*
 * Holds a fixed table of int identifiers for message strings, kept in the nested StringIds class
 * as public static final constants with no methods or state. The constant names group them by
 * area: URLs, markets and market selection, transport, configuration loading and parsing, versions
 * and the cache. Each value in the table is distinct, and the values are not listed in numeric
 * order.
 */
package com.alnolin.sdk.core;

public final class LegoResourceIds {
    /**
     * Each field is a static final int set from a literal, so Java treats it as a compile-time
     * constant and copies the value into any class that reads it; a changed value takes effect
     * only once those classes are recompiled.
     */
    public static final class StringIds {
        public static final int lego_url_not_https_error = 2131689586;
        public static final int status_bar_notification_info_overflow = 2131689636;
        public static final int lego_market_invalid_form_error = 2131689581;
        public static final int lego_market_invalid_language_error = 2131689582;
        public static final int lego_market_invalid_region_error = 2131689583;
        public static final int lego_marketselector_no_markets = 2131689584;
        public static final int legotransport_bodyresult_error = 2131689605;
        public static final int legotransport_invalid_url_error = 2131689606;
        public static final int legotransport_offlinemode_error = 2131689607;
        public static final int legotransport_request_failed_error = 2131689608;
        public static final int legotransport_unsuccesfull_response_error = 2131689609;
        /**
         * The entries after the transport group mix configuration, parsing, version and cache
         * messages, so search by name rather than by position when adding or changing one.
         */
        public static final int appconfig_loader_json_syntax_exception = 2131689518;
        public static final int legocore_configuration_set_state = 2131689593;
        public static final int legocore_coreconfiguration_contentlanguage_null_exception_message = 2131689595;
        public static final int legocore_coreconfiguration_null_exception_message = 2131689596;
        public static final int lego_url_invalid_error = 2131689585;
        public static final int lego_url_null_error = 2131689587;
        public static final int legoconfigfile_downloadfailed_error = 2131689588;
        public static final int legocore_parsing_cached_error = 2131689600;
        public static final int legocore_parsing_download_error = 2131689601;
        public static final int legocore_parsing_injected_error = 2131689602;
        public static final int version_invalid_format_exception = 2131689649;
        public static final int version_notnull_exception = 2131689650;
        public static final int legocore_cache_error_deleting = 2131689589;
        public static final int legocore_init_error = 2131689598;
        public static final int legocore_downloaded_market_differslocale_error = 2131689597;
        public static final int legocore_missing_configfile_exception = 2131689599;
        public static final int legocore_config_file_missing_assetsfolder_error = 2131689590;
        public static final int legocore_config_missing_assetsfolder_error = 2131689591;
        public static final int legocore_configuration_no_injectedfile_found_info = 2131689592;
        public static final int legocore_use_existing_configuration_info = 2131689603;
        public static final int legocore_configurationurl_string_null_error = 2131689594;

    }

}
