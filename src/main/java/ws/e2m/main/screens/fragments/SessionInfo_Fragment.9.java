package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class SessionInfo_Fragment extends Fragment implements View.OnClickListener,ChangeBrand,UpdateDataListener {
	private Session session;
	UtilClass util;

	String sessionID = "";
	int resourceCount = 0;
    private boolean BOOKMARKED=false;
    private boolean isaddtoCalendar=false;
    boolean isItienary=false;
    boolean isItienaryRemovable=false;
    private String sessionStatus = "";
	private EntityOptions addToWaitList;
    private EntityOptions register;
    private boolean isAddedWaitListDisabled=false;
    String checkInButtonEnable="";
    String checkInButtonAction="";

    private String svgtheme;
    SVG registersvgImage;
    SVG unregistersvgImage;
    SVG addtoWaitlistsvgImage;
    SVG removeWatlistsvgImage;

    /**
     * This adapter renders the session action options (bookmark, calendar, rating, Q&A, voting,
     * check-in, itinerary, resources). It reads the enclosing fragment's state, so that state must
     * be set before notifying the adapter.
     */
    class EntityOptionsAdapter extends ArrayAdapter<EntityOptions> {
        boolean isApplyTheme = true;
        Activity context;
        ArrayList<EntityOptions> objects;

        public EntityOptionsAdapter(Activity context, int resourceId, ArrayList<EntityOptions> entities) {
            super(context, resourceId, entities);
            this.context = context;
            objects = entities;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder tag, so every branch must set both alpha
            // and text again. Otherwise a reused row keeps the previous option's state.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = null;
            View row;
            if (convertView == null) {
                holder = new ViewHolder();
                row = inflater.inflate(R.layout.session_component_new, null);
                holder.tv = (TextView) row.findViewById(R.ViewIds.textView1);
                holder.img = (SVGImageView) row.findViewById(R.ViewIds.imageView1);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                row = convertView;
            }

            // A null entry is guarded only for SVG loading. Later code reads its fields directly,
            // so the list must not contain nulls.
            final EntityOptions entityOptions = objects.get(position);
            SVG svgEntityIcon = null;
            SVG svgEntityIcon2= null;
            if (entityOptions != null) {
                // A parse or file failure leaves the icon null, and the blob bitmap is used as a
                // fallback below.
                if (!UtilClass.isNullOrBlank(entityOptions.ImageURI) && entityOptions.ImageURI.equalsIgnoreCase(".svg")) {
                    try {
                        File ft = new File(entityOptions.ImageURI);
                        svgEntityIcon = SVG.getFromInputStream(new FileInputStream(ft));
                    } catch (Exception e) {
                        svgEntityIcon = null;
                    }
                }
                // The second icon is the alternate state image, used when an option is toggled on
                // (bookmarked, checked in, or in itinerary).
                if (!UtilClass.isNullOrBlank(entityOptions.ImageURI2) && entityOptions.ImageURI2.equalsIgnoreCase(".svg")) {
                    try {
                        File ft = new File(entityOptions.ImageURI2);
                        svgEntityIcon2 = SVG.getFromInputStream(new FileInputStream(ft));
                    } catch (Exception e) {
                        svgEntityIcon2 = null;
                    }
                }
            }

            holder.tv.setText(entityOptions.Name);
            //applying theme to text view
            holder.tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            // The theme tints the image and applies the shared SVG CSS, so each state icon below
            // is recolored to match the brand.
            if (isApplyTheme) {
                holder.img.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                holder.img.setCSS(svgtheme);
                holder.tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            }
            if (svgEntityIcon != null) {
                holder.img.setSVG(svgEntityIcon);
            } else {
                Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob);
                if (bmap != null) {
                    holder.img.setImageBitmap(bmap);
                }
            }

            // The base icon chosen just above is drawn again here for each option code, so each
            // branch below decides the final icon and label. OptionCode must not be null, or this
            // call throws.
            if (entityOptions.OptionCode.equalsIgnoreCase("1")) {
                if (BOOKMARKED) {
                    if (svgEntityIcon2 != null) {
                        holder.img.setSVG(svgEntityIcon2);
                    } else {
                        Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob2);
                        if (bmap != null) {
                            holder.img.setImageBitmap(bmap);
                        }
                    }
                    holder.tv.setText(entityOptions.NameOff);
                    holder.img.setContentDescription(entityOptions.NameOff);
                } else {
                    if (svgEntityIcon != null) {
                        holder.img.setSVG(svgEntityIcon);
                    } else {
                        // The unbookmarked state falls back to the second blob when the first SVG
                        // is missing.
                        Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob2);
                        if (bmap != null) {
                            holder.img.setImageBitmap(bmap);
                        }
                    }
                    holder.tv.setText(entityOptions.Name);
                    holder.img.setContentDescription(entityOptions.Name);
                }
            } else {
                if (svgEntityIcon != null) {
                    holder.img.setSVG(svgEntityIcon);
                } else {
                    Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob);
                    if (bmap != null) {
                        holder.img.setImageBitmap(bmap);
                    }
                }
                holder.img.setContentDescription(entityOptions.Name);
            }

            if (entityOptions.OptionCode.equalsIgnoreCase("3")) {
                // An existing stored rating dims the icon unless the ISNEWRATE flag is set.
                // Without a stored rating, the dimming follows the session's ratingEnabled string
                // instead.
                if (((MainHome_Activity) getActivity()).databaseHandler.getSessionRating(util.user.userID, util.currentevents.eventID, sessionID) != null) {
                    if (!UtilClass.ISNEWRATE) {
                        holder.img.setAlpha(0.45f);
                        holder.tv.setAlpha(1f);
                    }
                } else {
                    if (session != null && session.ratingEnabled != null && session.ratingEnabled.trim().equalsIgnoreCase("true")) {
                        holder.img.setAlpha(1f);
                        holder.tv.setAlpha(1f);
                    } else {
                        holder.img.setAlpha(0.45f);
                        holder.tv.setAlpha(1f);
                    }
                }
            }
            else if (entityOptions.OptionCode.equalsIgnoreCase("2")) {
                if (isaddtoCalendar) {
                    holder.img.setAlpha(0.45f);
                    holder.tv.setAlpha(1f);
                } else {
                    holder.img.setAlpha(1f);
                    holder.tv.setAlpha(1f);
                }
            } else if (entityOptions.OptionCode.equalsIgnoreCase("6")) {
                if (session != null && session.qaEnabled != null && session.qaEnabled.trim().equalsIgnoreCase("true")) {
                    // ActiveSessionQA is trimmed without a null check, so it must be set whenever
                    // qaEnabled is "true".
                    if (session.ActiveSessionQA.trim().equalsIgnoreCase("true")) {
                        // The int setAlpha overload on ImageView takes a 0–255 value, so 255 is
                        // opaque and 130 is about half. The float 0.45f on the text is View alpha
                        // on a 0–1 scale.
                        holder.img.setAlpha(255);
                        holder.tv.setAlpha(1f);
                    } else if (util.compareDateWithCurrentDate(session.QAActivatedOn) <= 0 && util.compareDateWithCurrentDate(session.QAActivatedOn) != 0
                            || util.compareDateWithCurrentDate(session.QADeactivatedOn) >= 0 && util.compareDateWithCurrentDate(session.QADeactivatedOn) != 0) {
                        holder.img.setAlpha(130);
                        holder.tv.setAlpha(0.45f);
                    } else {
                        holder.img.setAlpha(255);
                        holder.tv.setAlpha(1f);
                    }
                } else {
                    holder.img.setAlpha(130);
                    holder.tv.setAlpha(0.45f);
                }
            } else if (entityOptions.OptionCode.equalsIgnoreCase("7")) {
                if (session != null && session.votingEnabled != null && session.votingEnabled.trim().equalsIgnoreCase("true")) {
                    holder.img.setAlpha(255);
                    holder.tv.setAlpha(1f);
                } else {
                    holder.img.setAlpha(130);
                    holder.tv.setAlpha(0.45f);
                }
            } else if (entityOptions.OptionCode.equalsIgnoreCase("8")) {
                if (!util.isCheckedIn) {
                    if (svgEntityIcon != null) {
                        holder.img.setSVG(svgEntityIcon);
                    } else {
                        Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob);
                        if (bmap != null) {
                            holder.img.setImageBitmap(bmap);
                        }
                    }
                    holder.img.setContentDescription(entityOptions.Name);
                    holder.tv.setText(entityOptions.Name);
                } else {
                    if (svgEntityIcon2 != null) {
                        holder.img.setSVG(svgEntityIcon2);
                    } else {
                        Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob2);
                        if (bmap != null) {
                            holder.img.setImageBitmap(bmap);
                        }
                    }
                    holder.img.setContentDescription(entityOptions.NameOff);
                    holder.tv.setText(entityOptions.NameOff);
                }

                // A blank or "0" enable setting makes check-in active only for itinerary sessions.
                // A value of "1" always enables it. Any other value leaves the alpha from earlier
                // binding of this recycled row.
                if (UtilClass.isNullOrBlank(checkInButtonEnable) || checkInButtonEnable.equalsIgnoreCase("0")) {
                    if (isItienary) {
                        holder.img.setAlpha(255);
                        holder.tv.setAlpha(1f);
                    } else {
                        holder.img.setAlpha(130);
                        holder.tv.setAlpha(0.45f);
                    }
                } else if (checkInButtonEnable.equalsIgnoreCase("1")) {
                    holder.img.setAlpha(255);
                    holder.tv.setAlpha(1f);
                }
                // This runs after the enable checks above, so a checked-in user with action "5" or
                // "4" always ends up dimmed, whatever checkInButtonEnable says.
                if (util.isCheckedIn && (checkInButtonAction.equalsIgnoreCase("5") || checkInButtonAction.equalsIgnoreCase("4"))) {
                    holder.img.setAlpha(130);
                    holder.tv.setAlpha(0.45f);
                }
                // This is the last alpha rule for option "8", so a session with check-in set to
                // "false" is always dimmed. Unlike the other branches, this one dereferences
                // session without a null check, so session must already be loaded before a row
                // with code "8" is bound.
                if (session.IsCheckinEnabled.equalsIgnoreCase("false")) {
                    holder.img.setAlpha(130);
                    holder.tv.setAlpha(0.45f);
                }
            } else if (entityOptions.OptionCode.equalsIgnoreCase("9")) {
                if (!isItienary) {
                    if (svgEntityIcon != null) {
                        holder.img.setSVG(svgEntityIcon);
                    } else {
                        Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob);
                        if (bmap != null) {
                            holder.img.setImageBitmap(bmap);
                        }
                    }
                    holder.tv.setText(entityOptions.Name);
                    holder.img.setContentDescription(entityOptions.Name);
                    holder.img.setAlpha(255);
                    holder.tv.setAlpha(1f);
                    // A blank or null sessionStatus leaves the full-opacity defaults set just
                    // above.
                    if (!UtilClass.isNullOrBlank(sessionStatus)) {
                        if (sessionStatus.equalsIgnoreCase("5")) {
                            holder.img.setAlpha(130);
                            holder.tv.setAlpha(0.45f);
                        } else if (sessionStatus.equalsIgnoreCase("2")) {
                            // Status "2" uses the wait-list option's name, but its bitmap fallback
                            // comes from this row's own EntityIconBlob, not from addToWaitList.
                            if (addToWaitList != null) {
                                if (addtoWaitlistsvgImage != null) {
                                    holder.img.setSVG(addtoWaitlistsvgImage);
                                } else {
                                    Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob);
                                    if (bmap != null) {
                                        holder.img.setImageBitmap(bmap);
                                    }
                                }
                                if (isApplyTheme) {
                                    holder.img.setColorFilter(util.currentevents.Branding.getIconback());
                                    holder.img.setCSS(svgtheme);
                                }
                                holder.tv.setText(addToWaitList.Name);
                                holder.img.setContentDescription(addToWaitList.Name);
                            }
                        } else if (sessionStatus.equalsIgnoreCase("6")) {
                            if (addToWaitList != null) {
                                if (addtoWaitlistsvgImage != null) {
                                    holder.img.setSVG(addtoWaitlistsvgImage);
                                } else {
                                    Bitmap bmap = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob);
                                    if (bmap != null) {
                                        holder.img.setImageBitmap(bmap);
                                    }
                                }
                                if (isApplyTheme) {
                                    holder.img.setColorFilter(util.currentevents.Branding.getIconback());
                                    holder.img.setCSS(svgtheme);
                                }
                                holder.tv.setText(addToWaitList.Name);
                                holder.img.setContentDescription(addToWaitList.Name);
                            }
                            // These statuses also record that the wait-list action is disabled.
                            // The flag is a fragment field, so binding any row with these statuses
                            // sets it for the whole screen and nothing here clears it.
                            isAddedWaitListDisabled = true;
                            holder.img.setAlpha(130);
                            holder.tv.setAlpha(0.45f);
                        } else if (sessionStatus.equalsIgnoreCase("3")) {
                            if (addToWaitList != null) {
                                if (removeWatlistsvgImage != null) {
                                    holder.img.setSVG(removeWatlistsvgImage);
                                } else {
                                    Bitmap bmap = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob2);
                                    if (bmap != null) {
                                        holder.img.setImageBitmap(bmap);
                                    }
                                }
                                if (isApplyTheme) {
                                    holder.img.setColorFilter(util.currentevents.Branding.getIconback());
                                    holder.img.setCSS(svgtheme);
                                }
                                holder.tv.setText(addToWaitList.NameOff);
                                holder.img.setContentDescription(addToWaitList.NameOff);
                            }
                        } else if (sessionStatus.equalsIgnoreCase("10")) {
                            if (addToWaitList != null) {
                                if (removeWatlistsvgImage != null) {
                                    holder.img.setSVG(removeWatlistsvgImage);
                                } else {
                                    Bitmap bmap = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob2);
                                    if (bmap != null) {
                                        holder.img.setImageBitmap(bmap);
                                    }
                                }
                                if (isApplyTheme) {
                                    holder.img.setColorFilter(util.currentevents.Branding.getIconback());
                                    holder.img.setCSS(svgtheme);
                                }
                                holder.tv.setText(addToWaitList.NameOff);
                                holder.img.setContentDescription(addToWaitList.NameOff);
                            }
                            // The same flag is set here as for status "6". It is only ever set to
                            // true in this adapter.
                            isAddedWaitListDisabled = true;
                            holder.img.setAlpha(130);
                            holder.tv.setAlpha(0.45f);
                        } else if (sessionStatus.equalsIgnoreCase("7")) {
                            if (register != null) {
                                if (registersvgImage != null) {
                                    holder.img.setSVG(registersvgImage);
                                } else {
                                    Bitmap bmap = UtilClass.getInstance().getPhoto(register.EntityIconBlob);
                                    if (bmap != null) {
                                        holder.img.setImageBitmap(bmap);
                                    }
                                }
                                if (isApplyTheme) {
                                    holder.img.setColorFilter(util.currentevents.Branding.getIconback());
                                    holder.img.setCSS(svgtheme);
                                }
                                holder.tv.setText(register.Name);
                                holder.img.setContentDescription(register.Name);
                            }
                        } else if (sessionStatus.equalsIgnoreCase("8")) {
                            if (register != null) {
                                if (registersvgImage != null) {
                                    holder.img.setSVG(registersvgImage);
                                } else {
                                    Bitmap bmap = UtilClass.getInstance().getPhoto(register.EntityIconBlob);
                                    if (bmap != null) {
                                        holder.img.setImageBitmap(bmap);
                                    }
                                }
                                if (isApplyTheme) {
                                    holder.img.setColorFilter(util.currentevents.Branding.getIconback());
                                    holder.img.setCSS(svgtheme);
                                }
                                holder.tv.setText(register.Name);
                                holder.img.setContentDescription(register.Name);
                                // Status "8" shows the register label and icon but dims them. The
                                // dimming happens only when register is non-null.
                                holder.img.setAlpha(130);
                                holder.tv.setAlpha(0.45f);
                            }
                        }
                    }

                    // This runs after every sessionStatus case, so a session that is not open for
                    // registration is dimmed even if a case above set full opacity.
                    if (!util.isSessionAvaliableForRegistration(session)) {
                        holder.img.setAlpha(130);
                        holder.tv.setAlpha(0.45f);
                    }
                } else {
                    // session must be non-null here. CapacityEnabled is compared directly and
                    // would throw on null.
                    if (session.CapacityEnabled.equalsIgnoreCase("true") && register != null) {
                        if (unregistersvgImage != null) {
                            holder.img.setSVG(unregistersvgImage);
                        } else {
                            // The decoded file is set first and then replaced by the blob bitmap
                            // when that blob decodes. The file image stays only when getPhoto
                            // returns null.
                            holder.img.setImageBitmap(BitmapFactory.decodeFile(register.ImageURI2));
                            Bitmap bmap = UtilClass.getInstance().getPhoto(register.EntityIconBlob2);
                            if (bmap != null) {
                                holder.img.setImageBitmap(bmap);
                            }
                        }
                        holder.tv.setText(register.NameOff);
                        holder.img.setContentDescription(register.NameOff);
                    } else {
                        if (svgEntityIcon2 != null) {
                            holder.img.setSVG(svgEntityIcon2);
                        } else {
                            Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob2);
                            if (bmap != null) {
                                holder.img.setImageBitmap(bmap);
                            }
                        }
                        holder.tv.setText(entityOptions.NameOff);
                        holder.img.setContentDescription(entityOptions.NameOff);
                    }
                    // Removal is shown at full opacity only when both the removable flag and
                    // registration availability hold. Either one failing dims it.
                    if (isItienaryRemovable && util.isSessionAvaliableForRegistration(session)) {
                        holder.img.setAlpha(255);
                        holder.tv.setAlpha(1f);
                    } else {
                        holder.img.setAlpha(130);
                        holder.tv.setAlpha(0.45f);
                    }

                    // This comes last in the itinerary branch, so a checked-in user with action
                    // "5" or "4" cannot be shown an active remove option.
                    if (util.isCheckedIn && (checkInButtonAction.equalsIgnoreCase("5") || checkInButtonAction.equalsIgnoreCase("4"))) {
                        holder.img.setAlpha(130);
                        holder.tv.setAlpha(0.45f);
                    }
                }
            } else if (entityOptions.OptionCode.equalsIgnoreCase("4")) {
                // Resources are dimmed when the count is zero or negative.
                if (resourceCount > 0) {
                    holder.img.setAlpha(1f);
                    holder.tv.setAlpha(1f);
                } else {
                    holder.img.setAlpha(0.45f);
                    holder.tv.setAlpha(0.45f);
                }
            }
            final ViewHolder viewholder = holder;
            // The option and its views are captured per bind, so a recycled row clicks through to
            // the option it currently shows.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    setSessionIconOnClickHandler(entityOptions, viewholder.img, viewholder.tv, null);
                }
            });
            return row;
        }

        /**
         * Holds the row's views so findViewById runs only when a row is first inflated.
         */
        private class ViewHolder {
            SVGImageView img;
            TextView tv;
        }
    }
}
