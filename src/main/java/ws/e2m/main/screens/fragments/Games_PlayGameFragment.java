/*
 * Shows the list of games from a string-array resource and sends each choice to its screen.
 * Tapping a row picks a how-to-play title, subtitle and preference key. If that preference is
 * false, content is read from the activity's database and shown in a popup whose completion calls
 * goToScreen; otherwise goToScreen runs at once. The scavenger hunt row starts a scanner activity,
 * and onActivityResult turns the returned URL into a trivia fragment. On tablets the helpers add
 * fragments to the list pane with arguments set on the fragment, while phones pass the bundle to
 * startFragment. Most methods cast getActivity() to MainHome_Activity, so that activity must host
 * this fragment.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.GamesAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.BarcodesScannerActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding(View), which colors the header and the terms title from
 * the current event's branding.
 */
public class Games_PlayGameFragment extends Fragment implements OnClickListener, ChangeBrand {

	ImageView homebtn;

	/** for loading database */
	private DataBaseHandler databaseHandler;
	UtilClass util= UtilClass.getInstance();
	TextView tv_play_term_condition,tv_taplink,tv_webview;
	private LayoutInflater li;
	private ListView lv_maps_list;
	
	View v,v_my_achiev_bg,v_lb_bg;
	/**
	 * array list for hold list of game options
	 */
	private ArrayList<String> gameOption_list;
	/**
	 * Raw game labels; a list position indexes straight into this array in goToScreen, and
	 * onActivityResult takes index 0 as the scavenger hunt label.
	 */
	String[] values;
	/**
	 * Pixel width: the full screen on phones, a fraction of it on tablets; set in onCreateView and
	 * recomputed in onConfigurationChanged.
	 */
	int displayWidth;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		((MainHome_Activity)getActivity()).adjustFontScale(((MainHome_Activity)getActivity()).getResources().getConfiguration());
		View view = inflater.inflate(R.layout.play_game_fragment, container,false);
		
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		// The home button shows only when the sliding side menu is enabled in the shared util.
		if(util.isShowSlidingSideMenu)	homebtn.setVisibility(View.VISIBLE);
		else	homebtn.setVisibility(View.GONE);
		
		homebtn.setOnClickListener(this);
		// On tablets the fragment's own header bar is hidden.
		if(((MainHome_Activity)getActivity()).util.isTablet) {
			RelativeLayout header= (RelativeLayout)view.findViewById(R.id.include_header);
			header.setVisibility(View.GONE);
		}
		lv_maps_list = (ListView)view.findViewById(R.id.lv_maps_list);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		if(((MainHome_Activity)getActivity()).util.isTablet) {
			// Tablet width is one third of the screen, e.g. 1920 px wide gives 1920 * 2 / 6 = 640.
			displayWidth=metrics.widthPixels * 2 / 6;
		} else {
			displayWidth=metrics.widthPixels;
		}
		
		// init sets the adapter on lv_maps_list, so it must run after the list view is looked up
		// above.
		init();
		
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		readDatabase();		
		// branding needs include_header in this view; on tablets it is colored even though hidden.
		branding(view);
		
