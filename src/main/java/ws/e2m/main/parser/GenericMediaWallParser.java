/*
 * Applies one media-wall sync payload for an event, splitting it into photos, videos and their
 * taxonomy categories. doParseMediaWall records the sync time under both gallery keys, deletes the
 * listed ids from both gallery tables, then routes each Data entry by MediaType to getPhotoG or
 * getVideoG and each Taxonomy entry by TaxonomyType to getTaxnomyPhoto or getTaxnomyVideo. The
 * four result lists are instance fields filled during parsing and written afterwards in a fixed
 * order: videos, video layout, photos, photo layout. Both Data and Taxonomy may be an array or a
 * single object.
 */
package ws.e2m.main.parser;

import static ws.e2m.main.util.UtilClass.isNullOrBlank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.util.UtilClass;

public class GenericMediaWallParser {


    /**
     * Compared, ignoring case, against each Data entry's MediaType; any other value is skipped.
     */
    private static final String MEDIA_TYPE_PHOTO = "1";
    /**
     * Compared against each Taxonomy entry's TaxonomyType, a separate set of codes from the media
     * types.
     */
    private static final String TXNM_TYPE_PHOTO = "24";

    private static final String MEDIA_TYPE_VIDEO = "2";
    private static final String TXNM_TYPE_VIDEO = "25";

    /**
     * Created once in the constructor and never cleared, so on an instance used for several calls
     * the lists keep growing and earlier entries are written again each call.
     */
    private ArrayList<PhotoG> photoList;
    private ArrayList<LayoutChild> layoutphotoChildList;

    private ArrayList<VideoG> videoList;
    private ArrayList<LayoutChild> layoutVideoChildList;

    private String deleted, lastModifiedDate;


    public GenericMediaWallParser() {
        photoList = new ArrayList<>();
        layoutphotoChildList = new ArrayList<>();

        videoList = new ArrayList<>();
        layoutVideoChildList = new ArrayList<>();

    }

