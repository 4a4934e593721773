/*
 * Every network method builds a HashMap of form fields, usually starting from userMap or
 * reportMap. It hands the map to post, which calls HttpUrlService.requestByPost (so a8.server
 * redirects it) and turns any exception into null. The reply then goes through parseObject or
 * parseArray, chosen by whether the server answers with a JSON object or an array. Live scores and
 * miss data use http.requestByGet instead. The only state is the http field, and no call depends
 * on another having run, except the two-step flows noted on each method.
 */
package com.calrito.a8.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.entity.AgreementInfoList;
import com.calrito.a8.entity.BDItem;
import com.calrito.a8.entity.BQCItem;
import com.calrito.a8.entity.BankList;
import com.calrito.a8.entity.BannerInfo;
import com.calrito.a8.entity.CheckVersion;
import com.calrito.a8.entity.EuroChamp;
import com.calrito.a8.entity.ExactMessageOfTouZhuForPhone;
import com.calrito.a8.entity.FxHdInfo;
import com.calrito.a8.entity.GameInfoIndex;
import com.calrito.a8.entity.GetUserBindInfo;
import com.calrito.a8.entity.HdIndex;
import com.calrito.a8.entity.HdQuery;
import com.calrito.a8.entity.JQCItem;
import com.calrito.a8.entity.LiveScore;
import com.calrito.a8.entity.LiveScoreItem;
import com.calrito.a8.entity.NewsInfo;
import com.calrito.a8.entity.PhoneCharge;
import com.calrito.a8.entity.PhoneCheckversion;
import com.calrito.a8.entity.PhoneDetailPublic;
import com.calrito.a8.entity.PhoneHemai;
import com.calrito.a8.entity.PhoneKaiJiang;
import com.calrito.a8.entity.PhoneKjls;
import com.calrito.a8.entity.PhoneKjxq;
import com.calrito.a8.entity.PhoneKuaiPin;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.entity.PhoneMyHemai;
import com.calrito.a8.entity.PhoneOpenMatch;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.entity.PhoneRecord;
import com.calrito.a8.entity.PhoneSdkState;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.entity.PhoneUserInfo;
import com.calrito.a8.entity.RXJItem;
import com.calrito.a8.entity.SFCItem;
import com.calrito.a8.entity.SdoConfirm;
import com.calrito.a8.entity.SdoPrecheck;
import com.calrito.a8.entity.SftOrderInfo;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.entity.UserInfo;
import com.calrito.a8.entity.UserTraceDetail;
import com.calrito.a8.entity.UserTraceList;
import com.calrito.a8.interfaces.IHttpService;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.util.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步网络接口，须在子线程中调用（ajaxTermForPhoneItem除外，它只解析传入的文本）。
 * 请求以表单POST到Constants中的地址，返回用fastjson解析；网络或解析失败时返回null。
 * 带最后一个status参数的void方法是结果上报：只把上一次请求的状态发到对应的*_a8地址，不会再次提交。
 */
public class PublicService implements IPublicService {

    /**
     * Every request passes through this one object. HttpUrlService has no instance fields, so one
     * PublicService can be shared without per-call state.
     */
    private IHttpService http = new HttpUrlService();

    /*************************** 请求与解析 ***************************/

    private Map<String, Object> userMap(String user, String password, Object version) {
        // Version is typed Object so both the Integer versions and the String version in
        // phoneHemai fit. Any null value put here, such as a missing password, is dropped by
        // requestByPost rather than sent.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.USER, user);
        map.put(Constants.PASSWORD, password);
        map.put(Constants.VERSION, version);
        return map;
    }

