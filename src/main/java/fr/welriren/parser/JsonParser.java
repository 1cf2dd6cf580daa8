/*
 * Holds the string keys for JSON fields, grouped by topic: live match scores, match statistics,
 * team composition, team ranking, players, club information, last matches, news articles and
 * league results. It has only public static final constants and an empty constructor, so it keeps
 * no state and reads no JSON itself. The constants are compile-time String values, and callers can
 * use them without an instance. Some constants share the same string, so one JSON name serves
 * several sections.
 */
package fr.welriren.parser;

public class JsonParser {

	/**
	 * Live 
	 */
	public static final String LIVE_IDENTIFIER ="live";
	/**
	 * Live match keys: match_id, plus home_team and guest_team for the two teams; the TEAM_ keys
	 * below name a team's id, name, won-set count and logo.
	 */
	public static final String MATCH_ID =  "match_id";

	
	public static final String HOME_TEAM = "home_team";
	public static final String GUEST_TEAM = "guest_team";

	public static final String TEAM_ID = "team_id" ;
	public static final String TEAM_NAME = "team_name";
	public static final String TEAM_WONSET = "wonset";
	public static final String TEAM_LOGO = "team_logo";
	
	/**
	 * SET_NUMBER and MATCH_SET both hold "set", so they name the same JSON key; home and guest
	 * pair with it, and timeset names a set duration.
	 */
	public static final String SET_NUMBER = "set";
	public static final String SET_HOME = "home";
	public static final String SET_GUEST = "guest";
	public static final String SET_DURATION = "timeset";
	public static final String MATCH_DATETIME = "match_datetime";
	public static final String MATCH_VIDEO_URL = "video_url";
	public static final String MATCH_SET ="set";
	public static final String MATCH_CURRENT ="current";
	/**
	 * Statistics
	 */
	
	public static final String STATISTICS_PLAYERS = "players";
	/**
	 * This holds the same string as PLAYER_NUMBER, "number", so a lookup with either constant
	 * reads the same key.
	 */
	public static final String STATISTICS_PLAYER_NUMBER  = "number";
	public static final String STATISTICS_PLAYER_NAME = "name";
	public static final String STATISTICS_PLAYER_CTR = "ctr";
	public static final String STATISTICS_PLAYER_PTS = "pts";
	public static final String STATISTICS_REFEREE1 = "referee1";
	public static final String STATISTICS_REFEREE2 = "referee2";
	/**
	 * Keys for service, spike and error figures use short lowercase forms, for example serveerr
	 * beside servetot and servewin; spikewinperc names a percentage.
	 */
	public static final String STATISTICS_PLAYER_SERVICE_TOTAL = "servetot";
	public static final String STATISTICS_PLAYER_SERVICE_WIN = "servewin";
	public static final String STATISTICS_PLAYER_SPIKE_TOT = "spiketot";
	public static final String STATISTICS_PLAYER_SERVICE_ERROR = "serveerr";
	public static final String STATISTICS_PLAYER_SPIKE_WIN_PERC = "spikewinperc";
	public static final String STATISTICS_NB_SPECTATORS = "spectators";
	
	
	/**
	 * Composition 
	 */
	
	public static final String COMPOSITION_PLAYER = "player";
	
	/**
	 * home_player and guest_player are separate keys for the two sides, and substitute is a third;
	 * the Java name COMPOSITION__SUBSTITUTE_PLAYER has a double underscore and must be typed that
	 * way.
	 */
	public static final String COMPOSITION_HOME_PLAYER="home_player";
	public static final String COMPOSITION_GUEST_PLAYER="guest_player";
	public static final String COMPOSITION__SUBSTITUTE_PLAYER="substitute";
	

	/**
	 * Join Team 
	 */
	public static final String LEAGUE_ID = "league_id";
	public static final String LEAGUE_NAME = "league_name";
	
	
	/**
	 * ranking and team are parent keys; the keys that follow match TeamItem fields one for one,
	 * namely rank, tag_dl, url_billetterie, club_name, the three match counts and point.
	 */
	public static final String TEAM_RANK_PARENT = "ranking";
	
