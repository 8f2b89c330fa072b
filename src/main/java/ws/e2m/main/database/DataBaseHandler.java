/*
 * Keeps the app's offline copy of server data in one SQLite database whose tables come from a
 * static registry: each t(...) call names a table, its key columns and its TEXT columns, and
 * onCreate builds every table from it. Writes turn models (or prepared ContentValues) into rows
 * through contentValues, and saveRow then updates the row matching the key columns or inserts a
 * new one; save wraps a batch in one transaction. Reads go through rows, raw and query, which
 * build model instances by reflection, copying column text into like-named public fields and then
 * calling the model's setObject. Every access shares one lazily opened writable connection held by
 * the per-application singleton from getInstance, and the public members are thin queries over
 * these helpers.
 */
package ws.e2m.main.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PointF;
import android.util.Log;
import android.util.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ws.e2m.main.models.*;

/**
 * The app's local SQLite store. One table per model: its columns are the keys the model's
 * getContentValue writes and setObject reads (or its public fields); rows are replaced by the
 * table's key columns. Callers' own SQL goes through ExecuteRequest unchanged.
 */
public class DataBaseHandler extends SQLiteOpenHelper {
    /**
     * Tag for the Log.e calls that report reflection failures in contentValues and query.
     */
    private static final String TAG = "DataBaseHandler";
    /**
     * SQLiteOpenHelper opens this file, or creates it and calls onCreate when it does not exist
     * yet.
     */
    private static final String DATABASE_NAME = "E2MDatabase.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops every registered
     * table and rebuilds it empty.
     */
    private static final int DATABASE_VERSION = 1;
    // table -> columns ("Column:field" where the model's field has another name), and key columns
    private static final Map<String, String[]> COLUMNS = new LinkedHashMap<>();
    /**
     * Key names here have already been rewritten by t() to the spelling of the registered column;
     * an empty array means the table has no key, so every saveRow into it inserts.
     */
    private static final Map<String, String[]> KEYS = new HashMap<>();
    /**
     * Replaced by getInstance whenever a different application context asks; the static
     * insertorupdate... methods dereference it directly, so getInstance must have run before any
     * of them.
     */
    private static DataBaseHandler instance;
    /**
     * The one connection every helper uses; db() opens it on demand and close() never closes it.
     */
    private SQLiteDatabase db;
    /**
     * Counts open() calls not yet matched by close(); close() never takes it below zero.
     */
    private int openCount;

    static {
        // A blank key list (as for ChatBotObject, MeetingDateTimeAvailibilty and PollResults
        // below) leaves a table without key columns, so saveRow always inserts into it and
        // repeated saves add rows instead of replacing them.
        t("APIGateWaySettings", "API_Type", "API_URL,API_Header,ClientID,API_Type,IsEnableAWSApiCall");
        t("AWSWeatherSettings", "EventID", "EventID,IsEnableAWSApiCall,AwsHeader,AWSurl,ClientID");
        t("Abstract", "EventId,AbstractID", "EventId,AbstractDetails,AbstractID,Author,CategoryID,CategoryName,CreatedBy,ModifiedBy,PublishedOn,RowID,Title,TypeID,TypeName,ParentID,Name,PosterBoardID,PosterBoardName,CoAuthor,ReactedBy,Reactions");
        t("Agenda", "EventId,InstanceId", "EventId,Attendee,ConferenceDetails,EndDate,EndTime,InstanceId,Length,Location,ParentID,Speakers,StartDate,StartTime,Title,Type,TypeName,Resources,HasChild,QAEnabled,RatingEnabled,VotingEnabled,Isprivate,PrivateView,CannotView");
        t("News", "EventId,instanceId", "EventId,date,description,instanceId,time,title,userId");
        t("AppContent", "EventId,ID", "EventId,ID,Type,Name,Category,Content,Link,LastModifiedDate");
        t("PollInfo", "EventId,Id", "EventId,Id,SessionId,Duration,StartsAt,IsTimerEnable,IsAnoymousVoting,IsShowResult,IsPieChartEnable,IsBarChartEnable,IsBothChartEnable,IsCommentModerated,Title,DisplayOrder,SuccessMessage,FailureMessage,IsExpired,IsCompleted,RevisionNo,IsAnonymous,IsAnonymousMandatory,ActivationType,ActivatedOn,DeactivatedOn,PollEnity,EntityID,EntityName,EntityStartDate,EntityStartTime,EntityEndTime,EntityLocation,EntityClosingTimeText,EntitySubmitted,PollType");
        t("AppPrivilege", "EventId,PrivCode,UserId", "EventId,PrivCode,UserId");
        // Descr:desr makes the Descr column read from and written to the model's desr field;
        // column() keeps the part before the colon as the column name, alias() returns the part
        // after it as the field.
        t("AppSettings", "EventId,Id", "EventId,EntityId,EntityName,Id,Type,OptionCode,IsActive,Name,Descr:desr,imageUrl,isOffset,isOffsetName,isOffsetDescr,OffsetImageURL,captionKey,displayOrder,imageBlob,offsetimageBlob");
        t("SurveyInfo", "EventId,Id", "EventId,Id,Title,DisplayOrder,SuccessMessage,FailureMessage,IsCompleted,RevisionNo,ActivationType,ActivatedOn,DeactivatedOn");
        t("Organizer", "EventID,OrganizerId", "EventID,City,Company,Country,FirstName,LastName,MiddleName,OrganizerId,OrganizerName,OrganizerType,ParentID,Salutation,State,DisplayOrder,OrganizerTypeName");
        t("Attendee", "EventID,AttendeeID", "EventID,AttendeeName,AttendeeImage,Attending,Company,Designation,EmailID,AttendeeID,IsEmailDisabled,IsMessageDisabled,IsPhoneNoDisabled,LastUpdatedDate,Phone,Profile,Facebook,Twitter,LinkedIn,PrivateView,CannotView,GroupID,FirstName,LastName,AgendaViewType,IsVisible,UserType,CountryName,CallingCode,UserProfileCustomQRPath,Attended,IsMarkSafe,Salutation,PriorityOrder,IsShowCheckedIn,IsShowNetworking,IsShowAttendeeDisable,IsExhibitor,ProfileSimplified");
        t("AttendeeGroup", "EventID,ID", "EventID,ID,Name");
        t("Author", "EventID,AuthorID", "EventID,AuthorID,AuthorName,AuthorTypeID,ParentID,Company,City,State,Country,Papers,FirstName,LastName,Salutation,ImageURL,Designation,Department,Email,Profile,Facebook,LinkedIn,Twitter,DisplayOrder,AuthorType");
        t("Badge", "EventID,InstanceID", "EventID,InstanceID,BadgeType,BadgeTitle,BadgeIconUrl,BadgeScore,BadgeDescription,BadgeActivatedOn");
        t("BadgeMessages", "EventID,InstanceID", "EventID,InstanceID,BadgeID,Title,MessageType");
        t("BadgeScore", "EventID,InstanceID", "EventID,InstanceID,BadgeType,CompletedItem,IsSuccess,TotalItem");
        t("Banner", "EventId,BannerId", "EventId,BannerId,BannerName,BannerData,Interval,URL,img");
        t("Beacon", "EventID,ID", "EventID,AlertText,Booth,FloorMap,ID,Major,Message,Minor,Name,TreasurePoints,TreasureTitle,UserPoint,GameEndTime,GameStartTime,IbeaconLife,IsGamebeacon,LifeFound,IdleTime,IsViewUserCount,ShowMessageInterval,ImageUrl,Messagefrequency");
        t("BeaconNoti", "eventID,ID", "eventID,ID,AlertText,Message,ImageUrl,Messagefrequency");
        t("Beacon_Sensors", "EventID,ID", "EventID,ID,ParentID,LastModifiedDate,Major,Minor,Name,BackgroundMessage,FootfallDuration,IsViewUserCount,RangeRadius,RangeRadiusFootfall,RangeRadiusTreasureHunt");
        t("Beacon_Game_Settings", "EventID,ID", "EventID,ID,Name,ParentID,StartDate,EndDate,Life,Points,TreasurePoints");
        t("Beacon_Sensor_Notification", "EventID,ID", "EventID,ID,Name,ParentID,Desc,DescType,ImageUrl,Messagefrequency,ShowMessageInterval,TimeZoneStanderdName,UtcOffset,ViewUserMsgTitle,UTCEndTime,UTCStartTime,UTCEndDate,UTCStartDate");
        t("Beacon_User_Game_Points", "EventID,UserId", "EventID,UserId,Name,ParentID,LifeFound,Points,Visits");
        t("BrandingAsset", "EventId,type", "EventId,Url,type");
        // ResponseOrderText:Message stores the model's Message field in the column
        // ResponseOrderText and reads it back into that field; rows are identified by EventID and
        // ID.
        t("ChatBot", "EventID,ID", "ID,EventID,ChatID,UserID,TimeStamp,Context,ResponseOrderText:Message,CardType,CardDetails");
        t("ChatBotCard", "EventID,ChatID,CardID", "EventID,UserID,ChatID,CardID,CardEType:cardEntityType,CardEValue:cardEntityID,EntityId");
        t("ChatBotCardElements", "EventID,UserID,ChatID,CardID,EID", "EventID,UserID,ChatID,CardID,EID,ELabel,EType,EValue");
        t("ChatBotObject", "", "EventID,UserID,ChatID,ObjectType,Message,EntityType,RecipientID,IsViewMore");
        t("ChatBotOption", "EventID,ID", "EventID,ChatID,UserID,ID,ParentID,ActionIDS,ActionText,CardType,CardDetails:cardDetailsID,displyLabel");
        t("ClientData", "ClientID", "AppVersion,DirectURL,EmailDomain,HeaderText,Message,SSOEnabled,SSOUrl,UserRegistration,LinkedInAuthEnabled,ClientID,AppSessionTimeOut,ExceptionList,RegistrationEnabledClientID,MandatoryUpdate,IsUserProvidesOwnPassword");
        t("CountryList", "CountryID", "CallingCode,CountryCode,CountryCode3,CountryID,CountryName");
        t("TableDeepLinkForAlert", "EventID,DeeplinkInstanceId", "ID,Name,EventID,ParentID,DeeplinkInstanceId,LinkType,MenuCode,ParentTypeID,IsSystemMenu,MappedMenu");
        t("TableDeepLinkForBanner", "EventID,DeeplinkInstanceId", "ID,Name,EventID,ParentID,DeeplinkInstanceId,LinkType,MenuCode,ParentTypeID,IsSystemMenu,MappedMenu");
        t("DisclaimerInfo", "EventId,Id", "EventId,Id,DisclaimerText,Frequency,IsUsedByEvent,AcceptanceLabel,DisclaimerLabel");
        // Left, Top, Right and Bottom are SQL keywords; onCreate wraps every column name in double
        // quotes so they can still be created as columns.
        t("DBooth", "EventId,RoomID", "EventId,FloorMapID,RoomID,RoomName,RoomDescription,Left,Top,Right,Bottom,Height,Width,BoothEntity");
        t("DFloorMap", "EventId,FloorMapID", "EventId,FloorMapID,FloorMapName,ImageFilePath,TotalHeight,TotalWidth,FloorMapDisplayOrder");
        t("DMapping", "EventID,MapID", "EventID,MapID,FloormapID,RoomID,ExhibitorID,ExhibitorType");
        t("EntityOptions", "EventID,ID", "EventID,ID,Name,ParentID,LastUpdatedDate,Description,DisplayOrder,EntityType,ImageURI,ImageURI2,IsActive,OptionCode,OptionType,NameOff,EntityIconBlob,EntityIconBlob2");
        // Keyed by EventID and UserId, so the same event saved for two users gives two rows, which
        // getAllEvent tells apart by UserId.
        t("Events", "EventID,UserId", "EventID,ClientID,ContactInfo,Description,Direction,EndDate,EventLogo,EventName,LastUpdatedDate,MoreMenu,Organizers,ShortAddress,StartDate,TimeZoneDateFormat,VenueDescription,VenueGeoLocation,Facebook,Twitter,LinkedIn,Blog,AllowAnonymousQA,AllowAnonymousRate,AllowAnonymousVote,BannerEnabled,Font,HeaderBar,TopBar,DateFormat,UserId,iconback,FacebookEnabled,TwitterEnabled,YammerEnabled,FaceBookPage,TwitterPage,isShowBanner,Types,IsShowDatetime,IsShowLocation,IsHomeMenuType,HomeMenuScroll,TintURL");
        t("EventFilter", "EventID,ID", "ID,Name,EventID,ParentID,DisplayOrder,ImageURL,FolderName");
        t("MediaInfo", "EventID,ID", "EventID,ID,LengthX,LengthY,Switch,TimeSpan,Type,URI,FolderName");
        t("EventSettings", "EventID,ID", "ID,EventID,Name,Value");
        t("EventTypesInfo", "EventID,ID", "EventID,ID,ParentID,Name,DisplayOrder,ImageURL,FolderName");
        t("ExceptionEmail", "Id", "Id,ClientID,Email");
        t("Exhibitor", "EventID,ExhibitorID", "EventID,ExhibitorID,Address,BoothNo,City,State,ContactNo,Details,EmailID,ExhibitorName,FirstName,LastName,ExhibitorType,Zip,Logo,Website,Product,Facebook,Twitter,LinkedIn,IsInBooth,UploadedImages,DisplayOrder,MeetingAttendeeList,ExhibitorTag,FeaturedInfo");
        t("ExhibitorTags", "EventID,ChildKey", "EventID,ChildKey,ChildValue,DisplayOrder,IsPrivate");
        t("ExhibitorTaxonomyMap", "ExhibitorID,TaxonomyID", "ExhibitorID,TaxonomyID,DisplayOrder");
        t("Forum", "EventID,ForumID", "EventID,ForumID,ParentID,Comment,CommentCount,DateTime,Description,Owner,OwnerID,OwnerImage,OwnerType,Topic,Likes,LikeBy,MentionBy,CREATEDDATE,ThumbWidth,ThumbHeight,IsProfileAvailable,AnonymousName");
        t("GameAchievementsBadges", "EventID,InstanceID", "EventID,InstanceID,BadgeType,CompletedItem,IsSuccess,TotalItem,BadgeTitle,BadgeActivatedOn,Score");
        t("GameAchievementsBadgeItem", "EventID,InstanceID", "EventID,InstanceID,ActivatedOn,Attempts,IsSuccess,ItemScore,ItemType,Title,BadgeID");
        t("GameAchievmentUserActions", "EventID,InstanceID", "EventID,InstanceID,Name,Score,Type,Count");
        t("GameAnswerOptions", "EventID,InstanceID", "EventID,InstanceID,BadgeID,GameId,Title,IsValid,DisplayOrder");
        t("GameGroupLeaders", "EventID,GroupID", "EventID,GroupID,GroupName,IsTopScore,TotalScore");
        t("GameLeaders", "EventID,UserID", "EventID,UserID,IsTopScore,UserImagePath,UserName,TotalScore,UserFirstName,UserLastName,Rank,Salutation");
        t("GameLocation", "EventID,GameLocationID", "EventID,InstanceID,BadgeID,GameType,GameTitle,GameScore,GameQRUrl,GameAttempt,GameDescription,GameActivatedOn,GameTask,GameLocationID,IsBeaconTypeLocation,AssociatedBeaconID,ShowQR,IsSuccess,RetriesLeft,Score");
        t("GameMessages", "EventID,InstanceID", "EventID,InstanceID,BadgeID,GameId,Title,MessageType");
        t("GameOption", "EventID,InstanceID", "EventID,InstanceID,BadgeID,GameType,GameTitle,GameScore,GameQRUrl,GameAttempt,GameDescription,GameActivatedOn,GameTask,GameLocationID,AssociatedBeaconID,IsBeaconTypeLocation,ShowQR");
        t("GameScore", "EventID,InstanceID", "EventID,InstanceID,BadgeID,GameType,IsSuccess,RetriesLeft,Score");
        t("GroupAttendee", "EventID,GroupID", "EventID,GroupID,GroupName,GroupDisplayorder,GroupTaxonomyType");
        t("GroupedAttendee", "EventID,AttendeeID,GroupID", "EventID,AttendeeName,AttendeeImage,Attending,Company,Designation,EmailID,AttendeeID,IsEmailDisabled,IsMessageDisabled,IsPhoneNoDisabled,LastUpdatedDate,Phone,Profile,Facebook,Twitter,LinkedIn,PrivateView,CannotView,GroupID,FirstName,LastName,AgendaViewType,IsVisible,UserType,CountryName,CallingCode,UserProfileCustomQRPath,Attended,IsShowCheckedIn,IsShowNetworking,IsShowAttendeeDisable,Salutation,PriorityOrder,IsExhibitor");
        t("HashTag", "EventID,ID", "EventID,ID,HashTag");
        t("HashTagMapping", "EventID,HashID,InstanceID", "HashID,HashTag,ID,InstanceID,EventID");
        t("HomeMenuItem", "EventID,MenuID", "EventID,CustomMenuTemplate,MenuID,MenuText,MenuDescription,LeftPoint,TopPoint,RightPoint,BottomPoint,Height,Width");
        t("HomeMenuTemplate", "EventID,TemplateID", "EventID,TemplateID,TemplateImagePath,TemplateHeight,TemplateWidth,TemplateImageBlob");
        t("Itinerary", "EventID,ID", "EventID,SessionID,ID,LastModifiedDate,Name,ParentID,AllowRemoval");
        t("LawFirm", "EventId,Id", "EventId,Id,Website,Title,State,PracticeArea,ImageUrl");
        t("LayoutChild", "EventID,LayoutFor,ChildKey", "EventID,LayoutFor,ChildKey,ChildValue,DisplayOrder,TaxonomyType,IsPrivate");
        t("LayoutChildSponsor", "EventID,LayoutFor,ChildKey", "EventID,LayoutFor,ChildKey,ChildValue,Displayorder,IsPrivate");
        t("LeaderBoardRecognition", "EventID,UserID,BadgeID", "EventID,UserID,BadgeID,BadgeName,ActionCount,Score,Rank,ReceiveActionCnt,ReceiveScore,GivenActionCnt,GivenScore");
        t("LeaderboardSettings", "EventID", "EventID,IsEnableAWSApiCall,AwsHeader,AWSurl,ClientID");
        t("Leaders", "EventId,ID", "EventId,ID,TopScore,UserID,UserImagePath,UserName,TotalScore,ActionName,ActionCount,ActionTypeCODE");
        t("LiveVideo", "EventID,ID", "EventID,ID,Name,ParentID,LastModifiedDate,Date,EmbadedCode,Title,Type,URL,WebLink");
        t("LocationMapping", "EventID,ID", "ID,Name,EventID,ParentID,Description,LastModifiedDate,Image,PinColor");
        t("MapsTaxonomySession", "eventId,Id", "Id,parentId,sessionId,eventId");
        t("MarkSafeSettings", "EventID", "EventID,ActionStatusColor,ActionNotTakenStatusColor,AllowBroadcast,AssistButtonCaption,IconBroadcast,IconMarkSafe,IsMarkSafeEnable,IsActionStatusEnable,UserGrievancePosting,DefaultMsg,CrisisMsg,YetToTakenCntMsg,ActionTakenCntMsg,UserActionTakenMsg,CountSafe,CountUnSafe");
        t("MasterType", "EventID,ID,EntityID", "EventID,ID,EntityID,Name");
        t("MatchCategoryCollection", "EventID,ID", "EventID,CategoryID,ID,Keyword,KeywordDescription,PublishedDate");
        t("MatchCategoryCollectionTxnmy", "EventID,Key,Type", "EventID,IsPrivate,Key,Value,Type");
        t("MatchingAttendees", "EventID,AttendeeID", "EventID,AttendeeID,Keywords,Percentage,UserId");
        t("MatchingAttendeesNew", "EventID,AttendeeID", "EventID,AttendeeID,Keywords,Percentage,UserId,FirstName,LastName,Designation,Company,AttendeeImage");
        t("Meeting", "EventID,MeetingID", "EventID,CreateDate,IsAccepted,IsDeclined,IsReschedule,MeetingDate,MeetingDescription,MeetingEndDateTime,MeetingEndTime,MeetingID,MeetingStartDateTime,MeetingStartTime,MeetingStatus,MeetingTimeZone,MeetingTitle,MeetingVenue,Organiser,OrganiserCompanyName,OrganiserDesignation,OrganiserName,Receiver,ReceiverCompanyName,ReceiverDesignation,ReceiverName,RescheduleReason,RescheduledDateTime,RescheduledMeetingID,Sender,SenderCompanyName,SenderDesignation,SenderName,StatusModifiedDate,UpdateReason,OrganisedBy,OrganiserUserImage,ReceiverUserImage,RequestedBy,RequestedTo,SenderUserImage,MeetingVenueID,IsCanceled,TopicID,SubTopicID,Notes,LocationText");
        t("MeetingConfiguration", "EventID", "EventID,SetUpMeeting,PushNotificationEnabled,EventShortName,PushMessage,EmailNofification,ActivationStartTime,ActivationEndTime,ActivationStartDate,ActivationEndDate,TimeSlot,CreateDateTime,LastModifiedDateTime,CreatedBy,ModifiedBy,TimeZoneName,TimeZoneID,DynamicLocation,DynamicLocationId,OffSet");
        t("MeetingConfigurationAttendee", "EventID", "EventID,SetUpMeeting,ActivationStartTime,ActivationEndTime,ActivationStartDate,ActivationEndDate,TimeSlot,LastModifiedDateTime,TimeZoneName,TimeZoneID,DynamicLocation,DynamicLocationId,OffSet,MorningTimeBreak,AfternoonTimeBreak,IsNewMeeting,AttendeeLabIcon,LogoDescription,TabName,HeaderMeetingScreenText,HeaderDatetime,TimeTabNames,HeaderMeetingDetailText,HeaderLocationText,UserSelectLocation,OpenLocation,AcceptedCode,CanceledCode,PendingCode,PollTitle,MeetingHeaderText");
        t("MeetingConfigurationGenuis", "EventID", "EventID,SetUpMeeting,ActivationStartTime,ActivationEndTime,ActivationStartDate,ActivationEndDate,TimeSlot,LastModifiedDateTime,TimeZoneName,TimeZoneID,DynamicLocation,DynamicLocationId,OffSet,MorningTimeBreak,AfternoonTimeBreak,GeniusLabIcon,MeetingDescription1,MeetingDescription2,LogoDescription,TabName,HeaderMeetingScreenText,HeaderDatetime,TimeTabNames,HeaderMeetingDetailText,HeaderLocationText,UserSelectLocation,OpenLocation,PollTitle,MeetingHeaderText");
        t("MeetingDateTimeAvailibilty", "", "Date,StartTime,EndTime,TimeSlot,DayName,AvailableCount,DisableTimeSlots");
        t("MeetingLocation", "EventID,LocationID", "EventID,LocationID,LocationName,DisplayOrder,IsOpen");
        t("MeetingLocationAvailibilty", "ID", "ID,Name,DisplayOrder");
        t("MeetingSubTopic", "EventID,SubTopicID", "EventID,SubTopicID,SubTopicName,ParentID");
        t("MeetingTopic", "EventID,TopicID", "EventID,TopicID,TopicName,Displayorder,AttendeeID,GroupID");
        t("MeetingTopicDate", "EventID,TopicID", "EventID,TopicID:id,TopicDate:date,StartTime,EndTime");
        t("MenuGroup", "EventID,ID", "ID,EventID,Name,ImageUrl,HomeMenuDisplayOrder,MenuGroupIconLocalPath");
        t("Menu", "EventID,ID", "EventID,Description,DisplayOrder,ID,IntPrivilegeCodes,ParentID,PrivilegeCodes,Text,MenuIconLocalPath,MenuIconServerPath,IsFooter,BottomDisplayOrder,IsHome,HomeMenuDisplayOrder,IsDefaultMenu,HeaderCaptionList,HeaderCaptionDetails,HomeTemplateID,MenuType,ItemIDs,IsSystemMenu,IsMoreMenu,MoreMenuDisplayOrder,IsHomeMenuGroup,GroupMenuDisplayOrder,GroupParentID");
        t("MsgDetail", "EventID,MessageID", "EventID,MessageID,SenderID,SenderName,SenderImage,MessageContent,DateTime,ReceiverID,SenderType,ReceiverType,IsViewed");
        t("MsgList", "EventID,UserID,SenderID", "EventID,UserID,SenderID,SenderName,SenderImage,MessageCount,DateTime,LastMessage,SenderType");
        // IsSend:sendStatus and the plain sendStatus column both fall back to the model's
        // sendStatus field when getContentValue does not supply them, so the two columns can hold
        // the same value.
        t("NodeDetails", "EventID,NodeMessageID", "EventID,ID,NodeMessageID,ParentNodeMessageID,NodeID,UserID,MessageType,MessageText,IPFromUserID,CreatedDate,SortedDate,CFile,File_Thumbnail,StarredUsers,SessionID,IsStarred,IsSend:sendStatus,FileName,FileData,ThumbName,ThumbData,LastPostedUserName,UserImg,fName,lName,colorCode,displayTime,sendStatus,Salutation");
        t("Nodes", "EventID,NodeID", "EventID,CreatedBy,CreatedDate,ImageURL,IsArchived,IsAuthorised,IsMute,IsNodeowner,IsOpen,IsPrivate,LastPostedBy,LastPostedDate,LastPostedMessage,ModifiedBy,ModifiedDate,NodeDesc,NodeID,NodeName,Starred,UserID,TimestampModified,UnReadCount,TwilioChannelSid,LastMessageType,IsOneToOne,ShowUser,TextBelow,LastPostedUserName,typingText,dwnStatus");
        t("Note", "EventID,NoteID", "EventID,UserID,SessionID,NoteID,Date,Description");
        t("Notification", "EventId,Id", "EventId,ScreenID,IsRead,DateTime,UserID,Title,Id");
        t("OpenEvents", "EventId", "EventId,EventName,DateFormat,ShortAddress,StartDate,EndDate,startDateFormatted,endDateFormatted,EventLogo");
        t("Paper", "EventID,PaperID", "EventID,PaperID,PaperName,PaperTitle,Abstract,AuthorIDs,StartDate,StartTime,EndDate,EndTime,PaperTypeID,PaperNumber,DisplayOrder,PaperType,AuthorTypes");
        t("PaperAuthor", "EventID,PaperID,AuthorID", "EventID,PaperID,AuthorID,AuthorTypeID,DisplayOrder");
        t("Photo_Gallery", "EventID,ID", "EventID,ID,Caption,Category,UrlPath,TotalLike,TotalComment,LikedUsers,UserId,PublishedDate,CreatedDate,IsProfileAvailable,AnonymousName");
        t("PhotoWall_Comment", "EventID,CommentID", "EventID,CommentID,CreatedDate,PhotoId,UserId,Comment");
        t("PollAnswerInfo", "EventId,Id", "EventId,Id,Title,DisplayOrder,PollId,QuestionId");
        t("PollQuestionInfo", "EventId,Id", "EventId,Id,Title,DisplayOrder,PollId,Type,IsMandatory,ShowOptional");
        t("PollResults", "", "QuestionText,QuestionID,OptionValue,AnswerCount,OptionColor");
        t("PollSettings", "EventID", "EventID,IsEnable,HeaderKey,AWSurl,AWSUrlType,UserPollSubmitListAwsApiURL");
        t("PollConfigureSettings", "EventID", "EventID,ActionCodePoll,ActionCodeSurvey,ActionMaxScorePoll,ActionMaxScoreSurvey,ActionNamePoll,ActionNameSurvey,ActionScorePoll,ActionScoreSurvey");
        t("Product", "eventID,Id", "eventID,Id,productName,subCategoryId,categoryId,categoryName,subCategoryName");
        t("ProductCategory", "eventID,categoryId", "eventID,categoryId,categoryName,isPrivate");
        t("ProductExhibitorMap", "eventID,productId,exhibitorId", "eventID,exhibitorId,productId");
        t("ProductSubCategory", "eventID,subCategoryId", "eventID,subCategoryId,subCategoryName,isPrivate,categoryId");
        t("ProfileImage", "EventID,ID", "UserID,ID,ImageUrl,DisplayOrder,IsDefault,Name,EventID,LastModifiedDate");
        t("User", "UserID", "UserID,RoleID,FirstName,LastName,ImagePath,Company,Designation,ContactNo,Profile,IsMessagingDisabled,IsEmailDisabled,IsPhoneDisabled,IsGameTNCApplied,QrImagePath,State,City,Country,CountryID,IsE2mUser,Email,Facebook,Twitter,LinkedIn,PrivateView,CannotView,MakeMeVisible,QrGamePath,Ssso_ID,Ssso_Details,Privileges,Salutation");
        t("Rate", "EventID,ID", "EventID,UserID,SessionID,ID,RateValue,Name");
        t("RateMaster", "EventID,ID", "EventID,IsOptional,ID,Name,IsMappedToAllSession,ParentID,DisplayOrder");
        t("RateSessionMap", "EventID,RateID", "EventID,RateID,SessionID");
        t("Recognition", "EventID,ID", "EventID,ID,BadgeID,RecognizerUserID,RecognizerFirstName,RecognizerLastName,RecognizerImage,RecognizerCompany,RecognizerDesignation,Message,RecognizeeUserID,RecognizeeFirstName,RecognizeeLastName,RecognizeeImage,RecognizeeCompany,RecognizeeDesignation,ModifiedDateTime,Score,Salutation");
        t("RecognitionBadge", "EventID,BadgeID", "EventID,BadgeID,BadgeName,BadgeDetails,BadgeURL,IsFeedbackEnable,isChecked,badgeCount");
        t("RecognitionBadgeSettings", "EventID", "EventID,IsRecognitionEnable,ViewFedbackButtonText:viewFeedbackButtonText,GiveFedbackButtonText:giveFeedbackButtonText,IsEnableAllTab,IsEnableMyRcgnTab,allTabLabel,myRcgnTabLabel,IsAllowMultiRecognition,DefaultMsg,AboutRecognition,ReceiveMsg,GivenMsg");
        t("Resource", "EventID,ResourceID", "EventID,InstanceID,ResourceName,ResourceTypeID,ResourceURL,ResourceID,entityType,isFile,IsPresentation,FileAttribute,TypeID,IsEventBrif,IsInternal,LastModifiedDate,TypeName,ViewCount,IsDownloaded,IsSecured,SSO_ID,IsEncrypted");
        t("ResourceDownload", "EventID,ResourceID", "EventID,ResourceID,IsDownloaded");
        t("ResourceMapping", "EventID,ID", "EventID,ID,ResourceID,Name,EntityType,MappedEntityID");
        t("SSODetail", "Id", "Id,SSOName,EmailDomain,SSOUrl,ClientID");
        t("SeatingLocation", "EventID,ID", "EventID,ID,Name,ParentID,AllocatedCount,Attendees,Capacity");
        t("Session", "EventId,InstanceId", "EventId,Attendee,ConferenceDetails,EndDate,EndTime,InstanceId,Length,Location,LocationID,ParentID,Speakers,StartDate,StartTime,Title,Type,TypeName,Resources,HasChild,QAEnabled,RatingEnabled,VotingEnabled,Isprivate,PrivateView,CannotView,UtcStartDate,UtcStartTime,UtcEndDate,UtcEndTime,TitleDisplayOrder,UploadedImages,ButtonOptions,UtcStartDateTime,UtcEndDateTime,IsQAAutoPublish,QACommentEnabled,QADisplayUpvoteEnabled,QAUpvoteEnabled,WaitlistCapacity,WaitlistEnabled,WaitlistCapacityRemaining,Capacity,CapacityEnabled,CapacityRemaining,CapacityAvailiablityEnabled,CapacityStartDateTime,CapacityEndDateTime,ActiveSessionQA,QAActivationType,QAActivatedOn,QADeactivatedOn,Organizers,Papers,IsSession,PaperVotingEnabled,SessionDateList,CheckInSettings,TrackBackgroundColor,IsCheckinEnabled,IsContinueNextDay,ClosingTimeText,SubmitAnonymously,IsSpeakerVisible,SessionCategoryIDs,addToCalender,isChecked");
        // CategoryID and CategoryName are written from the model fields instanceID and title, and
        // alias() maps them back to those fields when rows are read.
        t("SessionCategory", "EventID,CategoryID", "EventID,CategoryID:instanceID,CategoryName:title,ColorCode,isChecked");
        t("SessionOrganizer", "EventID,SessionID,OrganizerID", "EventID,SessionID,OrganizerID,OrganizerTypeID,DisplayOrder");
        t("SessionQACategory", "EventID,ID", "EventID,ID,DisplayOrder,Name,TaxonomyType,IsPrivate");
        t("SessionQAComments", "EventID,ID", "EventID,ID,SessionQAID,Name,LastModifiedDate,ParentType,PostedByID,Type,IsOffline,FirstName,LastName,AttendeeImage");
        t("SessionQAReactions", "EventID,ID", "EventID,ID,SessionQAID,Name,LastModifiedDate,ParentType,PostedByID,Type,IsOffline,FirstName,LastName,Designation,Company,AttendeeImage");
        t("SessionQuestion", "EventID,ID", "EventID,SessionID,ID,LastModifiedDate,Name,Comments,Reactions,Type,PostedBy,IsViewed,ReactedBy,IsOffile,CategoryId,FirstName,LastName,AttendeeImage,Salutation");
        t("SessionQueueMapping", "EventID,ID", "EventID,ID,ParentID,Name,ChildID,Position,Type,LastModifiedDate");
        t("SocialLinks", "EventID,ID", "EventID,ID,Name,Url,ImagePath,DisplayOrder");
        t("Speaker", "EventID,SpeakerID", "EventID,City,Company,Designation,EmailID,SpeakerID,IsFeaturedSpeaker,LastUpdatedDate,Phone,Sessions,SpeakerImage,SpeakerName,SpeakerProfile,State,Website,Facebook,Twitter,LinkedIn,SpeakerFirstName,SpeakerLastName,Country,MeetingAttendeeList,ShowEmail,Salutation,PriorityOrder");
        t("Sponsor", "EventID,Instanceid", "EventID,Instanceid,LayoutDisplayorder,SponsorlogoURL,Sponsorname,Sponsortype,Website,Address,BoothNo,ContactNo,DisplayOrderInCategory,SponsorMultiImageURLs,CountryName,Description,Email,ViewType,MeetingAttendeeList");
        t("SurveyAnswerInfo", "EventId,Id", "EventId,Id,Title,DisplayOrder,SurveyId,QuestionId");
        t("SurveyQuestionInfo", "EventId,Id", "EventId,Id,Title,DisplayOrder,SurveyId,IsMandatory,Type,ShowOptional");
        t("Transports", "EventID,Name", "EventID,Name,AndroidLink,IosLink,WebLink,Icon");
        t("Tutorial", "EventId,Id", "EventId,Id,DisplayOrder,FileName,FilePath,ScreenX,ScreenY,UrlPath");
        t("TutorialSettings", "EventId", "EventId,Id,IsEverytimeEnabled,IsHiddenFromMenuEnabled,IsSkipEnabled,FileType");
        t("UsefulInfo", "EventID,UsefulInfoID", "EventID,Description,title,UsefulInfoID,DisplayOrder");
        t("UserRateResponse", "EventID,UserID,QuestionID", "EventID,QuestionID,GroupID,UserID,Rating,Comment");
        t("Venue", "EventID,ID", "EventID,Address,City,CountryCode,FloorMapIDs,ID,IsPrimary,Latitude,Longitude,Venue,ZipCode,CountryName,PinColor,ToolTipState,IsCentigrade");
        t("Video_Gallery", "EventID,ID", "EventID,ID,Caption,Category,UrlPath,TotalLike,TotalComment,LikedUsers,UserId,PublishedDate,CreatedDate");
        t("VideoWallComments", "EventID,CommentID", "EventID,CommentID,CreatedDate,PhotoId,UserId,Comment");
        t("WayFinder", "EventID,WayID", "WayID,RouteName,EventID,FloorMapID,lastModifyDate,SourceRoomID,DestinationRoomID,Coordinates");
        // Registering Product again replaces the earlier entry in both maps: the table gets a
        // ProductID column (filled from field Id) instead of Id and the key becomes
        // eventID,ProductID, while its place in COLUMNS stays where Product first appeared.
        t("Product", "eventID,ProductID", "eventID,ProductID:Id,productName,subCategoryId,categoryId,categoryName,subCategoryName");
        // ProductExhibitorMap is registered again with the same key and its columns in another
        // order; this later column order is the one onCreate uses.
        t("ProductExhibitorMap", "eventID,productId,exhibitorId", "eventID,productId,exhibitorId");
        // Keyed by Type, EventID and UserID; insertLastUpdateTime and getLastUpdateTime both turn
        // null ids into an empty string so the same triple always finds the same row.
        t("LastUpdate", "Type,EventID,UserID", "Type,LastModifiedDate,EventID,UserID");
        t("Bookmark", "EventID,EntityType,InstanceID,UserID", "EventID,EntityType,InstanceID,UserID,BookmarkID");
        t("Calendar", "InstanceID", "InstanceID,IsAdded");
        t("AttendeePagination", "EventID,Type", "EventID,Type,PageNo,TotalCount,LastModifiedDate");
        t("EntityPagination", "EventID,Type,UserID", "EventID,Type,UserID,PageNo,TotalCount,LastModifiedDate");
        t("MatchingKeyWordAttendeesMapping", "EventID,UserId,AttendeeID", "EventID,AttendeeID,Keywords,Percentage,UserId");
        t("RatedSession", "EventID,UserID,SessionID", "EventID,UserID,SessionID");
        t("UserMeetingType", "EventID,UserID", "EventID,UserID,UserType");
        t("SocialWallSettings", "EventID,Name", "EventID,Name,Value");
        t("BeaconPopUp", "EventID,UserID,BeaconID", "EventID,UserID,BeaconID,Major,Minor,ShownOn");
    }

