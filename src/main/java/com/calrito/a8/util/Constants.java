/*
 * Gathers the app's shared string and integer constants in one place: server endpoint addresses,
 * request parameter names, dotted identifier strings, integer codes, format flags and local cache
 * paths. Most endpoint addresses are built by appending a script or JSON path to one of two base
 * addresses, each ending in a slash. Nearly every field is a compile-time constant, so classes
 * that read one copy its value in when they are compiled and must be recompiled to see a change.
 * The non-final statics JPUSH_TITLE, SERVICE_ONLINE_IP and isFirstOpen are mutable global state
 * seen by every reader. SD_PATH and the two paths built on it are instead computed when the class
 * is initialized, in declaration order.
 */
package com.calrito.a8.util;

import android.os.Environment;

/**
 * Only static members are declared, so no part of the class depends on an instance; the compiler
 * supplies the default public constructor.
 */
public class Constants {
    public static final String PACKAGE_NAME = "com.calrito.a8";
    /**
     * Not final, so it is not a compile-time constant: readers fetch the current value at run
     * time, and an assignment anywhere in the program is seen by every later read.
     */
    public static String JPUSH_TITLE = "";
    /**
     * Ends with a slash, which every SERVICE_IP + "name.php" endpoint below relies on. For
     * example, PHONE_LOGIN becomes this base followed directly by "phoneLogin.php" with one
     * separator. Dropping the trailing slash would join the host path and script name.
     */
    public static final String SERVICE_IP = "https://mapi.lottery.example/";
    /**
     * Second base address, also ending in a slash. Fields with the _a8 suffix append a
     * "v1/lottery/....json" path to it and pair with a same-named field on SERVICE_IP, as
     * PHONE_LOGIN and PHONE_LOGIN_a8 do.
     */
    public static final String SERVICE_IP_a8 = "http://probe.sports.example/";
    /**
     * Built from two literals but not final, so the whole address, query string included, can be
     * replaced at run time; readers see whatever was assigned last.
     */
    public static String SERVICE_ONLINE_IP = "http://chat.live800.com/live800/" +
            "chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID";
    /**
     * Concatenating a constant with a literal still yields a compile-time constant, so this
     * address is inlined into callers like the plain literals.
     */
    public static final String PHONE_LOGIN = SERVICE_IP + "phoneLogin.php";
    public static final String PHONE_LOGIN_a8 = SERVICE_IP_a8 + "v1/lottery/phone_login.json";
    public static final String PHONE_REGISTER = SERVICE_IP + "phoneRegister.php";
    public static final String PHONE_BUY = SERVICE_IP + "phoneBuyNew.php";
    public static final String PHONE_BUY_a8 = SERVICE_IP_a8 + "v1/lottery/phone_buy.json";
    public static final String PHONE_ORDER = SERVICE_IP + "phoneBuyRecord.php";
    public static final String CHECK_VERSION = SERVICE_IP + "phoneCheckversionA8.php";
    public static final String GAME_INFO = SERVICE_IP + "gameInfoIndex.php";
    public static final String TRANSACTIONRECORDS = SERVICE_IP + "transactionRecords.php";
    /**
     * From here, short strings are request or response key names rather than addresses. Matching
     * is exact and case-sensitive, so "pwd" (PWD) and "password" (PASSWORD) are separate keys.
     */
    public static final String STATUS_CODE = "statusCode";
    public static final String PAY_TYPE = "payType";
    public static final String ACTION = "action";
    public static final String PHONE = "phone";
    public static final String PWD = "pwd";
    public static final String PASSWORD = "password";
    public static final String NEWVALUE = "newValue";
    public static final String TYPE = "type";
    public static final String MONEY = "money";
    public static final String ONEMONEY = "oneMoney";
    public static final int FLAG_NUMBER = 1;
    public static final String FFLAG = "fflag";
    public static final String OFLAG = "oflag";
    public static final String FROM = "from";
    public static final String COUNT = "count";
    public static final String PS = "ps";
    public static final String PN = "pn";
    public static final String PAGE = "page";
    public static final String SESSION_TOKEN = "sessionToken";
    public static final String PART = "part";
    public static final String PLAN_NO = "planNo";
    public static final String CONTENT = "content";
    public static final String CONTACT = "contact";
    public static final String AGREEMENT_NO = "agreementNo";
    public static final String PUSH = "push";
    /**
     * Upper-case "ID", unlike the lower-case "uid" below; the two do not match as keys.
     */
    public static final String ID = "ID";
    public static final String UID = "uid";
    public static final String SOURCE = "source";
    public static final String VERSION = "version";
    public static final String PROJECTTYPE = "projectType";
    public static final String DFPLAYTYPE = "dfPlayType";
    public static final String CODE = "_0000";
    public static final String MYFROM = "159";

