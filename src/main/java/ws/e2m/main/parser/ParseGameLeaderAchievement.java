/*
 * Turns one JSON leaderboard response for an event into local database changes and in-memory model
 * lists. doParse walks the ResultSet in a fixed order: it records the revision number, then for
 * each section (user leaders, group leaders, achievement badges, recognitions) it runs any delete
 * statements before collecting the new rows. The private get* helpers each map one JSON object
 * onto one model, reading optional string fields and leaving model defaults when a key is missing
 * or blank. Leader rows are written to the database in blocks as they build up; every other list,
 * and any leaders left over, stay in the public fields after doParse returns.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.GameAchievmentBadge;
import ws.e2m.main.models.GameAchievmentBadgeItem;
import ws.e2m.main.models.GameAchievmentUserActions;
import ws.e2m.main.models.GameGroupLeader;
import ws.e2m.main.models.GameLeader;
import ws.e2m.main.models.LeaderBoardRecognition;
import ws.e2m.main.util.UtilClass;

/**
 * doParse never clears these public lists when it starts, so a second call on the same instance
 * appends to the results of the first.
 */
public class ParseGameLeaderAchievement {

    /**
     * Copied from ResultSet.Message only when non-blank; otherwise it keeps its previous value,
     * which is null on a fresh instance.
     */
    public String message;
    /**
     * Holds the raw RevisionNo, including a value of "0", even though "0" is never persisted.
     */
    public String lastModifiedDate;
    /**
     * Read from ResultSet.Response.StatusCode; stays unchanged when the Response object or its
     * code is absent.
     */
    public String statusCode;
    /**
     * Reused holder for comma-separated deletion IDs across sections; it is set to null before the
     * badge section, so when Achievements is present it never carries leader or group IDs out of
     * doParse.
     */
    public String deleted;
    /**
     * Set at the start of a parse that finds a ResultSet; getGameAchievmentBadge reads this field
     * rather than its own parameter when tagging badge items, so it must be set before any badge
     * is parsed.
     */
    public String eventID;

    /**
     * doParse flushes this list to insertorupdateGameLeader each time it grows past
     * UtilClass.DATA_BLOCK_SIZE, so after parsing it holds only the remainder not yet passed to
     * the database.
     */
    public ArrayList<GameLeader> gameleaderList = new ArrayList<GameLeader>();
    /**
     * Group leaders from LeaderboardGroup.Groups; unlike user leaders they are only collected and
     * never written to the database here.
     */
    public ArrayList<GameGroupLeader> gameGroupleaderList = new ArrayList<GameGroupLeader>();
    /**
     * One entry per object in Achievements.LeaderActions; never written to the database here.
     */
    public ArrayList<GameAchievmentUserActions> gameAchievementUserList = new ArrayList<GameAchievmentUserActions>();
    /**
     * Badges from Achievements.LeaderBadges.Badges; their nested items go to
     * gameAchievmentBadgeItemIdList instead of onto the badge.
     */
    public ArrayList<GameAchievmentBadge> gameAchievementBadgeList = new ArrayList<GameAchievmentBadge>();
    /**
     * Flattened items of all parsed badges, each tagged with its parent badge's instanceID as
     * badgeID so rows can be matched back to badges.
     */
    public ArrayList<GameAchievmentBadgeItem> gameAchievmentBadgeItemIdList = new ArrayList<GameAchievmentBadgeItem>();
    /**
     * Stays null unless LeaderRecognitions has a Badges entry, so readers must check for null;
     * when built it is sized to the number of badges sent.
     */
    public ArrayList<LeaderBoardRecognition> recognitionList = null;


