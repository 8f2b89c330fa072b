package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.nex3z.flowlayout.FlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.AsmeOrganizer;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MasterType;
import ws.e2m.main.models.Paper;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.SessionCategory;
import ws.e2m.main.models.SessionOrganizer;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class SessionInfo_Fragment extends Fragment implements OnClickListener, ChangeBrand, UpdateDataListener {
	private TextView tv_sessioninfoheader, tv_sessioninfo_datetime,
			tv_sessioninfo_location, tv_sessioninfo_type,tv_sessioninfo_track;
	private ImageView iv_bkmrk, iv_rate, iv_vote, iv_bookmark,
			iv_icon_addtoschedule, iv_icon_addtomyinterest,iv_askquestion,iv_resources;
	private TextView tv_rate, tv_vote,tv_askquestion,tv_resources;
	private WebView tv_sessioninfo_description;
	private LinearLayout organizer_list_view, speakerlistview, paper_list_view,
			ll_session_description_container, ll_session_speaker_container,
			ll_session_paper_container, ll_session_organizer_container,ll_track,ll_location,ll_session_attendee_container;
	private TextView txt_addtomyinterest,tv_addtomychedule,tv_time;
	FlowLayout tagLayout;
	Activity activity;
	UtilClass util;
	String sessionID = "";
	private Session session;
	private DataBaseHandler dbHandler;
	int presentnCount = 0;
    int resourceCount = 0;
	private boolean BOOKMARKED = false;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	String myagendaspeaker="false";
	private boolean isAdminView = false;
	DisplayImageOptions options;
	private ImageLoader imageLoader;
	String sessionTrack;

	void initialize() {
		String bookmarkedSessionIDs = null, mySchedule = null;
		ArrayList<Speaker> speakers = null;
		ArrayList<Paper> papers = null;
		ArrayList<AsmeOrganizer> organizerList = null;
		if (sessionID != null) {
			dbHandler.open();
			session = dbHandler.getSessionByID(util.currentevents.eventID,
					sessionID);
			if (session != null) {
				// getChildLayout
				dbHandler.getLayoutChild(util.currentevents.eventID, "2", session.type, "");

				// Bookmark, schedule and check-in state are looked up only for a signed-in user
				// with a non-blank ID; otherwise these lists stay null and the icons keep their
				// layout defaults.
				if (util.user != null && util.user.userID.trim().length() > 0) {
					bookmarkedSessionIDs = dbHandler.getBookmarkByEntityID(
							util.currentevents.eventID, "2", util.user.userID);
					mySchedule = dbHandler.getMySchedule(
							util.currentevents.eventID, util.user.userID);

					boolean isBookMarked = dbHandler
							.getBookmarkByEntityIDInstanceID(
									util.currentevents.eventID, "2",
									util.user.userID, session.instanceId);
					// BOOKMARKED is kept in step with the icons here so later toggles start from
					// the stored state.
					if (isBookMarked) {
						BOOKMARKED = true;
						iv_bookmark.setImageResource(R.drawable.bookmark_active);
						iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
						iv_bkmrk.setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
					} else {
						BOOKMARKED = false;
						iv_bookmark.setImageResource(R.drawable.bookmark);
						iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
						iv_bkmrk.setColorFilter(R.color.bkmrk_dselect);
					}
				}
				if (session.speakers != null && session.speakers.length() > 0) {
					speakers = dbHandler.getSessionSpeaker(
							util.currentevents.eventID, session.speakers,true);
				}
				ArrayList<MasterType> sessionMasterTypes = dbHandler
						.getMasterTypeByEntityID(util.currentevents.eventID,
								"2");

				if (sessionMasterTypes != null && !sessionMasterTypes.isEmpty()) {
					// The first master type whose ID matches the session type, ignoring case,
					// supplies the display name; with no match typeName is left as it was.
					for (MasterType masterType : sessionMasterTypes) {
						if (masterType.ID
								.equalsIgnoreCase(session.type)) {
							session.typeName = masterType.Name;
							break;
						}
					}
				}
				if (session.papers != null
						&& session.papers.trim().length() > 0) {
					papers = dbHandler.getSessionPaper(
							util.currentevents.eventID, session.papers);
				}
				if (session.organizers != null
						&& session.organizers.trim().length() > 0) {
					ArrayList<SessionOrganizer> sessionOrganizers = dbHandler
							.getSessionOrganizerBySessionID(
									util.currentevents.eventID,
									session.instanceId);
					ArrayList<MasterType> organizertypeMasterTypes = dbHandler
							.getMasterTypeByEntityID(util.currentevents.eventID,
									"15");
					// Organizers whose record cannot be found are skipped; each kept organizer
					// takes the session-specific display order and, if found, its type name from
					// entity "15".
					if (sessionOrganizers != null
							&& !sessionOrganizers.isEmpty()) {
						organizerList = new ArrayList<AsmeOrganizer>();
						for (SessionOrganizer sessionOrganizer : sessionOrganizers) {
							AsmeOrganizer organizer = dbHandler
									.getOrganizerByOrganizerID(
											sessionOrganizer.eventID,
											sessionOrganizer.organizerID);
							if (organizer != null) {
								organizer.displayOrder = sessionOrganizer.displayOrder;
								if (organizertypeMasterTypes != null
										&& !organizertypeMasterTypes.isEmpty()) {
									for (MasterType masterType : organizertypeMasterTypes) {
										if (masterType.ID.equalsIgnoreCase(sessionOrganizer.organizerTypeID)) {
											organizer.OrganizerTypeName = masterType.Name;
											break;
										}
									}
								}
								organizerList.add(organizer);
							}
						}
					}
				}
				// get presentation Count
				presentnCount = dbHandler.getPresentationCount(
						util.currentevents.eventID, "2", sessionID, "", true);
				System.out.println("Session info presentnCount: " + presentnCount);
                ArrayList<Resource> resourcesList = ((MainHome_Activity) activity).databaseHandler.getMappedResourceList(((MainHome_Activity) activity).util.currentevents.eventID, sessionID, "2", null);
                // resourceCount stays at its previous value when the list is null or empty; it
                // decides below whether the resources action is drawn full or faded.
                if(resourcesList!=null && !resourcesList.isEmpty()) {
                    resourceCount = resourcesList.size();
                }

			}
			// The database is closed here, before the view is filled; later reads reopen it where
			// they need it.
			dbHandler.close();
		}

		if (session != null) {
			tv_sessioninfoheader.setText(session.title);
			iv_rate.setAlpha(255);
			tv_rate.setAlpha(1f);
			iv_vote.setAlpha(255);
			tv_vote.setAlpha(1f);
			iv_askquestion.setAlpha(255);
			tv_askquestion.setAlpha(1f);

			if (session.conferenceDetails != null
					&& session.conferenceDetails.trim().length() > 0) {
				ll_session_description_container.setVisibility(View.VISIBLE);
				tv_sessioninfo_description.loadDataWithBaseURL("", session.conferenceDetails, "text/html; charset=utf-8", "utf-8", null);
			}

			AppSettings appSetting = dbHandler.getSettingsByType(util.currentevents.eventID, "2", "1", "13", null);

			// The track row shows only when a track name is present and not "no-Track", a settings
			// row exists, and either this is the admin view or that setting is active; every other
			// case hides both the label and its container.
			if (!UtilClass.isNullOrBlank(sessionTrack)
					&& !sessionTrack.equalsIgnoreCase("no-Track") && appSetting != null) {
				if (isAdminView || appSetting.isActive.equalsIgnoreCase("true")) {
					tv_sessioninfo_track.setVisibility(View.VISIBLE);
					ll_track.setVisibility(View.VISIBLE);
					if (appSetting != null) {
						tv_sessioninfo_track.setText(appSetting.name + ": " + sessionTrack);
					}
				} else {
					tv_sessioninfo_track.setVisibility(View.GONE);
					ll_track.setVisibility(View.GONE);
				}
			} else {
				tv_sessioninfo_track.setVisibility(View.GONE);
				ll_track.setVisibility(View.GONE);
			}

			String stTime = "";
			if (session.startTime != null
					&& session.startTime.trim().length() > 0) {
				stTime = ((MainHome_Activity) activity).util
						.displayTime(session.startTime);
			}
			if (session.endTime != null
					&& session.endTime.trim().length() > 0) {
				// The separator is added only when a start time was written, so a session with
				// only an end time shows just that end time.
				if (stTime.length() > 0) {
					stTime += " - ";
				}
				// A session flagged to continue into the next day shows ClosingTimeText in place
				// of the formatted end time, for example "9:00 AM - " followed by that text.
				if(!UtilClass.isNullOrBlank(session.IsContinueNextDay) && session.IsContinueNextDay.equalsIgnoreCase("true")) {
					stTime += session.ClosingTimeText;
				}
				else {
					stTime += ((MainHome_Activity) activity).util
							.displayTime(session.endTime);
				}

			}
			String startDate = "";
			// Only the part before the first space is kept, so a date that carries a time
			// component still parses with the date-only pattern; a value without a space is used
			// whole.
			if(!UtilClass.isNullOrBlank(session.startDate) && session.startDate.contains(" ")) {
				String[] splitStartDateTime = session.startDate.split(" ");
				if(splitStartDateTime != null && splitStartDateTime.length>0) {
					startDate = splitStartDateTime[0];
				}
			} else {
				startDate = session.startDate;
			}
		// The parse and reformat run outside the null check on session by indentation only; they
		// still sit inside the session != null block. A startDate such as "2024-05-01 09:00" was
		// cut to its date part above, because sdf expects "yyyy-MM-dd" alone; any parse failure
		// leaves the date-time text unchanged.
		try {
			Date date = sdf.parse(startDate);
			SimpleDateFormat newsdf = new SimpleDateFormat(util.currentevents.dateFormat);
			tv_sessioninfo_datetime.setText(newsdf.format(date)
					+ " " + stTime);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (session.location != null
				&& session.location.trim().length() > 0) {
			tv_sessioninfo_location.setVisibility(View.VISIBLE);
			ll_location.setVisibility(View.VISIBLE);
			tv_sessioninfo_location.setText(session.location);
		}else {
			tv_sessioninfo_location.setVisibility(View.GONE);
			ll_location.setVisibility(View.GONE);
		}
		if (session.typeName != null
				&& session.typeName.trim().length() > 0) {
			tv_sessioninfo_type.setVisibility(View.VISIBLE);
			tv_sessioninfo_type.setText(session.typeName);
		}else {
			tv_sessioninfo_type.setVisibility(View.GONE);
		}

		// Without resources the icon is dimmed to alpha 130 of 255 and its label to 0.45, so it
		// reads as unavailable instead of being hidden.
		if (resourceCount>0) {
			iv_resources.setAlpha(255);
			tv_resources.setAlpha(1f);
		} else {
			iv_resources.setAlpha(130);
			tv_resources.setAlpha(0.45f);
		}

			// Rows are cleared first so calling initialize again does not duplicate speakers; the
			// same holds for papers, organizers and tags below.
			speakerlistview.removeAllViews();

			dbHandler.getSettingValuebyName("sess_speaker_enabled", util.currentevents.eventID);
			// Speakers are shown unless the session explicitly says "false"; any other value,
			// including blank, shows them.
			boolean isSpeakerVisible = !(session != null && session.IsSpeakerVisible.equalsIgnoreCase("false"));

			if (isSpeakerVisible && speakers != null && !speakers.isEmpty()) {
				ll_session_speaker_container.setVisibility(View.VISIBLE);

				for (final Speaker sptask : speakers) {

					LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View speakerLayout = inflater.inflate(R.layout.row_speaker, null);

					speakerLayout.setTag(sptask);
					RelativeLayout rl_speakerimage_cont = (RelativeLayout) speakerLayout.findViewById(R.id.rl_speakerimage_cont);
					TextView final_speaker_name = (TextView) speakerLayout.findViewById(R.id.tv_speaker_name);
					TextView final_speaker_desig = (TextView) speakerLayout.findViewById(R.id.tv_speaker_desig);
					TextView final_speaker_company = (TextView) speakerLayout.findViewById(R.id.tv_speaker_company);
					final TextView txt_noimg = (TextView) speakerLayout.findViewById(R.id.txt_noimg);
					final ImageView spkimgView = (ImageView) speakerLayout.findViewById(R.id.iv_speakerimage);
					ImageView bookmrkimg = (ImageView) speakerLayout.findViewById(R.id.iv_bookmrk);
					bookmrkimg.setVisibility(View.GONE);

					String speakerNameDisplayFormat = ((MainHome_Activity)activity).databaseHandler.getSettingValuebyName("settings_sortinggrouping_speakers_namedisplayformat", ((MainHome_Activity)activity).util.currentevents.eventID);
					if(speakerNameDisplayFormat.equalsIgnoreCase("1")) {
						final_speaker_name.setText(sptask.getFullName(speakerNameDisplayFormat));
					} else {
						final_speaker_name.setText(sptask.getFullName(speakerNameDisplayFormat));
					}

					if (!UtilClass.isNullOrBlank(sptask.designation)) {
						final_speaker_desig.setText(sptask.designation);
					} else {
						final_speaker_desig.setVisibility(View.GONE);
					}
					if (!UtilClass.isNullOrBlank(sptask.company)) {
						final_speaker_company.setText(sptask.company);
					} else {
						final_speaker_company.setVisibility(View.GONE);
					}
					spkimgView.setVisibility(View.VISIBLE);

					final_speaker_name.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
					final_speaker_desig.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
					final_speaker_company.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());


					final ProgressBar spinner = (ProgressBar) speakerLayout.findViewById(R.id.loading);
					final LinearLayout ll_loading = (LinearLayout) speakerLayout.findViewById(R.id.ll_loading);

					rl_speakerimage_cont.setVisibility(View.VISIBLE);
					ll_loading.setVisibility(View.VISIBLE);
					spkimgView.setVisibility(View.VISIBLE);

					final GradientDrawable speakerImgTextBack = new GradientDrawable();
					speakerImgTextBack.setCornerRadius(270f);
					speakerImgTextBack.setColor(((MainHome_Activity)activity).util.currentevents.Branding.getIconback());
					txt_noimg.setBackground(speakerImgTextBack);
					String speakerFirstname = "";
					String speakerLastName = "";
					if (sptask != null && (!UtilClass.isNullOrBlank(sptask.speakerFirstName))) {
						speakerFirstname = sptask.speakerFirstName;
					}
					if (sptask != null && (!UtilClass.isNullOrBlank(sptask.speakerLastName))) {
						speakerLastName = sptask.speakerLastName;
					}

					// The string tested always contains at least the space, so this check holds
					// even when both name parts are blank.
					if (!UtilClass.isNullOrBlank(speakerFirstname + " "
							+ speakerLastName)) {
						if(speakerNameDisplayFormat.equalsIgnoreCase("1")) {
							txt_noimg.setText(UtilClass.manipulateStringNoImage(speakerLastName, speakerFirstname));
						} else {
							txt_noimg.setText(UtilClass.manipulateStringNoImage(speakerFirstname, speakerLastName));
						}
					}
					// The initials view starts hidden and is shown only when no image is available
					// or loading fails.
					txt_noimg.setVisibility(View.GONE);
						String speakerLogo=((MainHome_Activity)activity).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Speakers_Logo", ((MainHome_Activity)activity).util.currentevents.eventID);
					// Speaker images are shown only when this event setting is "TRUE" in any case;
					// otherwise the image, spinner and initials are all hidden.
					if (!UtilClass.isNullOrBlank(speakerLogo) && speakerLogo.equalsIgnoreCase("TRUE")) {
						if (sptask.speakerImage == null
								|| sptask.speakerImage.length() <= 0) {
							ll_loading.setVisibility(View.GONE);
							spkimgView.setVisibility(View.GONE);
							txt_noimg.setVisibility(View.VISIBLE);
						} else {
							imageLoader.displayImage(sptask.speakerImage, spkimgView, options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									spinner.setVisibility(View.VISIBLE);
									ll_loading.setVisibility(View.VISIBLE);
									spkimgView.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									spkimgView.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									spkimgView.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri, View view, int current, int total) {
									// Progress is scaled to percent, for example 512 of 2048 bytes
									// gives 25.
									spinner.setProgress(Math.round(100.0f * current / total));
								}
							});
						}

					} else {
						ll_loading.setVisibility(View.GONE);
						spkimgView.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.GONE);
					}

					speakerLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {


							Bundle bundle = new Bundle();
							// The speaker is read back from the row's tag, which was set to this
							// row's speaker when the row was built.
							bundle.putString("SpeakerId", ((Speaker) speakerLayout.getTag()).instanceId);
							bundle.putString("COMINGFROM", "SessionInfo");
							SpeakerDetail_Fragment spkdtl = new SpeakerDetail_Fragment();
							spkdtl.setArguments(bundle);
							if (util.isTablet) {
								util.startTabletDetailsFragment(((MainHome_Activity) activity), spkdtl,"SpeakerDetail_Fragment",true,true);
							} else {
								util.startFragment(SessionInfo_Fragment.this, spkdtl, "SpeakerDetail_Fragment");
							}


						}
					});
					speakerlistview.addView(speakerLayout);
				}
				// When opened from the agenda with the speaker flag set, the view scrolls after
				// the speaker rows are added.
				if(myagendaspeaker.equalsIgnoreCase("true")){
					sendScroll();
				}
			}

			paper_list_view.removeAllViews();

			if (papers != null && !papers.isEmpty()) {
				ll_session_paper_container.setVisibility(View.VISIBLE);
				Collections.sort(papers, new Comparator<Paper>() {
					@Override
					public int compare(Paper a, Paper b) {
						int i = 0, j = 0;
						try {
							if (a.displayOrder.trim().length() > 0) {
								i = Integer.parseInt(a.displayOrder);
							}
							if (b.displayOrder.trim().length() > 0) {
								j = Integer.parseInt(b.displayOrder);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// Ordering is by the integer displayOrder, and a blank displayOrder counts
						// as 0, so blank entries sort before positive orders. A non-numeric value
						// throws inside the try, which leaves that side at 0 as well, for example
						// "abc" against "2" compares 0 - 2 = -2.
						int temp = i - j;
						// Equal display orders fall back to PaperTitle; if that comparison throws,
						// the pair is treated as equal and returns 0.
						if (temp == 0) {
							try {
								return a.PaperTitle.compareTo(b.PaperTitle);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							return temp;
						}
						return 0;
					}
				});
				for (final Paper paper : papers) {
					LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View paperLayout = inflater.inflate(R.layout.row_paper, null);

					paperLayout.setTag(paper);
					TextView tv_paperName = (TextView) paperLayout.findViewById(R.id.tv_paperName);
					TextView tv_time = (TextView) paperLayout.findViewById(R.id.tv_time);
					ImageView bookmrkimg = (ImageView) paperLayout.findViewById(R.id.iv_bookmrk);
					bookmrkimg.setVisibility(View.GONE);

					String paperName = "";
					// A paper number, when present, is placed before the title with one space,
					// such as "P12 Title".
					if (paper.PaperNumber != null && paper.PaperNumber.trim().length() > 0) {
						paperName += paper.PaperNumber + " ";
					}
					paperName += paper.PaperTitle;
					tv_paperName.setText(paperName);
					tv_paperName.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());


					// stTime is reused for each paper and reset so one paper's times do not leak
					// into the next row.
					stTime = "";
					if (paper.StartTime != null
							&& paper.StartTime.trim().length() > 0) {
						stTime += paper.StartTime;
					}
					if (paper.EndTime != null
							&& paper.EndTime.trim().length() > 0) {
						if (stTime.length() > 0) {
							stTime += " - ";
						}
						stTime += paper.EndTime;
					}
					// The time line keeps its layout text when a paper has neither start nor end
					// time.
					if (stTime.length() > 0) {
						tv_time.setText("Presentation Time: " + stTime);
					}

					paperLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {


							Bundle bundle = new Bundle();
							bundle.putString("PAPERID", ((Paper) paperLayout.getTag()).PaperID);
							bundle.putString("SESSIONID", session.instanceId);
							bundle.putString("COMINGFROM", "SessionInfo");
							PaperDetails_Fragment paperdtl = new PaperDetails_Fragment();
							paperdtl.setArguments(bundle);
							if (util.isTablet) {
								util.startTabletDetailsFragment(((MainHome_Activity) activity), paperdtl,"PaperDetails_Fragment",true,true);
							} else {
								util.startFragment(SessionInfo_Fragment.this, paperdtl, "PaperDetails_Fragment",true);
							}


						}
					});
					paper_list_view.addView(paperLayout);
				}
			}

			organizer_list_view.removeAllViews();
			if (organizerList != null && !organizerList.isEmpty()) {
				Collections.sort(organizerList, new Comparator<AsmeOrganizer>() {
					@Override
					public int compare(AsmeOrganizer a, AsmeOrganizer b) {
						int i = 0, j = 0;
						try {
							if (a.displayOrder.trim().length() > 0) {
								i = Integer.parseInt(a.displayOrder);
							}
							if (b.displayOrder.trim().length() > 0) {
								j = Integer.parseInt(b.displayOrder);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// Same rule as the paper order: blank or unparsable displayOrder counts as
						// 0, and ties fall back to LastName, or to 0 if that comparison throws.
						int temp = i - j;
						if (temp == 0) {
							try {
								return a.LastName.compareTo(b.LastName);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							return temp;
						}
						return 0;
					}
				});
				ll_session_organizer_container.setVisibility(View.VISIBLE);
				for (final AsmeOrganizer asmeOrganizer : organizerList) {
					LayoutInflater orgiinflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View organizerLayout = orgiinflater.inflate(R.layout.row_organizer, null);
					organizerLayout.setTag(asmeOrganizer);

					TextView tv_organizerName = (TextView) organizerLayout.findViewById(R.id.tv_organizerName);
					TextView tv_organizerCompany = (TextView) organizerLayout.findViewById(R.id.tv_organizerCompany);
					TextView tv_organizerCountry = (TextView) organizerLayout.findViewById(R.id.tv_organizerCountry);

					String organizername = "";
					// The label is built as "Type: Salutation First Last", with the type and
					// salutation parts dropped when empty.
					if(asmeOrganizer.OrganizerTypeName != null && !asmeOrganizer.OrganizerTypeName.isEmpty()) {
						organizername += asmeOrganizer.OrganizerTypeName+":"+" ";
					}
					if(asmeOrganizer.Salutation != null && !asmeOrganizer.Salutation.isEmpty()) {
						organizername += asmeOrganizer.Salutation + " ";
					}
					organizername += asmeOrganizer.FirstName+" "+asmeOrganizer.LastName;
					tv_organizerName.setText(organizername);
					tv_organizerName.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
					if(asmeOrganizer.Company != null && !asmeOrganizer.Company.isEmpty()){
						tv_organizerCompany.setVisibility(View.VISIBLE);
						tv_organizerCompany.setText(asmeOrganizer.Company);
					}else {
						tv_organizerCompany.setVisibility(View.GONE);
					}

					// City, state and country are joined with ", " only between present parts, for
					// example "Boston, USA" when the state is missing.
					String locationText = "";
					if(asmeOrganizer.City != null && !asmeOrganizer.City.isEmpty()) {
						locationText += asmeOrganizer.City;
					}
					if(asmeOrganizer.State != null && !asmeOrganizer.State.isEmpty()) {
						if (locationText.length() > 0) {
							locationText += ", ";
						}
						locationText += asmeOrganizer.State;
					}
					if(asmeOrganizer.Country != null && !asmeOrganizer.Country.isEmpty()) {
						if (locationText.length() > 0) {
							locationText += ", ";
						}
						locationText += asmeOrganizer.Country;
					}
					if(locationText.length()>0) {
						tv_organizerCountry.setVisibility(View.VISIBLE);
						tv_organizerCountry.setText(locationText);
					}else {
						tv_organizerCountry.setVisibility(View.GONE);
					}


					organizerLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							final AsmeOrganizer asmeOrganizer = (AsmeOrganizer) organizerLayout.getTag();
							// The database is opened only around this lookup because the click
							// happens after initialize has closed it.
							dbHandler.open();
							String sessionIds = dbHandler.getSessionFromSessionOrganizer(util.currentevents.eventID, asmeOrganizer.OrganizerId);
							dbHandler.close();
							// An organizer with no linked sessions shows a toast instead of
							// opening an empty list.
							if(sessionIds != null && sessionIds.trim().length()>0) {

								Bundle bundle = new Bundle();
								bundle.putString("SESSIONIDS", sessionIds);
								String organizerName = "";
								if(asmeOrganizer.Salutation != null && !asmeOrganizer.Salutation.isEmpty()) {
									organizerName += asmeOrganizer.Salutation + " ";
								}
								organizerName += asmeOrganizer.FirstName+" "+asmeOrganizer.LastName;
								bundle.putString("TITLE", organizerName);
								OrganizerSessionList_Fragment organizersessionlist = new OrganizerSessionList_Fragment();
								organizersessionlist.setArguments(bundle);
								if (util.isTablet) {
									util.startTabletDetailsFragment(((MainHome_Activity) activity), organizersessionlist, "OrganizerSessionList_Fragment",true,true);
								} else {
									util.startFragment(SessionInfo_Fragment.this, organizersessionlist, "OrganizerSessionList_Fragment",true);
								}


							} else {
								Toast.makeText(activity, "No session associated with this organizer", Toast.LENGTH_SHORT ).show();
							}

						}
					});
					organizer_list_view.addView(organizerLayout);
				}
			}

			if (util.user != null && util.user.userID.trim().length() > 0) {
				if (bookmarkedSessionIDs != null
						&& bookmarkedSessionIDs.trim().length() > 0) {
					String[] bookmarkSessionIDArray = bookmarkedSessionIDs
							.split(",");

					// IDs are compared one by one after splitting on commas, so a session ID that
					// is only a substring of another stored ID does not count as a match.
					for (String sessionIDStr : bookmarkSessionIDArray) {
						if (sessionIDStr.equalsIgnoreCase(sessionID)) {
							txt_addtomyinterest.setText(getResources().getString(R.string.sessioninfo_icon_removefrommyinterest_title));
							iv_icon_addtomyinterest.setImageResource(R.drawable.remove_from_my_interest);
							break;
						}
					}
				}
				if (mySchedule != null
						&& mySchedule.trim().length() > 0) {
					String[] myScheduleIDArray = mySchedule
							.split(",");

					for (String sessionIDStr : myScheduleIDArray) {
						if (sessionIDStr.equalsIgnoreCase(sessionID)) {
							tv_addtomychedule.setText(getResources().getString(R.string.sessioninfo_icon_removefrommyschedule_title));
							iv_icon_addtoschedule.setImageResource(R.drawable.remove_from_schedule);
							break;
						}
					}
				}

				// The attendee section shows for signed-in users except when the agency flag is
				// set.
				if(!UtilClass.ISAGENCYEA){
					ll_session_attendee_container.setVisibility(View.VISIBLE);
				}

				setSessionCheckInStatus();
			}
			generatePager();

			if (!UtilClass.isNullOrBlank(session.sessionCategoryIDs)) {
				dbHandler.open();
				ArrayList<SessionCategory> sessionCategories = dbHandler.getSessionCategoryByIds(session.eventID, session.sessionCategoryIDs);
				dbHandler.close();

				if (sessionCategories != null && !sessionCategories.isEmpty()) {
					tagLayout.setVisibility(View.VISIBLE);
					tagLayout.removeAllViews();
					for (final SessionCategory sessionCategory : sessionCategories) {

						TextView tag = new TextView(activity);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						tag.setLayoutParams(params);
						// Each category tag gets 10dp padding on every side and a pill background
						// in its own chip color.
						tag.setPadding(convertDPtoPixel(10), convertDPtoPixel(10), convertDPtoPixel(10), convertDPtoPixel(10));

						tag.setText(sessionCategory.title);
						tag.setTextSize(10);
						tag.setTextColor(Color.parseColor("#FFFFFF"));
						tag.setTypeface(null, Typeface.BOLD);

						GradientDrawable gradientDrawable = new GradientDrawable();
						gradientDrawable.setCornerRadius(270f);
						gradientDrawable.setColor(sessionCategory.getChipColor());
						tag.setBackground(gradientDrawable);

						tag.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								Bundle bundle = new Bundle();
								bundle.putBoolean("IsAdmin", isAdminView);
								bundle.putString("CategoryID", sessionCategory.instanceID);

								SessionCategoryFragment fragment = new SessionCategoryFragment();
								fragment.setArguments(bundle);
								if (util.isTablet) {
									util.startTabletDetailsFragment((MainHome_Activity) activity, fragment, "SessionCategoryFragment", true, true);
								} else {
									util.startFragment(SessionInfo_Fragment.this, fragment, "SessionCategoryFragment");
								}
							}
						});
						tagLayout.addView(tag);
					}
				}  else {
					tagLayout.setVisibility(View.GONE);
				}
			} else {
				tagLayout.setVisibility(View.GONE);
			}
		}

		// Sync the session's calendar state when calendar access is granted
		if(UtilClass.checkRuntimePermissionGranted(activity, Manifest.permission.READ_CALENDAR)) {
			if (checkSessionExists(activity.getContentResolver(), session)) {
				dbHandler.addorremoveFromCalender(session.instanceId, 1);
			} else {
				dbHandler.addorremoveFromCalender(session.instanceId,0);
			}
			setSessionIcons();
		}
	}
}