    public static final String COME_FROM = "android";
    /**
     * Plain text values; nothing in this class ties them to any class, so renaming a class does
     * not change these strings.
     */
    public static final String LIVEZBZ_FRAGMENT = "ZhiBoZhongFragment";
    public static final String LIVEYWC_FRAGMENT = "YiWanChangFragment";
    public static final String LIVEWKS_FRAGMENT = "WeiKaiSaiFragment";

    public static final String KAIJIANG_FRAGMENT = "KaiJiangFragment";
    public static final String HEMAI_FRAGMENT = "HeMaiFragment";
    /**
     * Uses the ".phpa" extension, as the other expert endpoints below do, not ".php"; the suffix
     * is part of the address the server sees.
     */
    public static final String BUY_RECOMMMEND = SERVICE_IP + "buyanalysis.phpa";
    public static final String BUY_RECOMMMEND_a8 = SERVICE_IP_a8 + "v1/lottery/bug_analysis.json";
    public static final String NAME = "name";
    public static final String TERM = "term";
    public static final String FLAG = "flag";
    /**
     * Despite sitting among key names, this holds a full address, not a parameter name.
     */
    public static final String KEY = "http://www.union.example/";
    /**
     * Ends with "?", so a caller appends the query itself. Appending "name=week&from=android"
     * yields the same string as EXPERT_RECOMMEND_HOT, and "name=jiabin&from=android" yields
     * EXPERT_SPECIAL.
     */
    public static final String EXPERT_RECOMMEND = SERVICE_IP + "getjson.phpa?";
    public static final String USER_TRACE_LIST = SERVICE_IP + "userTraceList.php";
    public static final String USER_TRACE_DETAIL = SERVICE_IP + "userTraceDetail.php";
    public static final String USER_SUGGEST = SERVICE_IP + "userSuggest.php";
    public static final String DESC = "desc";
    /**
     * Same value as MOBJ below, so equals() on the two is true and either matches wherever the
     * other is compared.
     */
    public static final String LOGIN_M_OBJ = "com.159cai.lotteryitem.login";

    public static final String LIVE = "http://live.lottery.example/live/jingcai";
    public static final String MOBJ = "com.159cai.lotteryitem.login";
    /**
     * Dotted identifiers, one per game; every value in this group differs from the others, so a
     * string comparison tells them apart.
     */
    public static final String JCZQSTR = "com.159cai.lotteryitem.jczq";
    public static final String TRANSFEROBJ = "com.159cai.lotteryitem.types.add";
    public static final String DELETEOBJ = "com.159cai.lotteryitem.types.del";
    public static final String DOWNLOAD = "com.159cai.lotteryitem.download";
    public static final String UPDATE_ACCOUNT = "com.159cai.lotteryitem.update";
    public static final String DCJCSTR = "com.159cai.lotteryitem.dcjc";
    public static final String FC3DSTR = "com.159cai.lotteryitem.3d";
    public static final String PLWSTR = "com.159cai.lotteryitem.plw";
    public static final String PLSSTR = "com.159cai.lotteryitem.pls";
    public static final String JCLQSTR = "com.159cai.lotteryitem.jclq";
    public static final String DLTSTR = "com.159cai.lotteryitem.dlt";
    public static final String SSQSTR = "com.159cai.lotteryitem.ssq";
    public static final String QXCSTR = "com.159cai.lotteryitem.qxc";
    public static final String BNUM = "bnum";
    public static final String PNUM = "pnum";
    public static final String TNUM = "tnum";
    /**
     * Independent version numbers: VERSION_NUMBER_STRING is a separate literal "20" and is not
     * derived from VERSION_NUMBER (22), so changing one leaves the other as it is.
     */
    public static final int LQ_VERSION_NUMBER = 6;
    public static final String VERSION_NUMBER_STRING = "20";
    public static final int VERSION_NUMBER = 22;
    public static final int VERSION_NUMBER_21 = 21;
    public static final int VERSION_NUMBER_24 = 24;

    public static final String SFT_TYPE = "sftType";
    public static final String VER = "ver";
    /**
     * Shares the value 1000 with FORMAT_FLAG_F_SPF, so one int comparison cannot tell the two
     * apart.
     */
    public static final int NETWORK_TEST = 1000;
    public static final int VERSION_NUMBER_REFLECT_RECORDS = 20;
    public static final String QLCSTR = "com.159cai.lotteryitem.qlc";
    public static final String L11x5STR = "com.159cai.lotteryitem.l11x5";
    public static final String GD115STR = "com.159cai.lotteryitem.gd115";
    public static final String SD115STR = "com.159cai.lotteryitem.sd115";
    public static final String SSCSTR = "com.159cai.lotteryitem.ssc";

    public static final String PHONE_TI_XIAN = SERVICE_IP + "phoneTixian.php";
    public static final String REFLECT_RECORDS = SERVICE_IP + "phoneTixianRecords.php";
    public static final String PHONE_RECORD = SERVICE_IP + "phoneRecord.php";
    public static final String PHONE_DETAIL = SERVICE_IP + "phoneDetail.php";
    public static final String PHONE_PUSH_ON = SERVICE_IP + "phonePushOn.php";
    public static final String PHONE_PUSH_OFF = SERVICE_IP + "phonePushOff.php";
    public static final String PHONE_PUSH_SET = SERVICE_IP + "phonePushSet.php";

