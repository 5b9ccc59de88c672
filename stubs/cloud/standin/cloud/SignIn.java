package standin.cloud;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the sign-in service (Azure AD B2C, not reachable here) at the two places the app
 * uses it: the authorize page that the app opens in a browser (…/oauth2/v2.0/authorize), here a
 * plain form that checks the user name and password of a user given at start and then redirects to
 * the app's redirect_uri with a one-time code; and the token endpoint (…/oauth2/v2.0/token) that
 * exchanges that code, for the same client_id and redirect_uri, for an id, access and refresh
 * token. The access token is what the app then sends to the cloud as "Authorization: Bearer".
 * Wrong credentials get the form again with 401, an expired account 403; a wrong or reused code 400.
 */
final class SignIn {

	private static final class Grant {
		final CloudStandIn.User user;
		final String clientId;
		final String redirectUri;

		Grant(CloudStandIn.User user, String clientId, String redirectUri) {
			this.user = user;
			this.clientId = clientId;
			this.redirectUri = redirectUri;
		}
	}

	private final CloudStandIn cloud;
	private final Map<String, Grant> codes = new HashMap<>();
	private final Map<String, CloudStandIn.Session> accessTokens = new HashMap<>();

	SignIn(CloudStandIn cloud) {
		this.cloud = cloud;
	}

	/** GET shows the form for the query's parameters, POST (the form) checks it. */
	CloudStandIn.Reply authorize(String method, String path, Map<String, String> params) {
		String clientId = params.get("client_id");
		String redirectUri = params.get("redirect_uri");
		if (!"code".equals(params.get("response_type")) || clientId == null || redirectUri == null) {
			return CloudStandIn.Reply.text(400, "response_type=code, client_id and redirect_uri are required");
		}
		if ("GET".equals(method)) {
			return form(200, path, params, "Sign in");
		}
		CloudStandIn.User user = cloud.findUser(params.get("username"), params.get("password"));
		if (user == null) {
			return form(401, path, params, "Wrong user name or password");
		}
		if (user.expired) {
			return form(403, path, params, "This account has expired");
		}
		String code = CloudStandIn.randomHex(16);
		codes.put(code, new Grant(user, clientId, redirectUri));
		String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + CloudStandIn.encode(code);
		if (params.get("state") != null) {
			location += "&state=" + CloudStandIn.encode(params.get("state"));
		}
		CloudStandIn.log("sign-in of " + user.username + " -> " + location);
		return CloudStandIn.Reply.text(302, "").header("Location", location);
	}

	CloudStandIn.Reply token(Map<String, String> form) {
		if (!"authorization_code".equals(form.get("grant_type"))) {
			return error(400, "unsupported_grant_type");
		}
		Grant grant = form.get("code") == null ? null : codes.remove(form.get("code"));
		if (grant == null || !grant.clientId.equals(form.get("client_id")) || !grant.redirectUri.equals(form.get("redirect_uri"))) {
			return error(400, "invalid_grant");
		}
		String access = cloud.jwt(grant.user, grant.clientId);
		accessTokens.put(access, new CloudStandIn.Session(grant.user));
		JsonObject tokens = new JsonObject();
		tokens.addProperty("token_type", "Bearer");
		tokens.addProperty("id_token", cloud.jwt(grant.user, grant.clientId));
		tokens.addProperty("access_token", access);
		tokens.addProperty("refresh_token", CloudStandIn.randomHex(32));
		tokens.addProperty("expires_in", CloudStandIn.TOKEN_LIFETIME_S);
		return CloudStandIn.Reply.json(200, tokens);
	}

	/** The user of a valid "Authorization: Bearer" access token, or null. */
	CloudStandIn.User bearer(String authorization) {
		if (authorization == null || !authorization.startsWith("Bearer ")) {
			return null;
		}
		return user(authorization.substring(7).trim());
	}

	/** The user of a valid access token, or null. */
	CloudStandIn.User user(String accessToken) {
		CloudStandIn.Session session = accessToken == null ? null : accessTokens.get(accessToken);
		return session == null || session.expired() ? null : session.user;
	}

	private static CloudStandIn.Reply error(int status, String error) {
		JsonObject body = new JsonObject();
		body.addProperty("error", error);
		return CloudStandIn.Reply.json(status, body);
	}

	private static CloudStandIn.Reply form(int status, String path, Map<String, String> params, String message) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>Sign in</title></head><body><h1>")
				.append(escape(message)).append("</h1><form method=\"post\" action=\"").append(escape(path)).append("\">");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (!entry.getKey().equals("username") && !entry.getKey().equals("password")) {
				html.append("<input type=\"hidden\" name=\"").append(escape(entry.getKey())).append("\" value=\"")
						.append(escape(entry.getValue())).append("\">");
			}
		}
		html.append("<input name=\"username\"><input name=\"password\" type=\"password\">")
				.append("<button type=\"submit\">Sign in</button></form></body></html>");
		return CloudStandIn.Reply.text(status, html.toString()).type("text/html; charset=utf-8");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
