/*
 * Stand-in for the servers the app calls and that can't be had here: the feed servers
 * (feeds.example, sports-feed.example, sportfeed.example, api.example, app.vendor.example, every
 * path ending in /feed/...), the image hosts (logos.example, images.example, teamlogos.example and
 * the pictures the feeds name) and the push subscription server (push.vendor.example).
 *
 * It runs in-process on 127.0.0.1; startAsProxy() points the JVM's http.proxyHost/http.proxyPort at
 * it, so the app's requests keep their URLs and arrive with an absolute URL and a Host header. It
 * answers by path whatever the host, computing each feed from its own small data set,
 * stubs/feeds/data.json (three leagues, three clubs each, their players, matches and news).
 */
package fr.welriren.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class FeedServer {

	/** Month names as R.array.month_list holds them, January first. */
	private static final String[] MONTHS = { "Janvier", "Février", "Mars", "Avril", "Mai", "Juin", "Juillet",
			"Août", "Septembre", "Octobre", "Novembre", "Décembre" };
	private static final String[] PUSH_PARAMS = { "appinfo", "terminalinfo", "securityinfo", "localinfo",
			"notifinfo", "channels" };
	private static final Set<String> IMAGE_HOSTS = Set.of("logos.example", "images.example", "teamlogos.example");
	/** Share of a team's points scored by the starters at positions 1 to 6. */
	private static final double[] POINT_SHARE = { 0.05, 0.26, 0.2, 0.2, 0.14, 0.14 };

	private final Map<String, JsonObject> leagues = new LinkedHashMap<>();
	private final Map<String, JsonObject> clubs = new LinkedHashMap<>();
	private final Map<String, JsonObject> matches = new LinkedHashMap<>();
	private final List<JsonObject> news = new ArrayList<>();
	private final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
	private volatile boolean liveOn = true;
	private volatile boolean seasonOn = true;
	private HttpServer server;

	public FeedServer() {
		JsonObject data = load();
		for (JsonElement e : data.getAsJsonArray("leagues"))
			leagues.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (JsonElement e : data.getAsJsonArray("clubs"))
			clubs.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (JsonElement e : data.getAsJsonArray("matches"))
			matches.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (JsonElement e : data.getAsJsonArray("news"))
			news.add(e.getAsJsonObject());
		// Newest first, as the news feeds list them.
		news.sort(Comparator.comparing((JsonObject n) -> str(n, "date")).reversed());
	}

	/** Starts a server and points the JVM's http proxy settings at it. */
	public static FeedServer startAsProxy() throws IOException {
		FeedServer feeds = new FeedServer();
		feeds.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(feeds.getPort()));
		return feeds;
	}

	/** Binds 127.0.0.1 on a free port and returns that port. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "feed-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return getPort();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Stops the server, and drops the proxy settings when they still point at it. */
	public void stop() {
		if (String.valueOf(getPort()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		server.stop(0);
	}

	/** The channels a push token is subscribed to (empty for an unknown token). */
	public Set<String> channelsOf(String token) {
		Set<String> set = subscriptions.get(token);
		return set == null ? Collections.<String>emptySet() : new HashSet<>(set);
	}

	/** The push tokens that have subscribed at least once. */
	public Set<String> tokens() {
		return new HashSet<>(subscriptions.keySet());
	}

	/** With false, the matches marked live in the data set are no longer reported as live. */
	public void setLiveMatches(boolean on) {
		liveOn = on;
	}

	/** With false, no news is published and no match is scheduled yet: every such list is empty. */
	public void setSeasonStarted(boolean on) {
		seasonOn = on;
	}

	public static void main(String[] args) throws Exception {
		FeedServer feeds = new FeedServer();
		System.out.println("Feed server on 127.0.0.1:" + feeds.start() + " (use it as the http proxy)");
		Thread.currentThread().join();
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null ? "/" : uri.getPath();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			if (host != null)
				host = host.replaceFirst(":\\d+$", "");
			Map<String, String> q = query(uri.getRawQuery());
			String lower = path.toLowerCase();
			if (IMAGE_HOSTS.contains(host) || lower.matches(".*\\.(png|jpe?g|gif)$")) {
				send(ex, 200, "image/png", png(path.hashCode()));
			} else if (path.endsWith("/push/subscribe/subscribe")) {
				send(ex, 200, subscribe(q));
			} else if (path.contains("/feed/")) {
				JsonObject answer = feed(path.substring(path.indexOf("/feed/") + 6), q);
				if (answer == null)
					send(ex, 404, error("unknown feed " + path));
				else
					send(ex, 200, answer);
			} else {
				send(ex, 404, error("unknown path " + path));
			}
		} catch (Exception e) {
			send(ex, 500, error(String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, JsonObject body) throws IOException {
		send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		return q;
	}

	// ---- Feeds

	private JsonObject feed(String name, Map<String, String> q) {
		if (name.matches("statics/[A-Za-z]+\\.json"))
			return statics(name.substring(8, name.length() - 5));
		switch (name) {
		case "home/home_live.json":
			return live();
		case "home/home.json":
			return home(q);
		case "news/news_all.json":
			return newsList(null, 3);
		case "news/get.json":
			return leagues.containsKey(q.get("league_id")) ? newsList(q.get("league_id"), 2) : error("unknown league_id");
		case "league/league_carousel.json":
			return leagues.containsKey(q.get("league_id")) ? newsList(q.get("league_id"), -1) : error("unknown league_id");
		case "news/news_id.json":
			for (JsonObject n : news)
				if (str(n, "id").equals(q.get("news_id")))
					return ok(obj("news", article(n)));
			return error("unknown news_id");
		case "league/league_ranking.json":
			return ranking(leagues.get(q.get("league_id")));
		case "league/league_result.json":
			return leagueResults(leagues.get(q.get("league_id")));
		case "list_team/get.json":
			return leagues.containsKey(q.get("league_id")) ? teams(q.get("league_id")) : error("unknown league_id");
		case "list_team/list_team_all.json":
			return teams(null);
		case "club/club_home.json":
		case "club/club_result.json":
		case "club/club_member.json":
			return club(name, q);
		case "match_live/get.json":
		case "match_stat/get.json":
			JsonObject m = matches.get(q.get("match_id"));
			if (m == null)
				return error("unknown match_id");
			return name.startsWith("match_live") ? ok(obj("live", liveMatch(m), "composition", composition(m)))
					: ok(obj("match", matchStats(m)));
		default:
			return null;
		}
	}

	private JsonObject statics(String league) {
		if (!leagues.containsKey(league))
			return error("unknown league");
		JsonArray list = new JsonArray();
		for (JsonObject c : clubsOf(league))
			list.add(obj("club_id", str(c, "id"), "parcours", str(c, "parcours"),
					"coordonnees", obj("date de fondation", str(c, "founded"), "adresse", str(c, "address"),
							"statut", str(c, "status"), "telephone", str(c, "phone")),
					"salle", c.get("salle"),
					"equipements", obj("home", c.get("home"), "guest", c.get("guest"))));
		return ok(obj("club_info", list));
	}

	private JsonObject live() {
		JsonArray list = new JsonArray();
		for (String league : leagues.keySet()) {
			JsonArray live = new JsonArray();
			for (JsonObject m : matchesOf(league, null))
				if (isLive(m))
					live.add(obj("match_id", str(m, "id"), "set", sets(m, false),
							"home_team", side(m, "home"), "guest_team", side(m, "guest")));
			list.add(obj("league_id", league, "league_name", leagueName(league), "match", live));
		}
		return ok(obj("live", list));
	}

	private JsonObject home(Map<String, String> q) {
		JsonObject home = new JsonObject();
		JsonArray carousel = new JsonArray();
		for (int i = 0; i < 4 && i < news().size(); i++)
			carousel.add(article(news().get(i)));
		home.add("carousel", carousel);
		// The latest round that has begun in each league, in the order of the home list's headers.
		JsonArray result = new JsonArray();
		for (String league : leagues.keySet()) {
			int round = 0;
			for (JsonObject m : matchesOf(league, null))
				if (finished(m) || isLive(m))
					round = Math.max(round, m.get("round").getAsInt());
			if (round > 0)
				result.add(round(league, round));
		}
		home.add("result", result);
		if (q.containsKey("club_id")) {
			JsonObject club = clubs.get(q.get("club_id"));
			if (club == null)
				return error("unknown club_id");
			JsonObject last = null;
			for (JsonObject m : matchesOf(null, str(club, "id")))
				if (finished(m))
					last = m;
			if (last != null)
				home.add("lastmatch", obj("id_match", str(last, "id"), "date", str(last, "datetime").substring(0, 10),
						"wonset_home", String.valueOf(wonSets(last)[0]), "wonset_guest", String.valueOf(wonSets(last)[1]),
						"id_home_team", Integer.parseInt(str(last, "home")),
						"id_guest_team", Integer.parseInt(str(last, "guest"))));
		}
		return ok(obj("home", home));
	}

	/** topCount -1: a carousel with no top count. */
	private JsonObject newsList(String league, int topCount) {
		JsonArray list = new JsonArray();
		for (JsonObject n : news())
			if (league == null || league.equals(str(n, "league")))
				list.add(article(n));
		JsonObject response = obj("news", list);
		if (topCount >= 0)
			response.addProperty("nb_news_top", Math.min(topCount, list.size()));
		return ok(response);
	}

	private JsonObject ranking(JsonObject league) {
		if (league == null)
			return error("unknown league_id");
		String id = str(league, "id");
		List<int[]> rows = new ArrayList<>(); // team id, played, won, lost, points
		for (JsonObject c : clubsOf(id)) {
			int[] row = { Integer.parseInt(str(c, "id")), 0, 0, 0, 0 };
			for (JsonObject m : matchesOf(id, str(c, "id"))) {
				if (!finished(m))
					continue;
				int[] won = wonSets(m);
				int mine = str(m, "home").equals(str(c, "id")) ? won[0] : won[1];
				int theirs = won[0] + won[1] - mine;
				row[1]++;
				row[mine == 3 ? 2 : 3]++;
				// 3 points for a 3-0 or 3-1 win, 2 for a 3-2 win, 1 for a 2-3 loss.
				row[4] += mine == 3 ? (theirs == 2 ? 2 : 3) : (mine == 2 ? 1 : 0);
			}
			rows.add(row);
		}
		rows.sort((a, b) -> a[4] != b[4] ? b[4] - a[4] : b[2] - a[2]);
		JsonArray list = new JsonArray();
		for (int i = 0; i < rows.size(); i++) {
			int[] r = rows.get(i);
			JsonObject c = clubs.get(String.valueOf(r[0]));
			list.add(obj("rank", String.valueOf(i + 1), "team_id", str(c, "id"), "team_name", str(c, "team"),
					"match_palyed", String.valueOf(r[1]), "match_won", String.valueOf(r[2]),
					"match_lost", String.valueOf(r[3]), "point", String.valueOf(r[4])));
		}
		return ok(obj("ranking", obj("league_id", id, "league_name", str(league, "name"), "team", list)));
	}

	private JsonObject leagueResults(JsonObject league) {
		if (league == null)
			return error("unknown league_id");
		TreeSet<Integer> rounds = new TreeSet<>();
		for (JsonObject m : matchesOf(str(league, "id"), null))
			rounds.add(m.get("round").getAsInt());
		JsonArray list = new JsonArray();
		for (int round : rounds)
			list.add(round(str(league, "id"), round));
		return ok(obj("result", list));
	}

	private JsonObject round(String league, int round) {
		JsonArray list = new JsonArray();
		String date = null;
		for (JsonObject m : matchesOf(league, null))
			if (m.get("round").getAsInt() == round) {
				list.add(matchRow(m));
				if (date == null)
					date = str(m, "datetime").substring(0, 10);
			}
		return obj("league_id", league, "league_name", leagueName(league), "match_date", date,
				"round_name", "Journée " + round, "match", list);
	}

	private JsonObject teams(String league) {
		JsonArray list = new JsonArray();
		for (JsonObject c : clubs.values())
			if (league == null || league.equals(str(c, "league")))
				list.add(obj("team_id", str(c, "id"), "team_name", str(c, "team"), "club_name", str(c, "club"),
						"league_id", str(c, "league"), "url_billetterie", str(c, "ticket"), "team_logo", logo(c),
						"tag_dl", str(c, "league") + "_" + str(c, "tag")));
		return ok(obj("team", list));
	}

	private JsonObject club(String name, Map<String, String> q) {
		JsonObject c = clubs.get(q.get("club_id"));
		String league = q.get("league_id");
		if (c == null)
			return error("unknown club_id");
		// The league may be left empty, as the home screen sends it without a favourite team.
		if (league != null && !league.isEmpty() && !league.equals(str(c, "league")))
			return error("club " + str(c, "id") + " is not in league " + league);
		if (name.equals("club/club_home.json"))
			return ok(obj("club_home", obj("infomation", obj("team_id", str(c, "id"), "team_name", str(c, "team"),
					"club_name", str(c, "club"), "league_id", str(c, "league"), "team_logo", logo(c),
					"url_billetterie", str(c, "ticket")))));
		if (name.equals("club/club_member.json")) {
			JsonArray list = new JsonArray();
			for (JsonElement e : c.getAsJsonArray("players")) {
				JsonObject p = e.getAsJsonObject();
				list.add(obj("player_id", p.get("id").getAsInt(), "player_name", str(p, "name"),
						"number", p.get("number").getAsInt(), "player_role", str(p, "role"),
						"player_birth", str(p, "birth") + " 00:00:00", "player_size", str(p, "size"),
						"player_nationality", str(p, "nationality"), "player_country", str(p, "nationality"),
						"photo", p.get("photo").getAsBoolean() ? Base64.getEncoder().encodeToString(png(p.get("id").getAsInt())) : ""));
			}
			return ok(obj("members", list));
		}
		// Results grouped by month, in date order.
		Map<String, JsonObject> months = new LinkedHashMap<>();
		for (JsonObject m : matchesOf(null, str(c, "id"))) {
			String key = str(m, "datetime").substring(0, 7);
			JsonObject month = months.get(key);
			if (month == null) {
				month = obj("league_id", str(c, "league"), "league_name", leagueName(str(c, "league")),
						"match_month", MONTHS[Integer.parseInt(key.substring(5)) - 1], "match", new JsonArray());
				months.put(key, month);
			}
			JsonObject row = matchRow(m);
			row.addProperty("match_datetime", str(m, "datetime"));
			month.getAsJsonArray("match").add(row);
		}
		JsonArray list = new JsonArray();
		months.values().forEach(list::add);
		return ok(obj("result", list));
	}

	private JsonObject liveMatch(JsonObject m) {
		return obj("match_id", str(m, "id"), "match_datetime", str(m, "datetime"), "video_url", str(m, "video"),
				"set", sets(m, false), "home_team", side(m, "home"), "guest_team", side(m, "guest"));
	}

	private JsonObject composition(JsonObject m) {
		JsonObject result = new JsonObject();
		for (String side : new String[] { "home", "guest" }) {
			JsonArray starters = new JsonArray();
			JsonArray substitutes = new JsonArray();
			JsonArray players = clubs.get(str(m, side)).getAsJsonArray("players");
			for (int i = 0; i < players.size(); i++) {
				JsonObject p = players.get(i).getAsJsonObject();
				JsonObject entry = obj("player_id", p.get("id").getAsInt(), "player_name", str(p, "name"),
						"player_role", str(p, "role"));
				// The first six of a club's list start, at positions 1 to 6; the others sit on the bench.
				if (i < 6) {
					entry.addProperty("player_position", i + 1);
					starters.add(entry);
				} else {
					substitutes.add(entry);
				}
			}
			result.add(side + "_player", obj("player", starters, "substitute", substitutes));
		}
		return result;
	}

	private JsonObject matchStats(JsonObject m) {
		JsonObject stats = liveMatch(m);
		stats.remove("video_url");
		stats.add("set", sets(m, true));
		JsonArray refs = m.getAsJsonArray("referees");
		stats.addProperty("referee1", refs.get(0).getAsString());
		stats.addProperty("referee2", refs.get(1).getAsString());
		stats.addProperty("spectators", m.get("spectators").getAsInt());
		int[][] sets = scores(m);
		JsonObject players = new JsonObject();
		for (int s = 0; s < 2; s++) {
			int points = 0, total = 0;
			for (int[] set : sets) {
				points += set[s];
				total += set[0] + set[1];
			}
			JsonArray list = new JsonArray();
			JsonArray squad = clubs.get(str(m, s == 0 ? "home" : "guest")).getAsJsonArray("players");
			// Figures follow from the sets played: the team's points shared out by position, the
			// rallies shared out as serves; the bench has none.
			for (int i = 0; i < squad.size(); i++) {
				JsonObject p = squad.get(i).getAsJsonObject();
				int pts = i < 6 ? (int) Math.round(points * 0.85 * POINT_SHARE[i]) : 0;
				int serves = i < 6 && i != 5 ? total / 12 + i % 3 : 0;
				int spikes = i < 6 && i > 0 ? pts * 2 + i : 0;
				list.add(obj("number", p.get("number").getAsInt(), "name", str(p, "name"), "pts", pts,
						"servetot", serves, "serveerr", serves / 5, "servewin", serves / 8, "spiketot", spikes,
						"spikewinperc", spikes == 0 ? 0 : pts * 100 / spikes, "ctr", pts / 4));
			}
			players.add(s == 0 ? "home" : "guest", list);
		}
		stats.add("players", players);
		return stats;
	}

	// ---- Push

	private JsonObject subscribe(Map<String, String> q) {
		String code = "ok";
		try {
			Map<String, JsonObject> params = new HashMap<>();
			for (String name : PUSH_PARAMS) {
				if (!q.containsKey(name))
					throw new IllegalArgumentException("missing " + name);
				params.put(name, JsonParser.parseString(q.get(name)).getAsJsonObject());
			}
			String token = str(params.get("notifinfo"), "token");
			if (token.isEmpty() || token.equals("null"))
				throw new IllegalArgumentException("no token");
			JsonObject channels = params.get("channels");
			List<String> sub = names(channels, "sub");
			List<String> unsub = names(channels, "unsub");
			Set<String> kept = subscriptions.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet());
			kept.addAll(sub);
			kept.removeAll(unsub);
		} catch (Exception e) {
			code = "ko";
		}
		return obj("notifsubscr", obj("returncode", obj("code", code)));
	}

	private static List<String> names(JsonObject channels, String key) {
		List<String> list = new ArrayList<>();
		if (channels.has(key))
			for (JsonElement e : channels.getAsJsonArray(key))
				list.add(e.getAsJsonPrimitive().getAsString());
		return list;
	}

	// ---- Data helpers

	private List<JsonObject> clubsOf(String league) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject c : clubs.values())
			if (league.equals(str(c, "league")))
				list.add(c);
		return list;
	}

	/** A league's matches, or a club's, in date order. */
	private List<JsonObject> matchesOf(String league, String club) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject m : seasonOn ? matches.values() : List.<JsonObject>of())
			if ((league == null || league.equals(str(m, "league")))
					&& (club == null || club.equals(str(m, "home")) || club.equals(str(m, "guest"))))
				list.add(m);
		list.sort(Comparator.comparing((JsonObject m) -> str(m, "datetime")));
		return list;
	}

	private List<JsonObject> news() {
		return seasonOn ? news : List.of();
	}

	private String leagueName(String league) {
		return str(leagues.get(league), "name");
	}

	private static String logo(JsonObject club) {
		return "http://teamlogos.example/lnv/TeamLogo/100/100/TeamLogo_" + str(club, "id") + ".jpg";
	}

	private boolean isLive(JsonObject m) {
		return liveOn && m.has("live") && m.get("live").getAsBoolean();
	}

	private static boolean finished(JsonObject m) {
		int[] won = wonSets(m);
		return Math.max(won[0], won[1]) == 3;
	}

	private static int[][] scores(JsonObject m) {
		String sets = str(m, "sets");
		if (sets.isEmpty())
			return new int[0][];
		String[] parts = sets.split(",");
		int[][] scores = new int[parts.length][];
		for (int i = 0; i < parts.length; i++) {
			String[] s = parts[i].split("-");
			scores[i] = new int[] { Integer.parseInt(s[0].trim()), Integer.parseInt(s[1].trim()) };
		}
		return scores;
	}

	/** Sets won by home and guest; a set still being played counts for neither. */
	private static int[] wonSets(JsonObject m) {
		int[] won = new int[2];
		int[][] sets = scores(m);
		for (int i = 0; i < sets.length; i++) {
			int target = i == 4 ? 15 : 25, hi = Math.max(sets[i][0], sets[i][1]);
			if (hi >= target && Math.abs(sets[i][0] - sets[i][1]) >= 2)
				won[sets[i][0] > sets[i][1] ? 0 : 1]++;
		}
		return won;
	}

	/** Always five sets, the ones not played at "0" - "0", as the match screens read five. */
	private static JsonArray sets(JsonObject m, boolean withDuration) {
		int[][] scores = scores(m);
		JsonArray list = new JsonArray();
		for (int i = 0; i < 5; i++) {
			int home = i < scores.length ? scores[i][0] : 0, guest = i < scores.length ? scores[i][1] : 0;
			JsonObject set = obj("set", String.valueOf(i + 1), "home", String.valueOf(home), "guest", String.valueOf(guest));
			if (withDuration)
				set.addProperty("timeset", String.valueOf(Math.round((home + guest) * 0.55)));
			list.add(set);
		}
		return list;
	}

	private JsonObject side(JsonObject m, String side) {
		JsonObject c = clubs.get(str(m, side));
		return obj("team_id", str(c, "id"), "team_name", str(c, "team"),
				"wonset", String.valueOf(wonSets(m)[side.equals("home") ? 0 : 1]));
	}

	private JsonObject matchRow(JsonObject m) {
		return obj("match_id", str(m, "id"), "current", isLive(m) ? "1" : "0",
				"home_team", side(m, "home"), "guest_team", side(m, "guest"));
	}

	private static JsonObject article(JsonObject n) {
		return obj("article_id", str(n, "id"), "article_title", str(n, "title"), "article_content", str(n, "content"),
				"article_date", str(n, "date"), "article_description", str(n, "description"),
				"article_picture", "http://images.example/news/article_" + str(n, "id") + ".jpg");
	}

	private static JsonObject ok(JsonObject response) {
		return obj("status", "ok", "response", response);
	}

	private static JsonObject error(String message) {
		return obj("status", "error", "message", message);
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** An object from key, value pairs; values are strings, numbers or JSON elements. */
	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement)
				o.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number)
				o.addProperty((String) kv[i], (Number) v);
			else
				o.addProperty((String) kv[i], (String) v);
		}
		return o;
	}

	private static JsonObject load() {
		try (InputStream in = open()) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("feed data set not readable", e);
		}
	}

	/** From the classpath when stubs/ is a resource root, else from the file beside the sources. */
	private static InputStream open() throws IOException {
		InputStream in = FeedServer.class.getResourceAsStream("/feeds/data.json");
		return in != null ? in : new FileInputStream("stubs/feeds/data.json");
	}

	// ---- Images

	/** A 16 x 16 PNG of one plain colour, picked from the seed. */
	private static byte[] png(int seed) {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 16; y++)
			for (int x = 0; x < 16; x++)
				image.setRGB(x, y, 0x404040 + (seed & 0x7f7f7f));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