    public static final String PHONE_ZCS = SERVICE_IP + "phoneZcs.php";
    public static final String PHONE_YHK = SERVICE_IP + "phoneYhk.php";

    public static final String PHONE_HEMAI = SERVICE_IP + "phoneHemai.php";
    public static final int VERSION_NUMBER_HEMAI = 1;

    public static final String PHONE_MY_HE_MAI = SERVICE_IP + "phoneMyHemai.php";
    public static final String PHONE_HEMAI_BUY = SERVICE_IP + "phoneHemaibuy.php";

    public static final String PHONE_KUAI_PIN = SERVICE_IP + "phoneKuaipin.php";
    public static final String PHONE_KAI_JIANG = SERVICE_IP + "phoneKaijiang.php";
    public static final String PHONE_KJLS = SERVICE_IP + "phoneKjls.php";
    /**
     * Split across two lines, but the result is still one constant string with the same form as
     * the single-line endpoints.
     */
    public static final String PHONE_KJXQ = SERVICE_IP
            + "phoneKjxq.php";
    public static final String PHONE_OPEN_MATCH = SERVICE_IP + "phoneOpenMatch.php";
    public static final String PHONE_TERMINFO = SERVICE_IP + "phoneTermInfo.php";
    public static final String AJAX_TERM_FOR_PHONE = SERVICE_IP + "ajaxTermForPhone.php";
    public static final String EXACT_MESSAGE_OF_TOUZHU_FOR_PHONE = SERVICE_IP + "exactMessageOfTouZhuForPhone.php";

    public static final String GET_MC_MATCH = SERVICE_IP + "getMcMatch.php";

    public static final String PHONE_GUANG_GAO = SERVICE_IP + "hdIndex.php";
    public static final String PHONE_DESCOVERY_HD = SERVICE_IP + "fxhd.php";

    /**
     * A full address on another host, not built from SERVICE_IP, so changing the base address does
     * not move it; the same holds for the other absolute addresses in this class.
     */
    public static final String ACTIVE_CENTER = "http://mapi2.lottery.example/hd/h5.html";
    public static final int VERSION_NUMBER_ACTIVE_CENTER = 1;
    /**
     * Defined through VERSION_NUMBER_24, so it is 24 and follows any change to that field;
     * VERSION_NUMBER_FORHH (23) is a separate literal.
     */
    public static final int VERSION_NUMBER_BANNER = VERSION_NUMBER_24;
    public static final int VERSION_NUMBER_FORHH = 23;
    public static final String PHONE_USER_INFO = SERVICE_IP + "phoneUserInfo.php";
    public static final String HD_QUERY = SERVICE_IP + "hdQuery.php";
    /**
     * Like QUERY_BANKLIST below, ends with "?" so the caller supplies the parameters directly
     * after it.
     */
    public static final String QUERY_AGREEMENT = SERVICE_IP + "queryAgreement.php?";
    public static final String USER_INFO = SERVICE_IP + "getUserRealInfo.php";

    public static final String QUERY_BANKLIST = SERVICE_IP + "querybanklist.php?";
    public static final String MULTIPLE = "multiple";
    public static final String VERIFICATION_CODE = "verification_code";
    public static final String SIGN = "sign";
    public static final String PROJECT_NAME = "yuntuaz";
    public static final String ADDTIONAL = "addtional";
    public static final String BUYNUM = "buynum";
    public static final String BAODINUM = "baodinum";
    public static final String CODES = "codes";
    public static final String NUM = "num";
    public static final String TC_TYPE = "tctype";
    public static final String TC_RATE = "tcrate";
    public static final String WRATE = "wrate";
    public static final String BANK = "bank";
    /**
     * These network codes (0, 8, 10) reuse values found among the LOTTERY_* codes below, for
     * example 8 is also LOTTERY_PHONE_CODE. Java rejects two case labels of equal value in one
     * switch, so both groups cannot be dispatched in a single switch.
     */
    public static final int NETWORK_STOP = 0;
    public static final int NETWORK_ERROR = 8;
    public static final int NETWORK_TIMEOUT = 10;
    public static final String TITLE = "title";
    public static final String OFFSET = "offset";
    public static final String USER = "user";
    public static final String ISHEMAI = "ishemai";
    public static final String COMMENT = "comment";
    public static final String HEMAINO = "hemaino";
    public static final String PUSH_SETTING = "push_setting";
    /**
     * Dotted identifiers for key presses and user events; like the game identifiers, their values
     * differ from each other.
     */
    public static final String BACK_KEY = "com.159cai.backkey";
    public static final String HOME_KEY = "com.159cai.homekey";
    public static final String SCROLL_TO_TOP = "com.159cai.lottery.mine.top";
    public static final String PERSONAL_INFORMATION = "com.159cai.personal.information";
    public static final String USER_LOGIN = "com.159cai.lottery.user.login";
    public static final String USER_LOGOUT = "com.159cai.lottery.user.loginout";