		return view;
	}
	private void init()
	{	
		values = getResources().getStringArray(R.array.game_array);
		gameOption_list = new ArrayList<String>();
		
		// Copying in array order keeps each adapter position equal to its index in values.
		for(int i=0;i<values.length;i++) {
			gameOption_list.add(values[i]);
		}
    	lv_maps_list.setAdapter(new GamesAdapter(getActivity(), R.layout.row_game, gameOption_list));
		
    	lv_maps_list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				
				// Guards against a negative position before the adapter lookup.
				if(position>-1) {
					String selectedFromList = (String)(lv_maps_list.getAdapter().getItem(position));
					if(selectedFromList != null) {
						
						String title = "How to Play";		// title of the how-to-play content
						String subTitle = "";
						String preferenceKey = "";
						
						// Rows 0 to 2 set the popup subtitle and preference key; row 3 opens the
						// scores screen itself, and any other row also clears the title.
						switch (position) {
						case 0:		// scavanger hunt.
							subTitle = "Scavenger Hunt";
							preferenceKey = AppPreferences.Storage.CS_GAME_SCAVENGER.name();
							break;

						case 1:		// trivia
							subTitle = "Trivia";
							preferenceKey = AppPreferences.Storage.CS_GAME_TRIVIA.name();
							break;
							
						case 2:		// make a friend
							subTitle = "Make a Friend ";
							preferenceKey = AppPreferences.Storage.CS_GAME_FRIEND.name();
							break;

						case 3:		// auto scores, opened directly; falls through to clear the title
							Games_AutoScores_Fragment scores = new Games_AutoScores_Fragment();
							if(util.isTablet) {
								util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), scores,"games_AutoScores_Fragment",false,null,null);
							} else {
								util.startFragment(Games_PlayGameFragment.this, scores, "games_AutoScores_Fragment");
							}
						default:
							title = "";
							break;
						}
						
						//check using preference whether the how-to-play content was already seen
						if(!((MainHome_Activity)getActivity()).pref.getBooleanPref(preferenceKey)){
							//not seen yet - show the how-to-play popup first
							((MainHome_Activity)getActivity()).databaseHandler.open();
							// The database is opened only around this read. If no content matches,
							// pop is null and neither the popup nor goToScreen runs, so the tap
							// does nothing.
							AppContent pop = ((MainHome_Activity)getActivity()).databaseHandler.getAppContent(title, subTitle);
							((MainHome_Activity)getActivity()).databaseHandler.close();
							if(pop != null) {
								((MainHome_Activity)getActivity()).showPopUpDialog(pop,R.string.proceed_btn, new CompleteTask(){
									@Override
									public void completeTask(Object obj) {
										// how to play is complete and now proceed to next fragment.
										goToScreen(position);
									}
								});
							}
								
						}else {
							// The how-to-play content was already seen, so the game screen opens
							// directly.
							goToScreen(position);
						}
					}
				}
			}
		});
		
	
	}
	
	/**
	 * switching to corresponding fraagment 
	 * @param position select list value
	 */
	private void goToScreen(int position)
	{
		Bundle b = new Bundle();
		// Every destination gets the tapped row's label as TITLE.
		b.putString("TITLE", values[position]);//add rout Bundle
		
		switch (position) {
		case 0:
			/**Scavenger Hunt*/
			
			System.out.println("0");
			((MainHome_Activity)getActivity()).setCurrentFragment(this);
			// The scanner is flagged as not reading a business card before it starts.
			util.ISBUSINESS_CARD = false;
			Intent authActivity = new Intent(getActivity(), BarcodesScannerActivity.class);
			// Started from the activity with request code 0; onActivityResult below does not check
			// the request code.
			getActivity().startActivityForResult(authActivity, 0);
		    break;
		case 1:
			System.out.println("1");
			GamePlayTrivia_Fragment gt = new GamePlayTrivia_Fragment();
			
			// Trivia URL carries the current user ID and event ID as query parameters.
			String finalURL1 = "https://portal.example//appPages/TriviaQuestionAnswer.aspx?UID="+util.user.userID+"&EID="+util.currentevents.eventID+"&PDT=2014-OCT-08";
			b.putString("URL", finalURL1);
			// Tablets set the bundle on the fragment directly; phones hand it to startFragment.
			if(util.isTablet) {
				gt.setArguments(b);
				util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), gt,"gamePlayTrivia",false,null,null);
			} else {
				util.startFragment(this, gt, "gamePlayTrivia",b);
			}
			break;
			
		case 2:
			System.out.println("2");
			MakeFriend_Fragment friend =  new MakeFriend_Fragment();
			if(util.isTablet)
			{
				util.startTabletListFragmentAdd((MainHome_Activity) getActivity(),friend,"mFriend_Fragment",false,null,null);
			} else {
				util.startFragment(this, friend, "mFriend_Fragment");
			}
			break;
			
		// Nothing happens here because the scores screen is already opened in the row click
		// handler.
		case 3:
			System.out.println("3");
	       	
			break;

		default:
			break;
		}
			
		
	}
	
	
	private void readDatabase() {
	}
	
	
	String finalURL = "";
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Only RESULT_FIRST_USER is handled; RESULT_OK and cancelled results are ignored.
		if(resultCode != Activity.RESULT_CANCELED) {
			if(resultCode == Activity.RESULT_FIRST_USER) {
				if(intent != null) {
					String DisplayName = intent.getStringExtra("NAME");
					String TITLE = intent.getStringExtra("TITLE");
					String COMPANY = intent.getStringExtra("COMPANY");
					String ADDRESS = intent.getStringExtra("ADDRESS");
					String PHONE = intent.getStringExtra("PHONE");
					String EMAIL = intent.getStringExtra("EMAIL");
				    String url = intent.getStringExtra("URL");
				    
					System.out.println("==========Games_PlayFragment onActivityResult==============");
					System.out.println("DisplayName ::"+DisplayName+"TITLE::"+TITLE+"COMPANY::"+COMPANY+"ADDRESS::"+ADDRESS+"PHONE::"+PHONE+"EMAIL:::"+EMAIL+" url: "+url);
			           
					Bundle b = new Bundle();
					// The scanned result always opens under the scavenger hunt label at index 0.
					b.putString("TITLE", values[0]);//add rout Bundle
					
					finalURL = intent.getStringExtra("URL");
					// Encoded ampersands are restored, then the user ID is added, e.g.
					// "a?x=1%26y=2" becomes "a?x=1&y=2&UID=7" for user 7.
					finalURL = finalURL.replace("%26", "&");
					finalURL = finalURL + "&UID=" + util.user.userID;
					System.out.println("Scavenger finalURL: " + finalURL);
					
						GamePlayTrivia_Fragment fragment = new GamePlayTrivia_Fragment();
						
						b.putString("URL", finalURL);//add rout Bundle
						
						if(util.isTablet) {
							fragment.setArguments(b);
							util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), fragment,"gamePlayTrivia",false,null,null);
						} else {
							util.startFragment(this, fragment, "gamePlayTrivia",b);
						}
				    
				} else {
					// Reached when the result code matches but no intent came back.
					Toast.makeText(getActivity(), "Can't Open the Url", Toast.LENGTH_LONG).show();
				}
				
			}
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		
	    super.onConfigurationChanged(newConfiguration);

	    DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
	    if(((MainHome_Activity)getActivity()).util.isTablet) {
	    
		    if(newConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT)
		    {
		    	// Tablet portrait uses 1.6/5 of the width, e.g. 1200 px gives (int)(1200 * 1.6 /
		    	// 5) = 384.
		    	displayWidth = (int) (metrics.widthPixels * 1.6 / 5);
		    }
		    else if(newConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE)
		    {
		    	// Landscape matches the onCreateView tablet width, one third of the screen.
		    	displayWidth = metrics.widthPixels * 2 / 6;
		    }
	    } else {
	    	displayWidth = metrics.widthPixels;
	    }
	}	
	
	
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_home) {
			// Passing null with POP_BACK_STACK_INCLUSIVE pops every back stack entry, returning to
			// the root screen.
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)view.findViewById(R.id.games_t_c_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // Reflection clears the support Fragment's private child fragment manager field after
	        // detach; if the field is absent or inaccessible, the exception is rethrown unchecked.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
}