    /**
     * Catches every exception, including timeouts, encoding errors and the non-200 exception from
     * readResponse. Callers therefore only ever see null for a failed call and never an exception.
     */
    private String post(String url, Map<String, Object> map) {
        try {
            return http.requestByPost(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private <T> T parseObject(String json, Class<T> clazz) {
        // Checking null first lets a failed request short-circuit without calling fastjson, so a
        // network failure and a parse failure both end as null.
        if (json == null) {
            return null;
        }
        try {
            // fastjson binds JSON keys to the target's setters by property name. Malformed JSON or
            // a value of the wrong type is caught below and becomes null.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private <T> List<T> parseArray(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            // Expects a JSON array at the top level. A reply that is an object, such as an error
            // object, fails to parse and becomes null rather than an empty list.
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 上报结果状态，不关心返回
     */
    private void report(String url, Map<String, Object> map, String status) {
        // Adds status to the caller's map before sending. reportMap and the other callers always
        // build a fresh map, so the extra key never leaks into another request. The reply is
        // discarded, so a failed report goes unnoticed apart from the printed stack trace.
        map.put("status", status);
        post(url, map);
    }

    private Map<String, Object> reportMap(String user, Object version) {
        // Reports carry only user and version, with no password; each report method adds its own
        // extra fields before report sets status.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.USER, user);
        map.put(Constants.VERSION, version);
        return map;
    }

    /**
     * GET请求，返回响应文本，失败时返回null
     */
    public String requestByGet(String url) {
        // Skips post and the parse helpers and returns raw text. HttpUrlService.requestByGet
        // already prints the error and returns null on failure.
        return http.requestByGet(url);
    }

    /*************************** 账户 ***************************/

    @Override
    public PhoneLogin phoneLogin(String user, String password, Integer version) {
        Map<String, Object> map = userMap(user, password, version);
        // The only account call that adds the CFROM field, filled from the fixed COME_FROM
        // constant.
        map.put(Constants.CFROM, Constants.COME_FROM);
        return parseObject(post(Constants.PHONE_LOGIN, map), PhoneLogin.class);
    }

    /**
     * 上报登录结果
     */
    public void phoneLogin(String user, String password, Integer version, String status) {
        // Sends only user, version and status to the login report address.
        report(Constants.PHONE_LOGIN_a8, reportMap(user, version), status);
    }

    @Override
    public PhoneUserInfo phoneUserInfo(String user, String password, Integer version) {
        // Same credential map as getUserInfo; the two differ only in endpoint and target class.
        return parseObject(post(Constants.PHONE_USER_INFO, userMap(user, password, version)), PhoneUserInfo.class);
    }

    @Override
    public UserInfo getUserInfo(String user, String password, Integer version) {
        return parseObject(post(Constants.USER_INFO, userMap(user, password, version)), UserInfo.class);
    }

    @Override
    public PhonePublic phoneRegister(String user, String password, Integer version, String email, String channel) {
        Map<String, Object> map = userMap(user, password, version);
        // A null email or channel is dropped from the body at send time rather than sent as an
        // empty field.
        map.put(Constants.EMAIL, email);
        map.put(Constants.CHANNEL, channel);
        return parseObject(post(Constants.PHONE_REGISTER, map), PhonePublic.class);
    }

    /**
     * 实名认证
     */
    @Override
    public PhonePublic phoneUserSet(String user, String password, Integer version, String name, String idno) {
        Map<String, Object> map = userMap(user, password, version);
        map.put(Constants.NAME, name);
        map.put(Constants.IDNO, idno);
        return parseObject(post(Constants.PHONE_USER_SET, map), PhonePublic.class);
    }

    /**
     * 上报实名认证结果
     */
    @Override
    public void phoneUserSet(String user, String password, Integer version, String name, String idno, String status) {
        // Sends only user, version and status; the name and id number are not part of the report
        // body.
        report(Constants.PHONE_USER_SET_a8, reportMap(user, version), status);
    }

    /**
     * 绑定手机：获取验证码
     */
    @Override
    public PhonePublic phoneUserSetThree(String user, String password, Integer version, String phone) {
        Map<String, Object> map = userMap(user, password, version);
        // First step of phone binding. The code that arrives on this phone is what phoneUserSetTwo
        // later sends as vphone.
        map.put(Constants.PHONE, phone);
        return parseObject(post(Constants.PHONE_USER_SET_THREE, map), PhonePublic.class);
    }

    /**
     * 绑定手机：提交验证码
     */
    @Override
    public PhonePublic phoneUserSetTwo(String user, String password, Integer version, String phone, String vphone) {
        Map<String, Object> map = userMap(user, password, version);
        map.put(Constants.PHONE, phone);
        // vphone carries the code the user received; phone is sent again with it.
        map.put(Constants.VPHONE, vphone);
        return parseObject(post(Constants.PHONE_USER_SET_TWO, map), PhonePublic.class);
    }

    /**
     * 上报绑定手机结果
     */
    @Override
    public void phoneUserSetTwo(String user, String password, Integer version, String phone, String vphone, String status) {
        // Like the other reports, sends user, version and status only.
        report(Constants.PHONE_USER_SET_TWO_a8, reportMap(user, version), status);
    }

    /**
     * 找回密码：向用户绑定的手机发送验证码
     */
    @Override
    public PhonePublic getPhoneYZM(String user, String phone, Integer version) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Built by hand because no password is available when recovering one. Pairs with
        // checkPhoneYZM, which sends the code and the new password but no old password.
        map.put(Constants.USER, user);
        map.put(Constants.PHONE, phone);
        map.put(Constants.VERSION, version);
        return parseObject(post(Constants.GETPHONEYZM, map), PhonePublic.class);
    }

    /**
     * 找回密码：校验验证码并设置新密码
     */
    @Override
    public PhonePublic checkPhoneYZM(String user, Integer version, String code, String newPassword) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.USER, user);
        map.put(Constants.VERSION, version);
        // The code and new password go in one request, so a rejected code leaves the password
        // unchanged only if the server applies both together.
        map.put(Constants.VERIFICATION_CODE, code);
        map.put(Constants.NEWPASSWORD, newPassword);
        return parseObject(post(Constants.CHECKPHONEYZM, map), PhonePublic.class);
    }

    /**
     * 修改密码
     */
    @Override
    public PhonePublic setNewPassword(String user, String newPassword, String oldPassword) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.USER, user);
        // The old password goes under the PWD key, not PASSWORD as in userMap, and no version is
        // sent.
        map.put(Constants.PWD, oldPassword);
        map.put(Constants.NEWPASSWORD, newPassword);
        return parseObject(post(Constants.SETNEWPASSWORD, map), PhonePublic.class);
    }