    public static final String SPEEDY_BETTING = "http://m.lottery.example/cpdata/match/jczq/jczq_tj.json";
    public static final String SPEEDY_BETTING_TEAM = "http://mapi.lottery.example/team/team.json";
    /**
     * Ends with "team_" rather than a slash, so whatever is appended becomes part of the file
     * name, and TEAM_LOGO_SUFFIX supplies the ".png" extension.
     */
    public static final String SPEEDY_BETTING_TEAM_LOGO = "http://mapi2.lottery.example/team/team_";
    public static final String TEAM_LOGO_SUFFIX = ".png";

    /**
     * Already carries "?from=android", so a caller adding more parameters must join them with "&".
     * The "android" here is a literal and is not tied to COME_FROM.
     */
    public static final String EXPERT_RECOMMEND_MORE = SERVICE_IP + "alist.phpa?from=android";
    public static final String EXPERT_INFO = SERVICE_IP + "getanalyst.phpa";

    public static final String RESULT = "result";
    /**
     * Three server variants (plain, TWO, THREE) plus two _a8 counterparts; each is a separate
     * script and none is derived from another.
     */
    public static final String PHONE_USER_SET = SERVICE_IP + "phoneUserSet.php";
    public static final String PHONE_USER_SET_a8 = SERVICE_IP_a8 + "v1/lottery/phone_user_set.json";
    public static final String PHONE_USER_SET_THREE = SERVICE_IP + "phoneUserSet3.php";
    public static final String PHONE_USER_SET_TWO = SERVICE_IP + "phoneUserSet2.php";
    public static final String PHONE_USER_SET_TWO_a8 = SERVICE_IP_a8 + "v1/lottery/phone_user_bind.json";
    public static final String PHONE_SDK_STSTE = SERVICE_IP + "phoneSdkState.php";
    public static final String CHANNEL = "channel";
    public static final String SOFTNAME = "softname";
    public static final String EMAIL = "email";
    public static final String SDO_PRECHECK = SERVICE_IP + "sdoprecheck.php";
    public static final String SDO_CONFIRM = SERVICE_IP + "sdoconfirm.php";
    public static final String CITY = "city";
    public static final String CVV2 = "cvv2";
    public static final String VALID_THRU = "validThru";
    public static final String CHECKPHONEYZM = SERVICE_IP + "checkPhoneYZM.php";
    public static final String BANK_TYPE = "banktype";
    public static final String VALID_CODE = "validCode";
    public static final String BANK_CODE = "bankCode";
    public static final String BANK_NUMBER = "bankNumber";
    public static final String CFROM = "cfrom";
    public static final String VPHONE = "vphone";

    /**
     * Expert endpoints on the ".phpa" scripts; the getjson variants below differ only in their
     * fixed name= value.
     */
    public static final String EXPERT_BUY_ORDER = SERVICE_IP + "querybuy.phpa";
    public static final String EXPERT_BUY_MORE = SERVICE_IP + "queryanalysisbyuid.phpa";
    public static final String EXPERT_RECOMMEND_HOT = SERVICE_IP + "getjson.phpa?name=week&from=android";
    public static final String EXPERT_SPECIAL = SERVICE_IP + "getjson.phpa?name=jiabin&from=android";
    /**
     * Has no query string; MISS_DATA_QLC below shows the form a full request takes.
     */
    public static final String MISS_DATA = SERVICE_IP + "getMissData.php";

    /**
     * Equals MISS_DATA + "?" + PLAY_TYPE + "=" + PLAY_TYPE_QLC + "&name=" + PLAY_TYPE_QLC_NAME,
     * i.e. "?playtype=07&name=hmyl_all.xml", written out as a literal. Changing those fields does
     * not update it.
     */
    public static final String MISS_DATA_QLC = MISS_DATA + "?playtype=07&name=hmyl_all.xml";

    /**
     * Play-type codes are strings with leading zeros such as "03" and "07"; parsing them to int
     * would drop the zero. Several games share the file name "wzyl_all.xml", and both 11-of-5
     * codes ("55", "56") use "miss.xml".
     */
    public static final String PLAY_TYPE = "playtype";
    public static final String PLAY_TYPE_3D = "03";
    public static final String PLAY_TYPE_3D_NAME = "wzyl_all.xml";
    public static final String PLAY_TYPE_GD115 = "55";
    public static final String PLAY_TYPE_GD115_NAME = "miss.xml";
    public static final String PLAY_TYPE_PL3 = "53";
    public static final String PLAY_TYPE_PL3_NAME = "wzyl_all.xml";
    public static final String PLAY_TYPE_PL5 = "52";
    public static final String PLAY_TYPE_PL5_NAME = "wzyl_all.xml";
    public static final String PLAY_TYPE_QLC = "07";
    public static final String PLAY_TYPE_QLC_NAME = "hmyl_all.xml";
    public static final String PLAY_TYPE_QXC = "51";
    public static final String PLAY_TYPE_QXC_NAME = "wzyl_all.xml";
    public static final String PLAY_TYPE_SD115 = "56";
    public static final String PLAY_TYPE_SD115_NAME = "miss.xml";

