/*
 * Fetches the list of live matches from a URL on a background thread, turns the JSON into league,
 * match, team and set items, and then drives the live-match banner on the UI thread.
 * doInBackground parses into the leagues field and posts a Runnable that counts the parsed
 * matches. When there are any, it fills and shows the banner, makes it open a list backed by
 * LnvLiveResultsAdapter, and starts showLiveMatshService if it is not active. When no match is
 * found, or parsing throws, it calls showLiveMatshService.stop() instead. The context passed in
 * must be an Activity, because all the UI work casts it to one.
 */
package fr.welriren.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.welriren.R;
import fr.welriren.adapter.LnvLiveResultsAdapter;
import fr.welriren.io.IOManager;
import fr.welriren.items.GuestTeamItem;
import fr.welriren.items.HomeTeamItem;
import fr.welriren.items.LeagueItem;
import fr.welriren.items.MatchItem;
import fr.welriren.items.SetItem;
import fr.welriren.service.showLiveMatshService;
import fr.welriren.views.HeaderListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only doInBackground is overridden and it returns null, so results reach the screen through the
 * posted Runnable rather than through onPostExecute.
 */
public class GetLiveMatchListJsonData extends AsyncTask<String, Void, JSONObject> {
    private Context context;
    /**
     * Reassigned for each league inside the loop, so the length check after the inner loop reads
     * the match array of the league currently being handled.
     */
    JSONArray matchsJson;
    /**
     * Written on the background thread before the Runnable is posted, then read by that Runnable
     * and by the click handler that builds the adapter from it.
     */
    private List<LeagueItem> leagues;

    public GetLiveMatchListJsonData(Context context) {
        this.context = context;
    }