	public static final String TEAM_PARENT = "team";
	public static final String TEAM_RANK = "rank";
	public static final String TEAM_TAG_DL = "tag_dl";
	public static final String TEAM_URL_BILLETERIE = "url_billetterie";
	public static final String TEAM_CLUB_NAME = "club_name";
	/**
	 * The value match_palyed is spelled differently from the constant name, and a JSON key lookup
	 * must match the value character for character.
	 */
	public static final String TEAM_NUMBER_MATCH_PLAYED = "match_palyed";
	public static final String TEAM_NUMBER_MATCH_WON = "match_won";
	public static final String TEAM_NUMBER_MATCH_LOST = "match_lost";
	public static final String TEAM_NUMBER_POINTS = "point";
	
	
	/**
	 * Join player
	 */
	
	public static final String PLAYER_PARENT = "members";
	/**
	 * Keys for team members; PLAYER_SIZE, PLAYER_NATIONALITY, PLAYER_COUNTRY and PLAYER_BIRTHDAY,
	 * declared further down among the news keys, carry the same player_ prefix.
	 */
	public static final String PLAYER_ID = "player_id";
	public static final String PLAYER_NAME = "player_name";
	public static final String PLAYER_NUMBER = "number";
	public static final String PLAYER_POSITION = "player_position";
	public static final String PLAYER_PHOTO = "photo";
	public static final String PLAYER_ROLE = "player_role";
	
	
	
	/**
	 * Join club home 
	 */
	
	public static final String PARENT_CLUB_INFO = "club_info";
	/**
	 * Three parent keys for club data; the value infomation is what a lookup matches, whatever the
	 * constant's own spelling.
	 */
	public static final String PARENT_CLUB_HOME = "club_home";
	public static final String PARENT_CLUB_INFORMATION = "infomation";
	
	/**
	 * Join last matchs
	 */
	
	public static final String LAST_MATCH = "lastmatch";
	
	/**
	 * Each last-match entry is keyed by id_match and date, with id_home_team and id_guest_team
	 * holding team ids beside each side's won-set count.
	 */
	public static final String LAST_MATCH_ID = "id_match";
	public static final String LAST_MATCH_DATE = "date";
	public static final String LAST_MATCH_WONSET_HOME = "wonset_home";
	public static final String LAST_MATCH_WONSET_GUEST = "wonset_guest";
	public static final String LAST_MATCH_HOME_TEAM = "id_home_team" ;
	public static final String LAST_MATCH_GUEST_TEAM = "id_guest_team" ;
	
	/**
	 * Join TOP ACTUALITE
	 */
	public static final String NEWS = "news";
	/**
	 * nb_news_top is a count key beside the news key; the ARTICLE_ keys name an article's id,
	 * title, content, date, picture and description.
	 */
	public static final String NEWS_NUMBER_TOPS = "nb_news_top";
	
	public static final String ARTICLE_ID = "article_id";
	public static final String ARTICLE_TITLE ="article_title";
	public static final String ARTICLE_CONTENT = "article_content";
	public static final String ARTICLE_DATE = "article_date";
	public static final String ARTICLE_PICTURE ="article_picture";
	public static final String ARTICLE_DESCRIPTION = "article_description";
	
	public static final String PLAYER_SIZE="player_size";
	public static final String PLAYER_NATIONALITY = "player_nationality";
	public static final String PLAYER_COUNTRY = "player_country";
	public static final String PLAYER_BIRTHDAY = "player_birth";
	
	/**
	 * League result keys: result is the parent, month and match group its entries, and round_name,
	 * match_date and match_month are fields of each match.
	 */
	public static final String PARENT_LEAGUE = "result";
	public static final String LEAGUE_MONTH = "month";
	public static final String LEAGUE_MATCH = "match";
	
	
	public static final String LEAGUE_ROUND_NAME = "round_name";
	public static final String LEAGUE_MATCH_DATE="match_date";
	public static final String LEAGUE_MATCH_MONTH="match_month";
	
	
	
	/**
	 * The constructor does nothing, because every member is static.
	 */
	public JsonParser() {
	}

}