    public static final String EXPERT_RECOMMEND_URL = SERVICE_IP + "getjson.phpa?name=zhuanjia&from=android";
    public static final String EXPERT_RECOMMEND_WEN = SERVICE_IP + "getjson.phpa?name=wendan&from=android";
    public static final String EXPERT_RECOMMEND_DETAILS = SERVICE_IP + "getanalysis.phpa";

    // 广告接口
    public static final String BANNER_INFO = SERVICE_IP + "bannerInfo.php";
    /**
     * Same SERVICE_IP + script form as BANNER_INFO above.
     */
    public static final String NEWS_INFO = SERVICE_IP + "newsInfo.php";

    /**
     * Football flags cover 1000 to 1012 and basketball flags 1013 to 1021, together all 22 values
     * from 1000 to 1021 with no repeats. Some are declared out of numeric order (CBF 1006 after
     * JQS 1007), so a new flag must take an unused value, not simply the next line's number.
     */
    public static final int FORMAT_FLAG_F_SPF = 1000; //胜平负
    public static final int FORMAT_FLAG_F_RSPF = 1001; //让球胜平负
    public static final int FORMAT_FLAG_F_HG = 1002;
    public static final int FORMAT_FLAG_F_HH = 1003; //混合
    public static final int FORMAT_FLAG_F_HE = 1004;
    public static final int FORMAT_FLAG_F_BQC = 1005; //半全场
    public static final int FORMAT_FLAG_F_JQS = 1007; //进球数
    public static final int FORMAT_FLAG_F_CBF = 1006; //猜比分
    public static final int FORMAT_FLAG_F_DSPF = 1008; //胆胜平负
    public static final int FORMAT_FLAG_F_DRSPF = 1009;//胆让球胜平负
    public static final int FORMAT_FLAG_F_DBQC = 1010; //胆半全场
    public static final int FORMAT_FLAG_F_DCBF = 1011; //胆猜比分
    public static final int FORMAT_FLAG_F_DJQS = 1012; //胆进球数

    //竞彩篮球
    public static final int FORMAT_FLAG_B_SF = 1013;  //胜负
    /**
     * Basketball order is not numeric either: SFC is 1017 while DXF and HH are 1015 and 1016.
     */
    public static final int FORMAT_FLAG_B_RSF = 1014; //让分胜负
    public static final int FORMAT_FLAG_B_SFC = 1017; //胜分差
    public static final int FORMAT_FLAG_B_DXF = 1015; //大小分
    public static final int FORMAT_FLAG_B_HH = 1016;  //混合
    public static final int FORMAT_FLAG_B_DSFC = 1018;//胆胜分差

    public static final int FORMAT_FLAG_B_DSF = 1019;   //胆胜负
    public static final int FORMAT_FLAG_B_DRSF = 1020;  //胆让胜负
    public static final int FORMAT_FLAG_B_DDXF = 1021;  //胆大小分

    public static final String LIVE_MATCH_DETAIL = "match";
    /**
     * Ends with a slash; the four live-score addresses below append their paths to it.
     */
    public static final String LIVE_SCORE_SITE = "http://www.qiuwin.com/";
    /**
     * Ends with a slash, so one segment is appended per match. The three list files differ only in
     * their number: 1 for ZBZ, 2 for WKS and 0 for YWC, not in declaration order.
     */
    public static final String LIVE_SCORE_ONE = LIVE_SCORE_SITE + "I/1/cpdyj/onematch/";
    public static final String LIVE_SCORE_ZBZ = LIVE_SCORE_SITE + "I/1/cpdyj/bfzbjczq/1.json";
    public static final String LIVE_SCORE_WKS = LIVE_SCORE_SITE + "I/1/cpdyj/bfzbjczq/2.json";
    public static final String LIVE_SCORE_YWC = LIVE_SCORE_SITE + "I/1/cpdyj/bfzbjczq/0.json";

    /**
     * Match-state text values; equals() comparison against them is exact, so any difference in the
     * text fails to match.
     */
    public static final String MATCH_STATE_CANCEL = "取消";
    public static final String MATCH_STATE_COMPLETE = "已完成";
    public static final String MATCH_STATE_GOING_ON = "比赛中";
    public static final String MATCH_STATE_NOT_START = "未开赛";

    //欧洲杯
    public static final String ITEM_SELETE_BG_COLOR = "#ff5354";
    public static final String NAME_EURO = "eurocup";
    /**
     * Ends with a slash; EUROCUP_COURSE_URL appends a file name directly.
     */
    public static final String EUROCUP_SITE = "http://mapi2.lottery.example/eurocup/";
    public static final String EUROCUP_COURSE_URL = EUROCUP_SITE + "euro_static_cxzs.html";
    public static final String EUROCUP_NEWS_URL = EUROCUP_SITE + "/client/jdnews/index.json";

