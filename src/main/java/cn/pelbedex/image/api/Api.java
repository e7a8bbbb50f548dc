/*
 * Holds the server addresses and the request parameter names; as interface fields they are all
 * public static final compile-time constants. Every endpoint except URL_LOCATION is built from
 * URL, most of them through API, which ends with "?" so each constant only adds its own query
 * parameters. Constants ending in "=" are prefixes to which callers append a value, e.g.
 * URL_WORKS_LIST + 2 asks for p=2.
 */
package cn.pelbedex.image.api;

public interface Api {
    /**
     * Value 10; the list URLs below put their own fixed ps numbers in the query string instead of
     * using it.
     */
    int PAGE_SIZE = 10;

    String URL = "http://www.photoalbum.example";
    String API = URL + "/index.php?";

    String URL_LOCATION = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&output=json&pois=0&location=28.152222,112.943581";
    /**
     * Ends with ver=, taking the version value the caller appends.
     */
    String URL_CHECK_VERSION = API + "a=mobapi&f=checkUpdate&platform=platform&ver=";
    String URL_JS_TEST = API + "a=mobpage&f=test";

    String URL_TRAVEL_LIST = API + "a=mobapi&f=news&m=list&ps=12&cid=12&p=";
    String URL_TRAVEL_ONE = API + "a=mobapi&f=news&m=one&documentnewsid=";

    String URL_TRAVEL_DETAIL = API + "a=mobpage&f=recordPage&m=recordPage&documentnewsid=";
    String URL_JOIN_ACTIVITY_LIST = API + "a=mobapi&f=activity&m=listForPublic&activitytype=-1&status=10&top=10";

    //作品接口
    String URL_WORKS_TITLE = API + "a=mobapi&f=album&m=tag&siteid=1";
    /**
     * Ends with p=, so the page number is appended, while the other parameters stay fixed.
     */
    String URL_WORKS_LIST = API + "a=mobapi&f=album&m=list&ps=15&siteid=1&type=index&reclevel=&indextop=1&p=";

    //作品详情
    String URL_DETAIL_SHARE = API + "a=mobpage&f=detailPage&m=detailPage&albumid=";
    /**
     * Ends with tid=, which takes the id appended by the caller.
     */
    String URL_SUPPORT = API + "a=mobapi&f=comment&m=addsupport&ttype=1&siteid=1&tid=";
    String URL_ALBUM_LIST = API + "a=mobapi&f=album&m=detail&albumid=";

    String URL_MY_ALBUM = API + "a=mobapi&f=album&m=list&ps=5&siteid=1&type=index&userid=";
    String URL_BATCH_DELETE_PIC = API + "a=mobapi&f=album&m=deleteAlbumPicBat&picIds=";
    String URL_MODIFY_COVER_PIC = API + "a=mobapi&f=album&m=modifyAlbumPrePic&picid=";

    String URL_CREATE_ALBUM = API + "a=mobapi&f=album&m=add";
    /**
     * Starts with & so it can follow a value already appended to a query URL, such as URL_UPLOAD
     * plus an album id.
     */
    String UPLOAD_MID_KEY = "&formid=";
    String UPLOAD_ALBUMPIC_KEY = "newalbumpic_";
    String URL_UPLOAD = API + "a=user&f=useralbum&m=addonealbumpic&albumid=";
    String URL_MODIFY_ALBUM = API + "a=mobapi&f=album&m=modifyAlbum";


    String URL_FORGET_PASSWORD = API + "a=mobapi&f=mobUser&m=forgetPassWord";
    String FORGET_PASSWORD_NAME_KEY = "username";
    String FORGET_PASSWORD_PWD_KEY = "newpassword";
    String FORGET_PASSWORD_CODE_KEY = "vercode";

    String URL_SEND_SMS = API + "a=mobapi&f=mobUser&m=sendSms";
    String SEND_SMS_VERCODE_KEY = "vercode";
    String SEND_SMS_TYPE_KEY = "type";
    String SEND_SMS_MOBILE_KEY = "mobile";

    String URL_MODIFY_PWD = API + "a=mobapi&f=mobUser&m=modifyPassWord";
    String MODIFY_PWD_OLD_KEY = "oldpassword";
    String MODIFY_PWD_NEW_KEY = "newpassword";

    String URL_REGISTER = API + "a=mobapi&f=mobUser&m=regist";
    String REGISTER_PASSWORD_KEY = "userpass";
    String REGISTER_SITEID_KEY = "siteid";
    /**
     * Matches the siteid=1 already fixed in several URLs above.
     */
    String REGISTER_SITEID_VALUE = "1";
    String REGISTER_USERNAME_KEY = "username";
    String REGISTER_VERCODE_KEY = "vercode";
    String REGISTER_NICK_KEY = "nickname";

    /**
     * A page address built from URL rather than API, so it carries no index.php query.
     */
    String URL_RESET_LINK = URL + "/user/getpass.html";

    String URL_LOGIN = API + "a=mobapi&f=mobUser&m=login";
    String LOGIN_PWD_KEY = "userpass";
    String LOGIN_SITEID_KEY = "siteid";
    String LOGIN_SITEID_VALUE = "1";
    String LOGIN_USERNAME_KEY = "username";

    String URL_LOGOUT = API + "a=mobapi&f=mobUser&m=logout";

    String URL_HOME = API + "a=mobapi&f=home";

    String URL_ACTIVITY_LIST = API + "a=mobapi&f=activity&m=list&status=1&cid=20&ps=15&p=";

    String CREATE_ALBUM_NAME_KEY = "albumname";
    String CREATE_ALBUM_INTRO_KEY = "albumintro";
    String CREATE_ALBUM_TAG_KEY = "albumtag";
    String CREATE_ALBUM_SELECT_ID_KEY = "s_activityid";
    String CREATE_ALBUM_SITEID_KEY = "siteid";
    String CREATE_ALBUM_EQUIPMENT_KEY = "equipment";
    String CREATE_ALBUM_REGION_KEY = "region";

    String URL_UPLOAD_AVATAR = API + "a=mobapi&f=mobUser&m=modifyAvatar";
    String UPLOAD_AVATAR_FILE_KEY = "fileToUpload";

    String MODIFY_ALBUM_EQUIPMENT_KEY = "f_equipment";
    String MODIFY_ALBUM_REGION_KEY = "f_region";
    String MODIFY_ALBUM_INTRO_KEY = "f_useralbumintro";
    String MODIFY_ALBUM_TITLE_KEY = "f_useralbumname";
    String MODIFY_ALBUM_SITEID_KEY = "siteid";
    String MODIFY_ALBUM_SITEID_VALUE = "1";
    String MODIFY_ALBUM_ID_KEY = "useralbumid";
    String MODIFY_ALBUM_TAG_KEY = "f_useralbumtag";
    String URL_USER_INFO = API + "a=mobapi&f=mobUser&m=getUserInfoByID";

    String URL_NO_PWD_LOGIN = API + "a=mobapi&f=mobUser&m=noPassLogin";
    String NO_PWD_LOGIN_NAME_KEY = "username";
    String NO_PWD_LOGIN_CODE_KEY = "code";
    String NO_PWD_LOGIN_ID_KEY = "userid";

    /**
     * A complete query that already includes p=1, so unlike URL_ACTIVITY_LIST nothing is appended.
     */
    String TEST = API + "a=mobapi&f=activity&m=list&p=1&ps=12&status=1&cid=20";
}