    /**
     * Registers one table: splits both lists on commas, then rewrites each key to the exact
     * spelling of the column it matches ignoring case, comparing against the part before any ':'.
     * For example key CategoryID against spec CategoryID:instanceID stays CategoryID, never the
     * field alias; a key with no matching column is kept as written.
     */
    private static void t(String table, String keys, String columns) {
        String[] cols = columns.split(",");
        // An empty key string would split into one empty key, so it becomes an empty array
        // instead.
        String[] keyCols = keys.isEmpty() ? new String[0] : keys.split(",");
        for (int i = 0; i < keyCols.length; i++) {
            for (String c : cols) {
                if (column(c).equalsIgnoreCase(keyCols[i])) {
                    keyCols[i] = column(c);
                }
            }
        }
        // put replaces any earlier registration of the same table name in both maps.
        COLUMNS.put(table, cols);
        KEYS.put(table, keyCols);
    }

    /**
     * The application context this helper was built for; getInstance compares it by reference to
     * decide whether to build a new helper.
     */
    private final Context context;

    /**
     * Private so callers go through getInstance; SQLiteOpenHelper does not touch the file until
     * getWritableDatabase is first called from db().
     */
    private DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /** One store per application (a new application, as in each Robolectric test, gets its own). */
    public static synchronized DataBaseHandler getInstance(Context context) {
        // The helper is reused only while the application context object is the same one; any
        // context passed in is reduced to its application context, so the helper never holds an
        // activity.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DataBaseHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs for a new database file and after onUpgrade's drops: creates each registered table
        // in COLUMNS order, every column typed TEXT and with no primary key or unique constraint,
        // so one row per key is kept only by saveRow's update-then-insert. IF NOT EXISTS makes a
        // repeat call harmless.
        for (Map.Entry<String, String[]> e : COLUMNS.entrySet()) {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(e.getKey()).append(" (");
            for (int i = 0; i < e.getValue().length; i++) {
                // Double quotes let columns named like SQL keywords (Left, Top, Desc) be created;
                // column() drops any ':field' part of the spec.
                sb.append(i == 0 ? "" : ", ").append('"').append(column(e.getValue()[i])).append("\" TEXT");
            }
            database.execSQL(sb.append(")").toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drops every registered table and rebuilds it empty, so all stored rows are lost whenever
        // DATABASE_VERSION rises; a table that is no longer registered is not dropped.
        for (String table : COLUMNS.keySet()) {
            database.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(database);
    }

    /**
     * Counts one more user of the store and makes sure the shared connection is open; it is
     * balanced by close(), which only lowers the count.
     */
    public synchronized void open() {
        openCount++;
        db();
    }

    /** Ends an open(); the one shared database stays open, as background tasks use it without open(). */
    @Override
    public synchronized void close() {
        // Extra close() calls are harmless because the count stops at zero.
        if (openCount > 0)
            openCount--;
    }

    /**
     * Opens the writable database, or reopens it if something closed it; synchronized so two
     * threads cannot both call getWritableDatabase, though the returned connection is then used
     * outside this lock.
     */
    private synchronized SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
        return db;
    }

    /** Runs SQL that the caller built, as it is. */
    public void ExecuteRequest(String sql) {
        // No transaction is opened here; an SQL error reaches the caller as the SQLException
        // execSQL throws.
        db().execSQL(sql);
    }

    // ---- generic helpers ----

    private static String column(String spec) {
        // Example: Descr:desr gives Descr; a spec without ':' is returned whole.
        int i = spec.indexOf(':');
        return i < 0 ? spec : spec.substring(0, i);
    }

    /**
     * Looks only at public fields (getFields includes inherited ones) and ignores case, so a
     * column EventId fills a field named eventID; static fields are skipped so constants are never
     * written. Returns the first match in getFields order, or null.
     */
    private static Field field(Class<?> c, String name) {
        for (Field f : c.getFields()) {
            if (f.getName().equalsIgnoreCase(name) && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                return f;
            }
        }
        return null;
    }

    /**
     * Returns null both when the model has no such public field and when the field holds null, so
     * callers cannot tell the two apart.
     */
    private static Object fieldValue(Object o, String name) {
        try {
            Field f = field(o.getClass(), name);
            return f == null ? null : f.get(o);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /** The row for a model: its getContentValue (with its event id where it takes one), else its fields. */
    private static ContentValues contentValues(Object o, String table) {
        // Stays null when the model has no getContentValue or calling it fails; the column loop
        // below then works from the public fields alone.
        ContentValues cv = null;
        try {
            for (Method m : o.getClass().getMethods()) {
                // The first public getContentValue returning ContentValues is used; getMethods
                // lists inherited methods too and in no fixed order.
                if (m.getName().equals("getContentValue") && m.getReturnType() == ContentValues.class) {
                    // Parameters beyond the second stay null.
                    Object[] args = new Object[m.getParameterTypes().length];
                    if (args.length > 0) {
                        // The model's own eventID field (found ignoring case) is passed as text,
                        // e.g. an Integer 42 becomes "42"; with no such field null is passed.
                        args[0] = string(fieldValue(o, "eventID"));
                    }
                    if (args.length > 1) {
                        // The second argument, if taken, is the model's userID field as text,
                        // found the same way.
                        args[1] = string(fieldValue(o, "userID"));
                    }
                    cv = (ContentValues) m.invoke(o, args);
                    break;
                }
            }
        } catch (ReflectiveOperationException e) {
            // The failure is logged and the row is then built from the public fields alone.
            Log.e(TAG, "values", e);
        }
        ContentValues row = new ContentValues();
        // Only registered columns are written, in registration order, so keys of the model's
        // result that are not registered columns are dropped; the table must be one registered
        // through t().
        for (String spec : COLUMNS.get(table)) {
            String col = column(spec);
            if (cv != null) {
                // Case-insensitive, so a getContentValue key eventId fills the column EventId; if
                // several keys differ only in case, the last one seen wins.
                for (String k : cv.keySet()) {
                    if (k.equalsIgnoreCase(col)) {
                        put(row, col, cv.get(k));
                    }
                }
            }
            // Columns the model's result did not supply fall back to a public field: for
            // Descr:desr the field desr, otherwise the field named like the column.
            if (!row.containsKey(col)) {
                Object v = fieldValue(o, spec.indexOf(':') < 0 ? col : spec.substring(spec.indexOf(':') + 1));
                // With a getContentValue result, a null field is left out, so an update keeps the
                // stored value and an insert leaves NULL; with no result at all, null is written
                // explicitly and clears the column on update.
                if (v != null || cv == null) {
                    put(row, col, v);
                }
            }
        }
        return row;
    }

    /**
     * Keeps null as null rather than the text "null" that String.valueOf would give.
     */
    private static String string(Object v) {
        return v == null ? null : String.valueOf(v);
    }

    /**
     * Byte arrays go in as blobs; every other value is stored as its text, so Boolean true becomes
     * "true" and 1 becomes "1", which is why flag queries throughout test for '1', 'true' and
     * 'True'.
     */
    private static void put(ContentValues row, String column, Object v) {
        if (v instanceof byte[]) {
            row.put(column, (byte[]) v);
        } else {
            row.put(column, string(v));
        }
    }

    /** Inserts each row, or replaces the stored row with the same key columns. */
    private long save(String table, Collection<?> list) {
        // The result is the last row's saveRow value: 0 when it replaced a row, the new rowid when
        // it inserted, -1 if that insert failed; a null or empty list also gives -1.
        long id = -1;
        if (list == null) {
            return id;
        }
        SQLiteDatabase database = db();
        // One transaction per batch: all rows become visible together, and if any saveRow throws,
        // endTransaction without setTransactionSuccessful rolls the whole batch back.
        database.beginTransaction();
        try {
            for (Object o : list) {
                // Elements that are already ContentValues (as insertOrUpdatePaper passes) are
                // stored as given; any other element is mapped through contentValues.
                id = saveRow(table, o instanceof ContentValues ? (ContentValues) o : contentValues(o, table));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    private long saveRow(String table, ContentValues row) {
        // Upserts one row by its key columns: builds "K1=? AND K2=?...", tries an update, and
        // inserts only when no stored row matched. For Bookmark the keys give "EventID=? AND
        // EntityType=? AND InstanceID=? AND UserID=?".
        String[] keys = KEYS.get(table);
        // Tables registered with no keys skip the update and always insert.
        if (keys.length > 0) {
            StringBuilder where = new StringBuilder();
            String[] args = new String[keys.length];
            for (int i = 0; i < keys.length; i++) {
                where.append(i == 0 ? "" : " AND ").append(keys[i]).append("=?");
                // A missing or null key value becomes an empty string, because NULL=? never
                // matches in SQL and such a row would be inserted again on every save.
                args[i] = row.getAsString(keys[i]) == null ? "" : row.getAsString(keys[i]);
                // The empty string is written back into the row so the stored key equals what
                // later lookups compare against.
                row.put(keys[i], args[i]);
            }
            // Returns 0, not a rowid, when stored rows were replaced; update changes every
            // matching row, so rows that share a key all get the new values.
            if (db().update(table, row, where.toString(), args) > 0) {
                return 0;
            }
        }
        // SQLiteDatabase.insert returns the new rowid, or -1 on error.
        return db().insert(table, null, row);
    }

    /**
     * Builds ContentValues from alternating column and value arguments: row("A","1","B","2") gives
     * A=1 and B=2; a trailing unpaired name is ignored and a null value is stored as NULL.
     */
    private static ContentValues row(String... pairs) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            cv.put(pairs[i], pairs[i + 1]);
        }
        return cv;
    }

    /** Rows of a table as models: public fields by column name, then the model's own setObject. */
    private <T> ArrayList<T> rows(Class<T> c, String table, String where, String orderBy, String... args) {
        // where and orderBy are raw SQL fragments and args fill the '?' in order; a null where
        // selects the whole table. The table name also goes to query so the aliases registered for
        // it apply.
        return query(c, table, db().query(table, null, where, args, null, null, orderBy));
    }

    private <T> ArrayList<T> raw(Class<T> c, String table, String sql, String... args) {
        // For joins and aliased SELECTs; a null table (as the poll, Q&A, contributor and abstract
        // readers pass) turns alias lookup off, so the SQL AS names must match the model fields
        // directly.
        return query(c, table, db().rawQuery(sql, args));
    }

    /**
     * Maps each cursor row to a new T: the field for each column is found once before the loop,
     * each non-null, non-blob value is parsed into its field, and then setObject(Cursor), when the
     * class has one, runs on the same row and can fill or overwrite any field.
     */
    private <T> ArrayList<T> query(Class<T> c, String table, Cursor cursor) {
        ArrayList<T> list = new ArrayList<>();
        try {
            Method setObject = null;
            try {
                // getMethod finds only public methods, inherited ones included.
                setObject = c.getMethod("setObject", Cursor.class);
            } catch (NoSuchMethodException e) {
                // filled from the fields alone
            }
            String[] names = cursor.getColumnNames();
            Field[] fields = new Field[names.length];
            for (int i = 0; i < names.length; i++) {
                // Resolved once per query; alias maps registered Column:field specs, e.g. the
                // SessionCategory column CategoryID to the field instanceID.
                fields[i] = field(c, alias(table, names[i]));
            }
            while (cursor.moveToNext()) {
                // Needs a public no-argument constructor; on any reflection failure the catch
                // below logs it and the rows built so far are returned.
                T o = c.newInstance();
                for (int i = 0; i < names.length; i++) {
                    // Blob columns and SQL NULL are skipped, so such fields keep what the
                    // constructor set unless setObject fills them.
                    if (fields[i] != null && cursor.getType(i) != Cursor.FIELD_TYPE_BLOB && !cursor.isNull(i)) {
                        setField(o, fields[i], cursor.getString(i));
                    }
                }
                if (setObject != null) {
                    setObject.invoke(o, cursor);
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "query " + table, e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            cursor.close();
        }
        return list;
    }

    /** The model field a column is read into. */
    private static String alias(String table, String column) {
        // Only specs with a ':' after their first character count; the column is returned
        // unchanged for a null table or a table without such a spec.
        String[] specs = table == null ? null : COLUMNS.get(table);
        if (specs != null) {
            for (String spec : specs) {
                if (spec.indexOf(':') > 0 && column(spec).equalsIgnoreCase(column)) {
                    return spec.substring(spec.indexOf(':') + 1);
                }
            }
        }
        return column;
    }

    /**
     * Converts column text to the field's type; text that does not parse, say "abc" for an int,
     * leaves the field's default. Fields of any other type, such as lists, are not touched here
     * and only setObject can fill them.
     */
    private static void setField(Object o, Field f, String v) throws IllegalAccessException {
        Class<?> t = f.getType();
        try {
            if (t == String.class) {
                f.set(o, v);
            } else if (t == int.class || t == Integer.class) {
                f.set(o, Integer.parseInt(v));
            } else if (t == long.class || t == Long.class) {
                f.set(o, Long.parseLong(v));
            } else if (t == double.class || t == Double.class) {
                f.set(o, Double.parseDouble(v));
            } else if (t == float.class || t == Float.class) {
                f.set(o, Float.parseFloat(v));
            } else if (t == boolean.class || t == Boolean.class) {
                // Only "1" or "true" in any case give true; "0", "yes" and any other text give
                // false.
                f.set(o, "1".equals(v) || "true".equalsIgnoreCase(v));
            }
        } catch (NumberFormatException e) {
            // leaves the field's default
        }
    }

    /**
     * null for an empty list; callers hand this back as not found.
     */
    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** First column of the first row, or null. */
    private String value(String sql, String... args) {
        // Returns the first column of the first row, or null both when no row matched and when
        // that value is SQL NULL.
        Cursor c = db().rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The first column of every row, in query order; an empty list when nothing matched.
     */
    private ArrayList<String> strings(String sql, String... args) {
        ArrayList<String> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private long count(String table, String where, String... args) {
        // DatabaseUtils.queryNumEntries runs SELECT COUNT(*) with the where clause and its args; a
        // null where counts the whole table.
        return DatabaseUtils.queryNumEntries(db(), table, where, args);
    }

    private int delete(String table, String where, String... args) {
        // Returns the number of rows removed; a null where clause removes every row of the table.
        return db().delete(table, where, args);
    }

    /**
     * Placeholder list for an IN clause: in(3) gives "(?,?,?)" and in(0) gives "()", which SQLite
     * accepts as an empty list that matches no row.
     */
    private static String in(int n) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(")").toString();
    }

    private static String[] ids(String commaList) {
        // Strips single and double quotes and splits on commas with any spaces around them: "'12',
        // 13 ,14" gives 12, 13 and 14. null gives an empty array, but an empty string gives one
        // empty id, which then matches only rows whose id is an empty string.
        return commaList == null ? new String[0] : commaList.replace("'", "").replace("\"", "").split("\\s*,\\s*");
    }

    private static String[] concat(String[] a, String... b) {
        // Puts the fixed leading args before the ids, in the order of their '?' in the SQL:
        // concat([eventID], ids) for "EventID=? AND X IN (?,?)".
        String[] r = new String[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    // ---- members ----

    // -- client settings, user, events (start and sign-in) --

    public ArrayList<ClientData> getAllClientData(String clientID) {
        // A null clientID returns every stored client row.
        return clientID == null ? rows(ClientData.class, "ClientData", null, null)
                : rows(ClientData.class, "ClientData", "ClientID=?", null, clientID);
    }

    public ArrayList<SSODetail> getAllSSODetails(String clientID) {
        return rows(SSODetail.class, "SSODetail", "ClientID=?", null, clientID);
    }

    public boolean isExceptionEmail(String clientID, String email) {
        // The email comparison ignores case on both sides through SQL LOWER, which folds only
        // ASCII letters.
        return count("ExceptionEmail", "ClientID=? AND LOWER(Email)=LOWER(?)", clientID, email) > 0;
    }

    public APIGateWayData getAPIGateWayData(String type) {
        // saveRow keeps one row per API_Type, the table's key, so the first row is the only one
        // after saves through this class.
        return first(rows(APIGateWayData.class, "APIGateWaySettings", "API_Type=?", null, type));
    }

    public void insertUser(ProfileUser user) {
        // Upserted by UserID, the User table's only key.
        save("User", Collections.singletonList(user));
    }

    public ProfileUser getUserByID(String userID, String eventID) {
        // Looks the user up by UserID, the User table's key.
        return first(rows(ProfileUser.class, "User", "UserID=?", null, userID));
    }

    public void insertEvent(Event event) {
        // Keyed by EventID and UserId, so the same event saved for two users is stored twice.
        save("Events", Collections.singletonList(event));
    }

    public ArrayList<Event> getAllEvent(String eventID, String userID) {
        // A null eventID lists all of the user's events; StartDate is ordered as text.
        if (eventID == null) {
            return rows(Event.class, "Events", "UserId=?", "StartDate", userID);
        }
        return rows(Event.class, "Events", "EventID=? AND UserId=?", "StartDate", eventID, userID);
    }

    public ArrayList<OpenEvent> getAllOpenEvents() {
        // StartDate is ordered as text.
        return rows(OpenEvent.class, "OpenEvents", null, "StartDate");
    }

    public ArrayList<EventFilter> getAllEventFilterTypes() {
        // CAST(... AS INTEGER) sorts display orders numerically, so "10" comes after "9" rather
        // than after "1"; the other CAST orderings in this class work the same way.
        return rows(EventFilter.class, "EventTypesInfo", null, "CAST(DisplayOrder AS INTEGER)");
    }

    public void insertLastUpdateTime(String type, String lastModifiedDate, String eventID, String userID) {
        // Goes straight to saveRow, outside any transaction, so one call replaces the single row
        // for this type, event and user.
        saveRow("LastUpdate", row("Type", type, "LastModifiedDate", lastModifiedDate, "EventID", eventID == null ? "" : eventID, "UserID", userID == null ? "" : userID));
    }

    public String getLastUpdateTime(String type, String eventID, String userID) {
        // Returns null when this type, event and user has never been stored.
        return value("SELECT LastModifiedDate FROM LastUpdate WHERE Type=? AND EventID=? AND UserID=?",
                type, eventID == null ? "" : eventID, userID == null ? "" : userID);
    }

    public void deleteAlldata() {
        // Empties every registered table but keeps the tables; each delete runs on its own, with
        // no enclosing transaction.
        for (String table : COLUMNS.keySet()) {
            db().delete(table, null, null);
        }
    }

    // -- event settings, captions, menus --

    public String getSettingValuebyName(String name, String eventID) {
        // An empty string instead of null when the setting is absent or NULL, so callers can test
        // isEmpty().
        String v = value("SELECT Value FROM EventSettings WHERE Name=? AND EventID=?", name, eventID);
        return v == null ? "" : v;
    }

    public AppSettings getSettingsByType(String eventID, String entityId, String type, String id, String isActive) {
        // The id argument is matched against OptionCode; the first matching row is returned.
        return first(rows(AppSettings.class, "AppSettings", "EventId=? AND EntityId=? AND Type=? AND OptionCode=?", null, eventID, entityId, type, id));
    }

    public ArrayList<AppSettings> getAllSettingsByType(String eventID, String entityId, String type, String isActive) {
        // Ordered by displayOrder as a number.
        return rows(AppSettings.class, "AppSettings", "EventId=? AND EntityId=? AND Type=?", "CAST(displayOrder AS INTEGER)", eventID, entityId, type);
    }

    public EntityOptions getEntityOptionsByID(String eventID, String id, String entityType) {
        return first(rows(EntityOptions.class, "EntityOptions", "EventID=? AND ID=? AND EntityType=?", null, eventID, id, entityType));
    }

    /**
     * The extra AS copies let Menu model fields named MenuID, MenuName, LayoutDisplayorder and
     * ChildID be filled by query without a registered alias; callers append their WHERE clause
     * after the trailing space.
     */
    private static final String MENU_SELECT = "SELECT *, ID AS MenuID, Text AS MenuName, HomeMenuDisplayOrder AS LayoutDisplayorder, ParentID AS ChildID FROM Menu ";

    public String getHeaderCaptionforList(String eventID, String menuID) {
        // null when no such menu is stored or its caption is NULL.
        return value("SELECT HeaderCaptionList FROM Menu WHERE EventID=? AND ID=?", eventID, menuID);
    }

    public String getHeaderCaptionforDetails(String eventID, String menuID) {
        return value("SELECT HeaderCaptionDetails FROM Menu WHERE EventID=? AND ID=?", eventID, menuID);
    }

    public String getTitle(String eventID, String menuID) {
        return value("SELECT Text FROM Menu WHERE EventID=? AND ID=?", eventID, menuID);
    }

    public Menu getMenubyID(String eventID, String menuID) {
        // MENU_SELECT fills the aliased fields as well as the plain columns.
        return first(raw(Menu.class, "Menu", MENU_SELECT + "WHERE EventID=? AND ID=?", eventID, menuID));
    }

    public boolean getMenuAvailablity(String eventID, String menuID) {
        // true when at least one menu row has this EventID and ID.
        return count("Menu", "EventID=? AND ID=?", eventID, menuID) > 0;
    }

    public String getDefaultSelectedMenu(String eventID) {
        // Only '1', 'true' and 'True' count as set; when several menus are marked default,
        // whichever row SQLite returns first is used.
        return value("SELECT ID FROM Menu WHERE EventID=? AND IsDefaultMenu IN ('1','true','True') ", eventID);
    }

    public ArrayList<Menu> populateSubMenu(String eventID, String parentID) {
        // Child menus of parentID in numeric DisplayOrder.
        return raw(Menu.class, "Menu", MENU_SELECT + "WHERE EventID=? AND ParentID=? ORDER BY CAST(DisplayOrder AS INTEGER)", eventID, parentID);
    }

    public ArrayList<Menu> populateGroupMenu(String eventID, String groupParentID) {
        // Members of a home menu group, in numeric GroupMenuDisplayOrder.
        return raw(Menu.class, "Menu", MENU_SELECT + "WHERE EventID=? AND GroupParentID=? ORDER BY CAST(GroupMenuDisplayOrder AS INTEGER)", eventID, groupParentID);
    }

    public ArrayList<Menu> populateMoreMenu(String eventID) {
        // Only IsMoreMenu spelled '1', 'true' or 'True' counts as set.
        return raw(Menu.class, "Menu", MENU_SELECT + "WHERE EventID=? AND IsMoreMenu IN ('1','true','True') ORDER BY CAST(MoreMenuDisplayOrder AS INTEGER)", eventID);
    }

    public ArrayList<Menu> populateHomeMenu(String eventID, Attendee attendee) {
        // Menus flagged IsHome, in numeric HomeMenuDisplayOrder.
        return raw(Menu.class, "Menu", MENU_SELECT + "WHERE EventID=? AND IsHome IN ('1','true','True') ORDER BY CAST(HomeMenuDisplayOrder AS INTEGER)", eventID);
    }

    public Map<String, String> populateGroupMap(String eventID) {
        // LinkedHashMap keeps query order; a repeated ID keeps its first position but takes the
        // last Text.
        Map<String, String> map = new LinkedHashMap<>();
        Cursor c = db().rawQuery("SELECT ID, Text FROM Menu WHERE EventID=? AND IsHomeMenuGroup IN ('1','true','True')", new String[]{eventID});
        try {
            while (c.moveToNext()) {
                map.put(c.getString(0), c.getString(1));
            }
        } finally {
            c.close();
        }
        return map;
    }

    public String getHomeScreenLayoutType(String eventID, String userID) {
        // null when the event row for this user is missing.
        return value("SELECT IsHomeMenuType FROM Events WHERE EventID=? AND UserId=?", eventID, userID);
    }

    // -- media, banners, disclaimer, tutorial --

    public EventMediaInfo getAllEventMediaInfoByType(String type, String width, String height) {
        // Tries the exact type and size first; when no row has that width and height it falls back
        // to any row of the type, and gives null only when the type is unknown. Sizes are compared
        // as text, so "720" does not match "720.0".
        EventMediaInfo info = first(rows(EventMediaInfo.class, "MediaInfo", "Type=? AND LengthX=? AND LengthY=?", null, type, width, height));
        return info != null ? info : first(rows(EventMediaInfo.class, "MediaInfo", "Type=?", null, type));
    }

    public ArrayList<EventMediaInfo> getSplashInfo(String width, String height, String eventID) {
        // Width and height are compared as text, like the type lookup above.
        return rows(EventMediaInfo.class, "MediaInfo", "EventID=? AND LengthX=? AND LengthY=?", null, eventID, width, height);
    }

    public ArrayList<EventMediaInfo> getBannerInfo(String width, String height, String eventID) {
        // Runs the same query as getSplashInfo; the rows are not narrowed by type.
        return getSplashInfo(width, height, eventID);
    }

    public ArrayList<Banner> getAllBanner(String eventID) {
        return rows(Banner.class, "Banner", "EventId=?", null, eventID);
    }

    public ArrayList<Disclaimer> getAllDisclaimerInfo(String eventID, String isUsedByEvent) {
        // isUsedByEvent is compared as stored text.
        return rows(Disclaimer.class, "DisclaimerInfo", "EventId=? AND IsUsedByEvent=?", null, eventID, isUsedByEvent);
    }

    public AppContent getAppContent(String type, String category) {
        return first(rows(AppContent.class, "AppContent", "Type=? AND Category=?", null, type, category));
    }

    public ArrayList<Tutorial> getAllTutorialByEventId(String eventID, String fileType) {
        // Ordered by DisplayOrder as a number.
        return rows(Tutorial.class, "Tutorial", "EventId=?", "CAST(DisplayOrder AS INTEGER)", eventID);
    }

    public TutorialSettings getTutorialSettingsByEventId(String eventID) {
        return first(rows(TutorialSettings.class, "TutorialSettings", "EventId=?", null, eventID));
    }

    // -- bookmarks --

    public void insertBookmark(String eventID, String entityType, String instanceID, String userID) {
        // Goes through saveRow, so bookmarking the same entity twice keeps one row; an existing
        // BookmarkID is left as it was and a new row gets NULL there.
        saveRow("Bookmark", row("EventID", eventID, "EntityType", entityType, "InstanceID", instanceID, "UserID", userID));
    }

    public void deleteBookmark(String eventID, String entityType, String userID, String instanceID) {
        // Removes the one bookmark with these four key values.
        delete("Bookmark", "EventID=? AND EntityType=? AND UserID=? AND InstanceID=?", eventID, entityType, userID, instanceID);
    }

    public boolean getBookmarkByEntityIDInstanceID(String eventID, String entityType, String userID, String instanceID) {
        // true when at least one bookmark with these four values exists.
        return count("Bookmark", "EventID=? AND EntityType=? AND UserID=? AND InstanceID=?", eventID, entityType, userID, instanceID) > 0;
    }

    /** The bookmarked instance ids of one entity type, comma separated. */
    public String getBookmarkByEntityID(String eventID, String entityType, String userID) {
        // Example: three bookmarks give "4,9,12"; none gives an empty string.
        return android.text.TextUtils.join(",", strings("SELECT InstanceID FROM Bookmark WHERE EventID=? AND EntityType=? AND UserID=?", eventID, entityType, userID));
    }

    /** The rows of the bookmarked instance ids (comma separated, from getBookmarkByEntityID) that its callers pass. */
    private <T> ArrayList<T> bookmarked(Class<T> c, String table, String idColumn, String eventID, String instanceIDs) {
        // If the list is empty (no bookmarks), ids() yields one empty id and only rows whose id is
        // an empty string match.
        String[] ids = ids(instanceIDs);
        // eventID fills the first '?' and the ids fill the IN list, in that order.
        return rows(c, table, "EventID=? AND " + idColumn + " IN " + in(ids.length), null, concat(new String[]{eventID}, ids));
    }

    public ArrayList<Session> getBookmarkSession(String eventID, String userID, String instanceIDs) {
        return bookmarked(Session.class, "Session", "InstanceId", eventID, instanceIDs);
    }

    public ArrayList<Speaker> getBookmarkSpeaker(String eventID, String userID, String instanceIDs) {
        return bookmarked(Speaker.class, "Speaker", "SpeakerID", eventID, instanceIDs);
    }

    public ArrayList<Attendee> getBookmarkAttendee(String eventID, String userID, String instanceIDs) {
        return bookmarked(Attendee.class, "Attendee", "AttendeeID", eventID, instanceIDs);
    }

    public ArrayList<Exhibitor> getBookmarkExhibitor(String eventID, String userID, String instanceIDs) {
        return bookmarked(Exhibitor.class, "Exhibitor", "ExhibitorID", eventID, instanceIDs);
    }

    public ArrayList<Sponsor> getBookmarkSponsor(String eventID, String userID, String instanceIDs) {
        // The Sponsor table's id column is spelled Instanceid, as registered.
        return bookmarked(Sponsor.class, "Sponsor", "Instanceid", eventID, instanceIDs);
    }

    public ArrayList<Author> getBookmarkAuthor(String eventID, String userID, String instanceIDs) {
        return bookmarked(Author.class, "Author", "AuthorID", eventID, instanceIDs);
    }

    public ArrayList<Paper> getBookmarkPaper(String eventID, String userID, String instanceIDs) {
        return bookmarked(Paper.class, "Paper", "PaperID", eventID, instanceIDs);
    }

    public ArrayList<LawFirm> getBookmarkLawFirm(String eventID, String userID, String instanceIDs) {
        // The LawFirm table's id column is Id.
        return bookmarked(LawFirm.class, "LawFirm", "Id", eventID, instanceIDs);
    }

    public ArrayList<Resource> getBookmarkResource(String eventID, String userID, String instanceIDs, String categoryID) {
        return bookmarked(Resource.class, "Resource", "ResourceID", eventID, instanceIDs);
    }

    // -- sorted lists (comparators: the *Comparator classes of this package) --

    public ArrayList<Speaker> getAllSpeaker(String eventID) {
        // No ORDER BY: speakers come back in whatever order SQLite returns them.
        return rows(Speaker.class, "Speaker", "EventID=?", null, eventID);
    }

    public ArrayList<Speaker> getSessionSpeaker(String eventID, String speakerIDs, boolean sort) {
        // The rows keep query order, not the order of speakerIDs, unless sort is set.
        String[] ids = ids(speakerIDs);
        ArrayList<Speaker> list = rows(Speaker.class, "Speaker", "EventID=? AND SpeakerID IN " + in(ids.length), null, concat(new String[]{eventID}, ids));
        if (sort) {
            // SessionSpeakerComparator gets this handler and sort key "1".
            Collections.sort(list, new SessionSpeakerComparator(this, "1"));
        }
        return list;
    }

    public ArrayList<Speaker> getAllOfflineSearchSpeaker(String eventID, String query) {
        // the names and company are stored encrypted (GenericSpeakerParser), so they are matched once read
        ArrayList<Speaker> list = new ArrayList<>();
        // Every speaker of the event is read and decoded before matching, so the cost follows the
        // whole table, not the result.
        for (Speaker s : rows(Speaker.class, "Speaker", "EventID=?", null, eventID)) {
            if (named(query, s.speakerFirstName, s.speakerLastName, s.company)) {
                list.add(s);
            }
        }
        return list;
    }

    /** Whether one of the names, as the models read them (decrypted), holds the query, ignoring case. */
    private static boolean named(String query, String... names) {
        // Null names are skipped; Locale.ROOT keeps case folding the same whatever the device
        // language. Example: query "ann" matches "Joanna".
        for (String name : names) {
            if (name != null && name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** The event's attendees, or only those whose ids are in the comma-separated attendeeIDs when it is given. */
    public ArrayList<Attendee> getAllAttendee(String eventID, String attendeeIDs) {
        // Filtered in Java after reading every attendee of the event, so the result keeps the
        // table's order, not the order of attendeeIDs; ids are trimmed but not quote-stripped,
        // unlike ids().
        ArrayList<Attendee> list = rows(Attendee.class, "Attendee", "EventID=?", null, eventID);
        if (attendeeIDs != null && !attendeeIDs.trim().isEmpty()) {
            List<String> ids = new ArrayList<>();
            for (String id : attendeeIDs.split(",")) {
                ids.add(id.trim());
            }
            // Walks backward so remove(i) does not shift entries still to be checked.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!ids.contains(list.get(i).attendeeID)) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    /** As getAllAttendee (callers pass a room's members or a creator's id), in the event's attendee order. */
    public ArrayList<Attendee> getAllAttendeeWithSort(String eventID, String attendeeIDs) {
        ArrayList<Attendee> list = getAllAttendee(eventID, attendeeIDs);
        // An event with no sort setting uses sort key "1".
        String sortBy = getSettingValuebyName("settings_sortinggrouping_attendees_sortby", eventID);
        Collections.sort(list, new AttendeeWithSortComparator(this, sortBy.isEmpty() ? "1" : sortBy));
        return list;
    }

    public ArrayList<Attendee> getAllOfflineAttendee(String eventID) {
        return rows(Attendee.class, "Attendee", "EventID=?", null, eventID);
    }

    public ArrayList<Attendee> getAllOffline50Attendee(String eventID, int offset, int limit, String sortBy, String userID) {
        // callers pass the signed-in user's id, who is left out, or null for all the event's attendees
        ArrayList<Attendee> list = userID == null ? rows(Attendee.class, "Attendee", "EventID=?", null, eventID)
                : rows(Attendee.class, "Attendee", "EventID=? AND AttendeeID<>?", null, eventID, userID);
        // A null sortBy leaves the rows unsorted.
        if (sortBy != null) {
            Collections.sort(list, new Offline50AttendeeComparator(this, sortBy));
        }
        // Clamped page: with 120 attendees, offset 100 and limit 50 give rows 100 to 119, and
        // offset 200 gives an empty list; offset and limit must not be negative.
        return new ArrayList<>(list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size())));
    }

    public ArrayList<Attendee> getAllOfflineSearchAttendee(String eventID, String query) {
        // name, company and designation are stored encrypted, so they are matched once read
        String q = query.toLowerCase().trim();
        ArrayList<Attendee> list = new ArrayList<>();
        for (Attendee a : rows(Attendee.class, "Attendee", "EventID=?", null, eventID)) {
            if ((a.attendeeName + "\n" + a.company + "\n" + a.designation).toLowerCase().contains(q)) {
                list.add(a);
            }
        }
        return list;
    }

    /** The attendees whose name holds name, by first name; null when there is none. */
    public ArrayList<Attendee> getAttendeeByName(String eventID, String name) {
        // the name is stored encrypted (GenericAttendeParser), so it is matched once read
        ArrayList<Attendee> list = new ArrayList<>();
        // Every attendee of the event is read and decoded before matching.
        for (Attendee a : rows(Attendee.class, "Attendee", "EventID=?", null, eventID)) {
            if (named(name, a.attendeeName)) {
                list.add(a);
            }
        }
        // Sorted with key "2" before the empty list is turned into null.
        Collections.sort(list, new AttendeeByNameComparator(this, "2"));
        return list.isEmpty() ? null : list;
    }

    public long fetchAttendeesCount(String eventID, String userID) {
        // A null userID counts everyone; otherwise the user's own row is left out.
        return userID == null ? count("Attendee", "EventID=?", eventID) : count("Attendee", "EventID=? AND AttendeeID<>?", eventID, userID);
    }

    /** The members of a group, in the event's attendee order (callers pass the group id). */
    public ArrayList<GroupedAttendee> getAllOfflineGroupedAttendee(String eventID, String groupID) {
        // The sort key comes from the event setting, "1" when it is absent.
        ArrayList<GroupedAttendee> list = rows(GroupedAttendee.class, "GroupedAttendee", "EventID=? AND GroupID=?", null, eventID, groupID);
        String sortBy = getSettingValuebyName("settings_sortinggrouping_attendees_sortby", eventID);
        Collections.sort(list, new OfflineGroupedAttendeeComparator(this, sortBy.isEmpty() ? "1" : sortBy));
        return list;
    }

    /** One page (UtilClass.PaginationCount rows from offset) of a group's members. */
    public ArrayList<GroupedAttendee> getAllOfflineGroupedAttendeeForPagination(String eventID, int offset, String groupID) {
        ArrayList<GroupedAttendee> list = getAllOfflineGroupedAttendee(eventID, groupID);
        // Sorts the whole group on every call and then cuts the page; an offset past the end gives
        // an empty list.
        return new ArrayList<>(list.subList(Math.min(offset, list.size()), Math.min(offset + ws.e2m.main.util.UtilClass.PaginationCount, list.size())));
    }

    public long fetchGroupedAttendeesCount(String eventID, String groupID) {
        // A null groupID counts all grouped rows of the event.
        return groupID == null ? count("GroupedAttendee", "EventID=?", eventID) : count("GroupedAttendee", "EventID=? AND GroupID=?", eventID, groupID);
    }

    // -- layout children, itinerary, calendar, resources, chat --

    public ArrayList<LayoutChild> getLayoutChild(String eventID, String layoutFor, String childKeys, String taxonomyType) {
        // Optional filters: blank childKeys or taxonomyType leave that filter out, so
        // getLayoutChild(e, l, null, null) returns every child of the layout in numeric
        // DisplayOrder.
        StringBuilder where = new StringBuilder("EventID=? AND LayoutFor=?");
        ArrayList<String> args = new ArrayList<>(java.util.Arrays.asList(eventID, layoutFor));
        if (!UtilTextIsEmpty(childKeys)) {
            String[] keys = ids(childKeys);
            where.append(" AND ChildKey IN ").append(in(keys.length));
            // The keys are bound after eventID and layoutFor, in the order of their placeholders.
            args.addAll(java.util.Arrays.asList(keys));
        }
        if (!UtilTextIsEmpty(taxonomyType)) {
            where.append(" AND TaxonomyType=?");
            args.add(taxonomyType);
        }
        return rows(LayoutChild.class, "LayoutChild", where.toString(), "CAST(DisplayOrder AS INTEGER)", args.toArray(new String[0]));
    }

    /** The children of a layout with the given keys, or all of them when no keys are given. */
    public ArrayList<LayoutChild> getMultipleLayoutChild(String eventID, String layoutFor, String childKeys) {
        return getLayoutChild(eventID, layoutFor, childKeys, null);
    }

    public void deleteLayoutChild(String eventID, String layoutFor) {
        // Removes every child of one layout of the event.
        delete("LayoutChild", "EventID=? AND LayoutFor=?", eventID, layoutFor);
    }

    public boolean isSessionExistsInItinerary(String eventID, String userID, String sessionID) {
        // true when any itinerary row of the event holds this session.
        return count("Itinerary", "EventID=? AND SessionID=?", eventID, sessionID) > 0;
    }

    public boolean isRemovableSessionExistsInItinerary(String eventID, String userID, String sessionID) {
        // Counts only entries whose AllowRemoval is '1', 'true' or 'True'.
        return count("Itinerary", "EventID=? AND SessionID=? AND AllowRemoval IN ('1','true','True')", eventID, sessionID) > 0;
    }

    /** Marks a session as added to (1) or removed from (0) the device calendar. */
    public void addorremoveFromCalender(String instanceID, int added) {
        // Calendar is keyed by InstanceID alone, so there is one row per session and a later call
        // overwrites IsAdded.
        saveRow("Calendar", row("InstanceID", instanceID, "IsAdded", String.valueOf(added)));
    }

    public String isResourceUnRead(Resource resource) {
        // Inverse flag as text: "0" (read) when ResourceDownload says the resource was downloaded,
        // "1" otherwise, including when no row exists yet.
        String v = value("SELECT IsDownloaded FROM ResourceDownload WHERE EventID=? AND ResourceID=?", resource.eventID, resource.resourceId);
        return "1".equals(v) || "true".equalsIgnoreCase(v) ? "0" : "1";
    }

    public String getUnReadResourceCount(ArrayList<Resource> resources) {
        // One query per resource; the count is returned as text, e.g. "3".
        int n = 0;
        for (Resource r : resources) {
            if ("1".equals(isResourceUnRead(r))) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    public int getMaxChatID(String eventID, String userID) {
        // Numeric maximum through CAST, so "10" beats "9"; with no rows MAX is NULL and the result
        // is 0.
        String v = value("SELECT MAX(CAST(ChatID AS INTEGER)) FROM ChatBot WHERE EventID=? AND UserID=?", eventID, userID);
        return v == null ? 0 : Integer.parseInt(v);
    }

    public String getMeetingUserType(String eventID, String userID) {
        // An empty string when no type is stored for this user.
        String v = value("SELECT UserType FROM UserMeetingType WHERE EventID=? AND UserID=?", eventID, userID);
        return v == null ? "" : v;
    }

    public void insertOrUpdateUserMeetingType(String eventID, String userID, String userType) {
        // Keyed by EventID and UserID, so a new type replaces the old one.
        saveRow("UserMeetingType", row("EventID", eventID, "UserID", userID, "UserType", userType));
    }

    public ArrayList<CountryList> getCountryCode() {
        // CountryName is ordered as text.
        return rows(CountryList.class, "CountryList", null, "CountryName");
    }

    public String getCountryDialCodeByName(String countryName) {
        // null when no country has exactly that name.
        return value("SELECT CallingCode FROM CountryList WHERE CountryName=?", countryName);
    }

    public void deleteExhibitorTaxonomyMap(String eventID) {
        // ExhibitorTaxonomyMap has no EventID column, so the event's rows are found through the
        // ids of its exhibitors; this must run while the event's Exhibitor rows still exist, or
        // the subquery finds nothing.
        delete("ExhibitorTaxonomyMap", "ExhibitorID IN (SELECT ExhibitorID FROM Exhibitor WHERE EventID=?)", eventID);
    }

    public void deleteExhibitorTag(String eventID) {
        // Removes every exhibitor tag of the event.
        delete("ExhibitorTags", "EventID=?", eventID);
    }

    public void deleteMeetingLocationAvaibility() {
        // The null where clause removes every row of the table.
        delete("MeetingLocationAvailibilty", null);
    }

    public void deleteMeetingDateTimeAvaibility() {
        // The null where clause removes every row of the table.
        delete("MeetingDateTimeAvailibilty", null);
    }

    public void deletePollResults(String questionID) {
        // Removes the stored results of one question.
        delete("PollResults", "QuestionID=?", questionID);
    }

    public void deleteHomeMenuTemplate(String eventID) {
        delete("HomeMenuTemplate", "EventID=?", eventID);
    }

    public void deleteHomeMenuItem(String eventID) {
        delete("HomeMenuItem", "EventID=?", eventID);
    }

    public void deleteSessionCategory(String eventID) {
        delete("SessionCategory", "EventID=?", eventID);
    }

    // -- privileges, privacy, pagination --

    public boolean hasAppPrivilege(String privilegeCode, String eventID, String userID) {
        // true when the user holds this privilege code in the event.
        return count("AppPrivilege", "PrivCode=? AND EventId=? AND UserId=?", privilegeCode, eventID, userID) > 0;
    }

    public boolean hasAttendeeProfileViewPrivilege(String privilegeCode, String eventID, String userID) {
        // The same check as hasAppPrivilege.
        return hasAppPrivilege(privilegeCode, eventID, userID);
    }

    /**
     * Checks the registry, not the live table, ignoring case and any ':field' part.
     */
    private boolean hasColumn(String table, String column) {
        for (String spec : COLUMNS.get(table)) {
            if (column(spec).equalsIgnoreCase(column)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing for a column the table does not register, which keeps unknown names out of the
     * SQL: updatePrivacySettingGropAttendee("IsMarkSafe", ...) is ignored because GroupedAttendee
     * has no such column, while Attendee does.
     */
    private void updateColumn(String table, String column, String value, String where, String... args) {
        if (hasColumn(table, column)) {
            // The value is stored as text; update changes every row matching the where clause and
            // creates none.
            db().update(table, row(column, value), where, args);
        }
    }

    public void updatePrivacySetting(String column, String value, String eventID, String userID) {
        updateColumn("Attendee", column, value, "EventID=? AND AttendeeID=?", eventID, userID);
    }

    public void updatePrivacySettingGropAttendee(String column, String value, String eventID, String userID) {
        updateColumn("GroupedAttendee", column, value, "EventID=? AND AttendeeID=?", eventID, userID);
    }

    public void updateAllPrivacySetting(String value, String eventID, String userID) {
        // Sets the six privacy flags to one value, each with its own UPDATE.
        for (String column : new String[]{"IsShowCheckedIn", "IsShowNetworking", "IsShowAttendeeDisable", "IsPhoneNoDisabled", "IsEmailDisabled", "IsMessageDisabled"}) {
            updatePrivacySetting(column, value, eventID, userID);
        }
    }

    public void updateAllPrivacySettingGroupAttendee(String value, String eventID, String userID) {
        // The same six flags, on the grouped copy of the attendee.
        for (String column : new String[]{"IsShowCheckedIn", "IsShowNetworking", "IsShowAttendeeDisable", "IsPhoneNoDisabled", "IsEmailDisabled", "IsMessageDisabled"}) {
            updatePrivacySettingGropAttendee(column, value, eventID, userID);
        }
    }

    /**
     * Reads the first matching pagination row into a map keyed PageNo, RecordCount and
     * LastModifiedDate, where RecordCount comes from the TotalCount column; returns null when no
     * row matches.
     */
    private HashMap<String, Object> pagination(String table, String where, String... args) {
        Cursor c = db().query(table, null, where, args, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            HashMap<String, Object> map = new HashMap<>();
            // getColumnIndex relies on the table being AttendeePagination or EntityPagination,
            // both of which have these columns.
            map.put("PageNo", parseInt(c.getString(c.getColumnIndex("PageNo"))));
            map.put("RecordCount", parseInt(c.getString(c.getColumnIndex("TotalCount"))));
            map.put("LastModifiedDate", c.getString(c.getColumnIndex("LastModifiedDate")));
            return map;
        } finally {
            c.close();
        }
    }

    /**
     * null, blank or non-numeric text gives 0; " 12 " gives 12 after trim.
     */
    private static int parseInt(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public HashMap<String, Object> getAttendeePagination(String eventID, String userID) {
        // Looked up by event alone; insertorupdateAttendeePagination always stores Type as an
        // empty string.
        return pagination("AttendeePagination", "EventID=?", eventID);
    }

    public HashMap<String, Object> getEntityPagination(String type, String eventID, String userID) {
        // A null userID becomes an empty string, matching what insertorupdateEntityPagination
        // stored.
        return pagination("EntityPagination", "Type=? AND EventID=? AND UserID=?", type, eventID, userID == null ? "" : userID);
    }

    public HashMap<String, Object> getSocialWallPagination(String eventID, String userID) {
        // The social wall keeps its paging in EntityPagination under the type SOCIALWALL.
        return getEntityPagination("SOCIALWALL", eventID, userID);
    }

    // -- attendees: pages, groups, mark-safe, matching --

    private static <T> ArrayList<T> page(ArrayList<T> list, int offset, int limit) {
        // A negative limit returns the list itself, unpaged, as fetchAttendeGroupsCount relies on
        // with -1.
        if (limit < 0) {
            return list;
        }
        // Offset is clamped to 0 and both ends to the size: size 10, offset 8, limit 5 gives items
        // 8 and 9; the copy keeps callers from holding a view of the full list.
        return new ArrayList<>(list.subList(Math.min(Math.max(offset, 0), list.size()), Math.min(Math.max(offset, 0) + limit, list.size())));
    }

    public ArrayList<Attendee> getAllOfflineAttendeeForPagination(String eventID, int limit) {
        // First page only: sorts all attendees and keeps the first limit.
        ArrayList<Attendee> list = getAllAttendee(eventID, null);
        Collections.sort(list, new AttendeePageComparator(this, "1"));
        return page(list, 0, limit);
    }

    public ArrayList<Attendee> getAllOfflineAttendeeByGroup(String eventID, String groupID) {
        // Attendees whose id appears among the group's GroupedAttendee rows; eventID is bound for
        // both the outer query and the subquery.
        return raw(Attendee.class, "Attendee", "SELECT * FROM Attendee WHERE EventID=? AND AttendeeID IN (SELECT AttendeeID FROM GroupedAttendee WHERE EventID=? AND GroupID=?)", eventID, eventID, groupID);
    }

    public ArrayList<Attendee> getAllOfflineGroupAttendeeForPagination(String eventID, int limit, String groupID) {
        ArrayList<Attendee> list = getAllOfflineAttendeeByGroup(eventID, groupID);
        Collections.sort(list, new GroupAttendeePageComparator(this, "1"));
        return page(list, 0, limit);
    }

    public ArrayList<Attendee> getAttendeeByGroupIDPageData(String eventID, int offset, int limit, String sortBy, String query, String groupID) {
        ArrayList<Attendee> list = getAllOfflineAttendeeByGroup(eventID, groupID);
        // A null sortBy falls back to "1".
        Collections.sort(list, new GroupAttendeePageDataComparator(this, sortBy == null ? "1" : sortBy));
        return page(list, offset, limit);
    }

    public long fetchAttendeDataByGroupCount(String eventID, String userID, String groupID) {
        // Counts the group's rows in GroupedAttendee.
        return count("GroupedAttendee", "EventID=? AND GroupID=?", eventID, groupID);
    }

    public int getAttendeeCountPerGroup(String eventID, String groupID) {
        // The count is narrowed to int.
        return (int) count("GroupedAttendee", "EventID=? AND GroupID=?", eventID, groupID);
    }

    public void deleteGroupedAttendee(String eventID, String groupID) {
        // Removes one group's membership rows for the event.
        delete("GroupedAttendee", "EventID=? AND GroupID=?", eventID, groupID);
    }

    public ArrayList<GroupAttendee> getAllAttendedGroupsPageData(String eventID, int offset, int limit, String query) {
        // A query filters group names with LIKE '%query%', which SQLite compares ignoring ASCII
        // case; % or _ in the query act as wildcards. Ordered by GroupDisplayorder as a number.
        ArrayList<GroupAttendee> list = query == null ? rows(GroupAttendee.class, "GroupAttendee", "EventID=?", "CAST(GroupDisplayorder AS INTEGER)", eventID)
                : rows(GroupAttendee.class, "GroupAttendee", "EventID=? AND GroupName LIKE ?", "CAST(GroupDisplayorder AS INTEGER)", eventID, "%" + query + "%");
        return page(list, offset, limit);
    }

    public ArrayList<GroupAttendee> getAllGroupAttendeData(String eventID) {
        // Every group of the event in numeric GroupDisplayorder.
        return rows(GroupAttendee.class, "GroupAttendee", "EventID=?", "CAST(GroupDisplayorder AS INTEGER)", eventID);
    }

    public ArrayList<GroupAttendee> getUserGroup(String eventID, String userID) {
        // Groups the user belongs to, found through GroupedAttendee membership.
        return raw(GroupAttendee.class, "GroupAttendee", "SELECT * FROM GroupAttendee WHERE EventID=? AND GroupID IN (SELECT GroupID FROM GroupedAttendee WHERE EventID=? AND AttendeeID=?)", eventID, eventID, userID);
    }

    public long fetchAttendeGroupsCount(String eventID, String query) {
        // Counts by loading every matching group with limit -1.
        return getAllAttendedGroupsPageData(eventID, 0, -1, query).size();
    }

    public long fetchAttendeMatchCount(String eventID, String userID) {
        // A null userID becomes an empty string and then counts only rows stored with an empty
        // UserId.
        return count("MatchingAttendeesNew", "EventID=? AND UserId=?", eventID, userID == null ? "" : userID);
    }

    public ArrayList<MatchingAttendeesNew> getAllMatchingAttendeePageData(String eventID, String userID, String sortBy, int offset, int limit) {
        // "2" orders by first name and "1" by last name, both ignoring case; any other value
        // orders by match percentage, highest first, compared as numbers.
        String order = "2".equals(sortBy) ? "FirstName COLLATE NOCASE" : "1".equals(sortBy) ? "LastName COLLATE NOCASE" : "CAST(Percentage AS REAL) DESC";
        return page(rows(MatchingAttendeesNew.class, "MatchingAttendeesNew", "EventID=? AND UserId=?", order, eventID, userID), offset, limit);
    }

    public ArrayList<MatchingAttendees> getAllMatchingAttendee(String eventID, String userID) {
        // Highest match percentage first, compared as numbers.
        return rows(MatchingAttendees.class, "MatchingAttendees", "EventID=? AND UserId=?", "CAST(Percentage AS REAL) DESC", eventID, userID);
    }

    public ArrayList<MatchingAttendees> getMySelfForKeywords(String eventID, String attendeeID, String userID) {
        // Returns the rows for both ids at once: the viewed attendee's and the user's own.
        return rows(MatchingAttendees.class, "MatchingAttendees", "EventID=? AND AttendeeID IN (?,?)", null, eventID, attendeeID, userID);
    }

    public void insertorupdateMatchingKeywordAttendeeMapping(ArrayList<MatchingAttendees> list) {
        save("MatchingKeyWordAttendeesMapping", list);
    }

    public long fetchAttendeesCountByMarkSafe(String eventID, int safe, String query) {
        // safe below 0 counts everyone; 1 counts attendees whose IsMarkSafe is '1', 'true' or
        // 'True'; any other value counts those not so marked.
        if (safe < 0) {
            return count("Attendee", "EventID=?", eventID);
        }
        return count("Attendee", "EventID=? AND IsMarkSafe " + (safe == 1 ? "" : "NOT ") + "IN ('1','true','True')", eventID);
    }

    public ArrayList<Attendee> getAllOffline50AttendeeByMarkSafe(String eventID, int safe, int offset, int limit, String sortBy, String userID) {
        // The same three cases as fetchAttendeesCountByMarkSafe, then sorted (key "1" when sortBy
        // is null) and paged.
        ArrayList<Attendee> list = safe < 0 ? rows(Attendee.class, "Attendee", "EventID=?", null, eventID)
                : rows(Attendee.class, "Attendee", "EventID=? AND IsMarkSafe " + (safe == 1 ? "" : "NOT ") + "IN ('1','true','True')", null, eventID);
        Collections.sort(list, new MarkSafeAttendeeComparator(this, sortBy == null ? "1" : sortBy));
        return page(list, offset, limit);
    }

    public ArrayList<Attendee> getAttendeeByUserIDs(String eventID, String userIDs) {
        // ids() strips quotes and spaces from the comma list before binding.
        String[] ids = ids(userIDs);
        return rows(Attendee.class, "Attendee", "EventID=? AND AttendeeID IN " + in(ids.length), null, concat(new String[]{eventID}, ids));
    }

    public ArrayList<Attendee> getAttendeeByIds(String eventID, String[] attendeeIDs) {
        // An empty array gives "IN ()" and so no rows.
        return rows(Attendee.class, "Attendee", "EventID=? AND AttendeeID IN " + in(attendeeIDs.length), null, concat(new String[]{eventID}, attendeeIDs));
    }

    public ArrayList<ProfileImage> getImagesForAttendeeByID(String userID, String eventID) {
        // The user's images in numeric DisplayOrder.
        return rows(ProfileImage.class, "ProfileImage", "UserID=? AND EventID=?", "CAST(DisplayOrder AS INTEGER)", userID, eventID);
    }

    public void deleteProfileImage(String eventID, String imageID, String userID) {
        // Removes one image of the user.
        delete("ProfileImage", "EventID=? AND ID=? AND UserID=?", eventID, imageID, userID);
    }

    /** Attendees named in a comma list (null for all), for the meeting screens. */
    public ArrayList<Attendee> getAllAttendeeForMeeting(String eventID, String userID, String visibleOnly, String attendeeIDs) {
        // With no id list, everyone but the user; with a list, exactly the listed attendees, the
        // user too if listed.
        ArrayList<Attendee> list = attendeeIDs == null ? rows(Attendee.class, "Attendee", "EventID=? AND AttendeeID<>?", null, eventID, userID)
                : getAttendeeByUserIDs(eventID, attendeeIDs);
        // MeetingAttendeeComparator gets sort key "2".
        Collections.sort(list, new MeetingAttendeeComparator(this, "2"));
        return list;
    }

    public ArrayList<Company> getAllAttendeeCompany(String eventID, String userID, String visibleOnly, String attendeeIDs) {
        ArrayList<Company> companies = new ArrayList<>();
        // CASE_INSENSITIVE_ORDER makes Acme and ACME one company; the spelling of the first
        // attendee in meeting order is kept.
        java.util.Set<String> seen = new java.util.TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (Attendee a : getAllAttendeeForMeeting(eventID, userID, visibleOnly, attendeeIDs)) {
            // Null or empty company names are skipped.
            if (a.company != null && a.company.length() > 0 && seen.add(a.company)) {
                Company c = new Company();
                c.companyName = a.company;
                companies.add(c);
            }
        }
        return companies;
    }

    public ArrayList<Attendee> getAllAttendeeByCompany(String eventID, String userID, String visibleOnly, String company, String attendeeIDs) {
        ArrayList<Attendee> list = new ArrayList<>();
        for (Attendee a : getAllAttendeeForMeeting(eventID, userID, visibleOnly, attendeeIDs)) {
            // Exact company name ignoring case; a null company matches nothing.
            if (company != null && company.equalsIgnoreCase(a.company)) {
                list.add(a);
            }
        }
        return list;
    }

    // -- counts --

    public long getAllMsgCount(String eventID, String userID) {
        // Number of conversation rows the user has in the event.
        return count("MsgList", "EventID=? AND UserID=?", eventID, userID);
    }

    public int getAllMsgUnReadCount(String eventID, String userID) {
        // SUM over no rows is NULL, which parseInt turns into 0.
        String v = value("SELECT SUM(CAST(MessageCount AS INTEGER)) FROM MsgList WHERE EventID=? AND UserID=?", eventID, userID);
        return parseInt(v);
    }

    public long getAllNoteCount(String eventID, String userID) {
        // Notes of this user in the event.
        return count("Note", "EventID=? AND UserID=?", eventID, userID);
    }

    public int getAllSocialWallPostbyUserId(String userID, String eventID) {
        // Only top-level posts (ParentID '0') count, not comments.
        return (int) count("Forum", "OwnerID=? AND EventID=? AND ParentID='0'", userID, eventID);
    }

    public int getAllPhotobyUserId(String userID, String eventID) {
        return (int) count("Photo_Gallery", "UserId=? AND EventID=?", userID, eventID);
    }

    public String getMaxId(String eventID, String table) {
        // The table name is placed into the SQL as given and must have ID and EventID columns;
        // with no rows the result is "0".
        String v = value("SELECT MAX(CAST(ID AS INTEGER)) FROM " + table + " WHERE EventID=?", eventID);
        return v == null ? "0" : v;
    }

    // -- meetings --

    private static final String SENDER = "SENDER";

    public ArrayList<Meeting> getAllMeeting(String eventID, String userID, String role, String date, boolean activeOnly) {
        // A role of SENDER in any case lists meetings the user sent; any other role lists those
        // they received.
        String where = "EventID=? AND " + (SENDER.equalsIgnoreCase(role) ? "Sender" : "Receiver") + "=?";
        // activeOnly drops canceled and declined meetings; IFNULL treats a NULL flag as not set.
        if (activeOnly) {
            where += " AND IFNULL(IsCanceled,'') NOT IN ('1','true','True') AND IFNULL(IsDeclined,'') NOT IN ('1','true','True')";
        }
        // A date narrows to MeetingDate equal to it as text; rows are ordered by
        // MeetingStartDateTime as text.
        if (date != null) {
            return rows(Meeting.class, "Meeting", where + " AND MeetingDate=?", "MeetingStartDateTime", eventID, userID, date);
        }
        return rows(Meeting.class, "Meeting", where, "MeetingStartDateTime", eventID, userID);
    }

    public ArrayList<String> getDateMeeting(String eventID, String userID, String role) {
        // Distinct meeting dates on the user's side, ordered as text.
        return strings("SELECT DISTINCT MeetingDate FROM Meeting WHERE EventID=? AND " + (SENDER.equalsIgnoreCase(role) ? "Sender" : "Receiver")
                + "=? ORDER BY MeetingDate", eventID, userID);
    }

    public ArrayList<Meeting> getAllMeetingforSearch(String eventID, String userID) {
        // Meetings where the user is either sender or receiver.
        return rows(Meeting.class, "Meeting", "EventID=? AND (Sender=? OR Receiver=?)", "MeetingStartDateTime", eventID, userID, userID);
    }

    /** statusIndex: 0 all, 1 accepted, 2 pending, 3 declined or cancelled. */
    public ArrayList<Meeting> getAllMeetingforCalendar(String eventID, String userID, int statusIndex) {
        // statusIndex must be 0 to 3 and picks the extra clause; pending needs all three flags
        // stored as false, in any case.
        String[] status = {"", " AND LOWER(IsAccepted)='true'", " AND LOWER(IsAccepted)='false' AND LOWER(IsDeclined)='false' AND LOWER(IsCanceled)='false'", " AND (LOWER(IsDeclined)='true' OR LOWER(IsCanceled)='true')"};
        return rows(Meeting.class, "Meeting", "EventID=? AND (Sender=? OR Receiver=?)" + status[statusIndex], "MeetingStartDateTime", eventID, userID, userID);
    }

    public long deleteMeeting(String eventID, String meetingID) {
        // Returns the number of rows removed.
        return delete("Meeting", "EventID=? AND MeetingID=?", eventID, meetingID);
    }

    public ArrayList<MeetingSubTopic> getMeetingSubTopics(String eventID, String topicID) {
        // Sub-topics are linked to their topic through ParentID.
        return rows(MeetingSubTopic.class, "MeetingSubTopic", "EventID=? AND ParentID=?", null, eventID, topicID);
    }

    public ArrayList<MeetingTopic> getMeetingTopics(String eventID) {
        // Topics in numeric Displayorder.
        return rows(MeetingTopic.class, "MeetingTopic", "EventID=?", "CAST(Displayorder AS INTEGER)", eventID);
    }

    public ArrayList<MeetingLocation> getMeetingAttendeeLocation(String eventID) {
        return rows(MeetingLocation.class, "MeetingLocation", "EventID=?", "CAST(DisplayOrder AS INTEGER)", eventID);
    }

    public ArrayList<MeetingLocationAvailibilty> getMeetingLocationAvailibilty() {
        return rows(MeetingLocationAvailibilty.class, "MeetingLocationAvailibilty", null, "CAST(DisplayOrder AS INTEGER)");
    }

    public ArrayList<MeetingDateTimeAvailibilty> getMeetingDateTimeAvailibilty() {
        // Date is ordered as text.
        return rows(MeetingDateTimeAvailibilty.class, "MeetingDateTimeAvailibilty", null, "Date");
    }

    public MeetingDateTimeAvailibilty getMeetingTimeAvailibiltyPerDate(String date) {
        // First slot row for the date, or null.
        return first(rows(MeetingDateTimeAvailibilty.class, "MeetingDateTimeAvailibilty", "Date=?", null, date));
    }

    // -- sessions --

    public ArrayList<Session> getSpeakerSession(String eventID, String sessionIDs) {
        // Ordered by StartDate, then StartTime, both as text.
        String[] ids = ids(sessionIDs);
        return rows(Session.class, "Session", "EventId=? AND InstanceId IN " + in(ids.length), "StartDate, StartTime", concat(new String[]{eventID}, ids));
    }

    public ArrayList<Session> getAllSession(String eventID) {
        // IFNULL treats a missing IsSession as 'true', so a row counts as a session unless
        // IsSession is an empty string, '0', 'false' or 'False'.
        return rows(Session.class, "Session", "EventId=? AND IFNULL(IsSession,'true') NOT IN ('','0','false','False')", "StartDate, StartTime", eventID);
    }

    public ArrayList<Session> getOnlySession(String eventID, String date) {
        // A null date lists the sessions of every date.
        if (date == null) {
            return getAllSession(eventID);
        }
        return rows(Session.class, "Session", "EventId=? AND StartDate=? AND IFNULL(IsSession,'true') NOT IN ('','0','false','False')", "StartTime", eventID, date);
    }

    public Session getSessionTrack(String parentID, String eventID) {
        // A track is itself a Session row; its InstanceId is the ParentID of the sessions under
        // it.
        return first(rows(Session.class, "Session", "InstanceId=? AND EventId=?", null, parentID, eventID));
    }

    public ArrayList<Session> getAllTrack(String eventID) {
        // Rows that have children, in numeric TitleDisplayOrder and then by title.
        return rows(Session.class, "Session", "EventId=? AND HasChild IN ('1','true','True')", "CAST(TitleDisplayOrder AS INTEGER), Title", eventID);
    }

    public ArrayList<Session> getAllTracks(String eventID) {
        return getAllTrack(eventID);
    }

    public ArrayList<Session> getAllSessionByTrackNew(String trackID, String eventID, String date) {
        // A blank date lists the track's sessions on every date.
        if (UtilTextIsEmpty(date)) {
            return rows(Session.class, "Session", "ParentID=? AND EventId=?", "StartDate, StartTime", trackID, eventID);
        }
        return rows(Session.class, "Session", "ParentID=? AND EventId=? AND StartDate=?", "StartTime", trackID, eventID, date);
    }

    public ArrayList<Session> getAllSessionByTrack(String trackID, String eventID, String date) {
        return getAllSessionByTrackNew(trackID, eventID, date);
    }

    public ArrayList<String> getTrackDate(String eventID, String trackID) {
        // Distinct dates of the track's sessions, ordered as text.
        return strings("SELECT DISTINCT StartDate FROM Session WHERE ParentID=? AND EventId=? ORDER BY StartDate", trackID, eventID);
    }

    /**
     * null, an empty string and whitespace-only text all count as empty.
     */
    private static boolean UtilTextIsEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public ArrayList<Session> getAllCheckedInSession(String eventID, String sessionID, String date) {
        // The session row only when check-in is enabled for it.
        return rows(Session.class, "Session", "EventId=? AND InstanceId=? AND IsCheckinEnabled IN ('1','true','True')", null, eventID, sessionID);
    }

    public String getMySchedule(String eventID, String userID) {
        // Session ids from the itinerary joined with commas; an empty string when there are none.
        return android.text.TextUtils.join(",", strings("SELECT SessionID FROM Itinerary WHERE EventID=?", eventID));
    }

    public ArrayList<Session> getMyScheduleSession(String eventID, String userID, String date) {
        if (UtilTextIsEmpty(date)) {
            // Itinerary sessions that still exist in Session; a blank date lists every date.
            return raw(Session.class, "Session", "SELECT * FROM Session WHERE EventId=? AND InstanceId IN (SELECT SessionID FROM Itinerary WHERE EventID=?) ORDER BY StartDate, StartTime", eventID, eventID);
        }
        return raw(Session.class, "Session", "SELECT * FROM Session WHERE EventId=? AND StartDate=? AND InstanceId IN (SELECT SessionID FROM Itinerary WHERE EventID=?) ORDER BY StartTime", eventID, date, eventID);
    }

    public ArrayList<Session> getMyAgendaSessionByDate(String eventID, String date, String userID) {
        return getMyScheduleSession(eventID, userID, date);
    }

    /** The sessions the user has notes on; null for none (My Notes shows its no-result panel on null). */
    public ArrayList<Session> getNoteSession(String eventID, String userID) {
        // Only sessions still stored in Session are returned, whatever ids the notes hold.
        ArrayList<Session> list = raw(Session.class, "Session", "SELECT * FROM Session WHERE EventId=? AND InstanceId IN (SELECT SessionID FROM Note WHERE EventID=? AND UserID=?) ORDER BY StartDate, StartTime", eventID, eventID, userID);
        return list.isEmpty() ? null : list;
    }

    public String getSessionFromSessionOrganizer(String eventID, String organizerID) {
        // Session ids joined with commas; an empty string when the organizer has none.
        return android.text.TextUtils.join(",", strings("SELECT SessionID FROM SessionOrganizer WHERE EventID=? AND OrganizerID=?", eventID, organizerID));
    }

    public ArrayList<SessionOrganizer> getSessionOrganizerBySessionID(String eventID, String sessionID) {
        // The session's organizers in numeric DisplayOrder.
        return rows(SessionOrganizer.class, "SessionOrganizer", "EventID=? AND SessionID=?", "CAST(DisplayOrder AS INTEGER)", eventID, sessionID);
    }

    /** The other sessions at the location that have not ended yet (by their UTC end). */
    public ArrayList<Session> getUpcomingSessionsByLocation(String sessionID, String eventID, String locationID) {
        // replace turns the stored T separator into a space so the text compares against
        // utcNow()'s yyyy-MM-dd HH:mm:ss; the comparison is by text, which orders correctly only
        // while both sides use that layout.
        return rows(Session.class, "Session", "EventId=? AND LocationID=? AND InstanceId<>? AND replace(UtcEndDateTime,'T',' ')>=?", "UtcStartDateTime",
                eventID, locationID, sessionID, utcNow());
    }

    public ArrayList<SessionCategory> getAllSessionCategory(String eventID) {
        // CategoryName is ordered as text.
        return rows(SessionCategory.class, "SessionCategory", "EventID=?", "CategoryName", eventID);
    }

    public ArrayList<SessionCategory> getSessionCategoryByIds(String eventID, String categoryIDs) {
        // ids() strips quotes and spaces from the comma list before binding.
        String[] ids = ids(categoryIDs);
        return rows(SessionCategory.class, "SessionCategory", "EventID=? AND CategoryID IN " + in(ids.length), "CategoryName", concat(new String[]{eventID}, ids));
    }

    public String getSessionRating(String userID, String eventID, String sessionID) {
        // Returns the session id if the user rated it, else null, so callers test for null.
        return value("SELECT SessionID FROM RatedSession WHERE UserID=? AND EventID=? AND SessionID=?", userID, eventID, sessionID);
    }

    public void insertRatedSession(String userID, String eventID, String sessionID) {
        // Keyed by UserID, EventID and SessionID, so rating again keeps one row.
        saveRow("RatedSession", row("UserID", userID, "EventID", eventID, "SessionID", sessionID));
    }

    /** A session's questions with the name and photo of who asked each (SessionQuestion.setObject reads them). */
    private static final String QUESTION_SELECT = "SELECT q.EventID, q.SessionID, q.ID, q.LastModifiedDate, q.Name, q.Comments, q.Reactions, q.Type, q.PostedBy, q.IsViewed,"
            + " q.ReactedBy, q.IsOffile, q.CategoryId, IFNULL(a.FirstName,'') AS FirstName, IFNULL(a.LastName,'') AS LastName, IFNULL(a.AttendeeImage,'') AS AttendeeImage,"
            + " IFNULL(a.Salutation,'') AS Salutation FROM SessionQuestion q LEFT JOIN Attendee a ON a.EventID=q.EventID AND a.AttendeeID=q.PostedBy WHERE q.EventID=? AND q.SessionID=?";

    /**
     * Newest first by LastModifiedDate as text; a blank categoryID keeps every category.
     */
    public ArrayList<SessionQuestion> getAllSessionQuestions(String eventID, String sessionID, String categoryID) {
        if (UtilTextIsEmpty(categoryID)) {
            return raw(SessionQuestion.class, "SessionQuestion", QUESTION_SELECT + " ORDER BY q.LastModifiedDate DESC", eventID, sessionID);
        }
        return raw(SessionQuestion.class, "SessionQuestion", QUESTION_SELECT + " AND q.CategoryId=? ORDER BY q.LastModifiedDate DESC", eventID, sessionID, categoryID);
    }

    public int getAllSessionQuestionsCountByCategory(String eventID, String sessionID, String categoryID) {
        // Counts by loading the questions themselves.
        return getAllSessionQuestions(eventID, sessionID, categoryID).size();
    }

    public ArrayList<SessionQACategory> getAllSessionQACategory(String eventID, String sessionID) {
        return rows(SessionQACategory.class, "SessionQACategory", "EventID=?", "CAST(DisplayOrder AS INTEGER)", eventID);
    }

    public ArrayList<SessionQAReaction> getAllSessionQAReactions(String eventID, String questionID) {
        // Reactions of one question, unsorted.
        return rows(SessionQAReaction.class, "SessionQAReactions", "EventID=? AND SessionQAID=?", null, eventID, questionID);
    }

    public String getAnonymousReactionCount(String eventID, String questionID) {
        // A reaction counts as anonymous when PostedByID is NULL, an empty string or '0'; the
        // count is returned as text.
        return String.valueOf(count("SessionQAReactions", "EventID=? AND SessionQAID=? AND IFNULL(PostedByID,'') IN ('','0')", eventID, questionID));
    }

    // -- rows filtered by the given values ("" or null leaves a column out) --

    private <T> ArrayList<T> rowsBy(Class<T> c, String table, String orderBy, String... columnsAndValues) {
        // Builds an AND of column=? from the pairs, leaving out any pair whose value is null or
        // blank: ("EventID","7","ID","","Category",null) gives "EventID=?" with the args ["7"].
        // With no usable value at all, the whole table is returned.
        StringBuilder where = new StringBuilder();
        ArrayList<String> args = new ArrayList<>();
        for (int i = 0; i + 1 < columnsAndValues.length; i += 2) {
            if (!UtilTextIsEmpty(columnsAndValues[i + 1])) {
                where.append(where.length() == 0 ? "" : " AND ").append(columnsAndValues[i]).append("=?");
                args.add(columnsAndValues[i + 1]);
            }
        }
        return rows(c, table, where.length() == 0 ? null : where.toString(), orderBy, args.toArray(new String[0]));
    }

    // -- floor maps, booths, mappings, way finder --

    public ArrayList<DynamicBooth> getDynamicBooth(String eventID, String roomID, String floorMapID) {
        // Blank room or floor map ids are not filtered.
        return rowsBy(DynamicBooth.class, "DBooth", null, "EventId", eventID, "RoomID", roomID, "FloorMapID", floorMapID);
    }

    public DynamicBooth getDynamicBoothByID(String eventID, String roomID, String floorMapID) {
        return first(getDynamicBooth(eventID, roomID, floorMapID));
    }

    public ArrayList<DynamicBooth> getSourceBooth(String eventID, String floorMapID, ArrayList<DynamicBooth> booths) {
        ArrayList<DynamicBooth> list = new ArrayList<>();
        // An empty roomID drops that filter, so every booth of the floor map is read; a booth is
        // added once for each entry of booths with the same RoomID.
        for (DynamicBooth b : getDynamicBooth(eventID, "", floorMapID)) {
            for (DynamicBooth o : booths) {
                if (b.RoomID != null && b.RoomID.equals(o.RoomID)) {
                    list.add(b);
                }
            }
        }
        return list;
    }

    public ArrayList<DynamicMapping> getDynamicMapping(String eventID, String mapID, String floorMapID, String roomID, String exhibitorID) {
        // Any blank id is left out of the filter.
        return rowsBy(DynamicMapping.class, "DMapping", null, "EventID", eventID, "MapID", mapID, "FloormapID", floorMapID, "RoomID", roomID, "ExhibitorID", exhibitorID);
    }

    public DynamicMapping getDynamicMappingObject(String eventID, String mapID, String floorMapID, String roomID, String exhibitorID) {
        return first(getDynamicMapping(eventID, mapID, floorMapID, roomID, exhibitorID));
    }

    public String getFloorMapIDbyLocationID(String locationID) {
        // The floor map of the first mapping row for this id, or null.
        return value("SELECT FloormapID FROM DMapping WHERE ExhibitorID=?", locationID);
    }

    public ArrayList<DynamicBooth> getBoothsbyLocationID(String locationID, String floorMapID) {
        // A null floorMapID becomes an empty string, matching only rows stored with an empty id.
        return raw(DynamicBooth.class, "DBooth", "SELECT * FROM DBooth WHERE FloorMapID=? AND RoomID IN (SELECT RoomID FROM DMapping WHERE ExhibitorID=? AND FloormapID=?)",
                floorMapID == null ? "" : floorMapID, locationID, floorMapID == null ? "" : floorMapID);
    }

    public ArrayList<DynamicFloorMap> getDynamicFloorMap(String eventID) {
        // Floor maps in numeric FloorMapDisplayOrder.
        return rows(DynamicFloorMap.class, "DFloorMap", "EventId=?", "CAST(FloorMapDisplayOrder AS INTEGER)", eventID);
    }

    public DynamicFloorMap getDynamicFloorMapByName(String eventID, String name, String floorMapID) {
        // Blank name or id are not filtered, so with both blank the first floor map of the event
        // is returned.
        return first(rowsBy(DynamicFloorMap.class, "DFloorMap", null, "EventId", eventID, "FloorMapName", name, "FloorMapID", floorMapID));
    }

    public DynamicFloorMap getDynamicFloorMapByID(String eventID, String floorMapID) {
        return first(rows(DynamicFloorMap.class, "DFloorMap", "EventId=? AND FloorMapID=?", null, eventID, floorMapID));
    }

    public ArrayList<DynamicFloorMap> getDynamicFloorMapByIDs(String eventID, String floorMapIDs) {
        String[] ids = ids(floorMapIDs);
        // ids() strips quotes and spaces from the comma list before binding.
        return rows(DynamicFloorMap.class, "DFloorMap", "EventId=? AND FloorMapID IN " + in(ids.length), "CAST(FloorMapDisplayOrder AS INTEGER)", concat(new String[]{eventID}, ids));
    }

    public ArrayList<WayFinder> getAllWayFinderList(String eventID, String floorMapID, String sourceRoomID, String destinationRoomID) {
        // Coordinates holds points separated by #@#, each written x,y|routeName:
        // "10.5,20|A#@#30,40|B" gives (10.5,20) named A and (30,40) named B. An empty string gives
        // no points; each entry needs a '|' with two numbers before it.
        ArrayList<WayFinder> list = rowsBy(WayFinder.class, "WayFinder", null, "EventID", eventID, "FloorMapID", floorMapID, "SourceRoomID", sourceRoomID, "DestinationRoomID", destinationRoomID);
        for (WayFinder w : list) {
            // The points list is rebuilt on every read and is not stored.
            w.listWayPoints = new ArrayList<>();
            for (String entry : w.Coordinates.isEmpty() ? new String[0] : w.Coordinates.split("#@#")) {
                String[] xy = entry.substring(0, entry.indexOf('|')).split(",");
                WayPoints p = new WayPoints();
                p.coordinatePointF = new PointF(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                p.routeName = entry.substring(entry.indexOf('|') + 1);
                w.listWayPoints.add(p);
            }
        }
        return list;
    }

    // -- chat nodes and their messages --

    public ArrayList<Nodes> getAllNodes(String eventID) {
        // Newest first by TimestampModified as text.
        return rows(Nodes.class, "Nodes", "EventID=?", "TimestampModified DESC", eventID);
    }

    public ArrayList<Nodes> getAllNodesByUserID(String eventID, String userID) {
        return rows(Nodes.class, "Nodes", "EventID=? AND CreatedBy=?", "TimestampModified DESC", eventID, userID);
    }

    public Nodes getNodesByChannelSID(String eventID, String channelSID) {
        // Looks a room up by its channel SID column.
        return first(rows(Nodes.class, "Nodes", "EventID=? AND TwilioChannelSid=?", null, eventID, channelSID));
    }

    /**
     * Wrapping both the stored list and each id in commas makes the match exact: for UserID
     * "5,12,30", ",12," matches but ",2," does not. Returns the first one-to-one room holding both
     * users, or null.
     */
    public Nodes isOneToOneNodesExist(String eventID, String userID, String otherUserID) {
        // UserID holds the room's members, comma-separated
        return first(rows(Nodes.class, "Nodes", "EventID=? AND IsOneToOne IN ('1','true','True') AND ','||UserID||',' LIKE ? AND ','||UserID||',' LIKE ?",
                null, eventID, "%," + userID + ",%", "%," + otherUserID + ",%"));
    }

    public void deleteNode(String eventID, String nodeID) {
        // Removes the room and then all its messages, as two separate deletes without a
        // transaction.
        delete("Nodes", "EventID=? AND NodeID=?", eventID, nodeID);
        delete("NodeDetails", "EventID=? AND NodeID=?", eventID, nodeID);
    }

    public void updateNodeMute(String eventID, String nodeID, String mute) {
        // update writes only the listed column; no row is created when the node is missing.
        db().update("Nodes", row("IsMute", mute), "EventID=? AND NodeID=?", new String[]{eventID, nodeID});
    }

    public void updateUnreadMessage(String eventID, String nodeID, String unreadCount) {
        // The count is stored as text, as given.
        db().update("Nodes", row("UnReadCount", unreadCount), "EventID=? AND NodeID=?", new String[]{eventID, nodeID});
    }

    public void updateModifiedNodeMessage(String eventID, String nodeID, String message, String userID, String date, int messageType) {
        // messageType is stored as text; TimestampModified is left as it was.
        db().update("Nodes", row("LastPostedMessage", message, "LastPostedBy", userID, "LastPostedDate", date, "LastMessageType", String.valueOf(messageType)),
                "EventID=? AND NodeID=?", new String[]{eventID, nodeID});
    }

    public void updateModifiedTwilioNodeMessage(String eventID, String nodeID, String message, String userID, String date, int messageType, String timestamp) {
        // Also sets TimestampModified, which getAllNodes orders by.
        db().update("Nodes", row("LastPostedMessage", message, "LastPostedBy", userID, "LastPostedDate", date, "LastMessageType", String.valueOf(messageType),
                "TimestampModified", timestamp), "EventID=? AND NodeID=?", new String[]{eventID, nodeID});
    }

    public NodeDetails getNodeDetailsByID(String eventID, String nodeID, String userID, String timeStamp) {
        // timeStamp is matched against NodeMessageID, the value a pending message keeps there
        // until updateSendMessageByTimeStamp swaps it for the message id.
        return first(rows(NodeDetails.class, "NodeDetails", "EventID=? AND NodeID=? AND UserID=? AND NodeMessageID=?", null, eventID, nodeID, userID, timeStamp));
    }

    public NodeDetails getNodeDetailsByID(String eventID, String nodeID, String messageID) {
        // One message of a node by its message id, or null.
        return first(rows(NodeDetails.class, "NodeDetails", "EventID=? AND NodeID=? AND NodeMessageID=?", null, eventID, nodeID, messageID));
    }

    public void updateSendMessageByTimeStamp(String eventID, String userID, String messageID, String cFile, String nodeID, String timeStamp, String thumbnail) {
        // Finds the pending message by the timestamp stored in NodeMessageID, replaces that with
        // messageID, stores the file paths and sets IsSend to "1".
        db().update("NodeDetails", row("NodeMessageID", messageID, "CFile", cFile, "File_Thumbnail", thumbnail, "IsSend", "1"),
                "EventID=? AND UserID=? AND NodeID=? AND NodeMessageID=?", new String[]{eventID, userID, nodeID, timeStamp});
    }

    public void updateEditMessageByMessageID(String eventID, String userID, String messageID, String parentMessageID, String nodeID, String text) {
        // Only the text changes; the row is found by event, node and message id.
        db().update("NodeDetails", row("MessageText", text), "EventID=? AND NodeID=? AND NodeMessageID=?", new String[]{eventID, nodeID, messageID});
    }

    public void deleteMessageByMessageID(String eventID, String userID, String messageID, String parentMessageID, String nodeID) {
        // Deletes the message and its direct replies (rows whose ParentNodeMessageID is that id);
        // replies of replies are not matched.
        delete("NodeDetails", "EventID=? AND NodeID=? AND (NodeMessageID=? OR ParentNodeMessageID=?)", eventID, nodeID, messageID, messageID);
    }

    /** Keeps the newest messages of a node from index start to end and deletes the older ones. */
    public void deleteNodeMessageExceptLimit(String eventID, String nodeID, int start, int end) {
        // Ranks the node's messages newest first by SortedDate text and keeps end - start of them
        // from position start: start 0, end 50 keeps the 50 newest; start 10, end 50 keeps
        // positions 10 to 49 and deletes the 10 newest as well as the older ones. ID identifies
        // the rows in the subquery.
        db().execSQL("DELETE FROM NodeDetails WHERE EventID=? AND NodeID=? AND ID NOT IN (SELECT ID FROM NodeDetails WHERE EventID=? AND NodeID=?"
                + " ORDER BY SortedDate DESC LIMIT ? OFFSET ?)", new Object[]{eventID, nodeID, eventID, nodeID, end - start, start});
    }

    public ArrayList<NodeDetails> getAllNodeDetailsByNodeID(String eventID, String nodeID, int start, int end) {
        // Only top-level messages (ParentNodeMessageID NULL, an empty string or '0'): takes the
        // end - start newest from offset start; start 0, end 20 gives the 20 latest. Negative
        // values are clamped to 0 before they are written into the SQL.
        ArrayList<NodeDetails> list = raw(NodeDetails.class, "NodeDetails", "SELECT * FROM NodeDetails WHERE EventID=? AND NodeID=? AND IFNULL(ParentNodeMessageID,'') IN ('','0')"
                + " ORDER BY SortedDate DESC LIMIT " + Math.max(end - start, 0) + " OFFSET " + Math.max(start, 0), eventID, nodeID);
        // Reversed so the page reads oldest first.
        Collections.reverse(list);
        return list;
    }

    public ArrayList<NodeDetails> getAllNodeDetailsByType(String eventID, String nodeID, String messageType) {
        // Messages of one type, oldest first by SortedDate text.
        return rows(NodeDetails.class, "NodeDetails", "EventID=? AND NodeID=? AND MessageType=?", "SortedDate", eventID, nodeID, messageType);
    }

    public ArrayList<NodeDetails> getAllNodeDetailsByHashTag(String eventID, String nodeID, String hashTag) {
        // LIKE '%tag%' finds the text anywhere in the message, ignoring ASCII case.
        return rows(NodeDetails.class, "NodeDetails", "EventID=? AND NodeID=? AND MessageText LIKE ?", "SortedDate", eventID, nodeID, "%" + hashTag + "%");
    }

    public ArrayList<NodeDetails> getAllNodeDetailsByIDs(String eventID, String nodeID, String messageIDs) {
        String[] ids = ids(messageIDs);
        // eventID and nodeID fill the first two '?' and the ids the IN list.
        return rows(NodeDetails.class, "NodeDetails", "EventID=? AND NodeID=? AND NodeMessageID IN " + in(ids.length), "SortedDate", concat(new String[]{eventID, nodeID}, ids));
    }

    public ArrayList<NodeDetails> getAllStarredNodeDetails(String eventID, String nodeID) {
        // Only IsStarred spelled '1', 'true' or 'True' counts.
        return rows(NodeDetails.class, "NodeDetails", "EventID=? AND NodeID=? AND IsStarred IN ('1','true','True')", "SortedDate", eventID, nodeID);
    }

    public ArrayList<NodeDetails> getAllNodeDetailsByParentNodeMessageID(String eventID, String nodeID, String parentMessageID) {
        // Direct replies of one message, oldest first.
        return rows(NodeDetails.class, "NodeDetails", "EventID=? AND NodeID=? AND ParentNodeMessageID=?", "SortedDate", eventID, nodeID, parentMessageID);
    }

    public void updateMessageBookmark(String eventID, String messageID, String isStarred, String starredUsers) {
        // Matched by event and message id only, across nodes.
        db().update("NodeDetails", row("IsStarred", isStarred, "StarredUsers", starredUsers), "EventID=? AND NodeMessageID=?", new String[]{eventID, messageID});
    }

    // -- resources --

    private static final String MAPPED = " AND ResourceID IN (SELECT ResourceID FROM ResourceMapping WHERE EventID=? AND MappedEntityID=?";

    public ArrayList<Resource> getMappedResourceList(String eventID, String entityID, String entityType, String categoryID) {
        // MAPPED opens a subquery on ResourceMapping and leaves its parenthesis open; each caller
        // adds any extra mapping condition and the closing ')', here the EntityType test. Binds:
        // eventID for Resource, then eventID and entityID for the mapping, then entityType.
        String sql = "SELECT * FROM Resource WHERE EventID=?" + MAPPED + " AND EntityType=?)";
        if (categoryID == null) {
            return raw(Resource.class, "Resource", sql, eventID, eventID, entityID, entityType);
        }
        // categoryID is added after the subquery's ')', so it filters the Resource rows by TypeID.
        return raw(Resource.class, "Resource", sql + " AND TypeID=?", eventID, eventID, entityID, entityType, categoryID);
    }

    public ArrayList<Resource> getResourcesByCategory(String eventID, String entityType, String categoryID, boolean presentationOnly, String entityID) {
        // presentationOnly keeps only IsPresentation spelled '1', 'true' or 'True'.
        String sql = "SELECT * FROM Resource WHERE EventID=? AND TypeID=?" + (presentationOnly ? " AND IsPresentation IN ('1','true','True')" : "");
        if (UtilTextIsEmpty(entityID)) {
            return raw(Resource.class, "Resource", sql, eventID, categoryID);
        }
        // With an entity id the subquery is closed at once, so any mapping to that entity counts.
        return raw(Resource.class, "Resource", sql + MAPPED + ")", eventID, categoryID, eventID, entityID);
    }

    public ArrayList<Resource> getAllResource(String eventID, String name, String entityType, String entityID, boolean presentationOnly, String categoryID, String ssoID) {
        // Each optional filter adds its SQL and its bind value together, keeping '?' and args in
        // step: a blank name, a blank categoryID, a false presentationOnly or a blank entityID
        // leaves that filter out.
        ArrayList<String> args = new ArrayList<>(Collections.singletonList(eventID));
        StringBuilder sql = new StringBuilder("SELECT * FROM Resource WHERE EventID=?");
        if (!UtilTextIsEmpty(name)) {
            sql.append(" AND ResourceName LIKE ?");
            // LIKE '%name%' finds the name anywhere, ignoring ASCII case.
            args.add("%" + name + "%");
        }
        if (!UtilTextIsEmpty(categoryID)) {
            sql.append(" AND TypeID=?");
            args.add(categoryID);
        }
        if (presentationOnly) {
            sql.append(" AND IsPresentation IN ('1','true','True')");
        }
        if (!UtilTextIsEmpty(entityID)) {
            sql.append(MAPPED).append(")");
            args.add(eventID);
            args.add(entityID);
        }
        // Ordered by resource name ignoring case.
        return raw(Resource.class, "Resource", sql.append(" ORDER BY ResourceName COLLATE NOCASE").toString(), args.toArray(new String[0]));
    }

    /** Its caller passes the category as entityType (the parser stores each category's copy with entityType = its category). */
    public ArrayList<Resource> getAllResourceNew(String eventID, String name, String entityType, String entityID) {
        return getAllResource(eventID, name, entityType, entityID, false, entityType, null);
    }

    public Resource getResource(String eventID, String name, String entityType, String entityID, String ssoID, boolean presentationOnly, String categoryID) {
        // First resource of the name-ordered list, or null.
        return first(getAllResource(eventID, name, entityType, entityID, presentationOnly, categoryID, ssoID));
    }

    public ArrayList<Resource> getAllQrResource(String eventID, String entityType, String menuID) {
        // Resources whose entityType equals the given one, ordered by name ignoring case.
        return rows(Resource.class, "Resource", "EventID=? AND entityType=?", "ResourceName COLLATE NOCASE", eventID, entityType);
    }

    public ArrayList<Resource> getOnlyFilesByCategory(String eventID, String presentation, String isFile, String categoryID) {
        // isFile and categoryID are compared as stored text.
        return rows(Resource.class, "Resource", "EventID=? AND isFile=? AND TypeID=?", "ResourceName COLLATE NOCASE", eventID, isFile, categoryID);
    }

    /** The category's videos: the resources whose file is an .mp4, the one video type the app plays. */
    public ArrayList<Resource> getVideoLibraryByCategory(String eventID, String name, String categoryID) {
        ArrayList<Resource> videos = new ArrayList<>();
        for (Resource r : getAllResource(eventID, name, null, null, false, categoryID, null)) {
            // Trims and lowercases before the check, so "Clip.MP4 " counts.
            if (r.resourceURL != null && r.resourceURL.trim().toLowerCase(Locale.ROOT).endsWith(".mp4")) {
                videos.add(r);
            }
        }
        return videos;
    }

    public int getResourceCountByname(String eventID, String name, String categoryID, String entityID) {
        // Counts by loading the matching resources.
        return getAllResource(eventID, name, null, entityID, false, categoryID, null).size();
    }

    public int getPresentationCount(String eventID, String entityType, String entityID, String categoryID, boolean presentationOnly) {
        // Counts by loading the matching resources.
        return getAllResource(eventID, null, entityType, entityID, presentationOnly, categoryID, null).size();
    }

    public ArrayList<Resource> getAllLinkedResources(String resourceIDs, String eventID) {
        String[] ids = ids(resourceIDs);
        // ids() strips quotes and spaces from the comma list before binding.
        return rows(Resource.class, "Resource", "EventID=? AND ResourceID IN " + in(ids.length), "ResourceName COLLATE NOCASE", concat(new String[]{eventID}, ids));
    }

    public LayoutChild getAllLinkedResourceCategory(String categoryID, String eventID) {
        // The category's LayoutChild row, matched on ChildKey and event without regard to
        // LayoutFor.
        return first(rows(LayoutChild.class, "LayoutChild", "ChildKey=? AND EventID=?", null, categoryID, eventID));
    }

    // -- polls, surveys, Q&A --

    public AppPoll getPollInfo(String eventID, String pollID) {
        // One poll by its id, or null.
        return first(rows(AppPoll.class, "PollInfo", "EventId=? AND Id=?", null, eventID, pollID));
    }

    public ArrayList<AppPoll> getAllPollInfo(String eventID, String sessionID) {
        // Polls of one session in numeric DisplayOrder.
        return rows(AppPoll.class, "PollInfo", "EventId=? AND SessionId=?", "CAST(DisplayOrder AS INTEGER)", eventID, sessionID);
    }

    public void updatePollInfo(ArrayList<AppPoll> polls) {
        // Upserts each poll by EventId and Id in one transaction.
        save("PollInfo", polls);
    }

    public ArrayList<PollQuestion> getAllPollQuestion(String eventID, String pollID) {
        // Questions of one poll in numeric DisplayOrder.
        return rows(PollQuestion.class, "PollQuestionInfo", "EventId=? AND PollId=?", "CAST(DisplayOrder AS INTEGER)", eventID, pollID);
    }

    public ArrayList<PollAnswer> getAllPollAnswer(String eventID, String pollID, String questionID) {
        // Answers of one question in numeric DisplayOrder.
        return rows(PollAnswer.class, "PollAnswerInfo", "EventId=? AND QuestionId=?", "CAST(DisplayOrder AS INTEGER)", eventID, questionID);
    }

    public PollAnswer getAllPollAnswerById(String eventID, String questionID, String answerID) {
        return first(rows(PollAnswer.class, "PollAnswerInfo", "EventId=? AND QuestionId=? AND Id=?", null, eventID, questionID, answerID));
    }

    public ArrayList<PollResults> getPollResults(String questionID) {
        return rows(PollResults.class, "PollResults", "QuestionID=?", null, questionID);
    }

    /**
     * LEFT JOIN keeps polls with no matching session, their session columns NULL; the AS names are
     * the Poll field names, so callers run it through raw with a null table and no alias lookup.
     */
    private static final String POLL_SELECT = "SELECT p.Id AS pollId, p.Title AS polltitle, p.EntitySubmitted AS IsCompleted, p.RevisionNo, p.IsShowResult, p.IsAnonymous, p.IsAnonymousMandatory,"
            + " p.ActivationType, p.ActivatedOn, p.DeactivatedOn, p.SessionId AS entityId, s.Title AS entitytitle, s.StartTime AS time, s.Location AS venue,"
            + " s.StartDate AS entityDate, s.Type AS entityTypeId, s.TypeName AS entitytypeName FROM PollInfo p LEFT JOIN Session s ON s.EventId=p.EventId AND s.InstanceId=p.SessionId"
            + " WHERE p.EventId=?";

    /** Polls of the event (session polls, meeting polls and event polls as enabled), of a date when one is given (polls of no session on every date), pending (status "120") or completed ("130"). */
    public ArrayList<Poll> getAllPollByDate(String eventID, String date, String query, String sessionPolls, String meetingPolls, String eventPolls, boolean all) {
        ArrayList<Poll> list = new ArrayList<>();
        // Reads every poll of the event in numeric DisplayOrder and filters in Java.
        for (Poll p : raw(Poll.class, null, POLL_SELECT + " ORDER BY CAST(p.DisplayOrder AS INTEGER)", eventID)) {
            // A poll belongs to a session when entityId is neither blank nor "0"; session polls
            // follow sessionPolls, all others eventPolls.
            boolean session = !UtilTextIsEmpty(p.entityId) && !"0".equals(p.entityId);
            boolean enabled = session ? isOn(sessionPolls) : isOn(eventPolls);
            // all skips the enabled check. A poll passes the date test when no date is asked, when
            // it has no date, or when its date equals the one asked as text; query "120" drops
            // completed polls, "130" drops uncompleted ones, any other value keeps both.
            if ((all || enabled) && (UtilTextIsEmpty(date) || UtilTextIsEmpty(p.entityDate) || date.equals(p.entityDate))
                    && !("120".equals(query) && isOn(p.IsCompleted)) && !("130".equals(query) && !isOn(p.IsCompleted))) {
                list.add(p);
            }
        }
        return list;
    }

    private static boolean isOn(String flag) {
        // "1" or "true" in any case; null and any other text are off.
        return "1".equals(flag) || "true".equalsIgnoreCase(flag);
    }

    public ArrayList<String> getAllPollDates(String eventID, String sessionPolls, String meetingPolls, String eventPolls) {
        ArrayList<String> dates = new ArrayList<>();
        // Uses only enabled polls (all is false), of every status and every date.
        for (Poll p : getAllPollByDate(eventID, null, null, sessionPolls, meetingPolls, eventPolls, false)) {
            if (!UtilTextIsEmpty(p.entityDate) && !dates.contains(p.entityDate)) {
                dates.add(p.entityDate);
            }
        }
        // Dates sort as text.
        Collections.sort(dates);
        return dates;
    }

    public AppSurvey getSurveyInfo(String eventID, String surveyID) {
        // One survey by its id, or null.
        return first(rows(AppSurvey.class, "SurveyInfo", "EventId=? AND Id=?", null, eventID, surveyID));
    }

    public ArrayList<AppSurvey> getAllSurveyInfo(String eventID) {
        // Surveys in numeric DisplayOrder.
        return rows(AppSurvey.class, "SurveyInfo", "EventId=?", "CAST(DisplayOrder AS INTEGER)", eventID);
    }

    public ArrayList<SurveyQuestion> getAllSurveyQuestion(String eventID, String surveyID) {
        return rows(SurveyQuestion.class, "SurveyQuestionInfo", "EventId=? AND SurveyId=?", "CAST(DisplayOrder AS INTEGER)", eventID, surveyID);
    }

    public ArrayList<SurveyAnswer> getAllSurveyAnswer(String eventID, String surveyID, String questionID) {
        return rows(SurveyAnswer.class, "SurveyAnswerInfo", "EventId=? AND QuestionId=?", "CAST(DisplayOrder AS INTEGER)", eventID, questionID);
    }

    public PollSurveyConfigureSettings getPollSurveyConfigureSettings(String eventID) {
        return first(rows(PollSurveyConfigureSettings.class, "PollConfigureSettings", "EventID=?", null, eventID));
    }

    /**
     * Title is selected twice, as qatitle and entitytitle; only sessions whose QAEnabled is '1',
     * 'true' or 'True' appear, and callers append more conditions or ORDER BY.
     */
    private static final String QA_SELECT = "SELECT InstanceId AS qaId, Title AS qatitle, Title AS entitytitle, StartTime AS time, Location AS venue, StartDate AS entityDate,"
            + " Type AS entityTypeId, TypeName AS entitytypeName, ActiveSessionQA, QAActivatedOn, QADeactivatedOn FROM Session WHERE EventId=? AND QAEnabled IN ('1','true','True')";

    public ArrayList<QA> getAllQASessionByDate(String eventID, String date, boolean adminView) {
        if (UtilTextIsEmpty(date)) {
            // A blank date lists sessions of every date, by date and time.
            return withSessions(eventID, raw(QA.class, null, QA_SELECT + " ORDER BY StartDate, StartTime", eventID));
        }
        return withSessions(eventID, raw(QA.class, null, QA_SELECT + " AND StartDate=? ORDER BY StartTime", eventID, date));
    }

    public ArrayList<QA> getMyAgendaSessionQAByDate(String eventID, String date, String userID) {
        // Added to QA_SELECT so only itinerary sessions remain; eventID is bound again for the
        // subquery.
        String mine = " AND InstanceId IN (SELECT SessionID FROM Itinerary WHERE EventID=?)";
        if (UtilTextIsEmpty(date)) {
            return withSessions(eventID, raw(QA.class, null, QA_SELECT + mine + " ORDER BY StartDate, StartTime", eventID, eventID));
        }
        return withSessions(eventID, raw(QA.class, null, QA_SELECT + mine + " AND StartDate=? ORDER BY StartTime", eventID, eventID, date));
    }

    /** Each Q&A row with its session (the list's current-session position reads them). */
    private ArrayList<QA> withSessions(String eventID, ArrayList<QA> list) {
        // One extra query per Q&A row to attach its full Session; a row whose session is gone gets
        // null.
        for (QA qa : list) {
            qa.mSession = first(rows(Session.class, "Session", "EventId=? AND InstanceId=?", null, eventID, qa.qaId));
        }
        return list;
    }

    public ArrayList<String> getAllQASessionDatesByType(String eventID, String userID, boolean adminView, boolean trackTab) {
        // Distinct dates of Q&A-enabled sessions, ordered as text.
        return strings("SELECT DISTINCT StartDate FROM Session WHERE EventId=? AND QAEnabled IN ('1','true','True') ORDER BY StartDate", eventID);
    }

    // -- session lists --

    private static final String IS_SESSION = " AND IFNULL(IsSession,'true') NOT IN ('','0','false','False')";

    public ArrayList<Session> getAllSessionByDate(String eventID, String date, boolean adminView) {
        // IS_SESSION applies the same IFNULL rule as getAllSession; ties in StartTime are broken
        // by numeric TitleDisplayOrder.
        return rows(Session.class, "Session", "EventId=? AND StartDate=?" + IS_SESSION, "StartTime, CAST(TitleDisplayOrder AS INTEGER)", eventID, date);
    }

    public ArrayList<Session> getAllSessionByDate_Category_Track(String eventID, String date, boolean adminView, String trackIDs, String categoryIDs) {
        ArrayList<Session> list = new ArrayList<>();
        // ids(null) gives an empty list, which the blank checks below never reach.
        java.util.List<String> tracks = java.util.Arrays.asList(ids(trackIDs));
        java.util.List<String> categories = java.util.Arrays.asList(ids(categoryIDs));
        for (Session s : getAllSessionByDate(eventID, date, adminView)) {
            // A blank trackIDs accepts every track; otherwise the session's ParentID must be
            // listed.
            boolean inTrack = UtilTextIsEmpty(trackIDs) || tracks.contains(s.parentID);
            // A session passes the categories when the filter is blank or any one of its
            // SessionCategoryIDs is listed: ids "3, 8" against the filter "8" pass.
            boolean inCategory = UtilTextIsEmpty(categoryIDs);
            for (String id : ids(s.sessionCategoryIDs)) {
                inCategory |= categories.contains(id);
            }
            if (inTrack && inCategory) {
                list.add(s);
            }
        }
        return list;
    }

    public ArrayList<Session> getAllSearchSession(String eventID, String query, boolean adminView) {
        // LIKE '%query%' on the title, ignoring ASCII case, ordered by date and time.
        return rows(Session.class, "Session", "EventId=? AND Title LIKE ?" + IS_SESSION, "StartDate, StartTime", eventID, "%" + query + "%");
    }

    public ArrayList<String> getAllSessionDatesByType(String tab, String eventID, String userID, boolean adminView) {
        // Distinct session dates, ordered as text.
        return strings("SELECT DISTINCT StartDate FROM Session WHERE EventId=?" + IS_SESSION + " ORDER BY StartDate", eventID);
    }

    private static String utcNow() {
        // Current time in UTC as yyyy-MM-dd HH:mm:ss with Locale.US; a new formatter per call
        // avoids sharing a SimpleDateFormat, which is not thread-safe.
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date());
    }

    /** Position of the first session of the list that has not ended yet (by its UTC end), else 0. */
    public int getCurrentSessionIndex(String tab, String eventID, String date, ArrayList<Session> sessions, String userID, boolean adminView) {
        // Example: if sessions 0 and 1 have ended and session 2 ends later today, the result is 2.
        // Sessions with a blank UTC end are passed over; when none is still running or upcoming,
        // or sessions is null, the result is 0.
        String now = utcNow();
        for (int i = 0; sessions != null && i < sessions.size(); i++) {
            String end = sessions.get(i).UtcendDateTime;
            // The T separator becomes a space so the text compares with utcNow()'s layout.
            if (!UtilTextIsEmpty(end) && end.replace('T', ' ').compareTo(now) >= 0) {
                return i;
            }
        }
        return 0;
    }

    public ArrayList<Agenda> getAgendaByDate(String eventID, String date) {
        // Agenda rows of one date, ordered by StartTime as text.
        return rows(Agenda.class, "Agenda", "EventId=? AND StartDate=?", "StartTime", eventID, date);
    }

    // -- social wall, media walls --

    public void updateForum(String likeBy, String forumID, String likes) {
        // Found by ForumID alone, across events.
        db().update("Forum", row("LikeBy", likeBy, "Likes", likes), "ForumID=?", new String[]{forumID});
    }

    public ArrayList<Forum> getAllForum(String eventID, String parentID, boolean newestFirst) {
        // CREATEDDATE is ordered as text, newest first when asked.
        return rows(Forum.class, "Forum", "EventID=? AND ParentID=?", "CREATEDDATE" + (newestFirst ? " DESC" : ""), eventID, parentID);
    }

    public ArrayList<Forum> getAllForumByIds(String eventID, String forumIDs, boolean newestFirst) {
        String[] ids = ids(forumIDs);
        // ids() strips quotes and spaces from the comma list before binding.
        return rows(Forum.class, "Forum", "EventID=? AND ForumID IN " + in(ids.length), "CREATEDDATE" + (newestFirst ? " DESC" : ""), concat(new String[]{eventID}, ids));
    }

    public ArrayList<Forum> getForumByHashTag(String eventID, String forumIDs) {
        // Hash-tag results come as a list of forum ids and are shown newest first.
        return getAllForumByIds(eventID, forumIDs, true);
    }

    public String getImagepath(String eventID, String comment, String userID) {
        // Description of the user's latest post with exactly that comment text, or null.
        return value("SELECT Description FROM Forum WHERE EventID=? AND Comment=? AND OwnerID=? ORDER BY CREATEDDATE DESC", eventID, comment, userID);
    }

    public ArrayList<Contributor> getAllSocialWallContributorList(String eventID, String ownerID) {
        // Attendees who have posted on the forum, with a non-blank ownerID left out; the AS names
        // match Contributor fields because the table passed is null, and the args grow to three
        // only when the owner filter is added.
        ArrayList<Contributor> list = raw(Contributor.class, null, "SELECT a.AttendeeID AS UserID, a.AttendeeID AS id, a.FirstName, a.LastName, a.Designation, a.Company, a.AttendeeImage AS UserImage"
                + " FROM Attendee a WHERE a.EventID=? AND a.AttendeeID IN (SELECT OwnerID FROM Forum WHERE EventID=?" + (UtilTextIsEmpty(ownerID) ? "" : " AND OwnerID<>?") + ")",
                UtilTextIsEmpty(ownerID) ? new String[]{eventID, eventID} : new String[]{eventID, eventID, ownerID});
        Collections.sort(list, new ContributorNameComparator(this, "1"));
        return list;
    }

    public String getSocialWallSettings(String eventID, String userID) {
        // The Name column holds the user id here, as insertorupdateSocialWallSettings stores it;
        // an empty string when none is stored.
        String order = value("SELECT Value FROM SocialWallSettings WHERE EventID=? AND Name=?", eventID, userID);
        return order == null ? "" : order;
    }

    public void insertorupdateSocialWallSettings(String userID, String eventID, String sortOrder) {
        // Keyed by EventID and Name, so each user has one sort order per event.
        saveRow("SocialWallSettings", row("EventID", eventID, "Name", userID, "Value", sortOrder));
    }

    public ArrayList<PhotoG> getAllPhotoG(String eventID, String photoID, String category, String userID) {
        // A category of "-1" becomes null and so is not filtered, like a blank photoID or userID;
        // newest first by CreatedDate text.
        return rowsBy(PhotoG.class, "Photo_Gallery", "CreatedDate DESC", "EventID", eventID, "ID", photoID, "Category", "-1".equals(category) ? null : category, "UserId", userID);
    }

    public ArrayList<VideoG> getAllVideoG(String eventID, String videoID, String category, String userID) {
        // The same rules as getAllPhotoG, on the video table.
        return rowsBy(VideoG.class, "Video_Gallery", "CreatedDate DESC", "EventID", eventID, "ID", videoID, "Category", "-1".equals(category) ? null : category, "UserId", userID);
    }

    public ArrayList<PhotoG> getPhotoByIds(String eventID, String photoIDs) {
        String[] ids = ids(photoIDs);
        // ids() strips quotes and spaces from the comma list before binding.
        return rows(PhotoG.class, "Photo_Gallery", "EventID=? AND ID IN " + in(ids.length), "CreatedDate DESC", concat(new String[]{eventID}, ids));
    }

    public ArrayList<VideoG> getVideoByIds(String eventID, String videoIDs) {
        String[] ids = ids(videoIDs);
        return rows(VideoG.class, "Video_Gallery", "EventID=? AND ID IN " + in(ids.length), "CreatedDate DESC", concat(new String[]{eventID}, ids));
    }

    public ArrayList<PhotoWallComments> getPhotoWallComments(String eventID, String photoID, String userID) {
        // Comments oldest first; blank ids are not filtered.
        return rowsBy(PhotoWallComments.class, "PhotoWall_Comment", "CreatedDate", "EventID", eventID, "PhotoId", photoID, "UserId", userID);
    }

    public ArrayList<VideoWallComments> getVideoWallComments(String eventID, String videoID, String userID) {
        // The video id is stored in the PhotoId column of VideoWallComments.
        return rowsBy(VideoWallComments.class, "VideoWallComments", "CreatedDate", "EventID", eventID, "PhotoId", videoID, "UserId", userID);
    }

    // -- games, badges, leaderboard, recognition --

    public ArrayList<GameAchievmentBadge> getAllGameAchievementsBadges(String eventID, String isSuccess) {
        // A blank isSuccess lists every badge of the event.
        return rowsBy(GameAchievmentBadge.class, "GameAchievementsBadges", null, "EventID", eventID, "IsSuccess", isSuccess);
    }

    /** The badge's games (GameOption) with the user's score on each (GameScore); isSuccess "" for all. */
    public ArrayList<GameLocation> getAllGameLocationScoreByBadgeId(String eventID, String badgeID, String isSuccess) {
        String success = isSuccess == null ? "" : isSuccess;
        // Binding the same value twice lets one statement serve both cases: an empty string makes
        // ?='' true and keeps every game, while a value keeps only games whose score row has that
        // IsSuccess, so games with no score row drop out.
        return raw(GameLocation.class, "GameLocation", "SELECT o.*, s.IsSuccess, s.RetriesLeft, s.Score FROM GameOption o LEFT JOIN GameScore s"
                + " ON s.EventID=o.EventID AND s.InstanceID=o.InstanceID WHERE o.EventID=? AND o.BadgeID=? AND (?='' OR s.IsSuccess=?)", eventID, badgeID, success, success);
    }

    public GameLocation getGameLocationScoreById(String eventID, String badgeID, String isSuccess) {
        // First game of the badge that passes the filter, or null.
        return first(getAllGameLocationScoreByBadgeId(eventID, badgeID, isSuccess));
    }

    public String getBadgeIdByGameId(String eventID, String gameID) {
        // null when the game id is unknown.
        return value("SELECT BadgeID FROM GameOption WHERE EventID=? AND InstanceID=?", eventID, gameID);
    }

    public ArrayList<BadgeMessage> getAllMessageByBadge(String eventID, String badgeID) {
        return rows(BadgeMessage.class, "BadgeMessages", "EventID=? AND BadgeID=?", null, eventID, badgeID);
    }

    public ArrayList<GameMessage> getAllMessageByGame(String eventID, String badgeID, String gameID) {
        // Blank badge or game ids are not filtered.
        return rowsBy(GameMessage.class, "GameMessages", null, "EventID", eventID, "BadgeID", badgeID, "GameId", gameID);
    }

    /**
     * badgeUsers reads these columns by position 0 to 10, so their order must match the
     * BadgeUserSpecific constructor's arguments; LEFT JOIN keeps badges with no score row, their
     * score values null.
     */
    private static final String BADGE_USER = "SELECT b.BadgeActivatedOn, b.BadgeTitle, b.BadgeIconUrl, b.BadgeDescription, b.EventID, b.BadgeScore, b.InstanceID, b.BadgeType,"
            + " s.TotalItem, s.CompletedItem, s.IsSuccess FROM Badge b LEFT JOIN BadgeScore s ON s.EventID=b.EventID AND s.InstanceID=b.InstanceID WHERE b.EventID=?";

    private ArrayList<BadgeUserSpecific> badgeUsers(String sql, String... args) {
        // Each row is built by position from the SELECT it is given; the cursor is always closed.
        ArrayList<BadgeUserSpecific> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                list.add(new BadgeUserSpecific(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                        c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public ArrayList<BadgeUserSpecific> getAllBadgeUsrSpecific(String eventID) {
        return badgeUsers(BADGE_USER, eventID);
    }

    public BadgeUserSpecific getBadgeUsrSpecific(String eventID, String badgeID) {
        // The InstanceID test is appended to BADGE_USER's WHERE.
        return first(badgeUsers(BADGE_USER + " AND b.InstanceID=?", eventID, badgeID));
    }

    public Badge getBadgeByID(String eventID, String badgeID) {
        // One badge by its instance id, or null.
        return first(rows(Badge.class, "Badge", "EventID=? AND InstanceID=?", null, eventID, badgeID));
    }

    public LeaderBoardSettings getLeaderBoardSetting(String eventID) {
        return first(rows(LeaderBoardSettings.class, "LeaderboardSettings", "EventID=?", null, eventID));
    }

    public LeaderBoardSettings getLeaderBoardSettingByEventID(String eventID) {
        // The same lookup as getLeaderBoardSetting.
        return getLeaderBoardSetting(eventID);
    }

    public void resetLeaderboardData(String eventID) {
        // Clears the cached leaders and group leaders and the stored leader board revision, so the
        // next getLastUpdateTime for that type returns null.
        delete("GameLeaders", "EventID=?", eventID);
        delete("GameGroupLeaders", "EventID=?", eventID);
        delete("LastUpdate", "Type=? AND EventID=?", "LEADERBOARD_REVISON_NUMBER", eventID);
    }

    public ArrayList<Recognition> getAllRecognition(String eventID, String attendeeID, String badgeID) {
        // Newest first by ModifiedDateTime text; blank attendee or badge ids are not filtered.
        return rowsBy(Recognition.class, "Recognition", "ModifiedDateTime DESC", "EventID", eventID, "RecognizeeUserID", attendeeID, "BadgeID", badgeID);
    }

    /** The badges an attendee received (or gave), each once. */
    public ArrayList<RecognitionBadge> getAllRecognitionBadgeCountByUser(String eventID, String attendeeID, boolean given) {
        // IN removes repeats: a badge received five times appears once.
        return raw(RecognitionBadge.class, "RecognitionBadge", "SELECT * FROM RecognitionBadge WHERE EventID=? AND BadgeID IN (SELECT BadgeID FROM Recognition WHERE EventID=? AND "
                + (given ? "RecognizerUserID" : "RecognizeeUserID") + "=?)", eventID, eventID, attendeeID);
    }

    public ArrayList<LeaderBoardRecognition> getAllLeaderBoardRecognitionByUser(String eventID, String userID) {
        // Recognition totals of one user.
        return rows(LeaderBoardRecognition.class, "LeaderBoardRecognition", "EventID=? AND UserID=?", null, eventID, userID);
    }

    public ArrayList<BeaconSensorGameSetting> getAllBeaconSensorGameSettings(String eventID, String id, String parentID) {
        // Blank ids are not filtered.
        return rowsBy(BeaconSensorGameSetting.class, "Beacon_Game_Settings", null, "EventID", eventID, "ID", id, "ParentID", parentID);
    }

    public void updateUserQRGamePath(String eventID, String userID, String qrGamePath) {
        // Found by UserID alone, across events.
        db().update("User", row("QrGamePath", qrGamePath), "UserID=?", new String[]{userID});
    }

    public ArrayList<ws.e2m.main.models.Beacon> getAllBEACONtab(String eventID) {
        return rows(ws.e2m.main.models.Beacon.class, "Beacon", "EventID=?", null, eventID);
    }

    public void insertorupdateBEACONPopUp(String eventID, String userID, String major, String minor, String shownOn, String beaconID) {
        // Keyed by EventID, UserID and BeaconID, so each pop-up record per beacon is replaced when
        // shown again.
        saveRow("BeaconPopUp", row("EventID", eventID, "UserID", userID, "Major", major, "Minor", minor, "ShownOn", shownOn, "BeaconID", beaconID));
    }

    /** Copies each notification's alert text and message onto its beacon. */
    public void updateBeaconFromNoti(ArrayList<BeaconNoti> list) {
        for (BeaconNoti n : list) {
            // ImageUrl and Messagefrequency are copied too; a null value in the notification sets
            // that column to NULL, and a notification with no matching beacon changes nothing.
            db().update("Beacon", row("AlertText", n.AlertText, "Message", n.Message, "ImageUrl", n.ImageUrl, "Messagefrequency", n.Messagefrequency),
                    "EventID=? AND ID=?", new String[]{n.eventID, n.ID});
        }
    }

    public ArrayList<Attendee> getAroundMeAttendee(ArrayList<BeaconUser> users) {
        // No event filter: any stored attendee with one of the users' ids is returned, so a person
        // stored for two events comes back twice; an empty users list gives "IN ()" and no rows.
        String[] ids = new String[users.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = users.get(i).UserId;
        }
        return rows(Attendee.class, "Attendee", "AttendeeID IN " + in(ids.length), null, ids);
    }

    // -- exhibitors, sponsors, products --

    private static boolean listed(String commaList, String id) {
        // true when id is one of the comma list's entries: listed("3, 7", "7") is true,
        // listed("37", "7") false; a null id is never listed.
        return id != null && java.util.Arrays.asList(ids(commaList)).contains(id);
    }

    /** Exhibitors of the selected types and tags (an empty selection keeps all), by display order then name. */
    private ArrayList<Exhibitor> exhibitorsBy(ArrayList<Exhibitor> all, List<LayoutChild> types, List<ExhibitorTags> tags) {
        ArrayList<Exhibitor> list = new ArrayList<>();
        for (Exhibitor e : all) {
            // An exhibitor needs any one of the selected types and any one of the selected tags;
            // each loop stops at the first hit.
            boolean typeOk = types == null || types.isEmpty();
            for (int i = 0; !typeOk && i < types.size(); i++) {
                typeOk = listed(e.exhibitorType, types.get(i).key);
            }
            boolean tagOk = tags == null || tags.isEmpty();
            for (int i = 0; !tagOk && i < tags.size(); i++) {
                tagOk = listed(e.exhibitorTag, tags.get(i).key);
            }
            if (typeOk && tagOk) {
                list.add(e);
            }
        }
        return list;
    }

    /**
     * Numeric display order first, then name ignoring case for ties.
     */
    private static final String EXHIBITOR_ORDER = "CAST(DisplayOrder AS INTEGER), ExhibitorName COLLATE NOCASE";

    public ArrayList<Exhibitor> getAllExhibitorByName(String eventID) {
        // Ordered by name ignoring case only.
        return rows(Exhibitor.class, "Exhibitor", "EventID=?", "ExhibitorName COLLATE NOCASE", eventID);
    }

    public ArrayList<Exhibitor> getAllExhibitorByType(String eventID, List<LayoutChild> selectedTypes, List<LayoutChild> allTypes, List<ExhibitorTags> tags) {
        // Selected types and the given tags both filter.
        return exhibitorsBy(rows(Exhibitor.class, "Exhibitor", "EventID=?", EXHIBITOR_ORDER, eventID), selectedTypes, tags);
    }

    public ArrayList<Exhibitor> getAllExhibitorByTag(String eventID, List<ExhibitorTags> selectedTags, List<ExhibitorTags> allTags, List<LayoutChild> types) {
        // The given types and the selected tags both filter.
        return exhibitorsBy(rows(Exhibitor.class, "Exhibitor", "EventID=?", EXHIBITOR_ORDER, eventID), types, selectedTags);
    }

    public ArrayList<Exhibitor> getAllExhibitorByProduct(String eventID, String productID, List<ExhibitorTags> tags, List<LayoutChild> types) {
        // Exhibitors mapped to the product, then narrowed by types and tags like the other
        // readers.
        return exhibitorsBy(raw(Exhibitor.class, "Exhibitor", "SELECT * FROM Exhibitor WHERE EventID=? AND ExhibitorID IN (SELECT exhibitorId FROM ProductExhibitorMap WHERE eventID=? AND productId=?)"
                + " ORDER BY " + EXHIBITOR_ORDER, eventID, eventID, productID), types, tags);
    }

    public ArrayList<Exhibitor> getExhibitorByType(String eventID, String typeKey) {
        // Every exhibitor whose type list holds typeKey.
        ArrayList<Exhibitor> list = new ArrayList<>();
        for (Exhibitor e : rows(Exhibitor.class, "Exhibitor", "EventID=?", EXHIBITOR_ORDER, eventID)) {
            if (listed(e.exhibitorType, typeKey)) {
                list.add(e);
            }
        }
        return list;
    }

    public ArrayList<Exhibitor> getExhibitorByTag(String eventID, String tagKey) {
        // Every exhibitor whose tag list holds tagKey.
        ArrayList<Exhibitor> list = new ArrayList<>();
        for (Exhibitor e : rows(Exhibitor.class, "Exhibitor", "EventID=?", EXHIBITOR_ORDER, eventID)) {
            if (listed(e.exhibitorTag, tagKey)) {
                list.add(e);
            }
        }
        return list;
    }

    public ArrayList<Exhibitor> getExhibitorByIds(String eventID, String exhibitorIDs) {
        // ids() strips quotes and spaces from the comma list before binding.
        String[] ids = ids(exhibitorIDs);
        return rows(Exhibitor.class, "Exhibitor", "EventID=? AND ExhibitorID IN " + in(ids.length), EXHIBITOR_ORDER, concat(new String[]{eventID}, ids));
    }

    public ArrayList<LayoutChild> getAllExhibitorTypes(String eventID) {
        return rows(LayoutChild.class, "LayoutChild", "EventID=? AND LayoutFor=?", "CAST(DisplayOrder AS INTEGER)", eventID, "7");
    }

    public ArrayList<ExhibitorTags> getAllExhibitorTags(String eventID) {
        // Tags in numeric DisplayOrder.
        return rows(ExhibitorTags.class, "ExhibitorTags", "EventID=?", "CAST(DisplayOrder AS INTEGER)", eventID);
    }

    public ArrayList<LayoutChildSponsor> getLayoutChildSponsor(String eventID, String layoutFor, String childKey, String isPrivate) {
        // A blank childKey is not filtered.
        return rowsBy(LayoutChildSponsor.class, "LayoutChildSponsor", "CAST(Displayorder AS INTEGER)", "EventID", eventID, "LayoutFor", layoutFor, "ChildKey", childKey);
    }

    public ArrayList<Sponsor> getAllSponsorByType(String eventID, List<LayoutChildSponsor> selectedTypes, List<LayoutChildSponsor> allTypes) {
        ArrayList<Sponsor> list = new ArrayList<>();
        // Ordered by category order, then order within the category, then name ignoring case.
        for (Sponsor s : rows(Sponsor.class, "Sponsor", "EventID=?", "CAST(LayoutDisplayorder AS INTEGER), CAST(DisplayOrderInCategory AS INTEGER), Sponsorname COLLATE NOCASE", eventID)) {
            // An empty selection keeps every sponsor; otherwise any one listed type is enough.
            boolean ok = selectedTypes == null || selectedTypes.isEmpty();
            for (int i = 0; !ok && i < selectedTypes.size(); i++) {
                ok = listed(s.sponsortype, selectedTypes.get(i).key);
            }
            if (ok) {
                // typeName comes from the last type in allTypes that the sponsor lists: that
                // type's value when it is not private, an empty string when it is.
                for (LayoutChildSponsor t : allTypes) {
                    if (listed(s.sponsortype, t.key)) {
                        s.typeName = "false".equalsIgnoreCase(t.isPrivate) ? t.value : "";
                    }
                }
                list.add(s);
            }
        }
        return list;
    }

    public ArrayList<Sponsor> getSponsorByType(String eventID, String typeKey) {
        ArrayList<Sponsor> list = new ArrayList<>();
        // Ordered within the category, then by name ignoring case.
        for (Sponsor s : rows(Sponsor.class, "Sponsor", "EventID=?", "CAST(DisplayOrderInCategory AS INTEGER), Sponsorname COLLATE NOCASE", eventID)) {
            if (listed(s.sponsortype, typeKey)) {
                list.add(s);
            }
        }
        return list;
    }

    public ArrayList<Sponsor> getAllSponsorByName(String eventID) {
        // Ordered by name ignoring case.
        return rows(Sponsor.class, "Sponsor", "EventID=?", "Sponsorname COLLATE NOCASE", eventID);
    }

    public ArrayList<ProductCategory> getAllProductCategory(String eventID) {
        // Ordered by name ignoring case.
        return rows(ProductCategory.class, "ProductCategory", "eventID=?", "categoryName COLLATE NOCASE", eventID);
    }

    public ArrayList<ProductSubCategory> getAllProductSubCategory(String eventID) {
        return rows(ProductSubCategory.class, "ProductSubCategory", "eventID=?", "subCategoryName COLLATE NOCASE", eventID);
    }

    public ArrayList<Product> getProductByCategory(String eventID, String categoryID) {
        return rows(Product.class, "Product", "eventID=? AND categoryId=?", "productName COLLATE NOCASE", eventID, categoryID);
    }

    public ArrayList<Product> getProductBySubCategory(String eventID, String subCategoryID) {
        return rows(Product.class, "Product", "eventID=? AND subCategoryId=?", "productName COLLATE NOCASE", eventID, subCategoryID);
    }

    /**
     * One query per category, in the categories' order; each product's categoryName is overwritten
     * with the category object's name.
     */
    public ArrayList<Product> getAllProductByCategory(String eventID, ArrayList<ProductCategory> categories) {
        ArrayList<Product> list = new ArrayList<>();
        for (ProductCategory c : categories) {
            for (Product p : getProductByCategory(eventID, c.categoryId)) {
                p.categoryName = c.categoryName;
                list.add(p);
            }
        }
        return list;
    }

    public ArrayList<Product> getAllProductBySubCategory(String eventID, ArrayList<ProductSubCategory> subCategories) {
        // One query per sub-category, appended in their order.
        ArrayList<Product> list = new ArrayList<>();
        for (ProductSubCategory c : subCategories) {
            list.addAll(getProductBySubCategory(eventID, c.subCategoryId));
        }
        return list;
    }

    // -- abstracts --

    public ArrayList<CategoryChildABS> getAllAbstractCat(String eventID) {
        // DISTINCT gives each category id and name pair once.
        return raw(CategoryChildABS.class, null, "SELECT DISTINCT CategoryID, CategoryName FROM Abstract WHERE EventId=? ORDER BY CategoryName COLLATE NOCASE", eventID);
    }

    public ArrayList<TopicChild> getAllAbstractTopic(String eventID, String categoryID) {
        // GROUP BY TypeID gives one row per type; Author and Name come from one of its rows, which
        // SQLite picks.
        return raw(TopicChild.class, null, "SELECT TypeID, TypeName, Author, Name FROM Abstract WHERE EventId=? AND CategoryID=? GROUP BY TypeID ORDER BY TypeName COLLATE NOCASE", eventID, categoryID);
    }

    public ArrayList<TopicChild> getAllAbstractTopic(String eventID) {
        return raw(TopicChild.class, null, "SELECT TypeID, TypeName, Author, Name FROM Abstract WHERE EventId=? GROUP BY TypeID ORDER BY TypeName COLLATE NOCASE", eventID);
    }

    public ArrayList<PosterBoardNumber> getAllAbstractPosterBoardNumber(String eventID) {
        // Rows with no poster board (NULL or an empty string) are left out.
        return raw(PosterBoardNumber.class, null, "SELECT DISTINCT PosterBoardID, PosterBoardName FROM Abstract WHERE EventId=? AND IFNULL(PosterBoardID,'')<>'' ORDER BY PosterBoardName COLLATE NOCASE", eventID);
    }

    public ArrayList<AbstractChild> getAllAbstract(String eventID, String typeID) {
        // Abstracts of one type, by title ignoring case.
        return rows(AbstractChild.class, "Abstract", "EventId=? AND TypeID=?", "Title COLLATE NOCASE", eventID, typeID);
    }

    public ArrayList<AbstractChild> getAllAbstractByPosterboardID(String eventID, String posterBoardID) {
        return rows(AbstractChild.class, "Abstract", "EventId=? AND PosterBoardID=?", "Title COLLATE NOCASE", eventID, posterBoardID);
    }

    public AbstractChild getAbstractbyAbstractID(String eventID, String abstractID) {
        // One abstract by its id, or null.
        return first(rows(AbstractChild.class, "Abstract", "EventId=? AND AbstractID=?", null, eventID, abstractID));
    }

    // -- filtered attendees (all, by group, by match keyword) --

    private ArrayList<FilteredAttendee> filtered(String eventID, String keywords, String groupIDs, String type, String search) {
        // Three shapes: MATCH joins MatchingAttendees for Percentage and Keywords, GROUP keeps
        // members of any listed group, anything else lists every attendee; a search adds LIKE on
        // three name columns. Ordered by last, then first name, ignoring case.
        StringBuilder sql = new StringBuilder("SELECT a.AttendeeID, a.AttendeeName, a.AttendeeImage, a.FirstName, a.LastName, a.Company, a.Designation, a.GroupID AS groupId");
        ArrayList<String> args = new ArrayList<>();
        if ("MATCH".equalsIgnoreCase(type)) {
            sql.append(", m.Percentage, m.Keywords FROM Attendee a JOIN MatchingAttendees m ON m.EventID=a.EventID AND m.AttendeeID=a.AttendeeID WHERE a.EventID=?");
            args.add(eventID);
        } else if ("GROUP".equalsIgnoreCase(type)) {
            String[] groups = ids(groupIDs);
            // eventID is bound twice, for the attendee and for the membership subquery, before the
            // group ids.
            sql.append(" FROM Attendee a WHERE a.EventID=? AND a.AttendeeID IN (SELECT AttendeeID FROM GroupedAttendee WHERE EventID=? AND GroupID IN ").append(in(groups.length)).append(")");
            args.add(eventID);
            args.add(eventID);
            args.addAll(java.util.Arrays.asList(groups));
        } else {
            sql.append(" FROM Attendee a WHERE a.EventID=?");
            args.add(eventID);
        }
        if (!UtilTextIsEmpty(search)) {
            sql.append(" AND (a.AttendeeName LIKE ? OR a.FirstName LIKE ? OR a.LastName LIKE ?)");
            args.addAll(java.util.Arrays.asList("%" + search + "%", "%" + search + "%", "%" + search + "%"));
        }
        sql.append(" ORDER BY a.LastName COLLATE NOCASE, a.FirstName COLLATE NOCASE");
        ArrayList<FilteredAttendee> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql.toString(), args.toArray(new String[0]));
        try {
            // Keywords exists only in the MATCH shape, so a non-negative index also means column 8
            // is Percentage.
            int keywordsIndex = c.getColumnIndex("Keywords");
            while (c.moveToNext()) {
                // The keyword filter runs in Java: rows sharing none of the wanted keywords are
                // skipped.
                if (keywordsIndex >= 0 && !sharesKeyword(c.getString(keywordsIndex), keywords)) {
                    continue;
                }
                FilteredAttendee f = new FilteredAttendee();
                f.attendeeID = c.getString(0);
                f.attendeeName = c.getString(1);
                f.attendeeImage = c.getString(2);
                f.firstName = c.getString(3);
                f.lastName = c.getString(4);
                f.company = c.getString(5);
                f.designation = c.getString(6);
                f.groupId = c.getString(7);
                // Non-match shapes get an empty percentage.
                f.percentage = keywordsIndex >= 0 ? c.getString(8) : "";
                list.add(f);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static boolean sharesKeyword(String keywords, String wanted) {
        // Blank wanted accepts every row; otherwise at least one id must appear in both lists:
        // "4,9" against wanted "9,12" matches.
        if (UtilTextIsEmpty(wanted)) {
            return true;
        }
        java.util.List<String> have = java.util.Arrays.asList(ids(keywords));
        for (String k : ids(wanted)) {
            if (have.contains(k)) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<FilteredAttendee> getAllFiltered50Attendee(String eventID, String keywords, String groupIDs, String type, int offset, int limit) {
        // Pages the whole filtered list in memory.
        return page(filtered(eventID, keywords, groupIDs, type, null), offset, limit);
    }

    public ArrayList<FilteredAttendee> getAllOfflineFilteredSearchAttendee(String eventID, String keywords, String groupIDs, String type, String search) {
        return filtered(eventID, keywords, groupIDs, type, search);
    }

    public long fetchFilteredAttendeesCount(String eventID, String keywords, String groupIDs, String type) {
        // Counts by building the whole filtered list.
        return filtered(eventID, keywords, groupIDs, type, null).size();
    }

    public ArrayList<Attendee> getAllMeetingAttendees(String eventID, String userID, int limit) {
        // Everyone but the user, sorted for meetings, then the first limit rows; a negative limit
        // keeps all.
        return page(getAllAttendeeForMeeting(eventID, userID, "true", null), 0, limit);
    }

    public ArrayList<Attendee> getMessageAllAttendee(String eventID, String userID) {
        // Leaves out the user and anyone whose IsMessageDisabled is '1', 'true' or 'True'; NULL
        // counts as enabled.
        ArrayList<Attendee> list = rows(Attendee.class, "Attendee", "EventID=? AND AttendeeID<>? AND IFNULL(IsMessageDisabled,'') NOT IN ('1','true','True')", null, eventID, userID);
        Collections.sort(list, new MessageAttendeeComparator(this, "2"));
        return list;
    }

    // -- matchmaking categories --

    public HashMap<String, String> getTableMatchCategoryCollectionTxnmyHashMap(String eventID) {
        // A repeated Key keeps the last Value.
        HashMap<String, String> map = new HashMap<>();
        for (MatchCategoryCollectiontaxnomy t : rows(MatchCategoryCollectiontaxnomy.class, "MatchCategoryCollectionTxnmy", "EventID=?", null, eventID)) {
            map.put(t.Key, t.Value);
        }
        return map;
    }

    /** Keywords grouped under their category's name, optionally only those whose ids are listed. */
    private ArrayList<Pair<String, List<MatchCategoryCollection>>> categories(String eventID, List<String> keywordIDs) {
        HashMap<String, String> names = getTableMatchCategoryCollectionTxnmyHashMap(eventID);
        LinkedHashMap<String, List<MatchCategoryCollection>> groups = new LinkedHashMap<>();
        // Ordered by CategoryID as text, then keyword ignoring case; the LinkedHashMap keeps that
        // category order.
        for (MatchCategoryCollection m : rows(MatchCategoryCollection.class, "MatchCategoryCollection", "EventID=?", "CategoryID, Keyword COLLATE NOCASE", eventID)) {
            if (keywordIDs == null || keywordIDs.contains(m.ID)) {
                if (!groups.containsKey(m.CategoryID)) {
                    groups.put(m.CategoryID, new ArrayList<MatchCategoryCollection>());
                }
                groups.get(m.CategoryID).add(m);
            }
        }
        ArrayList<Pair<String, List<MatchCategoryCollection>>> list = new ArrayList<>();
        for (Map.Entry<String, List<MatchCategoryCollection>> e : groups.entrySet()) {
            // The header is the taxonomy name for the category id, or the raw id when there is
            // none.
            list.add(new Pair<>(names.containsKey(e.getKey()) ? names.get(e.getKey()) : e.getKey(), e.getValue()));
        }
        return list;
    }

    public ArrayList<Pair<String, List<MatchCategoryCollection>>> getAllAttendeeCatWithHeader(String eventID) {
        return categories(eventID, null);
    }

    public ArrayList<Pair<String, List<MatchCategoryCollection>>> getMatchedAllAttendeeCatWithHeader(String eventID, ArrayList<String> keywordIDs) {
        return categories(eventID, keywordIDs);
    }

    /** Each matching attendee's id with the keywords of theirs that are stored. */
    public HashMap<String, ArrayList<MatchCategoryCollection>> getTag(String eventID, ArrayList<MatchingAttendees> attendees) {
        // Builds an id lookup of the event's keywords once, then keeps for each attendee only the
        // keyword ids found there, in the attendee's own order; a repeated attendee id overwrites
        // its earlier entry.
        HashMap<String, MatchCategoryCollection> byID = new HashMap<>();
        for (MatchCategoryCollection m : rows(MatchCategoryCollection.class, "MatchCategoryCollection", "EventID=?", null, eventID)) {
            byID.put(m.ID, m);
        }
        HashMap<String, ArrayList<MatchCategoryCollection>> map = new HashMap<>();
        for (MatchingAttendees a : attendees) {
            ArrayList<MatchCategoryCollection> tags = new ArrayList<>();
            for (String id : ids(a.keywords)) {
                if (byID.containsKey(id)) {
                    tags.add(byID.get(id));
                }
            }
            map.put(a.attendeeID, tags);
        }
        return map;
    }

    // -- menus as tabs, deep links, home menu --

    public ArrayList<Child> populateGroup(String eventID) {
        ArrayList<Child> list = new ArrayList<>();
        // Top-level menus (ParentID '0') in numeric DisplayOrder; each Child is built with
        // MenuType as its layout, then reads the same row through setObject, and column 4 gives
        // the local icon path.
        Cursor c = db().rawQuery("SELECT ID, Text AS TabText, MenuType AS LayoutFor, DisplayOrder, MenuIconLocalPath FROM Menu WHERE EventID=? AND ParentID='0'"
                + " ORDER BY CAST(DisplayOrder AS INTEGER)", new String[]{eventID});
        try {
            while (c.moveToNext()) {
                Child child = new Child(c.getString(2));
                child.setObject(c);
                child.MenuLocalPath = c.getString(4);
                list.add(child);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public DeepLinkForBanner getDeepLinkBannerDetail(String eventID, String bannerID) {
        // The banner id is matched against the ID column.
        return first(rows(DeepLinkForBanner.class, "TableDeepLinkForBanner", "EventID=? AND ID=?", null, eventID, bannerID));
    }

    public DeepLinkForAlert getDeepLinkAlertDetail(String eventID, String alertID) {
        // The alert id is matched against the ID column.
        return first(rows(DeepLinkForAlert.class, "TableDeepLinkForAlert", "EventID=? AND ID=?", null, eventID, alertID));
    }

    public ArrayList<HomeMenuItem> getAllHomeMenuItem(String eventID, String templateID) {
        // Items of one template, unsorted.
        return rows(HomeMenuItem.class, "HomeMenuItem", "EventID=? AND CustomMenuTemplate=?", null, eventID, templateID);
    }

    public ArrayList<HomeMenuTemplate> getAllHomeMenuTemplate(String eventID) {
        return rows(HomeMenuTemplate.class, "HomeMenuTemplate", "EventID=?", null, eventID);
    }

    public static void insertorupdateBrandingAsset(String url, String type, String eventID) {
        // Static: uses the shared instance, so getInstance must have run first; keyed by EventId
        // and type, so a new url replaces the old one of that type.
        instance.saveRow("BrandingAsset", row("EventId", eventID, "Url", url, "type", type));
    }

    public ArrayList<EventMediaInfo> getAllBrandingAsset(String url, String type, String eventID) {
        // The AS names fill EventMediaInfo's URI and Type fields; the null table turns alias
        // lookup off.
        return raw(EventMediaInfo.class, null, "SELECT Url AS URI, type AS Type FROM BrandingAsset WHERE Url=? AND type=? AND EventId=?", url, type, eventID);
    }

    // -- papers, authors, organizers, law firms, venues, useful info --

    public ArrayList<MasterType> getMasterTypeByEntityID(String eventID, String entityID) {
        // Types of one entity, unsorted.
        return rows(MasterType.class, "MasterType", "EventID=? AND EntityID=?", null, eventID, entityID);
    }

    public ArrayList<Paper> getSessionPaper(String eventID, String paperIDs) {
        String[] ids = ids(paperIDs);
        // Papers in numeric DisplayOrder; ids() strips quotes and spaces.
        return rows(Paper.class, "Paper", "EventID=? AND PaperID IN " + in(ids.length), "CAST(DisplayOrder AS INTEGER)", concat(new String[]{eventID}, ids));
    }

    public String getPaperFromPaperAuthor(String eventID, String authorID) {
        // Paper ids joined with commas; an empty string when the author has none.
        return android.text.TextUtils.join(",", strings("SELECT PaperID FROM PaperAuthor WHERE EventID=? AND AuthorID=?", eventID, authorID));
    }

    public ArrayList<PaperAuthor> getPaperAuthorByPaperID(String eventID, String paperID) {
        // The paper's authors in numeric DisplayOrder.
        return rows(PaperAuthor.class, "PaperAuthor", "EventID=? AND PaperID=?", "CAST(DisplayOrder AS INTEGER)", eventID, paperID);
    }

    public ArrayList<Session> getSessionAssociatedWithPaper(String eventID, String paperID) {
        // Spaces are removed from Papers and both it and the id are wrapped in commas, so paper 4
        // matches "3, 4" but not "14".
        return rows(Session.class, "Session", "EventId=? AND (',' || REPLACE(Papers,' ','') || ',') LIKE ?", "StartDate, StartTime", eventID, "%," + paperID + ",%");
    }

    public ArrayList<Paper> getAllSearchPaper(String eventID, String query) {
        // LIKE on title or name, ignoring ASCII case; ordered by title.
        return rows(Paper.class, "Paper", "EventID=? AND (PaperTitle LIKE ? OR PaperName LIKE ?)", "PaperTitle COLLATE NOCASE", eventID, "%" + query + "%", "%" + query + "%");
    }

    public ArrayList<Author> getAllSearchAuthor(String eventID, String query) {
        // the names are stored encrypted (GenericAuthorParser), so they are matched and sorted once read
        ArrayList<Author> list = new ArrayList<>();
        for (Author a : rows(Author.class, "Author", "EventID=?", null, eventID)) {
            if (named(query, a.AuthorName, a.FirstName, a.LastName)) {
                list.add(a);
            }
        }
        // null last names sort first, the rest by last name ignoring case.
        list.sort(java.util.Comparator.comparing((Author a) -> a.LastName, java.util.Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)));
        return list;
    }

    public ArrayList<AsmeOrganizer> getAllSearchOrganizer(String eventID, String query) {
        // LIKE on three name columns, ordered by last name ignoring case.
        return rows(AsmeOrganizer.class, "Organizer", "EventID=? AND (OrganizerName LIKE ? OR FirstName LIKE ? OR LastName LIKE ?)", "LastName COLLATE NOCASE", eventID, "%" + query + "%", "%" + query + "%", "%" + query + "%");
    }

    public ArrayList<LawFirm> getAllLawFirmInfo(String eventID, String state, String practiceArea) {
        // Blank state or practice area are not filtered; ordered by title ignoring case.
        return rowsBy(LawFirm.class, "LawFirm", "Title COLLATE NOCASE", "EventId", eventID, "State", state, "PracticeArea", practiceArea);
    }

    public LawFirm getLawFirmInfo(String eventID, String id) {
        // One firm by its id, or null.
        return first(rows(LawFirm.class, "LawFirm", "EventId=? AND Id=?", null, eventID, id));
    }

    public ArrayList<Venue> getAllVenue(String eventID) {
        return rows(Venue.class, "Venue", "EventID=?", null, eventID);
    }

    public Venue getVenuById(String eventID, String id) {
        return first(rows(Venue.class, "Venue", "EventID=? AND ID=?", null, eventID, id));
    }

    public ArrayList<UsefulInfo> getAllUsefulInfo(String usefulInfoIDs, String eventID) {
        String[] ids = ids(usefulInfoIDs);
        // ids() strips quotes and spaces from the comma list before binding.
        return rows(UsefulInfo.class, "UsefulInfo", "EventID=? AND UsefulInfoID IN " + in(ids.length), "CAST(DisplayOrder AS INTEGER)", concat(new String[]{eventID}, ids));
    }

    public ArrayList<UsefulInfo> getUsefulInfo(String eventID) {
        // Every entry of the event in numeric DisplayOrder.
        return rows(UsefulInfo.class, "UsefulInfo", "EventID=?", "CAST(DisplayOrder AS INTEGER)", eventID);
    }

    // -- ratings, notes, messages, bookmarks from the server, chat bot --

    public ArrayList<RateMaster> getAllRatingGroupsBySession(String eventID, String sessionID) {
        // Top-level rating groups (ParentID '0') that are either mapped to every session or listed
        // for this session in RateSessionMap; the questions under each group come from
        // getAllRatingQuestionByGroup.
        return raw(RateMaster.class, "RateMaster", "SELECT * FROM RateMaster WHERE EventID=? AND ParentID='0' AND (IsMappedToAllSession IN ('1','true','True')"
                + " OR ID IN (SELECT RateID FROM RateSessionMap WHERE EventID=? AND SessionID=?)) ORDER BY CAST(DisplayOrder AS INTEGER)", eventID, eventID, sessionID);
    }

    public ArrayList<RateMaster> getAllRatingQuestionByGroup(String eventID, String groupID) {
        // Questions of one group in numeric DisplayOrder.
        return rows(RateMaster.class, "RateMaster", "EventID=? AND ParentID=?", "CAST(DisplayOrder AS INTEGER)", eventID, groupID);
    }

    public ArrayList<UserRateResponse> getUserAllRateResponseByGroupId(String eventID, String groupID, String userID) {
        return rows(UserRateResponse.class, "UserRateResponse", "EventID=? AND GroupID=? AND UserID=?", null, eventID, groupID, userID);
    }

    public void deleteNote(String eventID, String userID, String sessionID, String noteID) {
        // Deleted by event, user and note id.
        delete("Note", "EventID=? AND UserID=? AND NoteID=?", eventID, userID, noteID);
    }

    public ArrayList<MessageDetail> getAllMsgDetailList(String eventID, String userID, String senderID) {
        // Both directions of the conversation, oldest first by DateTime text.
        return rows(MessageDetail.class, "MsgDetail", "EventID=? AND ((SenderID=? AND ReceiverID=?) OR (SenderID=? AND ReceiverID=?))", "DateTime",
                eventID, senderID, userID, userID, senderID);
    }

    public void insertorUpdateBookMarkList(ArrayList<BookMark> list, String userID, String eventID) {
        // Each bookmark is upserted by its key, one saveRow at a time without a batch transaction;
        // BookmarkID is stored or refreshed.
        for (BookMark b : list) {
            saveRow("Bookmark", row("EventID", eventID, "EntityType", b.entityType, "InstanceID", b.instanceId, "UserID", userID, "BookmarkID", b.bookmarkId));
        }
    }

    public ArrayList<ChatBot> getAllChatBotMessage(String eventID, String userID) {
        // A null userID lists the messages of every user, in numeric ChatID.
        if (userID == null) {
            return rows(ChatBot.class, "ChatBot", "EventID=?", "CAST(ChatID AS INTEGER)", eventID);
        }
        return rows(ChatBot.class, "ChatBot", "EventID=? AND UserID=?", "CAST(ChatID AS INTEGER)", eventID, userID);
    }

    public ArrayList<Note> getAllNote(String eventID, String userID, String sessionID) {
        // Newest first by Date text; blank ids are not filtered.
        return rowsBy(Note.class, "Note", "Date DESC", "EventID", eventID, "UserID", userID, "SessionID", sessionID);
    }

    /** The reply's cards, each with its elements (labels, values and types) in order. */
    public ArrayList<ChatBotCard> getAllChatBotCard(String eventID, String userID, int chatID) {
        // chatID is bound as text, so 7 matches "7" but not "07"; each card costs one further
        // query for its elements, ordered by EID as a number.
        ArrayList<ChatBotCard> cards = rows(ChatBotCard.class, "ChatBotCard", "EventID=? AND UserID=? AND ChatID=?", null, eventID, userID, String.valueOf(chatID));
        for (ChatBotCard card : cards) {
            card.elementList = rows(ChatBotCardElements.class, "ChatBotCardElements", "EventID=? AND UserID=? AND ChatID=? AND CardID=?", "CAST(EID AS INTEGER)",
                    eventID, userID, String.valueOf(chatID), String.valueOf(card.cardID));
        }
        return cards;
    }

    public ArrayList<GameAnswersOption> getAllAnswerOptionsByGame(String eventID, String badgeID, String gameID) {
        // Options of one game in numeric DisplayOrder.
        return rows(GameAnswersOption.class, "GameAnswerOptions", "EventID=? AND BadgeID=? AND GameId=?", "CAST(DisplayOrder AS INTEGER)", eventID, badgeID, gameID);
    }

    public ArrayList<GameAchievmentBadgeItem> getAllGameAchievementsBadgeItembyBadgeID(String eventID, String badgeID) {
        return rows(GameAchievmentBadgeItem.class, "GameAchievementsBadgeItem", "EventID=? AND BadgeID=?", null, eventID, badgeID);
    }

    public ArrayList<GameLeader> getAllGameLeader(String eventID) {
        // Rank is compared as a number.
        return rows(GameLeader.class, "GameLeaders", "EventID=?", "CAST(Rank AS INTEGER)", eventID);
    }

    public ArrayList<GameLeader> getAllGameLeaderByIds(String eventID, String userIDs) {
        String[] ids = ids(userIDs);
        return rows(GameLeader.class, "GameLeaders", "EventID=? AND UserID IN " + in(ids.length), "CAST(Rank AS INTEGER)", concat(new String[]{eventID}, ids));
    }

    public ArrayList<Paper> getAllPaper(String eventID) {
        // Numeric DisplayOrder, then title ignoring case.
        return rows(Paper.class, "Paper", "EventID=?", "CAST(DisplayOrder AS INTEGER), PaperTitle COLLATE NOCASE", eventID);
    }

    public ArrayList<AsmeOrganizer> getAllOrganizer(String eventID) {
        // Numeric DisplayOrder, then last name ignoring case.
        return rows(AsmeOrganizer.class, "Organizer", "EventID=?", "CAST(DisplayOrder AS INTEGER), LastName COLLATE NOCASE", eventID);
    }

    public ArrayList<SocialLink> getAllSocialLinks(String eventID) {
        return rows(SocialLink.class, "SocialLinks", "EventID=?", "CAST(DisplayOrder AS INTEGER)", eventID);
    }

    // -- writers that fill more than their model's table --

    public void insertorupdateResourceDownLoad(Resource resource) {
        // Marks the resource downloaded, which isResourceUnRead then reports as read ("0").
        saveRow("ResourceDownload", row("EventID", resource.eventID, "ResourceID", resource.resourceId, "IsDownloaded", "1"));
    }

    public void insertorupdateGroupedAttendee(List<Attendee> attendees) {
        // Attendee models written into GroupedAttendee, keyed by EventID, AttendeeID and GroupID,
        // so one attendee can be stored in several groups.
        save("GroupedAttendee", attendees);
    }

    /** Stores the papers and, from each paper's author list, its PaperAuthor rows. */
    public void insertOrUpdatePaper(List<Paper> papers, boolean replaceAuthors) {
        // Papers are saved first in one transaction; then each paper's PaperAuthor rows are
        // deleted and rebuilt from AuthorIDs and AuthorTypes, matched by position. Example:
        // AuthorIDs "5,,9" and AuthorTypes "1,2,3" give author 5 with type 1 and order 0, and
        // author 9 with type 3 and order 2.
        save("Paper", papers);
        ArrayList<ContentValues> authors = new ArrayList<>();
        for (Paper p : papers) {
            String[] ids = ids(p.AuthorIDs);
            String[] types = ids(p.AuthorTypes);
            // Deletes run one by one, outside the final batch transaction.
            delete("PaperAuthor", "EventID=? AND PaperID=?", p.eventID, p.PaperID);
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].length() > 0) {
                    authors.add(row("EventID", p.eventID, "PaperID", p.PaperID, "AuthorID", ids[i], "AuthorTypeID", i < types.length ? types[i] : "", "DisplayOrder", String.valueOf(i)));
                }
            }
        }
        // The collected author rows are stored together in one transaction.
        save("PaperAuthor", authors);
    }

    // -- pagination state and lists that the download tasks store --

    public void insertorupdateAttendeePagination(String eventID, String pageNo, String totalCount, String revisionNo) {
        // Type is stored as an empty string, so there is one row per event.
        saveRow("AttendeePagination", row("EventID", eventID, "Type", "", "PageNo", pageNo, "TotalCount", totalCount, "LastModifiedDate", revisionNo));
    }

    public void insertorupdateEntityPagination(String type, String eventID, String userID, String pageNo, String totalCount, String revisionNo) {
        // A null userID is stored as an empty string, matching getEntityPagination.
        saveRow("EntityPagination", row("EventID", eventID, "Type", type, "UserID", userID == null ? "" : userID, "PageNo", pageNo, "TotalCount", totalCount, "LastModifiedDate", revisionNo));
    }

    public void insertorupdateLeaders(ArrayList<Leaders> leaders) {
        save("Leaders", leaders);
    }

    public void insertorupdateLawFirm(ArrayList<LawFirm> lawFirms) {
        save("LawFirm", lawFirms);
    }

    public void insertorupdateVideoComments(ArrayList<VideoWallComments> comments) {
        save("VideoWallComments", comments);
    }

    // -- the other readers and writers: one table each, filtered by the key columns they are given --

    public Attendee getAttendeeByID(String eventID, String entityId) {
        return first(rows(Attendee.class, "Attendee", "EventID=? AND AttendeeID=?", null, eventID, entityId));
    }

    public MeetingConfigurationAttendee getMeetingConfigurationAttendee(String eventID) {
        return first(rows(MeetingConfigurationAttendee.class, "MeetingConfigurationAttendee", "EventID=?", null, eventID));
    }

    public Session getSessionByID(String eventID, String meetingID) {
        // meetingID is matched against the session's InstanceId.
        return first(rows(Session.class, "Session", "EventId=? AND InstanceId=?", null, eventID, meetingID));
    }

    public MeetingConfigurationGenuis getMeetingConfigurationGenuis(String eventID) {
        return first(rows(MeetingConfigurationGenuis.class, "MeetingConfigurationGenuis", "EventID=?", null, eventID));
    }

    public Exhibitor getExhibitorByID(String eventID, String entityId) {
        return first(rows(Exhibitor.class, "Exhibitor", "EventID=? AND ExhibitorID=?", null, eventID, entityId));
    }

    public void insertOrUpdateNodes(List<Nodes> nodesList) {
        save("Nodes", nodesList);
    }

    public void insertOrUpdateChatBot(List<ChatBot> list2) {
        save("ChatBot", list2);
    }

    public void insertorupdateLayoutChild(List<LayoutChild> layoutChildList) {
        save("LayoutChild", layoutChildList);
    }

    public Speaker getSpeakerByID(String eventID, String entityId) {
        return first(rows(Speaker.class, "Speaker", "EventID=? AND SpeakerID=?", null, eventID, entityId));
    }

    /** Stores a reply with its cards and their elements. */
    public long insertChatBotObject(ChatBotObject botObject) {
        // Cards first, then each card's elements, then the reply itself, each save its own
        // transaction; a card whose elementList is null stores nothing for it. The returned id is
        // the ChatBotObject row's, which has no key columns and so is always a fresh insert.
        if (botObject.cardList != null) {
            save("ChatBotCard", botObject.cardList);
            for (ChatBotCard card : botObject.cardList) {
                save("ChatBotCardElements", card.elementList);
            }
        }
        return save("ChatBotObject", Collections.singletonList(botObject));
    }

    public MeetingTopic getSpecificMeetingTopic(String eventID, String topicID) {
        return first(rows(MeetingTopic.class, "MeetingTopic", "EventID=? AND TopicID=?", null, eventID, topicID));
    }

    public Nodes getNodesByID(String eventID, String nodeID) {
        return first(rows(Nodes.class, "Nodes", "EventID=? AND NodeID=?", null, eventID, nodeID));
    }

    /** Also links each session to the organizers its Organizers field lists (comma separated ids), in that order. */
    public void insertorUpdateSession(List<Session> sessionList) {
        // Sessions are saved in one transaction; then, per session, its SessionOrganizer rows are
        // replaced from the comma list in Organizers with DisplayOrder counting from 1: "12, 7"
        // gives 12 at 1 and 7 at 2. A blank list only deletes.
        save("Session", sessionList);
        for (Session s : sessionList) {
            delete("SessionOrganizer", "EventID=? AND SessionID=?", s.eventID, s.instanceId);
            String[] ids = UtilTextIsEmpty(s.organizers) ? new String[0] : ids(s.organizers);
            for (int i = 0; i < ids.length; i++) {
                // Each link is its own saveRow, outside any transaction.
                saveRow("SessionOrganizer", row("EventID", s.eventID, "SessionID", s.instanceId, "OrganizerID", ids[i], "DisplayOrder", String.valueOf(i + 1)));
            }
        }
    }

    public Forum getForumByID(String eventID, String topicID) {
        return first(rows(Forum.class, "Forum", "EventID=? AND ForumID=?", null, eventID, topicID));
    }

    public Meeting getSpecificMeeting(String eventID, String meetingID) {
        return first(rows(Meeting.class, "Meeting", "EventID=? AND MeetingID=?", null, eventID, meetingID));
    }

    public void insertorupdateEntityOptions(List<EntityOptions> sessionentityList) {
        save("EntityOptions", sessionentityList);
    }

    public ArrayList<HashTag> getHashTagList(String eventID) {
        return rows(HashTag.class, "HashTag", "EventID=?", null, eventID);
    }

    public void insertOrUpdateProduct(List<Product> productList) {
        save("Product", productList);
    }

    public void insertorupdateTableClientData(List<ClientData> clientDataList) {
        save("ClientData", clientDataList);
    }

    public void insertorupdateTableSSODetailData(List<SSODetail> sSODetailList) {
        save("SSODetail", sSODetailList);
    }

    public void insertorupdateTableExceptionEmailData(List<ExceptionEmail> exceptionEmailList) {
        save("ExceptionEmail", exceptionEmailList);
    }

    public void insertOrUpdateTableApiGatewaySettings(List<APIGateWayData> apiGateWaydataList) {
        save("APIGateWaySettings", apiGateWaydataList);
    }

    public MarkSafeSettings getMarkSafeSettingsByID(String eventID) {
        return first(rows(MarkSafeSettings.class, "MarkSafeSettings", "EventID=?", null, eventID));
    }

    public RecognitionBadgeSettings getRecognitionBadgeSettings(String eventID) {
        return first(rows(RecognitionBadgeSettings.class, "RecognitionBadgeSettings", "EventID=?", null, eventID));
    }

    public ArrayList<RecognitionBadge> getAllRecognitionBadge(String eventID) {
        return rows(RecognitionBadge.class, "RecognitionBadge", "EventID=?", null, eventID);
    }

    public Sponsor getSponsorByID(String eventID, String eUrl) {
        return first(rows(Sponsor.class, "Sponsor", "EventID=? AND Instanceid=?", null, eventID, eUrl));
    }

    public void insertOrUpdateChatBotOptions(List<ChatBotOption> options) {
        save("ChatBotOption", options);
    }

    public void insertorupdateSessionQuestions(List<SessionQuestion> localList) {
        save("SessionQuestion", localList);
    }

    public void insertorupdateMediaInfo(List<EventMediaInfo> alleventmediainfoList) {
        save("MediaInfo", alleventmediainfoList);
    }

    public void insertorupdateAnnouncment(List<Announcement> announcementList) {
        // Announcements are stored in the News table.
        save("News", announcementList);
    }

    public void insertorupdateAttendee(List<Attendee> attendeList) {
        save("Attendee", attendeList);
    }

    public void insertorupdateExhibitor(List<Exhibitor> exhibitorList) {
        save("Exhibitor", exhibitorList);
    }

    public void insertHashTag(HashTag hashtagitem) {
        save("HashTag", Collections.singletonList(hashtagitem));
    }

    public void insertorupdateMeeting(List<Meeting> meetingList) {
        save("Meeting", meetingList);
    }

    public void insertOrUpdateProductExhibitorMapping(List<ProductExhibitorMap> productExhibitorMapList) {
        save("ProductExhibitorMap", productExhibitorMapList);
    }

    public void insertOrUpdateProductCategory(List<ProductCategory> productCategoryList) {
        save("ProductCategory", productCategoryList);
    }

    public void insertOrUpdateRecognitionBadge(List<RecognitionBadge> recognitionBadgeList) {
        save("RecognitionBadge", recognitionBadgeList);
    }

    public void insertOrUpdateRecognition(List<Recognition> recognitionList) {
        save("Recognition", recognitionList);
    }

    public void insertorupdateBeacon(List<Beacon> beaconList) {
        save("Beacon", beaconList);
    }

    public void insertorupdateSocialWall(List<Forum> commentList) {
        save("Forum", commentList);
    }

    public void insertorupdateSpeaker(List<Speaker> speakerList) {
        save("Speaker", speakerList);
    }

    public void insertorupdateSponsor(List<Sponsor> sponsersList) {
        save("Sponsor", sponsersList);
    }

    public void insertorupdateBanner(List<Banner> banners) {
        save("Banner", banners);
    }

    public MeetingSubTopic getSpecificMeetingSubTopic(String eventID, String subTopicID) {
        return first(rows(MeetingSubTopic.class, "MeetingSubTopic", "EventID=? AND SubTopicID=?", null, eventID, subTopicID));
    }

    public MeetingConfiguration getMeetingConfiguration(String eventID) {
        return first(rows(MeetingConfiguration.class, "MeetingConfiguration", "EventID=?", null, eventID));
    }

    public void insertorupdateSessionQAReactions(List<SessionQAReaction> localList) {
        save("SessionQAReactions", localList);
    }

    public void insertorupdateAppSettings(List<AppSettings> appSettingsList) {
        save("AppSettings", appSettingsList);
    }

    public void insertorupdateGroupAttendee(List<GroupAttendee> mGroupAttendeList) {
        save("GroupAttendee", mGroupAttendeList);
    }

    public void insertOrUpdateAuthor(List<Author> authorList) {
        save("Author", authorList);
    }

    public void insertorupdateExhibitorTaxonomyMap(List<ExhibitorTaxonomyMap> exhibitorTaxonomyMapList) {
        save("ExhibitorTaxonomyMap", exhibitorTaxonomyMapList);
    }

    public void insertOrUpdateExhibitorTags(List<ExhibitorTags> exhibitorTagList) {
        save("ExhibitorTags", exhibitorTagList);
    }

    public void insertorupdateLiveVideo(List<LiveVideo> liveVideoModelList) {
        save("LiveVideo", liveVideoModelList);
    }

    public void insertOrUpdateMasterType(List<MasterType> masterTypeList) {
        save("MasterType", masterTypeList);
    }

    public void insertMessageDetail(MessageDetail msgdetail) {
        save("MsgDetail", Collections.singletonList(msgdetail));
    }

    public void insertOrUpdateOrganizer(List<AsmeOrganizer> organizerList) {
        save("Organizer", organizerList);
    }

    public void insertOrUpdateProductSubCategory(List<ProductSubCategory> productSubCategoryList) {
        save("ProductSubCategory", productSubCategoryList);
    }

    public void insertorupdateAttendeeImages(List<ProfileImage> attendeeImagesList) {
        save("ProfileImage", attendeeImagesList);
    }

    public void insertForum(Forum specificFourum) {
        save("Forum", Collections.singletonList(specificFourum));
    }

    public void insertOrUpdateTransports(List<Transports> transportList) {
        save("Transports", transportList);
    }

    public void insertorupdateUsefulInfo(List<UsefulInfo> usefulInfoList) {
        save("UsefulInfo", usefulInfoList);
    }

    public void insertMeetingLocationAvaibility(List<MeetingLocationAvailibilty> locationAvalibiltyList) {
        save("MeetingLocationAvailibilty", locationAvalibiltyList);
    }

    public void insertMeetingDateTimeAvaibility(List<MeetingDateTimeAvailibilty> dateTimeAvalibiltyList) {
        save("MeetingDateTimeAvailibilty", dateTimeAvalibiltyList);
    }

    public void insertorupdatePollResults(List<PollResults> mPollResultsList) {
        save("PollResults", mPollResultsList);
    }

    public void insertNote(Note notedb) {
        save("Note", Collections.singletonList(notedb));
    }

    public Announcement getAnnouncementByID(String eventID, String announcementID, String userID) {
        // Matched by event, announcement and user id.
        return first(rows(Announcement.class, "News", "EventId=? AND instanceId=? AND userId=?", null, eventID, announcementID, userID));
    }

    public void insertAttendee(Attendee attendee) {
        save("Attendee", Collections.singletonList(attendee));
    }

    public Author getAuthorByAuthorID(String eventID, String authorID) {
        return first(rows(Author.class, "Author", "EventID=? AND AuthorID=?", null, eventID, authorID));
    }

    public void insertorupdateBadgeScore(BadgeScore badgeScore) {
        save("BadgeScore", Collections.singletonList(badgeScore));
    }

    public void insertorupdateGameScore(GameScore gameScore) {
        save("GameScore", Collections.singletonList(gameScore));
    }

    public ArrayList<BeaconSensor> getAllBeaconSensors(String eventID) {
        return rows(BeaconSensor.class, "Beacon_Sensors", "EventID=?", null, eventID);
    }

    public Paper getPaperByPaperID(String eventID, String paperID) {
        return first(rows(Paper.class, "Paper", "EventID=? AND PaperID=?", null, eventID, paperID));
    }

    public BeaconSensorUserGamePoints getBeaconSensorsUserGameSensorsPoint(String eventID, String parentID, String userID) {
        return first(rows(BeaconSensorUserGamePoints.class, "Beacon_User_Game_Points", "EventID=? AND ParentID=? AND UserId=?", null, eventID, parentID, userID));
    }

    public static void insertorupdateNotification(Notification notificationObj) {
        // Static: uses the shared instance, so getInstance must have run first.
        instance.save("Notification", Collections.singletonList(notificationObj));
    }

    public RecognitionBadge getRecognitionBadgeByID(String eventID, String badgeID) {
        return first(rows(RecognitionBadge.class, "RecognitionBadge", "EventID=? AND BadgeID=?", null, eventID, badgeID));
    }

    public void insertorupdateMenuGroup(List<MenuGroup> data) {
        save("MenuGroup", data);
    }

    public void insertorupdateAWSWeatherSettings(AWSWeatherSettings bean) {
        save("AWSWeatherSettings", Collections.singletonList(bean));
    }

    public void insertorupdateAbstract(List<AbstractBean> abstractBeanList) {
        save("Abstract", abstractBeanList);
    }

    public void insertorupdateApprivilege(List<AppPrivilege> appPrivilegesList) {
        save("AppPrivilege", appPrivilegesList);
    }

    public void insertOrUpdateBeaconSensorsNotification(List<BeaconSensorNotification> beaconSensorsNotificationlist) {
        save("Beacon_Sensor_Notification", beaconSensorsNotificationlist);
    }

    public void insertOrUpdateBeaconSensors(List<BeaconSensor> beaconSensorslist) {
        save("Beacon_Sensors", beaconSensorslist);
    }

    public void insertorupdateTableDeepLinkForAlert(List<DeepLinkForAlert> deepLinkForAlerts) {
        save("TableDeepLinkForAlert", deepLinkForAlerts);
    }

    public void insertorupdateTableDeepLinkForBanner(List<DeepLinkForBanner> deepLinkForBanners) {
        save("TableDeepLinkForBanner", deepLinkForBanners);
    }

    public void insertorupdateDisclaimer(List<Disclaimer> disclaimerList) {
        save("DisclaimerInfo", disclaimerList);
    }

    public void insertorupdateEventSettings(List<EventSetting> eventSettingsList) {
        save("EventSettings", eventSettingsList);
    }

    public void insertorupdateEventTypesInfo(List<EventTypesInfo> eventTypesInfoList) {
        save("EventTypesInfo", eventTypesInfoList);
    }

    public void insertOrUpdateDynamicMapping(List<DynamicMapping> mappinglist) {
        save("DMapping", mappinglist);
    }

    public void insertDynamicBooth(DynamicBooth booth) {
        save("DBooth", Collections.singletonList(booth));
    }

    public void insertDynamicFloorMap(DynamicFloorMap keywordData) {
        save("DFloorMap", Collections.singletonList(keywordData));
    }

    public void insertorupdateGameAnswerOptions(GameAnswersOption answerOption) {
        save("GameAnswerOptions", Collections.singletonList(answerOption));
    }

    public void insertorupdateGameOption(GameOption locationOption) {
        save("GameOption", Collections.singletonList(locationOption));
    }

    public void insertorupdateBadgeMessages(BadgeMessage msg) {
        save("BadgeMessages", Collections.singletonList(msg));
    }

    public void insertorupdateGameMessages(GameMessage msg) {
        save("GameMessages", Collections.singletonList(msg));
    }

    public void insertorupdateBadge(Badge ch) {
        save("Badge", Collections.singletonList(ch));
    }

    public void insertorUpdateHashTagMapper(List<HashTagMapping> mHashTagMappingList) {
        save("HashTagMapping", mHashTagMappingList);
    }

    public void insertOrUpdateHomeMenuTemplate(List<HomeMenuTemplate> menuTemplateList) {
        save("HomeMenuTemplate", menuTemplateList);
    }

    public void insertOrUpdateHomeMenuItem(List<HomeMenuItem> menuItemList) {
        save("HomeMenuItem", menuItemList);
    }

    public void insertorupdateSessionItinerary(List<Itinerary> itineraryList) {
        save("Itinerary", itineraryList);
    }

    public void insertorupdateLeaderBoardSettings(LeaderBoardSettings settingList) {
        save("LeaderboardSettings", Collections.singletonList(settingList));
    }

    public void insertorupdateLocationMapping(List<LocationMapping> locationMappingList) {
        save("LocationMapping", locationMappingList);
    }

    public void insertOrUpdateMarkSafeSettings(List<MarkSafeSettings> markSafeSettingList) {
        save("MarkSafeSettings", markSafeSettingList);
    }

    public void insertorupdateMatchCategoryCollectionTxnmy(List<MatchCategoryCollectiontaxnomy> matchcatTxnmyList) {
        save("MatchCategoryCollectionTxnmy", matchcatTxnmyList);
    }

    public void insertorupdateMatchCategoryCollection(List<MatchCategoryCollection> matchkeywordList) {
        save("MatchCategoryCollection", matchkeywordList);
    }

    public void insertorupdateMatchingAttendee(List<MatchingAttendees> matchingattendeList) {
        save("MatchingAttendees", matchingattendeList);
    }

    public void insertorupdatePhotoComments(List<PhotoWallComments> msgDetailList) {
        save("PhotoWall_Comment", msgDetailList);
    }

    public void insertorupdateVideo(List<VideoG> videoList) {
        save("Video_Gallery", videoList);
    }

    public void insertorupdatePhoto(List<PhotoG> photoList) {
        save("Photo_Gallery", photoList);
    }

    public void insertorupdateMeetingConfigure(List<MeetingConfiguration> meetingConfigurationList) {
        save("MeetingConfiguration", meetingConfigurationList);
    }

    public void insertorupdateMeetingConfigurationAttendee(List<MeetingConfigurationAttendee> attendeeMeetingConfigurationList) {
        save("MeetingConfigurationAttendee", attendeeMeetingConfigurationList);
    }

    public void insertorupdateMeetingConfigurationGenuis(List<MeetingConfigurationGenuis> genuisMeetingConfigurationList) {
        save("MeetingConfigurationGenuis", genuisMeetingConfigurationList);
    }

    public void insertorupdateMeetingLocation(List<MeetingLocation> meetingLocationList) {
        save("MeetingLocation", meetingLocationList);
    }

    public void insertorupdateMeetingSubTopic(List<MeetingSubTopic> meetingSubTopicList) {
        save("MeetingSubTopic", meetingSubTopicList);
    }

    public void insertorupdateMeetingTopic(List<MeetingTopic> meetingTopicList) {
        save("MeetingTopic", meetingTopicList);
    }

    public void insertorupdateMenu(List<MenuList> menuList) {
        // MenuList models are stored in the Menu table.
        save("Menu", menuList);
    }

    public void insertMessage(MessageList ml) {
        save("MsgList", Collections.singletonList(ml));
    }

    public void insertorupdateNote(List<Note> noteList) {
        save("Note", noteList);
    }

    public void insertorupdatePollSetting(List<PollSettings> pollSettingsList) {
        save("PollSettings", pollSettingsList);
    }

    public void insertorupdatePollSurveyConfigureSettings(PollSurveyConfigureSettings configureObj) {
        save("PollConfigureSettings", Collections.singletonList(configureObj));
    }

    public void insertorupdateSurveyInfo(List<AppSurvey> surveys) {
        save("SurveyInfo", surveys);
    }

    public static void insertorupdatePollInfo(AppPoll obj1) {
        // Static: uses the shared instance, so getInstance must have run first.
        instance.save("PollInfo", Collections.singletonList(obj1));
    }

    public static void insertorupdatePollQuestion(PollQuestion obj1) {
        instance.save("PollQuestionInfo", Collections.singletonList(obj1));
    }

    public static void insertorupdateSurveyQuestion(SurveyQuestion obj1) {
        instance.save("SurveyQuestionInfo", Collections.singletonList(obj1));
    }

    public static void insertorupdatePollAnswer(PollAnswer obj1) {
        instance.save("PollAnswerInfo", Collections.singletonList(obj1));
    }

    public static void insertorupdateSurveyAnswer(SurveyAnswer obj1) {
        instance.save("SurveyAnswerInfo", Collections.singletonList(obj1));
    }

    public void insertorupdateTableRateMaster(List<RateMaster> rateMastertList) {
        save("RateMaster", rateMastertList);
    }

    public void insertorupdateSessionRating(List<Rate> rateList) {
        save("Rate", rateList);
    }

    public void insertorupdateTableRateSessionMaps(List<RateSessionMap> rateSessionMapsList) {
        save("RateSessionMap", rateSessionMapsList);
    }

    public void insertOrUpdateRecognitionBadgeSettings(List<RecognitionBadgeSettings> list) {
        save("RecognitionBadgeSettings", list);
    }

    public void insertorupdateResourcemapping(List<ResourceMapping> resourceMappingList) {
        save("ResourceMapping", resourceMappingList);
    }

    public void insertorupdateResource(List<Resource> resourceList) {
        save("Resource", resourceList);
    }

    public void insertorupdateSeatingLocation(List<SeatingLocation> seatingLocationList) {
        save("SeatingLocation", seatingLocationList);
    }

    public void insertOrUpdateBeaconSensorsGameSettings(List<BeaconSensorGameSetting> beaconSensorGameSettingsList) {
        save("Beacon_Game_Settings", beaconSensorGameSettingsList);
    }

    public void insertOrUpdateSessionCategory(List<SessionCategory> sessionCategoryList) {
        save("SessionCategory", sessionCategoryList);
    }

    public void insertorupdateSessionQAComments(List<SessionQAComment> sessionQACommentsList) {
        save("SessionQAComments", sessionQACommentsList);
    }

    public void insertorupdateSessionQACategory(List<SessionQACategory> sessionQACategoryList) {
        save("SessionQACategory", sessionQACategoryList);
    }

    public void insertorupdateQueuemapping(List<SessionQueueMapping> sessionQueueMappingMappingList) {
        save("SessionQueueMapping", sessionQueueMappingMappingList);
    }

    public void insertorupdateTableSocialLinks(List<SocialLink> socialLinksList) {
        save("SocialLinks", socialLinksList);
    }

    public void insertorupdateLayoutChildSponsor(List<LayoutChildSponsor> layoutChildList) {
        save("LayoutChildSponsor", layoutChildList);
    }

    public void insertorupdateMapTaxonomySession(List<MapsTaxonomySession> mapsTaxonomySessionsList) {
        save("MapsTaxonomySession", mapsTaxonomySessionsList);
    }

    public void insertorupdateTutorialSettings(TutorialSettings mTutorialSettings) {
        save("TutorialSettings", Collections.singletonList(mTutorialSettings));
    }

    public void insertorupdateTutorial(List<Tutorial> allTutorialList) {
        save("Tutorial", allTutorialList);
    }

    public void insertOrUpdateVenue(List<Venue> venueList) {
        save("Venue", venueList);
    }

    public void insertorUpdateWayFinderList(List<WayFinder> wayFinderList) {
        save("WayFinder", wayFinderList);
    }

    public void insertorupdateBeaconSensorGamePoints(List<BeaconSensorUserGamePoints> beaconSensorUserGamePointsList) {
        save("Beacon_User_Game_Points", beaconSensorUserGamePointsList);
    }

    public void insertorupdateMatchingAttendeeNew(List<MatchingAttendeesNew> matchingattendeList) {
        save("MatchingAttendeesNew", matchingattendeList);
    }

    public void insertCountryList(List<CountryList> countryList) {
        save("CountryList", countryList);
    }

    public void insertorupdateGameLeader(List<GameLeader> gameleaderList) {
        save("GameLeaders", gameleaderList);
    }

    /** Stores the rest of a leader board answer: group totals, the user's actions, badges with their items, recognitions. */
    public void insertorupdateGameAchievements(List<GameGroupLeader> groups, List<GameAchievmentUserActions> actions, List<GameAchievmentBadge> badges,
                                               List<GameAchievmentBadgeItem> items, List<LeaderBoardRecognition> recognitions) {
        // Five separate saves, each its own transaction; a null list is skipped by save.
        save("GameGroupLeaders", groups);
        save("GameAchievmentUserActions", actions);
        save("GameAchievementsBadges", badges);
        save("GameAchievementsBadgeItem", items);
        save("LeaderBoardRecognition", recognitions);
    }

    public void insertorupdateTableOpenEvents(List<OpenEvent> eventList) {
        save("OpenEvents", eventList);
    }

    public void insertorupdateTableUserRateResponse(List<UserRateResponse> rateResponseList) {
        save("UserRateResponse", rateResponseList);
    }

    public ArrayList<Announcement> getAllAnnouncement(String eventID, String userID) {
        // Announcements of the user, unsorted.
        return rows(Announcement.class, "News", "EventId=? AND userId=?", null, eventID, userID);
    }

    public ArrayList<ChatBotOption> getAllChatBotOptions(String eventID, String userID, String chatID, String cardDetails) {
        // cardDetails is matched against the CardDetails column, written from the model's
        // cardDetailsID field.
        return rows(ChatBotOption.class, "ChatBotOption", "EventID=? AND UserID=? AND ChatID=? AND CardDetails=?", null, eventID, userID, chatID, cardDetails);
    }

    public ArrayList<ChatBotObject> getAllChatBotObject(String eventID, String userID) {
        return rows(ChatBotObject.class, "ChatBotObject", "EventID=? AND UserID=?", null, eventID, userID);
    }

    public ArrayList<HashTagMapping> getHashTagMappingList(String eventID, String hashTag) {
        return rows(HashTagMapping.class, "HashTagMapping", "EventID=? AND HashTag=?", null, eventID, hashTag);
    }

    public ArrayList<GameGroupLeader> getAllGameGroupLeader(String eventID) {
        return rows(GameGroupLeader.class, "GameGroupLeaders", "EventID=?", null, eventID);
    }

    public ArrayList<GameAchievmentUserActions> getAllGameAchievmentUserActions(String eventID) {
        return rows(GameAchievmentUserActions.class, "GameAchievmentUserActions", "EventID=?", null, eventID);
    }

    public ArrayList<Leaders> getLeaderBoardList(String eventID) {
        return rows(Leaders.class, "Leaders", "EventId=?", null, eventID);
    }

    public ArrayList<Leaders> getLeaders(String eventID, String userID) {
        return rows(Leaders.class, "Leaders", "EventId=? AND UserID=?", null, eventID, userID);
    }

    public ArrayList<LiveVideo> getLiveCastDetails(String eventID) {
        return rows(LiveVideo.class, "LiveVideo", "EventID=?", null, eventID);
    }

    public ArrayList<SeatingLocation> getSeatingLocation(String eventID) {
        return rows(SeatingLocation.class, "SeatingLocation", "EventID=?", null, eventID);
    }

    public ArrayList<AttendeeGroup> getAllAttendeGroup(String eventID) {
        return rows(AttendeeGroup.class, "AttendeeGroup", "EventID=?", null, eventID);
    }

    public void insertOrUpdateNodeDetails(List<NodeDetails> list) {
        save("NodeDetails", list);
    }

    public AsmeOrganizer getOrganizerByOrganizerID(String eventID, String organizerID) {
        // One organizer by its id, or null.
        return first(rows(AsmeOrganizer.class, "Organizer", "EventID=? AND OrganizerId=?", null, eventID, organizerID));
    }

    public ArrayList<Transports> getTransports(String eventID) {
        return rows(Transports.class, "Transports", "EventID=?", null, eventID);
    }
}