    /**
     * Ends with a slash. The six URLs and the six list keys that follow appear in the same order
     * (notice, football, basketball, szc, football forecast, basketball forecast), though no code
     * here links a key to its URL.
     */
    public static final String DISCOVERY_SITE = "http://mapi2.lottery.example/discovery/";
    public static final String DISCOVERY_NOTICE = DISCOVERY_SITE + "notice/index.json";
    public static final String DISCOVERY_NEWS_FOOTBALL = DISCOVERY_SITE + "news/football/index.json";
    public static final String DISCOVERY_NEWS_BASKETBALL = DISCOVERY_SITE + "news/basketball/index.json";
    public static final String DISCOVERY_NEWS_SZC = DISCOVERY_SITE + "news/szc/index.json";
    public static final String DISCOVERY_FORECAST_JCZQ = DISCOVERY_SITE + "forecast/jczq/index.json";
    public static final String DISCOVERY_FORECAST_JCLQ = DISCOVERY_SITE + "forecast/jclq/index.json";
    public static final String DNOTICE_LIST = "dnotice";
    public static final String DNEWS_ZQ_LIST = "dnews_zq";
    public static final String DNEWS_LQ_LIST = "dnews_lq";
    public static final String DNEWS_SZC_LIST = "dnews_szc";
    public static final String DFORECAST_ZQ_LIST = "dforecast_zq";
    public static final String DFORECAST_LQ_LIST = "dforecast_lq";

    public static final String SERIAL = "serial";
    public static final String IDNO = "idno";

    public static final String ALLNUM = "allnum";

    /**
     * Mutable shared flag starting false; every reader sees the last assignment made anywhere in
     * the process.
     */
    public static boolean isFirstOpen = false;

    public static final String TM = "tm";

    //彩种适用玩法指南
    public static final String GUIZE_CODE = "code";
    public static final String GUIZESSQ = "http://mapi.lottery.example/help/introduce/ssq.html";
    public static final String GUIZEDLT = "http://mapi.lottery.example/help/introduce/dlt.html";
    public static final String GUIZEFC3D = "http://mapi.lottery.example/help/introduce/3d.html";
    public static final String GUIZEP3 = "http://mapi.lottery.example/help/introduce/p3.html";
    public static final String GUIZEP5 = "http://mapi.lottery.example/help/introduce/p5.html";
    public static final String GUIZEQXC = "http://mapi.lottery.example/help/introduce/qxc.html";
    public static final String GUIZEXUAN = "http://mapi.lottery.example/help/introduce/11x5.html";
    public static final String GUIZEQLC = "http://mapi.lottery.example/help/introduce/qlc.html";
    public static final String GUIZEYDJ = "http://mapi.lottery.example/help/introduce/11ydj.html";
    public static final String GUIZERXJ = "http://mapi.lottery.example/help/introduce/r9.html";
    public static final String GUIZESFC = "http://mapi.lottery.example/help/introduce/sfc.html";
    public static final String GUIZEJCRQ = "http://mapi.lottery.example/help/introduce/jcrq.html";
    public static final String GUIZEBQC = "http://mapi.lottery.example/help/introduce/bqc.html";
    public static final String GUIZEJC = "http://mapi.lottery.example/help/introduce/jc.html";
    public static final String GUIZEJQC = "http://mapi.lottery.example/help/introduce/jq.html";
    public static final String GUIZEBD = "http://mapi.lottery.example/help/introduce/bd.html";
    public static final String GUIZEGYJ = "http://mapi.lottery.example/help/introduce/gyj.html";
    public static final String GUIZEXUANGD = "http://mapi.lottery.example/help/introduce/11x5gd.html";
    public static final String GUIZETJRULE = "http://mapi.lottery.example/help/introduce/tjrule.html";

    /***************************** 服务条款 **********************************/
    public static final String REGISTXIEYI = "注册协议";
    public static final String LOTTERY_AGREEMENT = "用户购彩服务协议";

    /**
     * Integer codes with repeated values: LOTTERY_NAME_BUNDLE and LOTTERY_RECEIVE_ME_SEND_DATA are
     * both 6. A receiver testing for 6 cannot tell which was meant, and both cannot be case labels
     * in one switch.
     */
    public static final int LOTTERY_LOGIN = 1;
    public static final int LOTTERY_RESGIST = 2;
    public static final int LOTTERY_BETTING = 3;
    public static final int LOTTERY_MISSING = 4;
    public static final int LOTTERY_TERM = 5;
    public static final int LOTTERY_TI_XIAN = 11;
    public static final int LOTTERY_CHARGE = 12;
    public static final int LOTTERY_USER_INFO = 10;
    public static final int LOTTERY_YHK_BUNDLE = 9;
    public static final int LOTTERY_PHONE_BUNDLE = 7;
    public static final int LOTTERY_NAME_BUNDLE = 6;
    public static final int LOTTERY_RECEIVE_ME_SEND_DATA = 6;
    public static final int LOTTERY_PHONE_CODE = 8;