    @Override
    public GetUserBindInfo getUserBindInfo(String user) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.USER, user);
        // Sends only the user name, to the ZHAOHUIMIMAONE address; the reply says which bindings
        // the account has.
        return parseObject(post(Constants.ZHAOHUIMIMAONE, map), GetUserBindInfo.class);
    }

    @Override
    public PhonePublic phoneZcs(String user, String password) {
        Map<String, Object> map = new HashMap<String, Object>();
        // User and password only, with no version field.
        map.put(Constants.USER, user);
        map.put(Constants.PASSWORD, password);
        return parseObject(post(Constants.PHONE_ZCS, map), PhonePublic.class);
    }

    @Override
    public PhonePublic userSuggest(String user, Integer version, String ver, String comment, String contact) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Two version fields go out under different keys: ver as the caller's string and version
        // as the Integer.
        map.put(Constants.USER, user);
        map.put(Constants.VER, ver);
        map.put(Constants.VERSION, version);
        map.put(Constants.COMMENT, comment);
        map.put(Constants.CONTACT, contact);
        return parseObject(post(Constants.USER_SUGGEST, map), PhonePublic.class);
    }

    @Override
    public CheckVersion checkVersion(String channel, String clientVersion) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.CHANNEL, channel);
        // The client version string goes under VERSION, the same key other calls fill with an
        // Integer.
        map.put(Constants.VERSION, clientVersion);
        return parseObject(post(Constants.CHECK_VERSION, map), CheckVersion.class);
    }

    @Override
    public PhoneCheckversion phoneCheckversion(Integer version, String user, String password, String lotteryId) {
        // Posts to the same CHECK_VERSION address as checkVersion, adding credentials and
        // lotteryId, but parses into PhoneCheckversion. Changing that constant affects both
        // methods.
        Map<String, Object> map = userMap(user, password, version);
        map.put("lotteryId", lotteryId);
        return parseObject(post(Constants.CHECK_VERSION, map), PhoneCheckversion.class);
    }

    /*************************** 投注 ***************************/

    private Map<String, Object> buyMap(String user, String password, Integer version,
                                       String lotteryType, String term, String codes, String money,
                                       String multiple, String oneMoney, String from, String chaseMoney, String num,
                                       String autocancel, String projectType, String tnum, String bnum) {
        // Credentials come first from userMap; the fixed fields are always put, and nulls are
        // dropped at send time. The three chase fields also skip empty strings. For example, term
        // "" is sent as an empty term value, while chaseMoney "" is left out entirely.
        Map<String, Object> map = userMap(user, password, version);
        map.put(Constants.LOTTERY_TYPE, lotteryType);
        map.put(Constants.TERM, term);
        map.put(Constants.CODES, codes);
        map.put(Constants.MONEY, money);
        map.put(Constants.MULTIPLE, multiple);
        map.put(Constants.ONEMONEY, oneMoney);
        map.put(Constants.FROM, from);
        // projectType goes under the PLAY_TYPE key here, while phoneHemai puts it under
        // PROJECTTYPE.
        map.put(Constants.PLAY_TYPE, projectType);
        map.put(Constants.TNUM, tnum);
        map.put(Constants.BNUM, bnum);
        // 追号参数只在有值时发送
        if (chaseMoney != null && !chaseMoney.isEmpty()) {
            map.put(Constants.CHASE_MONEY, chaseMoney);
        }
        if (num != null && !num.isEmpty()) {
            map.put(Constants.NUM, num);
        }
        if (autocancel != null && !autocancel.isEmpty()) {
            map.put(Constants.AUTOCANCEL, autocancel);
        }
        return map;
    }

    /**
     * 投注（含追号）。调用方在后四位依次传 "0"、金额、金额、"android"，这里不发送。
     */
    @Override
    public TouZhuJieGuo phoneBuy(String user, String password, Integer version,
                                 String lotteryType, String term, String codes, String money,
                                 String multiple, String oneMoney, String from, String chaseMoney, String num,
                                 String autocancel, String projectType, String tnum, String bnum, String programLength, String ways, String twoWays, String allArr, String icount,
                                 String trialType, String trialOptions, String trialPeriod, String endTerm,
                                 String cfrom, String channel, String deviceId) {
        // Everything sent comes from buyMap. A null result means no parsable reply came back; any
        // outcome the server reports arrives in the parsed object's status and message.
        Map<String, Object> map = buyMap(user, password, version, lotteryType, term, codes, money, multiple,
                oneMoney, from, chaseMoney, num, autocancel, projectType, tnum, bnum);
        return parseObject(post(Constants.PHONE_BUY, map), TouZhuJieGuo.class);
    }

    /**
     * 上报投注结果状态，不再投注
     */
    @Override
    public void phoneBuy(String user, String password, Integer version,
                         String lotteryType, String term, String codes, String money,
                         String multiple, String oneMoney, String from, String chaseMoney, String num,
                         String autocancel, String projectType, String tnum, String bnum, String programLength, String ways, String twoWays, String allArr, String icount,
                         String trialType, String trialOptions, String trialPeriod, String endTerm,
                         String cfrom, String channel, String deviceId, String status) {
        // Sends user, version, lottery type, term, money and multiple along with the status; the
        // bet codes are not part of the report.
        Map<String, Object> map = reportMap(user, version);
        map.put(Constants.LOTTERY_TYPE, lotteryType);
        map.put(Constants.TERM, term);
        map.put(Constants.MONEY, money);
        map.put(Constants.MULTIPLE, multiple);
        report(Constants.PHONE_BUY_a8, map, status);
    }

    /**
     * 发起合买，参数顺序与调用方一致：
     * 方案标题、描述、公开方式、提成标记、玩法、方案类型、总份数、认购份数、保底份数、提成比例、
     * 期号、金额、彩种、投注号码、来源、倍数、密码、用户名、版本
     */
    @Override
    public TouZhuJieGuo phoneHemai(String name, String desc, String oflag,
                                   String fflag, String dfPlayType, String projectType, String tnum,
                                   String bnum, String pnum, String wrate, String term,
                                   String money, String lotteryType, String codes, String from,
                                   String multiple, String password, String user, String version, String cfrom) {
        // The version comes in as a String here, which userMap accepts as Object. CFROM is sent
        // from the caller's cfrom, unlike phoneBuy. The reply uses the same TouZhuJieGuo class as
        // a single bet.
        Map<String, Object> map = userMap(user, password, version);
        map.put(Constants.NAME, name);
        map.put(Constants.DESC, desc);
        map.put(Constants.OFLAG, oflag);
        map.put(Constants.FFLAG, fflag);
        map.put(Constants.DFPLAYTYPE, dfPlayType);
        map.put(Constants.PROJECTTYPE, projectType);
        map.put(Constants.TNUM, tnum);
        map.put(Constants.BNUM, bnum);
        map.put(Constants.PNUM, pnum);
        map.put(Constants.WRATE, wrate);
        map.put(Constants.TERM, term);
        map.put(Constants.MONEY, money);
        map.put(Constants.LOTTERY_TYPE, lotteryType);
        map.put(Constants.CODES, codes);
        map.put(Constants.FROM, from);
        map.put(Constants.MULTIPLE, multiple);
        map.put(Constants.CFROM, cfrom);
        return parseObject(post(Constants.PHONE_HEMAI, map), TouZhuJieGuo.class);
    }

    /**
     * 合买大厅，user为搜索的发起人用户名
     */
    @Override
    public List<PhoneHemai> phoneHemai(Integer version, String lotteryType, int page, String user) {
        // Posts to the same PHONE_HEMAI address as launching a group buy; only the fields sent
        // differ. The int page goes out as its decimal text, and a null lotteryType or user is
        // dropped from the body.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.VERSION, version);
        map.put(Constants.LOTTERY_TYPE, lotteryType);
        map.put(Constants.PAGE, page);
        map.put(Constants.USER, user);
        return parseArray(post(Constants.PHONE_HEMAI, map), PhoneHemai.class);
    }

    @Override
    public List<PhoneHemai> phoneHemai(Integer version, String user, int page) {
        // Same address again, with user and page only and no lottery type. The overloads are told
        // apart by their parameter lists, not by name.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.VERSION, version);
        map.put(Constants.USER, user);
        map.put(Constants.PAGE, page);
        return parseArray(post(Constants.PHONE_HEMAI, map), PhoneHemai.class);
    }

    /**
     * 参与合买
     */
    @Override
    public PhonePublic phoneHemaibuy(String user, String password, String hemaino, String money) {
        // Uses the fixed VERSION_NUMBER constant instead of a version from the caller.
        Map<String, Object> map = userMap(user, password, Constants.VERSION_NUMBER);
        map.put(Constants.HEMAINO, hemaino);
        map.put(Constants.MONEY, money);
        return parseObject(post(Constants.PHONE_HEMAI_BUY, map), PhonePublic.class);
    }

    /**
     * 方案详情，返回原始文本，由调用方按彩种解析
     */
    @Override
    public String phoneDetailHemai(String user, String password, String planNo) {
        // Returns the raw reply, null on failure, so callers can parse it per lottery type.
        // phoneDetail calls this and parses the result, so both use the same address and fields.
        Map<String, Object> map = userMap(user, password, Constants.VERSION_NUMBER);
        map.put(Constants.PLAN_NO, planNo);
        return post(Constants.PHONE_DETAIL, map);
    }

    @Override
    public PhoneDetailPublic phoneDetail(String user, String password, String planNo) {
        return parseObject(phoneDetailHemai(user, password, planNo), PhoneDetailPublic.class);
    }

    @Override
    public List<PhoneRecord> phoneRecord(String user, String password, Integer version, Integer page, String result) {
        // A null result also leaves the filter out, so it behaves like the all value handled
        // below.
        Map<String, Object> map = userMap(user, password, version);
        map.put(Constants.PAGE, page);
        // "全部"时不按结果筛选
        if (result != null && !result.equals("\u5168\u90e8")) {
            map.put(Constants.RESULT, result);
        }
        return parseArray(post(Constants.PHONE_RECORD, map), PhoneRecord.class);
    }

    @Override
    public List<PhoneMyHemai> phoneMyHemai(String user, String password, Integer version, Integer page) {
        Map<String, Object> map = userMap(user, password, version);
        // Paged by the caller's page number, with credentials from userMap.
        map.put(Constants.PAGE, page);
        return parseArray(post(Constants.PHONE_MY_HE_MAI, map), PhoneMyHemai.class);
    }

    @Override
    public UserTraceList userTraceList(String user, String password, Integer version, Integer count, Integer offset) {
        Map<String, Object> map = userMap(user, password, version);
        // Pages by count and offset instead of the page field the other list calls use.
        map.put(Constants.COUNT, count);
        map.put(Constants.OFFSET, offset);
        return parseObject(post(Constants.USER_TRACE_LIST, map), UserTraceList.class);
    }

    @Override
    public UserTraceDetail userTraceDetail(String user, String password, Integer version, String planNo) {
        Map<String, Object> map = userMap(user, password, version);
        map.put(Constants.PLAN_NO, planNo);
        return parseObject(post(Constants.USER_TRACE_DETAIL, map), UserTraceDetail.class);
    }

    @Override
    public ExactMessageOfTouZhuForPhone exactMessageOfTouZhuForPhone(Integer version, String userid, String lottery, String debug) {
        // Sends no credentials. The userid, lottery and debug keys are literal strings rather than
        // Constants.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.VERSION, version);
        map.put("userid", userid);
        map.put("lottery", lottery);
        map.put("debug", debug);
        return parseObject(post(Constants.EXACT_MESSAGE_OF_TOUZHU_FOR_PHONE, map), ExactMessageOfTouZhuForPhone.class);
    }

    /**
     * 上报购买专家推荐结果
     */
    public void buyAnalysis(String uid, String password, String amid, String from, String status) {
        // Built by hand under the UID key. It sends uid, amID and from with the status, but no
        // version.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.UID, uid);
        map.put("amID", amid);
        map.put(Constants.FROM, from);
        report(Constants.BUY_RECOMMMEND_a8, map, status);
    }

    /*************************** 期号、对阵、开奖 ***************************/

    @Override
    public PhoneTermInfo phoneTermInfo(String lotteryType) {
        // Single-lottery form: the reply is parsed as one object. The no-argument overload hits
        // the same address and expects an array.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.LOTTERY_TYPE, lotteryType);
        return parseObject(post(Constants.PHONE_TERMINFO, map), PhoneTermInfo.class);
    }

    @Override
    public List<PhoneTermInfo> phoneTermInfo() {
        // The empty map makes requestByPost send a zero-length body.
        return parseArray(post(Constants.PHONE_TERMINFO, new HashMap<String, Object>()), PhoneTermInfo.class);
    }

    private String ajaxTerm(String lotteryType, String term, String playType) {
        // Shared by all the ajaxTermForPhone variants. Each parses the same reply into a different
        // type, so the caller must pick the variant whose shape matches the lottery; a mismatch
        // ends as null through the caught parse error.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.LOTTERY_TYPE, lotteryType);
        map.put(Constants.TERM, term);
        map.put(Constants.PLAY_TYPE, playType);
        return post(Constants.AJAX_TERM_FOR_PHONE, map);
    }

    /**
     * 竞彩对阵，每场一行
     */
    @Override
    public List<String[]> ajaxTermForPhone(String lotteryType, String term, String playType) {
        // Each element is one inner JSON array read as a String array, so the reply must be an
        // array of arrays.
        return parseArray(ajaxTerm(lotteryType, term, playType), String[].class);
    }

    /**
     * 解析对阵行中的赔率文本（各玩法一行），不访问网络
     */
    @Override
    public List<String[]> ajaxTermForPhoneItem(String odds) {
        // A null odds string returns null without calling fastjson.
        return parseArray(odds, String[].class);
    }

    @Override
    public List<BQCItem> ajaxTermForPhoneFor6CB(String lotteryType, String term, String playType) {
        return parseArray(ajaxTerm(lotteryType, term, playType), BQCItem.class);
    }

    @Override
    public List<JQCItem> ajaxTermForPhoneFor4CJQ(String lotteryType, String term, String playType) {
        return parseArray(ajaxTerm(lotteryType, term, playType), JQCItem.class);
    }

    @Override
    public List<SFCItem> ajaxTermForPhoneForSFC(String lotteryType, String term, String playType) {
        return parseArray(ajaxTerm(lotteryType, term, playType), SFCItem.class);
    }

    @Override
    public List<RXJItem> ajaxTermForPhoneForRXJ(String lotteryType, String term, String playType) {
        return parseArray(ajaxTerm(lotteryType, term, playType), RXJItem.class);
    }

    /**
     * 北京单场对阵
     */
    @Override
    public BDItem ajaxTermForPhoneBD(String lotteryType, String term, String playType) {
        // Unlike the other variants, parses a single object, so this lottery's reply is a JSON
        // object, not an array.
        return parseObject(ajaxTerm(lotteryType, term, playType), BDItem.class);
    }

    /**
     * 遗漏数据，返回原始文本
     */
    @Override
    public String getMissData(String playType, String name) {
        // Goes by GET, and playType and name are appended to the query as given; the URLEncoder
        // step in requestByPost does not apply here. Returns raw text, or null on failure.
        return http.requestByGet(Constants.MISS_DATA + "?" + Constants.PLAY_TYPE + "=" + playType
                + "&" + Constants.NAME + "=" + name);
    }

    @Override
    public List<PhoneKaiJiang> phoneKaijiang() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Sends only the fixed VERSION_NUMBER constant.
        map.put(Constants.VERSION, Constants.VERSION_NUMBER);
        return parseArray(post(Constants.PHONE_KAI_JIANG, map), PhoneKaiJiang.class);
    }

    @Override
    public List<PhoneKjls> phoneKjls(Integer version, String type, int page) {
        // Paged by the int page field, with the caller's version.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.TYPE, type);
        map.put(Constants.PAGE, page);
        map.put(Constants.VERSION, version);
        return parseArray(post(Constants.PHONE_KJLS, map), PhoneKjls.class);
    }

    @Override
    public PhoneKjxq phoneKjxq(String type, String term) {
        // Same type and term fields as phoneOpenMatch, but a different address, and it parses one
        // object where that method parses a list.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.TYPE, type);
        map.put(Constants.TERM, term);
        return parseObject(post(Constants.PHONE_KJXQ, map), PhoneKjxq.class);
    }

    @Override
    public List<PhoneOpenMatch> phoneOpenMatch(String type, String term) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.TYPE, type);
        map.put(Constants.TERM, term);
        return parseArray(post(Constants.PHONE_OPEN_MATCH, map), PhoneOpenMatch.class);
    }

    @Override
    public PhoneKuaiPin phoneKuaipin(Integer version, String type, int page) {
        // Same fields as phoneKjls, but the reply is a single PhoneKuaiPin object rather than a
        // list.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.TYPE, type);
        map.put(Constants.PAGE, page);
        map.put(Constants.VERSION, version);
        return parseObject(post(Constants.PHONE_KUAI_PIN, map), PhoneKuaiPin.class);
    }

    /**
     * 欧洲杯冠军(gj)/冠亚军(gyj)竞猜
     */
    @Override
    public EuroChamp getMcMatch(String type) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only the type field is sent.
        map.put(Constants.TYPE, type);
        return parseObject(post(Constants.GET_MC_MATCH, map), EuroChamp.class);
    }

    /*************************** 活动、资讯、比分 ***************************/

    @Override
    public HdIndex hdIndex() {
        // Shares its address with hdIndexEuro; this call sends only the version.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.VERSION, Constants.VERSION_NUMBER);
        return parseObject(post(Constants.PHONE_GUANG_GAO, map), HdIndex.class);
    }

    /**
     * 欧洲杯专题广告
     */
    @Override
    public HdIndex hdIndexEuro() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.VERSION, Constants.VERSION_NUMBER);
        // The extra NAME field set to NAME_EURO is the only difference from hdIndex.
        map.put(Constants.NAME, Constants.NAME_EURO);
        return parseObject(post(Constants.PHONE_GUANG_GAO, map), HdIndex.class);
    }

    @Override
    public GameInfoIndex gameInfoIndex() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.VERSION, Constants.VERSION_NUMBER);
        return parseObject(post(Constants.GAME_INFO, map), GameInfoIndex.class);
    }

    @Override
    public FxHdInfo fxhd() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Uses a separate version constant, VERSION_NUMBER_ACTIVE_CENTER, not the usual
        // VERSION_NUMBER.
        map.put(Constants.VERSION, Constants.VERSION_NUMBER_ACTIVE_CENTER);
        return parseObject(post(Constants.PHONE_DESCOVERY_HD, map), FxHdInfo.class);
    }

    @Override
    public List<HdQuery> hdQuery(Integer version) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.VERSION, version);
        return parseArray(post(Constants.HD_QUERY, map), HdQuery.class);
    }

    @Override
    public List<BannerInfo> bannerInfo(Integer productId) {
        Map<String, Object> map = new HashMap<String, Object>();
        // A null productId leaves the form body empty.
        map.put("productId", productId);
        return parseArray(post(Constants.BANNER_INFO, map), BannerInfo.class);
    }

    @Override
    public NewsInfo newsInfo(String id, String product_id, String gameId, String count) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Keys are literal strings; any null argument is dropped rather than sent empty.
        map.put("id", id);
        map.put("product_id", product_id);
        map.put("gameId", gameId);
        map.put(Constants.COUNT, count);
        return parseObject(post(Constants.NEWS_INFO, map), NewsInfo.class);
    }

    @Override
    public LiveScore getLiveScoreYWC() {
        // GET addresses also pass through serverUrl. A failed GET yields null, which parseObject
        // passes through as null.
        return parseObject(http.requestByGet(Constants.LIVE_SCORE_YWC), LiveScore.class);
    }

    @Override
    public LiveScore getLiveScoreZBZ() {
        return parseObject(http.requestByGet(Constants.LIVE_SCORE_ZBZ), LiveScore.class);
    }

    @Override
    public LiveScore getLiveScoreWKS() {
        return parseObject(http.requestByGet(Constants.LIVE_SCORE_WKS), LiveScore.class);
    }

    @Override
    public LiveScoreItem getOneMatchDetail(String id) {
        // The id is appended to the address as given, without encoding.
        return parseObject(http.requestByGet(Constants.LIVE_SCORE_ONE + id), LiveScoreItem.class);
    }

    /*************************** 充值、提款 ***************************/

    /**
     * 充值下单
     */
    @Override
    public PhoneCharge phoneCharge(String user, String password,
                                   Integer version, String cardnum, String cardpass,
                                   String bankNumber, String name, String idno,
                                   String money, String channel, String phone, String dealid, String banktype,
                                   String type, String cfrom, String appi) {
        // Sends the card number and card password, money, channel, dealid and bank type. The
        // caller's type goes under the PAY_TYPE key.
        Map<String, Object> map = userMap(user, password, version);
        map.put("cardnum", cardnum);
        map.put("cardpass", cardpass);
        map.put(Constants.MONEY, money);
        map.put(Constants.CHANNEL, channel);
        map.put("dealid", dealid);
        map.put(Constants.BANK_TYPE, banktype);
        map.put(Constants.PAY_TYPE, type);
        return parseObject(post(Constants.PHONE_CHARGE, map), PhoneCharge.class);
    }

    /**
     * 上报充值下单结果
     */
    @Override
    public void phoneCharge(String user, String password,
                            Integer version, String cardnum, String cardpass,
                            String bankNumber, String name, String idno,
                            String money, String channel, String phone, String dealid, String banktype,
                            String type, String cfrom, String appi, String status) {
        // The report carries money and channel with the status.
        Map<String, Object> map = reportMap(user, version);
        map.put(Constants.MONEY, money);
        map.put(Constants.CHANNEL, channel);
        report(Constants.PHONE_CHARGE_a8, map, status);
    }

    @Override
    public PhonePublic phoneTixian(String user, String password, Integer version, String money) {
        // Only the amount is added to the credential map.
        Map<String, Object> map = userMap(user, password, version);
        map.put(Constants.MONEY, money);
        return parseObject(post(Constants.PHONE_TI_XIAN, map), PhonePublic.class);
    }

    /**
     * 绑定银行卡
     */
    @Override
    public PhonePublic phoneYhk(String user, String password, Integer version, String province, String city,
                                String bank, String subbranch, String bankNumber, String bankCode) {
        // The bank code goes under BANK_CODE alongside the account number, and all six location
        // and account fields are plain strings.
        Map<String, Object> map = userMap(user, password, version);
        map.put(Constants.PROVINCE, province);
        map.put(Constants.CITY, city);
        map.put(Constants.BANK, bank);
        map.put(Constants.SUBBRANCH, subbranch);
        map.put(Constants.BANK_NUMBER, bankNumber);
        map.put(Constants.BANK_CODE, bankCode);
        return parseObject(post(Constants.PHONE_YHK, map), PhonePublic.class);
    }

    @Override
    public PhoneSdkState phoneSdkState(String sdk) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The sdk key is a literal string, and it is the only field sent.
        map.put("sdk", sdk);
        return parseObject(post(Constants.PHONE_SDK_STSTE, map), PhoneSdkState.class);
    }

    /**
     * 盛付通快捷支付下单
     */
    @Override
    public SftOrderInfo createOrder(String user, String password, String money, String channel, String sftType) {
        // Sends no version field. The reply's SftOrderInfo carries a sessionToken, and both
        // preCheck and confirmPay send a sessionToken.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.USER, user);
        map.put(Constants.PASSWORD, password);
        map.put(Constants.MONEY, money);
        map.put(Constants.CHANNEL, channel);
        map.put(Constants.SFT_TYPE, sftType);
        return parseObject(post(Constants.CREATE_ORDERINFO, map), SftOrderInfo.class);
    }

    /**
     * 查询快捷支付签约信息，bankType为DR（储蓄卡）或CR（信用卡）
     */
    @Override
    public AgreementInfoList queryAgreement(String user, String password, String bankType) {
        // Shares its three fields with queryBankList; the two differ in address and result class.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.USER, user);
        map.put(Constants.PASSWORD, password);
        map.put(Constants.BANK_TYPE, bankType);
        return parseObject(post(Constants.QUERY_AGREEMENT, map), AgreementInfoList.class);
    }

    @Override
    public BankList queryBankList(String user, String password, String bankType) {
        // Same fields as queryAgreement but a different address, parsed into BankList.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.USER, user);
        map.put(Constants.PASSWORD, password);
        map.put(Constants.BANK_TYPE, bankType);
        return parseObject(post(Constants.QUERY_BANKLIST, map), BankList.class);
    }

    /**
     * 快捷支付预校验（发送短信验证码）
     */
    @Override
    public SdoPrecheck preCheck(String user, String password, String sessionToken, String bankCode, String bankType,
                                String bankNumber, String phone, String agreementNo, String sftType, String cvv2, String validThru) {
        // Must come before confirmPay, which submits the SMS code this step triggers. Null values,
        // such as cvv2 or validThru when they don't apply, are left out of the body by
        // requestByPost.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.USER, user);
        map.put(Constants.PASSWORD, password);
        map.put(Constants.SESSION_TOKEN, sessionToken);
        map.put(Constants.BANK_CODE, bankCode);
        map.put(Constants.BANK_TYPE, bankType);
        map.put(Constants.BANK_NUMBER, bankNumber);
        map.put(Constants.PHONE, phone);
        map.put(Constants.AGREEMENT_NO, agreementNo);
        map.put(Constants.SFT_TYPE, sftType);
        map.put(Constants.CVV2, cvv2);
        map.put(Constants.VALID_THRU, validThru);
        return parseObject(post(Constants.SDO_PRECHECK, map), SdoPrecheck.class);
    }

    /**
     * 快捷支付确认（提交短信验证码）
     */
    @Override
    public SdoConfirm confirmPay(String user, String password, String sessionToken, String validCode, String sftType) {
        // The reply's status field signals the outcome, and a successful confirm also carries an
        // agreementNo.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.USER, user);
        map.put(Constants.PASSWORD, password);
        map.put(Constants.SESSION_TOKEN, sessionToken);
        map.put(Constants.VALID_CODE, validCode);
        map.put(Constants.SFT_TYPE, sftType);
        return parseObject(post(Constants.SDO_CONFIRM, map), SdoConfirm.class);
    }
}
