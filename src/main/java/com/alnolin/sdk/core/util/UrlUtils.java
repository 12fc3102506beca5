package com.alnolin.sdk.core.util;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlUtils {

	/*
	 * Converts a string to a {@link URL}. Returns null if the string is not a
	 * valid URL.
	 */
	public static URL toUrl(String value) {
		try {
			URL url = new URL(value);
			return url;
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * Requires a non-empty host and rejects file URLs. Any other protocol, such as http, passes.
	 */
	public static boolean isValidUrl(URL url) {
		if (url == null) {
			return false;
		}

		if (url.getHost() == null || url.getHost().isEmpty()) {
			return false;
		}

		return !url.getProtocol().equalsIgnoreCase("file");
	}

	/**
	 * The comparison ignores case, so "HTTPS" also matches.
	 */
	public static boolean isHttps(URL url) {
		return url.getProtocol().equalsIgnoreCase("https");
	}
}