    @Override
    protected JSONObject doInBackground(String... urls) {
        JSONObject result = null;
        try {
            // Only the first URL argument is used; a null response skips all parsing and leaves
            // the banner and the service untouched.
            String responseString = IOManager.getInstance().getHttpResponse(urls[0]);
            if (responseString != null) {
                result = new JSONObject(responseString);
                // The status match ignores case, so "OK" passes as well as "ok"; a reply that
                // fails this test posts nothing and does not stop the service.
                if (result.has("status") && result.getString("status").equalsIgnoreCase("ok") && result != null && result.has("response")) {

                    JSONObject response = result.getJSONObject("response");
                    JSONArray leaguesJson = response.getJSONArray("live");

                    LeagueItem league;
                    // A fresh list per run, so each run replaces the leagues of the previous one
                    // instead of adding to them.
                    leagues = new ArrayList<LeagueItem>();

                    for (int i = 0; i < leaguesJson.length(); i++) {
                        JSONObject leagueJson = leaguesJson.getJSONObject(i);
                        league = new LeagueItem();
                        league.setLeagueId(leagueJson.getString("league_id"));
                        league.setLeagueName(leagueJson.getString("league_name"));


                        matchsJson = leagueJson.getJSONArray("match");
                        // A league whose match array is empty gets no match list and, by the check
                        // after the loop, is not added to leagues at all.
                        if (matchsJson.length() != 0) {
                            List<MatchItem> matches = new ArrayList<MatchItem>();
                            for (int k = 0; k < matchsJson.length(); k++) {
                                MatchItem match;
                                JSONObject matchJson = matchsJson.getJSONObject(k);
                                match = new MatchItem();
                                // A missing key makes getJSONArray, getJSONObject or getString
                                // throw JSONException, which ends the whole parse in the catch
                                // below.
                                JSONArray setsJson = matchJson.getJSONArray("set");

                                match.setId(matchJson.getString("match_id"));

                                // home Team objects
                                HomeTeamItem homeTeam;
                                homeTeam = new HomeTeamItem();
                                JSONObject homeTeamJson = matchJson.getJSONObject("home_team");
                                homeTeam.setName(homeTeamJson.getString("team_name"));
                                homeTeam.setId(homeTeamJson.getString("team_id"));
                                homeTeam.setNumberWonSetInGivenMatch(homeTeamJson.getString("wonset")); //result
                                match.setTeamItem(homeTeam);

                                // Guest Team objects
                                GuestTeamItem guestTeam;
                                guestTeam = new GuestTeamItem();
                                JSONObject guestTeamJson = matchJson.getJSONObject("guest_team");
                                guestTeam.setName(guestTeamJson.getString("team_name"));
                                guestTeam.setId(guestTeamJson.getString("team_id"));
                                guestTeam.setNumberWonSetInGivenMatch(guestTeamJson.getString("wonset")); //result
                                match.setGuestItem(guestTeam);

                                //setItem
                                ArrayList<SetItem> sets = new ArrayList<SetItem>();

                                for (int j = 0; j < setsJson.length(); j++) {
                                    SetItem set = new SetItem();
                                    JSONObject setJson = setsJson.getJSONObject(j);
                                    set.setGuestScore(setJson.getString("guest"));
                                    set.setHomeScore(setJson.getString("home"));
                                    set.setIdSet((setJson.getString("set")));
                                    sets.add(set);
                                }

                                match.setSets(sets);

                                matches.add(match);

                            }
                            league.setMatchs(matches);
                        }

                        if (matchsJson.length() != 0) {
                            leagues.add(league);
                        }

                    }

                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // Sums the matches over every kept league; for example, two leagues
                            // with 3 and 2 matches give number = 5, shown as the text "5".
                            int number = 0;
                            if (leagues != null) {
                                for (int i = 0; i < leagues.size(); i++) {
                                    if (leagues.get(i) != null && leagues.get(i).getMatchs() != null) {
                                        number = number + leagues.get(i).getMatchs().size();

                                    }
                                }
                            }

                            // Since empty leagues were dropped, number is zero only when the live
                            // array held no league with at least one match.
                            if (number > 0) {
                                // The service's rounds run on any screen; away from home there is
                                // no banner to update.
                                if (((Activity) context).findViewById(R.id.live_in_progress) == null) {
                                    return;
                                }
                                ((TextView) ((Activity) context).findViewById(R.id.live_number_match)).setText(number + "");

                                ((RelativeLayout) ((Activity) context).findViewById(R.id.live_in_progress)).setVisibility(View.VISIBLE);

                                ((RelativeLayout) ((Activity) context).findViewById(R.id.live_in_progress)).setOnClickListener(new View.OnClickListener() {
                                    // Tapping the banner hides it, shows the results panel and
                                    // gives the list a new adapter over this run's leagues, so
                                    // each tap rebuilds the list.
                                    @Override
                                    public void onClick(View v) {
                                        ((RelativeLayout) ((Activity) context).findViewById(R.id.live_in_progress)).setVisibility(View.GONE);
                                        ((RelativeLayout) ((Activity) context).findViewById(R.id.match_in_progress_results)).setVisibility(View.VISIBLE);
                                        ((HeaderListView) ((Activity) context).findViewById(R.id.headerListViewLive)).setAdapter(new LnvLiveResultsAdapter(context, (ArrayList<LeagueItem>) leagues));
                                        ((RelativeLayout) ((Activity) context).findViewById(R.id.match_in_progress_results)).setOnClickListener(new View.OnClickListener() {
                                            // Tapping the results panel reverses the switch,
                                            // bringing the banner back and hiding the list.
                                            @Override
                                            public void onClick(View v) {
                                                ((RelativeLayout) ((Activity) context).findViewById(R.id.live_in_progress)).setVisibility(View.VISIBLE);
                                                ((RelativeLayout) ((Activity) context).findViewById(R.id.match_in_progress_results)).setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });

                                // The service is started only when it is not already running,
                                // so one service keeps refreshing the banner.
                                if (!showLiveMatshService.isActive()) {
                                    Intent intent = new Intent(context, showLiveMatshService.class);
                                    context.startService(intent);
                                }
                            }
                            else{
                                // With no live match the service is told to stop, which ends its
                                // refresh rounds.
                                showLiveMatshService.stop();
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {
            // A failed fetch or parse also stops the service, after which the stack trace is
            // printed.
            showLiveMatshService.stop();
            e.printStackTrace();
        }
        // The parsed object is never handed back; the task's result is always null.
        return null;
    }
}