    /**
     * This group reuses values from 2 to 9 already taken above, and has pairs of its own:
     * DOWN_REFRESH and LOAD_MORE are both 7.
     */
    public static final int LOTTERY_SEND_HANDLER_DATA = 5;
    public static final int LOTTERY_SEND_ABNORMAL = 4;
    public static final int LOTTERY_SEND_THREAD_DATA = 2;
    public static final int LOTTERY_SEND_DATA = 3;
    public static final int LOTTERY_DOWN_REFRESH_HANDLER = 7;
    public static final int LOTTERY_LOAD_MORE_HANDLER = 7;
    public static final int LOTTERY_FUNNEL_THREAD_START = 9;

    public static final int LOTTERY_UP_LOAD_HANDLER = 8;
    public static final int LOTTERY_POPRACE_FUNNEL_THREAD_START = 10;
    public static final int LOTTERY_MY_LOTTERY_HANDLER = 8;
    public static final int LOTTERY_MY_HEMAI_HANDLER = 9;
    public static final int LOTTERY_MY_ZHUIHAO_HANDLER = 11;
    public static final int LOTTERY_MY_YHK_HANDLER = 12;
    public static final int LOTTERY_MY_PHONE_HANDLER = 13;
    public static final int LOTTERY_MY_NAME_HANDLER = 14;
    /**
     * CODE_HANDLER and OPRIMIZE are both 15; further pairs follow at 16, 17, 18, 19 and 23, so
     * check the value before adding a case for any of these.
     */
    public static final int LOTTERY_CODE_HANDLER = 15;
    public static final int LOTTERY_OPRIMIZE = 15;
    public static final int LOTTERY_INPUT_MONEY_HANDLER = 16;
    public static final int LOTTERY_IMAGELOAD = 16;
    public static final int LOTTERY_YINGYONG_TUIJIAN = 18;
    public static final int LOTTERY_ZHAOHUI_PASSWORD_HANDLER = 18;
    public static final int LOTTERY_PHONE_BUY = 17;
    public static final int LOTTERY_OUTPUT_MONEY_HANDLER = 17;
    public static final int LOTTERY_QI_HAO_GO_HANDLER = 19;
    public static final int LOTTERY_PHONE_USER_SET = 19;
    public static final int LOTTERY_PHONE_USER_SET_THREE = 20;
    public static final int LOTTERY_PHONE_ORDER = 21;
    public static final int LOTTERY_PHONE_USER_SET_TWO = 22;
    public static final int LOTTERY_PHONE_YHK = 23;
    public static final int LOTTERY_FUNNEL_GO_HANDLER = 23;
    public static final int LOTTERY_PHONE_USER_INFO = 24;
    /**
     * Equals LOTTERY_PHONE_USER_SET_TWO (22), and START and GO_HANDLER below reuse 2 and 3 from
     * LOTTERY_SEND_THREAD_DATA and LOTTERY_SEND_DATA.
     */
    public static final int LOTTERY_GO_HANDLER_RETURN = 22;
    public static final int LOTTERY_GO_HANDLER_START = 2;
    public static final int LOTTERY_GO_HANDLER = 3;

    public static final int LOTTERY_LAYOUT_ONE_GO_HANDLER = 4;
    public static final int LOTTERY_LAYOUT_TWO_GO_HANDLER = 5;
    public static final int LOTTERY_KAIJIANG = 13;
    public static final int LOTTERY_NO_DATA = 20;
    public static final int LOTTERY_NO_NETWORK = 21;

    public static final int LOTTERY_THREAD_START = 1;
    public static final int LOTTERY_RETURN_GO_HANDLER = 6;
    public static final int LOTTERY_TERMINFO = 14;
    /**
     * Per-endpoint codes from 25 to 51. Within this range PHONE_CHARGE and
     * JSON_PARSE_ERROR_HANDLER are both 26, and PHONE_BOUNS_INFO and MATCH_DETAILS_GO_HANDLER are
     * both 25.
     */
    public static final int LOTTERY_HD_QUERY = 38;
    public static final int LOTTERY_AJAX_TERM_FOR_PHONE = 45;
    public static final int LOTTERY_EXACT_MESSAGE_OF_TOUZHU_FOR_PHONE = 46;


