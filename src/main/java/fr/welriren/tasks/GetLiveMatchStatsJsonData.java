/*
 * Loads the details of one live match from a URL and fills the match-detail screen with them while
 * a spinner dialog blocks the user. onPreExecute shows the non-cancelable dialog. doInBackground
 * fetches and parses the "live" object into a single MatchItem kept in the matches list, then
 * posts a Runnable that writes team names, logos, won-set scores, the formatted date, per-set
 * scores and the video onto views looked up in the Activity. onPostExecute dismisses the dialog,
 * and it runs even after a failed parse because doInBackground catches any Exception. The context
 * must be an Activity holding every looked-up view.
 */
package fr.welriren.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.welriren.FullDMActivity;
import fr.welriren.R;
import fr.welriren.io.IOManager;
import fr.welriren.items.GuestTeamItem;
import fr.welriren.items.HomeTeamItem;
import fr.welriren.items.MatchItem;
import fr.welriren.items.SetItem;
import fr.welriren.utils.DateAndHoursUtils;
import fr.welriren.views.DMWebVideoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLiveMatchStatsJsonData extends AsyncTask<String, Void, JSONObject> {
    private Context context;
    /**
     * Holds exactly one match, the one parsed by this run; the Runnable reads it back as index 0.
     */
    private List<MatchItem> matches;
    /**
     * Created in the constructor so it exists before onPreExecute shows it and onPostExecute
     * dismisses it.
     */
    private ProgressDialog progressDialog;

    public GetLiveMatchStatsJsonData(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The dialog builds its own layout when first shown, so replacing the content only after
        // show() leaves a bare ProgressBar with no message.
        progressDialog.setContentView(new ProgressBar(context));
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... urls) {
        JSONObject result = null;
        try {
            // Only the first URL is used; a null response skips the UI update, and the dialog is
            // still dismissed in onPostExecute.
            String responseString = IOManager.getInstance().getHttpResponse(urls[0]);
            if (responseString != null) {
                result = new JSONObject(responseString);
                // Unlike the live list task, no "status" field is checked; any reply with a
                // "response" key is parsed.
                if (result != null && result.has("response")) {
                    JSONObject response = result.getJSONObject("response");
                    // Here "live" is a single match object, not an array of leagues.
                    JSONObject matchJson = response.getJSONObject("live");

                    matches = new ArrayList<MatchItem>();
                    MatchItem match = new MatchItem();
                    JSONArray setsJson = matchJson.getJSONArray("set");
                    match.setId(matchJson.getString("match_id"));
                    // The date-time string is stored as sent and only formatted on the UI thread
                    // by DateAndHoursUtils.
                    match.setMatchDateTime(matchJson.getString("match_datetime"));
                    // The "video_url" value is later passed to DMWebVideoView.setVideoId and to
                    // FullDMActivity as the "video_id" extra.
                    match.setVideoLink(matchJson.getString("video_url"));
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

                    // Sets are kept in server order; the UI reads positions 0 to 4 as sets one to
                    // five, so the array must hold at least five entries or get throws on the UI
                    // thread.
                    for (int i = 0; i < setsJson.length(); i++) {
                        SetItem set = new SetItem();
                        JSONObject setJson = setsJson.getJSONObject(i);
                        set.setGuestScore(setJson.getString("guest"));
                        set.setHomeScore(setJson.getString("home"));
                        set.setIdSet((setJson.getString("set")));
                        sets.add(set);
                    }

                    match.setSets(sets);
                    matches.add(match);

                    // With a null context the match is parsed but nothing is shown.
                    if (context != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            // Every view is found by id in the Activity, so each id must exist in
                            // the current layout with the cast type or the Runnable throws.
                            public void run() {
                                //Update the UI: 
                                MatchItem currentMatch = matches.get(0);
                                ((TextView) ((Activity) context).findViewById(R.id.guest_team_name)).setText(currentMatch.getGuestItem().getName());
                                ((TextView) ((Activity) context).findViewById(R.id.home_team_name)).setText(currentMatch.getTeamItem().getName());
                                ((TextView) ((Activity) context).findViewById(R.id.home_team_name_table)).setText(currentMatch.getTeamItem().getName());
                                ((TextView) ((Activity) context).findViewById(R.id.guest_team_name_table)).setText(currentMatch.getGuestItem().getName());

                                // Each logo URL embeds the team id, so home and guest load
                                // different images; Picasso fetches them asynchronously and sets
                                // them into the ImageViews.
                                Picasso.with(context).load("http://teamlogos.example:8080/lnv/TeamLogo/100/100/TeamLogo_" + currentMatch.getTeamItem().getId() + ".jpg").into(((ImageView) ((Activity) context).findViewById(R.id.home_team)));
                                Picasso.with(context).load("http://teamlogos.example:8080/lnv/TeamLogo/100/100/TeamLogo_" + currentMatch.getGuestItem().getId() + ".jpg").into(((ImageView) ((Activity) context).findViewById(R.id.guest_team)));

                                ((TextView) ((Activity) context).findViewById(R.id.score_in_table)).setText(currentMatch.getTeamItem().getNumberWonSetInGivenMatch() + "");
                                ((TextView) ((Activity) context).findViewById(R.id.score_in_table_guest)).setText(currentMatch.getGuestItem().getNumberWonSetInGivenMatch() + "");
                                ((TextView) ((Activity) context).findViewById(R.id.result_text_view)).setText(currentMatch.getTeamItem().getNumberWonSetInGivenMatch() + " - " + currentMatch.getGuestItem().getNumberWonSetInGivenMatch());

                                ((TextView) ((Activity) context).findViewById(R.id.match_date)).setText(DateAndHoursUtils.convertStringToDateTime(currentMatch.getMatchDateTime()));

                                // Collects each shown set as "home-guest" joined by "/"; for
                                // example sets 25-20, 23-25, 25-22 followed by two "0"-"0" sets
                                // give "25-20/23-25/25-22/", while set five, when shown, adds no
                                // slash.
                                String matchResultSummary = "";


                                SetItem item = currentMatch.getSets().get(0);
                                // A set is shown only when both scores are non-null and neither is
                                // exactly "0", so a 0-0 placeholder and a set where one side still
                                // has zero stay hidden, and their views keep their earlier text.
                                if (item.getHomeScore() != null && !item.getHomeScore().equals("0") && item.getGuestScore() != null && !item.getGuestScore().equals("0")) {
                                    ((TextView) ((Activity) context).findViewById(R.id.set1)).setText(item.getHomeScore() + "");
                                    ((TextView) ((Activity) context).findViewById(R.id.set1_guest)).setText(item.getGuestScore() + "");
                                    matchResultSummary += item.getHomeScore() + "-" + item.getGuestScore() + "/";
                                }

                                item = currentMatch.getSets().get(1);
                                if (item.getHomeScore() != null && !item.getHomeScore().equals("0") && item.getGuestScore() != null && !item.getGuestScore().equals("0")) {
                                    ((TextView) ((Activity) context).findViewById(R.id.set2)).setText(item.getHomeScore() + "");
                                    ((TextView) ((Activity) context).findViewById(R.id.set2_guest)).setText(item.getGuestScore() + "");
                                    matchResultSummary += item.getHomeScore() + "-" + item.getGuestScore() + "/";
                                }

                                item = currentMatch.getSets().get(2);
                                if (item.getHomeScore() != null && !item.getHomeScore().equals("0") && item.getGuestScore() != null && !item.getGuestScore().equals("0")) {
                                    ((TextView) ((Activity) context).findViewById(R.id.set3)).setText(item.getHomeScore() + "");
                                    ((TextView) ((Activity) context).findViewById(R.id.set3_guest)).setText(item.getGuestScore() + "");
                                    matchResultSummary += item.getHomeScore() + "-" + item.getGuestScore() + "/";
                                }

                                item = currentMatch.getSets().get(3);
                                if (item.getHomeScore() != null && !item.getHomeScore().equals("0") && item.getGuestScore() != null && !item.getGuestScore().equals("0")) {
                                    ((TextView) ((Activity) context).findViewById(R.id.set4)).setText(item.getHomeScore() + "");
                                    ((TextView) ((Activity) context).findViewById(R.id.set4_guest)).setText(item.getGuestScore() + "");
                                    matchResultSummary += item.getHomeScore() + "-" + item.getGuestScore() + "/";
                                }

                                item = currentMatch.getSets().get(4);
                                if (item.getHomeScore() != null && !item.getHomeScore().equals("0") && item.getGuestScore() != null && !item.getGuestScore().equals("0")) {
                                    ((TextView) ((Activity) context).findViewById(R.id.set5)).setText(item.getHomeScore() + "");
                                    ((TextView) ((Activity) context).findViewById(R.id.set5_guest)).setText(item.getGuestScore() + "");
                                    matchResultSummary += item.getHomeScore() + "-" + item.getGuestScore();
                                }

                                // When no set qualified the summary stays empty and the
                                // all_set_results view is left as it was.
                                if (!TextUtils.isEmpty(matchResultSummary)) {
                                    ((TextView) ((Activity) context).findViewById(R.id.all_set_results)).setText(matchResultSummary);
                                }

                                // The video view gets the link even when it is empty; only the tap
                                // handler below checks for that.
                                DMWebVideoView webVideoView = (DMWebVideoView) ((Activity) context).findViewById(R.id.match_details_live_dmvideo);
                                webVideoView.setVideoId(currentMatch.getVideoLink());

                                ((Activity) context).findViewById(R.id.match_details_live_dmlayer).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        // A tap opens the full-screen player only when a link
                                        // exists; an empty or null link does nothing.
                                        if (!TextUtils.isEmpty(currentMatch.getVideoLink())) {
                                            Intent intent = new Intent(context, FullDMActivity.class);
                                            intent.putExtra("video_id", currentMatch.getVideoLink());
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }

            }
        } catch (Exception e) {
            // The exception is only printed; the task still returns null and onPostExecute still
            // runs.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // The result argument is always null here, since doInBackground never returns the parsed
        // object; only the dialog is dismissed.
        progressDialog.dismiss();
        super.onPostExecute(result);
    }
}