    /**
     * Applies the response's deletions to dbh immediately, using eventID to scope every delete,
     * and uses loginuserID both for the revision record and as the owner of each recognition.
     * Passing dontSaveRevisionNo as true parses everything but skips recording the revision
     * number. A blank response does nothing; any exception escaping the sections is printed and
     * stops the parse, leaving whatever was already collected or deleted in place.
     */
    public void doParse(String response, String eventID, DataBaseHandler dbh, String loginuserID, boolean dontSaveRevisionNo) {
        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject pro_object = new JSONObject(response);

                // A body without a ResultSet object leaves every field untouched, including
                // eventID.
                JSONObject resultset = pro_object.optJSONObject("ResultSet");
                if (resultset != null) {

                    this.eventID = eventID;

                    // optString yields an empty string for a missing key, so a missing RevisionNo
                    // is handled like a blank one and nothing is stored.
                    String lastModifiedDate = resultset.optString("RevisionNo");
                    if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
                        this.lastModifiedDate = lastModifiedDate;

                        // Example: RevisionNo "57" with dontSaveRevisionNo false stores "57" for
                        // this event and user, while "0" is kept in the field but stored nowhere.
                        if (!UtilClass.isNullOrBlank(this.lastModifiedDate) && !this.lastModifiedDate.equalsIgnoreCase("0") && !dontSaveRevisionNo) {
                            dbh.insertLastUpdateTime("LEADERBOARD_REVISON_NUMBER", this.lastModifiedDate, eventID, loginuserID);
                        }
                    }

                    String Message = resultset.optString("Message");
                    if (!UtilClass.isNullOrBlank(Message)) {
                        this.message = Message;
                    }
                    JSONObject jsonObject_response = resultset.optJSONObject("Response");
                    if (jsonObject_response != null) {
                        String statusCode = jsonObject_response.optString("StatusCode");
                        if (!UtilClass.isNullOrBlank(statusCode)) {
                            this.statusCode = statusCode;
                        }
                    }

                    // Each section deletes stale rows before gathering new ones, so a user listed
                    // both in DeletedID and in Leaders is removed first and then re-added by the
                    // later insert.
                    JSONObject leaderboard = resultset.optJSONObject("Leaderboard");

                    // DeletedID here is a comma-separated string of user IDs such as "12,7,",
                    // which removeCommaAtEnd is used to strip of its trailing comma before
                    // quoting.
                    String deletedIDs = leaderboard.optString("DeletedID");
                    if (!UtilClass.isNullOrBlank(deletedIDs)) {
                        deleted = deletedIDs;

                        deleted = UtilClass.removeCommaAtEnd(deleted);

                        try {
                            // toSqlInList turns "12,7" into '12','7', so this removes those two
                            // users' rows for this event; a failure is printed and parsing goes on
                            // to the Leaders array.
                            String sql = "DELETE FROM GameLeaders WHERE EventID=\"" + eventID + "\" AND UserID IN (" + toSqlInList(deleted) + ")";
                            if (!UtilClass.isNullOrBlank(deleted))
                                dbh.ExecuteRequest(sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Leaders may arrive as an array or as a single object, and both shapes
                    // produce GameLeader entries the same way; array elements that are not objects
                    // are skipped.
                    JSONArray jsonarray_Leaders = leaderboard.optJSONArray("Leaders");

                    if (jsonarray_Leaders != null) {
                        int jsonarray_Leaders_count = jsonarray_Leaders.length();
                        for (int i = 0; i < jsonarray_Leaders_count; i++) {
                            JSONObject json_Leader = jsonarray_Leaders.optJSONObject(i);
                            if (json_Leader != null) {
                                GameLeader gameLeader = getGameLeader(json_Leader, eventID);
                                gameleaderList.add(gameLeader);
                            }
                            // Checked after every element, so with a block size of 100 the flush
                            // happens when the 101st leader is added, after which the list
                            // restarts empty. The single-object branch below never flushes.
                            if (gameleaderList.size() > UtilClass.DATA_BLOCK_SIZE) {
                                dbh.insertorupdateGameLeader(gameleaderList);
                                gameleaderList.clear();
                            }
                        }
                    } else {
                        JSONObject json_Leaders = leaderboard.optJSONObject("Leaders");
                        if (json_Leaders != null) {
                            GameLeader gameLeader = getGameLeader(json_Leaders, eventID);
                            gameleaderList.add(gameLeader);
                        }
                    }

                    // Same delete-then-collect pattern as the Leaders section, keyed on GroupID
                    // instead of UserID.
                    JSONObject leaderboardGroup = resultset.optJSONObject("LeaderboardGroup");

                    String deletedGroupIds = leaderboardGroup.optString("DeletedID");
                    if (!UtilClass.isNullOrBlank(deletedGroupIds)) {
                        deleted = deletedGroupIds;

                        deleted = UtilClass.removeCommaAtEnd(deleted);

                        try {
                            // For example DeletedID "3,4," becomes "3,4" and then the list
                            // '3','4', removing those two groups' rows for this event.
                            String sql = "DELETE FROM GameGroupLeaders WHERE EventID=\"" + eventID + "\" AND GroupID IN (" + toSqlInList(deleted) + ")";
                            if (!UtilClass.isNullOrBlank(deleted))
                                dbh.ExecuteRequest(sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Groups accept the same array-or-single-object shapes as Leaders.
                    JSONArray jsonarray_Groups = leaderboardGroup.optJSONArray("Groups");

                    if (jsonarray_Groups != null) {
                        int jsonarray_Groups_count = jsonarray_Groups.length();
                        for (int k = 0; k < jsonarray_Groups_count; k++) {
                            JSONObject json_Group = jsonarray_Groups.optJSONObject(k);
                            if (json_Group != null) {
                                GameGroupLeader groupLeaders = getGroupLeaders(json_Group, eventID);
                                gameGroupleaderList.add(groupLeaders);
                            }
                        }
                    } else {
                        JSONObject json_Group = leaderboardGroup.optJSONObject("Groups");
                        if (json_Group != null) {
                            GameGroupLeader groupLeaders = getGroupLeaders(json_Group, eventID);
                            gameGroupleaderList.add(groupLeaders);
                        }
                    }

                    // The whole achievements block, badge deletions and recognitions included, is
                    // skipped when Achievements is absent.
                    JSONObject achievements = resultset.optJSONObject("Achievements");
                    if (achievements != null) {
                        // LeaderActions is read only in array form.
                        JSONArray jsonarray_LeaderActions = achievements.optJSONArray("LeaderActions");
                        if (jsonarray_LeaderActions != null) {
                            int jsonarray_LeaderActions_count = jsonarray_LeaderActions.length();
                            for (int i = 0; i < jsonarray_LeaderActions_count; i++) {
                                JSONObject LeaderActions_object = jsonarray_LeaderActions.optJSONObject(i);
                                if (LeaderActions_object != null) {
                                    GameAchievmentUserActions gameAchievmentUserActions = getGameAchievmentUserActions(LeaderActions_object, eventID);
                                    gameAchievementUserList.add(gameAchievmentUserActions);
                                }
                            }
                        }

                        JSONObject leaderBadges = achievements.optJSONObject("LeaderBadges");

                        // Cleared so the badge section starts from nothing instead of reusing the
                        // group deletion IDs left by the previous section.
                        deleted = null;
                        // Badge DeletedID is accepted as a JSON array or as a comma-separated
                        // string; an array such as [5, 9] is joined into "5,9", the same shape the
                        // string branch produces once its trailing comma is removed.
                        JSONArray deletedbadgeIds = leaderBadges.optJSONArray("DeletedID");
                        if (deletedbadgeIds != null) {
                            int deletedLen = deletedbadgeIds.length();
                            for (int j = 0; j < deletedLen; j++) {
                                String id = deletedbadgeIds.get(j).toString();
                                if (UtilClass.isNullOrBlank(deleted)) {
                                    deleted = id;
                                } else {
                                    deleted += "," + id;
                                }
                            }
                        } else {
                            String deletedbadgeids = leaderBadges.optString("DeletedID");
                            if (!UtilClass.isNullOrBlank(deletedbadgeids)) {
                                deleted = deletedbadgeids;

                                deleted = UtilClass.removeCommaAtEnd(deleted);
                            }
                        }


                        // One ID list drives two deletes: badge rows by InstanceID and their item
                        // rows by BadgeID, which matches the badgeID that
                        // getGameAchievmentBadgeItemId copies from the parent badge. Both share
                        // one try block, so if the first delete throws, the second is skipped.
                        if (!UtilClass.isNullOrBlank(deleted)) {
                            try {
                                String sql = "DELETE FROM GameAchievementsBadges WHERE EventID=\"" + eventID + "\" AND InstanceID IN (" + toSqlInList(deleted) + ")";
                                if (!UtilClass.isNullOrBlank(deleted))
                                    dbh.ExecuteRequest(sql);

                                String sql2 = "DELETE FROM GameAchievementsBadgeItem WHERE EventID=\"" + eventID + "\" AND BadgeID IN (" + toSqlInList(deleted) + ")";
                                if (!UtilClass.isNullOrBlank(deleted))
                                    dbh.ExecuteRequest(sql2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Each parsed badge also appends its items to
                        // gameAchievmentBadgeItemIdList through getGameAchievmentBadge; only the
                        // array form of Badges is read.
                        JSONArray jsonarray_Badges = leaderBadges.optJSONArray("Badges");
                        if (jsonarray_Badges != null) {
                            int jsonarray_Leaders_count = jsonarray_Badges.length();
                            for (int i = 0; i < jsonarray_Leaders_count; i++) {
                                JSONObject json_Badge = jsonarray_Badges.optJSONObject(i);
                                if (json_Badge != null) {
                                    GameAchievmentBadge gameAchievmentBadge = getGameAchievmentBadge(json_Badge, eventID);
                                    gameAchievementBadgeList.add(gameAchievmentBadge);
                                }
                            }
                        }

                        // Recognitions are only kept in recognitionList; their DeletedID string is
                        // trimmed and left in the deleted field, and no delete statement is issued
                        // for it here.
                        JSONObject leaderRecognitions = achievements.optJSONObject("LeaderRecognitions");
                        if (leaderRecognitions != null) {
                            String deletedRecognitions = leaderRecognitions.optString("DeletedID");
                            if (!UtilClass.isNullOrBlank(deletedRecognitions)) {
                                deleted = deletedRecognitions;

                                deleted = UtilClass.removeCommaAtEnd(deleted);
                            }

                            // Badges may be an array or a single object; either way
                            // recognitionList is replaced by a new list, so only this response's
                            // recognitions remain in it.
                            JSONArray badges = leaderRecognitions.optJSONArray("Badges");
                            if (badges != null) {
                                int badgesCnt = badges.length();
                                recognitionList = new ArrayList<>(badgesCnt);
                                JSONObject badge;
                                LeaderBoardRecognition leaderBoardRecognition;
                                for (int i = 0; i < badgesCnt; i++) {
                                    badge = badges.optJSONObject(i);
                                    if (badge != null) {
                                        // Each recognition gets loginuserID as its userID, never
                                        // an ID taken from the JSON.
                                        leaderBoardRecognition = getLeaderBoardRecognition(badge, eventID, loginuserID);
                                        recognitionList.add(leaderBoardRecognition);
                                    }
                                }
                            } else {
                                JSONObject badge = leaderRecognitions.optJSONObject("Badges");
                                if (badge != null) {
                                    recognitionList = new ArrayList<>(1);
                                    LeaderBoardRecognition leaderBoardRecognition = getLeaderBoardRecognition(badge, eventID, loginuserID);
                                    recognitionList.add(leaderBoardRecognition);
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Deletes and block inserts that ran before the exception stay applied; nothing
                // here rolls them back.
                e.printStackTrace();
            }
        }

    }

    /**
     * Maps one leader object onto a GameLeader for eventID. IsTopScore, TotalScore and UserID are
     * stored as read, while the image path, names, rank and salutation pass through
     * UtilClass.dataEncryption first; a missing or blank field stays at the model's default.
     */
    private GameLeader getGameLeader(JSONObject json_Leader, String eventID) {

        GameLeader gameLeader = new GameLeader();

        String isTopScore = json_Leader.optString("IsTopScore");
        if (!UtilClass.isNullOrBlank(isTopScore)) {
            gameLeader.IsTopScore = isTopScore;
        }

        String totalScore = json_Leader.optString("TotalScore");
        if (!UtilClass.isNullOrBlank(totalScore)) {
            gameLeader.TotalScore = totalScore;
        }

        // eventID comes from the caller, never from the leader object.
        gameLeader.eventID = eventID;

        String userID = json_Leader.optString("UserID");
        if (!UtilClass.isNullOrBlank(userID)) {
            gameLeader.UserID = userID;
        }

        String userImagePath = json_Leader.optString("UserImagePath");
        if (!UtilClass.isNullOrBlank(userImagePath)) {
            // Any value beginning with "http" is kept as an absolute URL, which also covers
            // "https"; any other value is prefixed with the CMS host, so "img/u1.png" becomes that
            // host followed by "img/u1.png" before encryption.
            if (userImagePath.startsWith("http") || userImagePath.startsWith("https")) {
                gameLeader.UserImagePath = UtilClass.dataEncryption(userImagePath);
            } else {
                // relative paths are served from the CMS host
                gameLeader.UserImagePath = UtilClass.dataEncryption("https://cms.example/" + userImagePath);
            }
        }

        String userName = json_Leader.optString("UserName");
        if (!UtilClass.isNullOrBlank(userName)) {
            gameLeader.UserName = UtilClass.dataEncryption(userName);
        }
        String userFirstName = json_Leader.optString("UserFirstName");
        if (!UtilClass.isNullOrBlank(userFirstName)) {
            gameLeader.userFirstName = UtilClass.dataEncryption(userFirstName);
        }
        String userLastName = json_Leader.optString("UserLastName");
        if (!UtilClass.isNullOrBlank(userLastName)) {
            gameLeader.userLastName = UtilClass.dataEncryption(userLastName);
        }
        String rank = json_Leader.optString("Rank");
        if (!UtilClass.isNullOrBlank(rank)) {
            gameLeader.rank = UtilClass.dataEncryption(rank);
        }

        // Salutation is the only field trimmed before encryption.
        if (json_Leader.has("Salutation")) {
            String salutation = json_Leader.optString("Salutation");
            if (!UtilClass.isNullOrBlank(salutation)) {
                gameLeader.Salutation = UtilClass.dataEncryption(salutation.trim());
            }
        }

        return gameLeader;
    }

    /**
     * Builds one recognition badge for the user passed by doParse. ID, Title, Count and Rank stay
     * strings, Score is converted to int, and the nested Items fill the received and given
     * counters.
     */
    private LeaderBoardRecognition getLeaderBoardRecognition(JSONObject badge, String eventID, String userID) {
        LeaderBoardRecognition leaderBoardRecognition = new LeaderBoardRecognition();
        leaderBoardRecognition.eventID = eventID;
        leaderBoardRecognition.userID = userID;

        String id = badge.optString("ID");
        if (!UtilClass.isNullOrBlank(id)) {
            leaderBoardRecognition.badgeID = id;
        }

        String title = badge.optString("Title");
        if (!UtilClass.isNullOrBlank(title)) {
            leaderBoardRecognition.badgeName = title;
        }

        String count = badge.optString("Count");
        if (!UtilClass.isNullOrBlank(count)) {
            leaderBoardRecognition.actionCount = count;
        }

        String score = badge.optString("Score");
        if (!UtilClass.isNullOrBlank(score)) {
            // There is no catch here: a non-numeric Score such as "12a" throws
            // NumberFormatException up to doParse, which prints it and stops parsing the rest of
            // the response.
            leaderBoardRecognition.score = Integer.parseInt(score);
        }

        String rank = badge.optString("Rank");
        if (!UtilClass.isNullOrBlank(rank)) {
            leaderBoardRecognition.rank = rank;
        }

        // Items may be an array or a single object and both are handled the same way. Each item
        // becomes a [type, count, score] triple; type RECE in any case fills the receive fields
        // and RECR fills the given fields, other types are ignored, and a later item of the same
        // type overwrites an earlier one.
        JSONArray items = badge.optJSONArray("Items");
        if (items != null) {
            int itemsLen = items.length();
            JSONObject item;
            String[] badgeItem;
            for (int i = 0; i < itemsLen; i++) {
                item = items.optJSONObject(i);
                if (item != null) {
                    badgeItem = getRecognitionBadgeItem(item);
                    if (badgeItem != null) {
                        if (badgeItem[0] != null && badgeItem[0].equalsIgnoreCase("RECE")) {
                            if (badgeItem[1] != null) {
                                // Unlike Score above, each number here is caught separately: a
                                // count of "x" is printed and leaves receiveActionCnt at its
                                // previous value, while the score on the same item is still
                                // parsed.
                                try {
                                    leaderBoardRecognition.receiveActionCnt = Integer.parseInt(badgeItem[1]);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (badgeItem[2] != null) {
                                try {
                                    leaderBoardRecognition.receiveScore = Integer.parseInt(badgeItem[2]);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (badgeItem[0] != null && badgeItem[0].equalsIgnoreCase("RECR")) {
                            if (badgeItem[1] != null) {
                                try {
                                    leaderBoardRecognition.givenActionCnt = Integer.parseInt(badgeItem[1]);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (badgeItem[2] != null) {
                                try {
                                    leaderBoardRecognition.givenScore = Integer.parseInt(badgeItem[2]);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Same mapping as the array branch above, for the single-object form of Items.
            JSONObject item = badge.optJSONObject("Items");
            if (item != null) {
                String[] badgeItem = getRecognitionBadgeItem(item);
                if (badgeItem != null) {
                    if (badgeItem[0] != null && badgeItem[0].equalsIgnoreCase("RECE")) {
                        if (badgeItem[1] != null) {
                            try {
                                leaderBoardRecognition.receiveActionCnt = Integer.parseInt(badgeItem[1]);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (badgeItem[2] != null) {
                            try {
                                leaderBoardRecognition.receiveScore = Integer.parseInt(badgeItem[2]);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (badgeItem[0] != null && badgeItem[0].equalsIgnoreCase("RECR")) {
                        if (badgeItem[1] != null) {
                            try {
                                leaderBoardRecognition.givenActionCnt = Integer.parseInt(badgeItem[1]);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (badgeItem[2] != null) {
                            try {
                                leaderBoardRecognition.givenScore = Integer.parseInt(badgeItem[2]);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        return leaderBoardRecognition;
    }

    /**
     * Returns a new three-slot array ordered type, count, score; a slot stays null when its key is
     * missing or blank, which is why the callers null-check each slot before comparing or parsing
     * it.
     */
    private String[] getRecognitionBadgeItem(JSONObject item) {
        String[] badgeItem = new String[3];
        String itemType = item.optString("ItemType");
        if (!UtilClass.isNullOrBlank(itemType)) {
            badgeItem[0] = itemType;
        }

        String count = item.optString("Count");
        if (!UtilClass.isNullOrBlank(count)) {
            badgeItem[1] = count;
        }

        String score = item.optString("Score");
        if (!UtilClass.isNullOrBlank(score)) {
            badgeItem[2] = score;
        }
        return badgeItem;
    }

    /**
     * Maps one group object onto a GameGroupLeader; all values stay strings and eventID comes from
     * the caller.
     */
    private GameGroupLeader getGroupLeaders(JSONObject json_Group, String eventID) {
        GameGroupLeader groupLeaders = new GameGroupLeader();

        String groupID = json_Group.optString("GroupID");
        if (!UtilClass.isNullOrBlank(groupID)) {
            groupLeaders.GroupID = groupID;
        }

        // Both spellings of the ID key are accepted; when both are present and non-blank, GroupId
        // is read second and wins, so GroupID "3" with GroupId "4" gives "4".
        String groupId = json_Group.optString("GroupId");
        if (!UtilClass.isNullOrBlank(groupId)) {
            groupLeaders.GroupID = groupId;
        }

        String groupName = json_Group.optString("GroupName");
        if (!UtilClass.isNullOrBlank(groupName)) {
            groupLeaders.GroupName = groupName;
        }

        groupLeaders.eventID = eventID;

        String isTopScore = json_Group.optString("IsTopScore");
        if (!UtilClass.isNullOrBlank(isTopScore)) {
            groupLeaders.IsTopScore = isTopScore;
        }

        String totalScore = json_Group.optString("TotalScore");
        if (!UtilClass.isNullOrBlank(totalScore)) {
            groupLeaders.TotalScore = totalScore;
        }
        return groupLeaders;
    }


    /**
     * Maps one LeaderActions entry; the JSON ID becomes instanceID and every value is kept as a
     * string.
     */
    private GameAchievmentUserActions getGameAchievmentUserActions(JSONObject LeaderActions_object, String eventID) {
        GameAchievmentUserActions gameAchievmentUserActions = new GameAchievmentUserActions();
        String count = LeaderActions_object.optString("Count");
        if (!UtilClass.isNullOrBlank(count)) {
            gameAchievmentUserActions.count = count;
        }

        String id = LeaderActions_object.optString("ID");
        if (!UtilClass.isNullOrBlank(id)) {
            gameAchievmentUserActions.instanceID = id;
        }

        gameAchievmentUserActions.eventID = eventID;

        String name = LeaderActions_object.optString("Name");
        if (!UtilClass.isNullOrBlank(name)) {
            gameAchievmentUserActions.name = name;
        }

        String score = LeaderActions_object.optString("Score");
        if (!UtilClass.isNullOrBlank(score)) {
            gameAchievmentUserActions.score = score;
        }

        String type = LeaderActions_object.optString("Type");
        if (!UtilClass.isNullOrBlank(type)) {
            gameAchievmentUserActions.type = type;
        }
        return gameAchievmentUserActions;
    }


    /**
     * Maps one badge and, as a side effect, appends its nested items to the shared
     * gameAchievmentBadgeItemIdList; the badge itself keeps no reference to them.
     */
    private GameAchievmentBadge getGameAchievmentBadge(JSONObject badge_object, String eventID) {
        GameAchievmentBadge gameAchievmentBadge = new GameAchievmentBadge();

        String id = badge_object.optString("ID");
        if (!UtilClass.isNullOrBlank(id)) {
            gameAchievmentBadge.instanceID = id;
        }

        String badgeType = badge_object.optString("BadgeType");
        if (!UtilClass.isNullOrBlank(badgeType)) {
            gameAchievmentBadge.BadgeType = badgeType;
        }

        gameAchievmentBadge.eventID = eventID;

        String completedItem = badge_object.optString("CompletedItem");
        if (!UtilClass.isNullOrBlank(completedItem)) {
            gameAchievmentBadge.CompletedItem = completedItem;
        }

        String isSuccess = badge_object.optString("IsSuccess");
        if (!UtilClass.isNullOrBlank(isSuccess)) {
            gameAchievmentBadge.IsSuccess = isSuccess;
        }

        String totalItem = badge_object.optString("TotalItem");
        if (!UtilClass.isNullOrBlank(totalItem)) {
            gameAchievmentBadge.TotalItem = totalItem;
        }

        String title = badge_object.optString("Title");
        if (!UtilClass.isNullOrBlank(title)) {
            gameAchievmentBadge.BadgeTitle = title;
        }

        String badgeActivatedon = badge_object.optString("ActivatedOn");
        if (!UtilClass.isNullOrBlank(badgeActivatedon)) {
            gameAchievmentBadge.BadgeActivatedOn = badgeActivatedon;
        }

        String score = badge_object.optString("Score");
        if (!UtilClass.isNullOrBlank(score)) {
            gameAchievmentBadge.Score = score;
        }

        // Items is read only in array form here; instanceID must be filled from ID before this
        // loop so each item can carry it as its badgeID.
        JSONArray items = badge_object.optJSONArray("Items");

        if (items != null) {
            int items_length = items.length();
            for (int j = 0; j < items_length; j++) {
                JSONObject json_items = items.optJSONObject(j);
                if (json_items != null) {
                    // this.eventID is read instead of the eventID parameter; both hold the same
                    // value when called from doParse, which sets the field first.
                    GameAchievmentBadgeItem gameAchievmentBadgeItemId = getGameAchievmentBadgeItemId(json_items, this.eventID, gameAchievmentBadge.instanceID);
                    gameAchievmentBadgeItemIdList.add(gameAchievmentBadgeItemId);
                }
            }
        }

        return gameAchievmentBadge;
    }


    /**
     * Maps one badge item; eventID and the parent badge ID come from the caller rather than from
     * the item, which is what lets doParse delete items by BadgeID.
     */
    private GameAchievmentBadgeItem getGameAchievmentBadgeItemId(JSONObject json_items, String eventID, String badgeInstanceID) {
        GameAchievmentBadgeItem gameAchievmentBadgeItem = new GameAchievmentBadgeItem();

        String id = json_items.optString("ID");
        if (!UtilClass.isNullOrBlank(id)) {
            gameAchievmentBadgeItem.instanceID = id;
        }

        String activatedOn = json_items.optString("ActivatedOn");
        if (!UtilClass.isNullOrBlank(activatedOn)) {
            gameAchievmentBadgeItem.ActivatedOn = activatedOn;
        }

        gameAchievmentBadgeItem.eventID = eventID;

        gameAchievmentBadgeItem.badgeID = badgeInstanceID;

        String attempts = json_items.optString("Attempts");
        if (!UtilClass.isNullOrBlank(attempts)) {
            gameAchievmentBadgeItem.Attempts = attempts;
        }

        String isSuccess = json_items.optString("IsSuccess");
        if (!UtilClass.isNullOrBlank(isSuccess)) {
            gameAchievmentBadgeItem.IsSuccess = isSuccess;
        }

        String itemScore = json_items.optString("ItemScore");
        if (!UtilClass.isNullOrBlank(itemScore)) {
            gameAchievmentBadgeItem.ItemScore = itemScore;
        }

        String itemType = json_items.optString("ItemType");
        if (!UtilClass.isNullOrBlank(itemType)) {
            gameAchievmentBadgeItem.ItemType = itemType;
        }

        String title = json_items.optString("Title");
        if (!UtilClass.isNullOrBlank(title)) {
            gameAchievmentBadgeItem.Title = title;
        }

        return gameAchievmentBadgeItem;
    }

    /**
     * Turns a comma-separated ID string into a quoted SQL IN list: "12, 7,,x'y" splits into "12",
     * " 7", "" and "x'y", which become '12','7','x''y' after trimming, skipping the empty entry
     * and doubling the quote. An input with no non-empty IDs returns an empty string.
     */
    private static String toSqlInList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            String value = id.trim();
            if (value.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            // Doubling each single quote keeps a quote inside an ID from closing the SQL string
            // literal early.
            sb.append('\'').append(value.replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

}