    /**
     * BANNER_INFO takes 51 and NEWS_INFO 50, the highest codes in the class.
     */
    public static final int LOTTERY_BANNER_INFO = 51;
    public static final int LOTTERY_NEWS_INFO = 50;
    public static final int LOTTERY_PHONE_CHARGE = 26;
    public static final int LOTTERY_JSON_PARSE_ERROR_HANDLER = 26;
    public static final int LOTTERY_PHONE_TI_XIAN = 27;
    public static final int LOTTERY_PHONE_RECORD = 28;
    public static final int LOTTERY_PHONE_DETAIL = 29;
    public static final int LOTTERY_PHONE_BOUNS_INFO = 25;
    public static final int LOTTERY_MATCH_DETAILS_GO_HANDLER = 25;
    public static final int LOTTERY_ZHUIHAOCHEXIAO = 30;
    public static final int LOTTERY_PHONE_MY_HE_MAI = 31;
    public static final int LOTTERY_PHONE_HEMAI_BUY = 48;
    public static final int LOTTERY_PHONE_HEMAI = 47;
    public static final int LOTTERY_USER_TRACE_LIST = 32;
    public static final int LOTTERY_USER_TRACE_DETAIL = 33;
    public static final int LOTTERY_USER_SUGGEST = 34;
    public static final int LOTTERY_PHONE_GUANG_GAO = 49;
    public static final int LOTTERY_PHONE_PUSH_ON = 36;
    public static final int LOTTERY_PHONE_PUSH_OFF = 37;
    public static final int LOTTERY_PHONE_PUSH_SET = 35;

    public static final int LOTTERY_PHONE_KUAI_PIN = 40;
    public static final int LOTTERY_PHONE_KJXQ = 42;
    public static final int LOTTERY_PHONE_KJLS = 41;
    public static final int LOTTERY_PHONE_TERMINFO = 44;
    public static final int LOTTERY_PHONE_OPEN_MATCH = 43;
    public static final int LOTTERY_PHONE_KAI_JIANG = 39;

    public static final String SETNEWPASSWORD = SERVICE_IP + "setNewPassword.php";
    public static final String ZHAOHUIMIMAONE = SERVICE_IP + "getUserBindInfo.php";
    public static final String GETPHONEYZM = SERVICE_IP + "getPhoneYZM.php";

    public static final String MY_EMAIL = "phone@lottery.example";
    public static final String PROVINCE = "province";
    public static final String SUBBRANCH = "subbranch";
    /**
     * Same "newValue" string as NEWVALUE, so the two names are interchangeable as keys.
     */
    public static final String NEWPASSWORD = "newValue";
    public static final String PHONE_BOUNS_INFO = SERVICE_IP + "optimize.php";

    public static final String CHASE_MONEY = "chaseMoney";

    public static final String ZHUIHAOCHEXIAO = SERVICE_IP + "zhCancel.php";

    public static final String PHONE_CHARGE = SERVICE_IP + "phoneCharge.php";
    public static final String PHONE_CHARGE_a8 = SERVICE_IP_a8 + "v1/lottery/phone_charge.json";
    /**
     * Same address as PHONE_CHARGE; both resolve to one script.
     */
    public static final String CREATE_ORDERINFO = SERVICE_IP + "phoneCharge.php";
    /**
     * Absolute page addresses on the main host, not built from SERVICE_IP.
     */
    public static final String REGISTCODE = "http://mapi.lottery.example/help/fwxy.html";
    public static final String ABOUTCODE = "http://mapi.lottery.example/about/index.html";
    public static final String ABOUTTITLE = "关于我们";
    public static final String CANCELMONEY = "cancelmoney";
    public static final String YINGYONG_TUIJIAN = SERVICE_IP + "gkQuery.php";
    public static final String LOTTERY_TYPE = "lotteryType";

    public static final String SHOW_TYPE = "showtype";
    public static final String COMEFROM = "comeFrom";
    public static final String PHONE_M_OBJ = "com.159cai.lotteryitem.phone";
    public static final String YHK_M_OBJ = "com.159cai.lotteryitem.yhk";
    /**
     * Both this and LOGIN_FROM_TAB_MINE_STRING hold "loginFromTabMine", so they compare equal.
     */
    public static final String LOGIN_FROM_TAB_MINE = "loginFromTabMine";
    public static final String LOGIN_FROM_TAB_MINE_STRING = "loginFromTabMine";
    public static final String TAG = "lottery";
    /**
     * Transaction types run contiguously from 0 to 3.
     */
    public static final int TRANSACTION_TYPE_DAIGOU = 0;
    public static final int TRANSACTION_TYPE_HEMAI = 1;
    public static final int TRANSACTION_TYPE_ZHUI = 2;
    public static final int TRANSACTION_TYPE_EXPERT = 3;

    public static final String AUTOCANCEL = "autocancel";     //自动撤单设置

    //推送设置
    public static final int PUSH_ENABLE = 0;
    public static final int PUSH_DISABLE = 1;

    // 本地缓存目录
    public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Must stay below SD_PATH, because Java rejects reading a static field by simple name in an
     * initializer placed before its declaration. The value ends with a slash.
     */
    public static final String BASE_PATH = SD_PATH + "/huaxia/lottery/";
    /**
     * Nests a second "huaxia" folder. For an external root R, it becomes
     * R/huaxia/lottery/huaxia/images/ with a trailing slash, so file names can be appended
     * directly.
     */
    public static final String BASE_IMAGE_CACHE = BASE_PATH + "huaxia/images/";
}