    public void doParseMediaWall(DataBaseHandler dataBaseHandler, JSONObject jsonObject, String eventID) {

        String dataType = jsonObject.optString("DataType");
        if (!isNullOrBlank(dataType)) {

        }


        lastModifiedDate = jsonObject.optString("LastModifiedDate");

        // One LastModifiedDate covers both galleries, so the same value is stored under
        // PHOTO_GALLERY and VIDEO_GALLERY, each only when non-blank and not BLANK_DATE.
        if (!isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dataBaseHandler.insertLastUpdateTime("PHOTO_GALLERY", lastModifiedDate, eventID, null);

        }

        if (!isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dataBaseHandler.insertLastUpdateTime("VIDEO_GALLERY", lastModifiedDate, eventID, null);

        }

        String deletedString = jsonObject.optString("Deleted");
        if (!isNullOrBlank(deletedString)) {
            deleted = deletedString;
            deleted = UtilClass.removeCommaAtEnd(deleted);
            // The Deleted ids do not say which gallery they belong to, so the same IN list goes to
            // both tables; "p1, v2" removes p1 and v2 from whichever table holds them for this
            // event.
            dataBaseHandler.ExecuteRequest("DELETE FROM Photo_Gallery WHERE EventID=\"" + eventID + "\" AND ID IN ('" + deleted.trim().replace("'", "''").replaceAll("\\s*,\\s*", "','") + "')");
            dataBaseHandler.ExecuteRequest("DELETE FROM Video_Gallery WHERE EventID=\"" + eventID + "\" AND ID IN ('" + deleted.trim().replace("'", "''").replaceAll("\\s*,\\s*", "','") + "')");

        }

        // When Data is an array, each element is routed by MediaType; non-object elements and
        // entries with a blank or unknown MediaType are dropped without error.
        JSONArray jsonArray = jsonObject.optJSONArray("Data");
        if (jsonArray != null) {
            int size = jsonArray.length();


            for (int index = 0; index < size; index++) {
                JSONObject messageObject = jsonArray.optJSONObject(index);
                if (messageObject != null) {

                    String mediaType = messageObject.optString("MediaType");
                    if (!isNullOrBlank(mediaType)) {
                        if (mediaType.equalsIgnoreCase(MEDIA_TYPE_PHOTO)) {
                            PhotoG photoG = getPhotoG(messageObject);
                            // eventID comes from the caller, set after the builder returns, not
                            // from the JSON.
                            photoG.eventID = eventID;
                            photoList.add(photoG);
                        } else if (mediaType.equalsIgnoreCase(MEDIA_TYPE_VIDEO)) {
                            VideoG videoG = getVideoG(messageObject);
                            videoG.eventID = eventID;
                            videoList.add(videoG);

                        }
                    }
                }
            }
        } else {
            // Fallback for a Data value that is a single object; it goes through the same routing
            // as one array element.
            JSONObject messageObject = jsonObject.optJSONObject("Data");
            if (messageObject != null) {

                String mediaType = messageObject.optString("MediaType");
                if (!isNullOrBlank(mediaType)) {
                    if (mediaType.equalsIgnoreCase(MEDIA_TYPE_PHOTO)) {
                        PhotoG photoG = getPhotoG(messageObject);
                        photoG.eventID = eventID;
                        photoList.add(photoG);
                    } else if (mediaType.equalsIgnoreCase(MEDIA_TYPE_VIDEO)) {
                        VideoG videoG = getVideoG(messageObject);
                        videoG.eventID = eventID;
                        videoList.add(videoG);

                    }
                }

            }
        }

        // Taxonomy follows the same array-or-object pattern; each category becomes a LayoutChild
        // whose layoutFor is fixed by the builder chosen here.
        JSONArray taxonomyJsonArray = jsonObject.optJSONArray("Taxonomy");
        if (taxonomyJsonArray != null) {
            int taxonomySize = taxonomyJsonArray.length();


            for (int index = 0; index < taxonomySize; index++) {
                JSONObject jsoObject = taxonomyJsonArray.optJSONObject(index);
                if (jsoObject != null) {

                    String type = jsoObject.optString("TaxonomyType");

                    if (!isNullOrBlank(type)) {
                        if (type.equalsIgnoreCase(TXNM_TYPE_PHOTO)) {
                            LayoutChild layoutChild = getTaxnomyPhoto(jsoObject, eventID);
                            layoutphotoChildList.add(layoutChild);

                        } else if (type.equalsIgnoreCase(TXNM_TYPE_VIDEO)) {
                            LayoutChild layoutChild = getTaxnomyVideo(jsoObject, eventID);
                            layoutVideoChildList.add(layoutChild);

                        }


                    }

                }
            }
        } else {
            JSONObject jsoObject = jsonObject.optJSONObject("Taxonomy");
            if (jsoObject != null) {
                String type = jsoObject.optString("TaxonomyType");
                if (!isNullOrBlank(type)) {
                    if (type.equalsIgnoreCase(TXNM_TYPE_PHOTO)) {
                        LayoutChild layoutChild = getTaxnomyPhoto(jsoObject, eventID);
                        layoutphotoChildList.add(layoutChild);

                    } else if (type.equalsIgnoreCase(TXNM_TYPE_VIDEO)) {
                        LayoutChild layoutChild = getTaxnomyVideo(jsoObject, eventID);
                        layoutVideoChildList.add(layoutChild);

                    }

                }
            }
        }

        // Each write runs only when its list has entries, so a payload without videos leaves
        // stored videos untouched.
        if (videoList != null && !videoList.isEmpty()) {
            dataBaseHandler.insertorupdateVideo(videoList);

        }

        // Layout "35" holds the video taxonomy, "31" the photo taxonomy
        if (layoutVideoChildList != null && !layoutVideoChildList.isEmpty()) {
            // All of this event's video layout rows are deleted before the insert, so the received
            // taxonomy replaces the stored one as a whole; an empty Taxonomy skips both steps and
            // the old categories stay.
            dataBaseHandler.deleteLayoutChild(eventID, "35");
            dataBaseHandler.insertorupdateLayoutChild(layoutVideoChildList);

        }

        if (photoList != null && !photoList.isEmpty()) {
            dataBaseHandler.insertorupdatePhoto(photoList);

        }

        if (layoutphotoChildList != null && !layoutphotoChildList.isEmpty()) {
            // Same replace-all step for photo categories; the code passed here must equal
            // layoutFor in getTaxnomyPhoto, or the delete would not remove the rows this insert
            // writes.
            dataBaseHandler.deleteLayoutChild(eventID, "31");
            dataBaseHandler.insertorupdateLayoutChild(layoutphotoChildList);

        }

    }

    /**
     * Builds a photo category row: ID becomes key, Name becomes value and IsPrivate is copied as a
     * string, with eventID from the caller. It differs from getTaxnomyVideo only in layoutFor.
     */
    private LayoutChild getTaxnomyPhoto(JSONObject jsoObject, String eventID) {
        LayoutChild layoutChild = new LayoutChild();
        layoutChild.eventID = eventID;
        layoutChild.layoutFor = "31";
        String id = jsoObject.optString("ID");
        if (!isNullOrBlank(id)) {
            layoutChild.key = id;
        }

        String name = jsoObject.optString("Name");
        if (!isNullOrBlank(name)) {
            layoutChild.value = name;
        }

        String IsPrivate = jsoObject.optString("IsPrivate");
        if (!isNullOrBlank(IsPrivate)) {
            layoutChild.isPrivate = IsPrivate;
        }

        return layoutChild;
    }

    private LayoutChild getTaxnomyVideo(JSONObject jsoObject, String eventID) {
        LayoutChild layoutChild = new LayoutChild();
        layoutChild.eventID = eventID;
        layoutChild.layoutFor = "35";
        String id = jsoObject.optString("ID");
        if (!isNullOrBlank(id)) {
            layoutChild.key = id;
        }

        String name = jsoObject.optString("Name");
        if (!isNullOrBlank(name)) {
            layoutChild.value = name;
        }

        String IsPrivate = jsoObject.optString("IsPrivate");
        if (!isNullOrBlank(IsPrivate)) {
            layoutChild.isPrivate = IsPrivate;
        }

        return layoutChild;
    }

