/*
 * Holds two switches, news and favourite team, whose on/off state is kept in shared preferences as
 * the strings "0" and "1" and mirrored in each ImageView's tag. A click flips the tag, the picture
 * and the stored value. It then writes the wanted subscription into static fields of
 * SubscribeOnPushService and calls subscribeOnPush, which starts that service. The fields must be
 * set before the call, because the intent carries no extras. subscribeOnPush first checks Google
 * Play services; for an error the user can fix, it shows the Play dialog and starts no service.
 */
package fr.welriren;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import fr.welriren.push.SubscribeOnPushService;
import fr.welriren.utils.AlertDialogUtils;
import fr.welriren.utils.SharedPreferencesUtils;

public class NotificationFragment extends Fragment {
    private ImageView switcherActualite;
    private ImageView switcherEquipe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_notifs, container, false);
        switcherActualite=(ImageView)result.findViewById(R.id.switcher_actualite);
        switcherEquipe=(ImageView)result.findViewById(R.id.switcher_equipe);

        // Both switches default to "0" when never saved, and tag "0" is drawn with the switch_on
        // picture while "1" is drawn with switch_off.
        switcherActualite.setTag(SharedPreferencesUtils.readPreferences(getActivity(),"isNewsActive","0"));
        switcherEquipe.setTag(SharedPreferencesUtils.readPreferences(getActivity(),"isFavActive","0"));

        if(((String)switcherActualite.getTag()).equalsIgnoreCase("0")){
            switcherActualite.setImageResource(R.drawable.switch_on);
        } else {
            switcherActualite.setImageResource(R.drawable.switch_off);
        }
        if(((String)switcherEquipe.getTag()).equalsIgnoreCase("0")){
            switcherEquipe.setImageResource(R.drawable.switch_on);
        } else {
            switcherEquipe.setImageResource(R.drawable.switch_off);
        }

        switcherActualite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag "0" turns the news subscription on: the tag becomes "1" and subscribeNews
                // becomes true, and the else branch reverses both.
                if (((String) switcherActualite.getTag()).equalsIgnoreCase("0")) {
                    switcherActualite.setImageResource(R.drawable.switch_off);
                    switcherActualite.setTag("1");
                    SharedPreferencesUtils.savePreferences(getActivity(), "isNewsActive", "1");
                    // The news switch clears teamId so the service is not handed a team left over
                    // from an earlier favourite-team click, since that field is static and
                    // outlives this fragment.
                    SubscribeOnPushService.teamId=null;
                    SubscribeOnPushService.subscribeNews=true;
                    subscribeOnPush();

                } else {
                    switcherActualite.setImageResource(R.drawable.switch_on);
                    switcherActualite.setTag("0");
                    SharedPreferencesUtils.savePreferences(getActivity(), "isNewsActive", "0");
                    SubscribeOnPushService.teamId=null;
                    SubscribeOnPushService.subscribeNews=false;
                    subscribeOnPush();
                }

            }
        });

        switcherEquipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A favourite-team toggle needs a saved league_type; without one, only an alert is
                // shown and neither the tag nor the preference changes.
                if(TextUtils.isEmpty(SharedPreferencesUtils.readPreferences(getActivity(),"league_type", ""))){
                    new AlertDialogUtils(getActivity()).showAlert("Il faut choisir une équipe favourite par défaut",null);
                }else{
                    if (((String) switcherEquipe.getTag()).equalsIgnoreCase("0")) {
                        switcherEquipe.setImageResource(R.drawable.switch_off);
                        switcherEquipe.setTag("1");
                        SharedPreferencesUtils.savePreferences(getActivity(), "isFavActive", "1");
                        // teamId comes from the stored team_id and is null if none was saved.
                        SubscribeOnPushService.teamId=SharedPreferencesUtils.readPreferences(getActivity(), "team_id",null);
                        SubscribeOnPushService.subscribeInTeam=true;
                        subscribeOnPush();
                    } else {
                        switcherEquipe.setImageResource(R.drawable.switch_on);
                        switcherEquipe.setTag("0");
                        SharedPreferencesUtils.savePreferences(getActivity(), "isFavActive", "0");
                        SubscribeOnPushService.teamId=SharedPreferencesUtils.readPreferences(getActivity(), "team_id",null);
                        SubscribeOnPushService.subscribeInTeam=false;
                        subscribeOnPush();
                    }

                }

            }
        });
        return result;
    }

    public void subscribeOnPush(){
		// VERIFIE LA PRESENCE DE GOOGLE PLAY SERVICE AVANT DE LANCER LE SERVICE
    	int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if(statusCode != ConnectionResult.SUCCESS){
			if(GooglePlayServicesUtil.isUserRecoverableError(statusCode)){
				// The Play dialog uses request code 9000, and cancelling it only dismisses it, so
				// the service is not started in this branch.
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, getActivity(),9000, new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
							}
						});
				dialog.show();
			}else{
				// An error the user cannot fix still starts the service, just as success does.
				Intent intent= new Intent(getActivity(), SubscribeOnPushService.class);
				
				getActivity().startService(intent);
			}
		}else{
			/*
			 *  Google play services is installed rock and roll ! 
			 */
			Intent intent= new Intent(getActivity(), SubscribeOnPushService.class);
			
			getActivity().startService(intent);
		}
		
    }
}
