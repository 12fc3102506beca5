/*
 * Stand-in for the sign-in provider the sign-in SDK (sdk/legoid, on AppAuth) talks to: an OpenID-style
 * provider under /legoid/ with its discovery document, authorize (redirects back with a code, or with
 * login_required for prompt=none without a provider session), token (code with PKCE, refresh), userinfo,
 * a one-time token, end session, and the account pages (they return to the app's returnUrl at once).
 * It approves one fixed test user; codes and tokens are random and kept in memory.
 */
package com.alnolin.stubs.services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SignInProvider implements HttpHandler {
    /** The test user every sign-in approves. */
    public static final String USER_ID = "6f1c1e4e-3a7b-4f0e-9a53-5b0c2d7e8a11";
    public static final String NICKNAME = "TestBuilder";

    private final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
    private volatile boolean session;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/legoid";
        String path = exchange.getRequestURI().getPath().substring("/legoid".length());
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String bearer = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "");
        if (path.equals("/.well-known/openid-configuration")) {
            json(exchange, 200, "{\"issuer\":\"" + base + "\",\"authorization_endpoint\":\"" + base + "/authorize\","
                    + "\"token_endpoint\":\"" + base + "/token\",\"userinfo_endpoint\":\"" + base + "/userinfo\","
                    + "\"end_session_endpoint\":\"" + base + "/logout\",\"ott_endpoint\":\"" + base + "/ott\","
                    + "\"jwks_uri\":\"" + base + "/jwks\",\"response_types_supported\":[\"code\"],"
                    + "\"subject_types_supported\":[\"public\"],\"id_token_signing_alg_values_supported\":[\"none\"]}");
        } else if (path.equals("/authorize")) {
            String state = "&state=" + URLEncoder.encode(query.getOrDefault("state", ""), "UTF-8");
            if ("none".equals(query.get("prompt")) && !session) {
                redirect(exchange, query.get("redirect_uri") + "?error=login_required"
                        + "&error_description=" + URLEncoder.encode("The user is not signed in.", "UTF-8") + state);
                return;
            }
            // Approves at once with no sign-in page, where a real provider lets the user sign in
            // first.
            session = true;
            String code = UUID.randomUUID().toString();
            // A code keeps until it is used, where RFC 6749 has codes expire shortly after they
            // are issued.
            codes.put(code, query);
            redirect(exchange, query.get("redirect_uri") + "?code=" + code + state);
        } else if (path.equals("/token")) {
            Map<String, String> body = form(new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            boolean granted;
            if ("refresh_token".equals(body.get("grant_type"))) {
                granted = refreshTokens.contains(body.get("refresh_token"));
            } else {
                Map<String, String> grant = codes.remove(String.valueOf(body.get("code")));
                // The client_id is not matched to the code's, and the challenge is always checked
                // as S256, so a plain code_challenge_method fails, though RFC 7636 allows plain.
                granted = grant != null && grant.get("redirect_uri").equals(body.get("redirect_uri"))
                        && (grant.get("code_challenge") == null || grant.get("code_challenge").equals(s256(body.get("code_verifier"))));
            }
            if (!granted) {
                json(exchange, 400, "{\"error\":\"invalid_grant\"}");
                return;
            }
            String accessToken = UUID.randomUUID().toString();
            String refreshToken = UUID.randomUUID().toString();
            accessTokens.add(accessToken);
            refreshTokens.add(refreshToken);
            // Unsigned (alg none) and without exp or nonce, where OpenID Connect requires exp, and
            // nonce when the request sent one.
            String idToken = base64("{\"alg\":\"none\"}") + "." + base64("{\"iss\":\"" + base + "\",\"sub\":\"" + USER_ID
                    + "\",\"aud\":\"" + body.get("client_id") + "\",\"iat\":" + System.currentTimeMillis() / 1000 + "}") + ".";
            // These tokens never lapse, though expires_in says an hour.
            json(exchange, 200, "{\"access_token\":\"" + accessToken + "\",\"token_type\":\"Bearer\",\"expires_in\":3600,"
                    + "\"refresh_token\":\"" + refreshToken + "\",\"id_token\":\"" + idToken + "\"}");
        } else if (path.equals("/userinfo") || path.equals("/ott")) {
            if (!accessTokens.contains(bearer)) {
                json(exchange, 401, "{\"error\":\"invalid_token\"}");
            } else if (path.equals("/ott")) {
                json(exchange, 200, "{\"ott\":\"" + UUID.randomUUID() + "\"}");
            } else {
                json(exchange, 200, "{\"sub\":\"" + USER_ID + "\",\"nickname\":\"" + NICKNAME + "\",\"adult\":true,"
                        + "\"email_plus_verified\":true}");
            }
        } else if (path.equals("/logout")) {
            session = false;
            accessTokens.clear();
            refreshTokens.clear();
            redirect(exchange, query.get("post_logout_redirect_uri"));
        } else if (path.startsWith("/flows/") && query.containsKey("returnUrl")) {
            redirect(exchange, query.get("returnUrl"));
        } else {
            json(exchange, 404, "{\"error\":\"not_found\"}");
        }
    }

    /** The decoded name=value pairs of a form body or raw query (none for null). */
    static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] nameValue = pair.split("=", 2);
            values.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        return values;
    }

    private static String s256(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(verifier).getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static void json(HttpExchange exchange, int status, String body) throws IOException {
        VideoHandler.send(exchange, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }
}