    /**
     * Copies the video fields of one Data entry; blank values leave the VideoG defaults. UserID
     * and LikedUsers, when present, are stored and also each passed whole to
     * UtilClass.setLinkedAttendeIds.
     */
    private VideoG getVideoG(JSONObject messageObject) {
        VideoG videoG = new VideoG();

        String name = messageObject.optString("Name");
        if (!isNullOrBlank(name)) {
            videoG.caption = name;
        }

        String category = messageObject.optString("Category");
        if (!isNullOrBlank(category)) {
            videoG.category = category;
        }

        // Relative paths are resolved against the CMS host
        String FilePath = messageObject.optString("FilePath");
        if (!isNullOrBlank(FilePath)) {
            // The "http" test already covers "https", so any value starting with "http" is kept
            // unchanged and all others get the host prefix, e.g. "gallery/v1.mp4" becomes that
            // prefix followed by "gallery/v1.mp4".
            if (FilePath.startsWith("http") || FilePath.startsWith("https")) {
                videoG.filepath = FilePath;

            } else {
                videoG.filepath = "https://content.example/" + FilePath;

            }

        }

        String ID = messageObject.optString("ID");
        if (!isNullOrBlank(ID)) {
            videoG.ID = ID;
        }

        String TotalComment = messageObject.optString("TotalComment");
        if (!isNullOrBlank(TotalComment)) {
            videoG.totalComment = TotalComment;
        }

        String TotalLike = messageObject.optString("TotalLike");
        if (!isNullOrBlank(TotalLike)) {
            videoG.totalLike = TotalLike;
        }

        String UserID = messageObject.optString("UserID");
        if (!isNullOrBlank(UserID)) {
            videoG.userID = UserID;
            UtilClass.setLinkedAttendeIds(UserID);
        }

        String LikedUsers = messageObject.optString("LikedUsers");
        if (!isNullOrBlank(LikedUsers)) {
            videoG.likedUsers = LikedUsers;
            UtilClass.setLinkedAttendeIds(LikedUsers);
        }

        String LastModifiedDate = messageObject.optString("LastModifiedDate");
        if (!isNullOrBlank(LastModifiedDate)) {
            // Names cross over: the model's PublishedDate holds the JSON LastModifiedDate, while
            // createdDate below holds the JSON PublishedDate.
            videoG.PublishedDate = LastModifiedDate;
        }

        String PublishedDate = messageObject.optString("PublishedDate");
        if (!isNullOrBlank(PublishedDate)) {
            videoG.createdDate = PublishedDate;
        }

        return videoG;
    }

    /**
     * Same mapping as getVideoG, including the FilePath prefix rule and the crossed date fields,
     * plus IsProfileAvailable and AnonymousName, which only photos carry.
     */
    private PhotoG getPhotoG(JSONObject messageObject) {
        PhotoG photoG = new PhotoG();

        String name = messageObject.optString("Name");
        if (!isNullOrBlank(name)) {
            photoG.caption = name;
        }

        String category = messageObject.optString("Category");
        if (!isNullOrBlank(category)) {
            photoG.category = category;
        }

        String FilePath = messageObject.optString("FilePath");
        if (!isNullOrBlank(FilePath)) {
            if (FilePath.startsWith("http") || FilePath.startsWith("https")) {
                photoG.filepath = FilePath;

            } else {
                photoG.filepath = "https://content.example/" + FilePath;

            }
        }

        String ID = messageObject.optString("ID");
        if (!isNullOrBlank(ID)) {
            photoG.ID = ID;
        }

        String TotalComment = messageObject.optString("TotalComment");
        if (!isNullOrBlank(TotalComment)) {
            photoG.totalComment = TotalComment;
        }

        String TotalLike = messageObject.optString("TotalLike");
        if (!isNullOrBlank(TotalLike)) {
            photoG.totalLike = TotalLike;
        }

        String UserID = messageObject.optString("UserID");
        if (!isNullOrBlank(UserID)) {
            photoG.userID = UserID;
            UtilClass.setLinkedAttendeIds(UserID);
        }

        String LikedUsers = messageObject.optString("LikedUsers");
        if (!isNullOrBlank(LikedUsers)) {
            photoG.likedUsers = LikedUsers;
            UtilClass.setLinkedAttendeIds(LikedUsers);
        }

        String LastModifiedDate = messageObject.optString("LastModifiedDate");
        if (!isNullOrBlank(LastModifiedDate)) {
            photoG.PublishedDate = LastModifiedDate;
        }

        String publishedDate = messageObject.optString("PublishedDate");
        if (!isNullOrBlank(publishedDate)) {
            photoG.createdDate = publishedDate;
        }

        String IsProfileAvailable = messageObject.optString("IsProfileAvailable");
        if (!isNullOrBlank(IsProfileAvailable)) {
            photoG.IsProfileAvailable = IsProfileAvailable;
        }

        String AnonymousName = messageObject.optString("AnonymousName");
        if (!isNullOrBlank(AnonymousName)) {
            photoG.AnonymousName = AnonymousName;
        }

        return photoG;
    }

}
