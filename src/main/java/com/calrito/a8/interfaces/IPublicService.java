/*
 * Declares a service contract for the lottery client covering account login and settings,
 * registration, order placement, charging, draw and term queries, match lists, banners, news and
 * live scores. Each method takes the credentials and request fields as separate arguments and
 * hands back a parsed entity, a list or a String as its return value; the void overloads give the
 * caller nothing back. The interface holds no state, so callers pass user and password on every
 * call that needs them.
 */
package com.calrito.a8.interfaces;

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

import java.util.List;

public interface IPublicService {

    public PhoneLogin phoneLogin(String user, String Password, Integer version);

    public PhoneUserInfo phoneUserInfo(String user, String password,
                                       Integer version);

    /**
     * phoneUserSetThree, checkPhoneYZM, getPhoneYZM and phoneUserSetTwo all return PhonePublic, so
     * one handling path can serve their results.
     */
    public PhonePublic phoneUserSetThree(String user, String password,
                                         Integer version, String phone);

    public PhonePublic checkPhoneYZM(String phone, Integer version,
                                     String resPhone, String YZMcode);

    public PhonePublic getPhoneYZM(String phone, String sdkver, Integer version);

    public PhonePublic phoneUserSetTwo(String user, String password,
                                       Integer version, String phone, String vphone);

    public PhonePublic phoneTixian(String user, String password,
                                   Integer version, String money);

    /**
     * Unlike most account calls this one takes no version argument, and planNo and money are both
     * Strings.
     */
    public PhonePublic phoneHemaibuy(String user, String password, String planNo, String money);

    /**
     * This void overload takes a trailing set argument; the overload without set, declared further
     * down, returns a PhonePublic instead, so the argument count decides whether the caller gets a
     * result.
     */
    public void phoneUserSet(String user, String password,
                             Integer version, String name, String idno, String set);

    public PhonePublic userSuggest(String user, Integer version, String ver,
                                   String comment, String contact);

    public UserInfo getUserInfo(String user, String password,
                                Integer version);

    public CheckVersion checkVersion(String clientVersion, String channel);

    public PhonePublic phoneRegister(String user, String password,
                                     Integer version, String eamil, String channel);

    /**
     * Every argument except version is a String, so swapping two neighbouring order fields still
     * compiles; the argument order must match the declaration exactly.
     */
    public TouZhuJieGuo phoneBuy(String user, String password, Integer version,
                                 String lotteryType, String term, String codes, String money,
                                 String multiple, String oneMoney, String from, String chaseMoney, String num,
                                 String autocancel, String projectType, String tnum, String bnum, String programLength, String ways, String twoWays, String allArr, String icount,
                                 String trialType, String trialOptions, String trialPeriod, String endTerm,
                                 String cfrom, String channel, String deviceId);

    /**
     * Takes the same arguments as the phoneBuy above plus a trailing sdkVersion, but returns void,
     * so the caller gets no TouZhuJieGuo from this form.
     */
    public void phoneBuy(String user, String password, Integer version,
                         String lotteryType, String term, String codes, String money,
                         String multiple, String oneMoney, String from, String chaseMoney, String num,
                         String autocancel, String projectType, String tnum, String bnum, String programLength, String ways, String twoWays, String allArr, String icount,
                         String trialType, String trialOptions, String trialPeriod, String endTerm,
                         String cfrom, String channel, String deviceId, String sdkVersion);

    /**
     * This phoneHemai overload takes version as a String, unlike the Integer version of the two
     * list-returning phoneHemai overloads below, and returns a TouZhuJieGuo like phoneBuy.
     */
    public TouZhuJieGuo phoneHemai(String user, String password, String version,
                                   String lotteryType, String term, String codes, String money,
                                   String multiple, String oneMoney, String from, String playType,
                                   String tnum, String bnum, String title, String description,
                                   String commission, String isPublic, String buyNum, String baoDi, String cfrom);

    /**
     * Returns a String for planNo, while phoneDetail below takes the same three arguments and
     * returns a PhoneDetailPublic.
     */
    public String phoneDetailHemai(String user, String password, String planNo);

    public PhoneDetailPublic phoneDetail(String user, String password, String planNo);

    public List<PhoneOpenMatch> phoneOpenMatch(String lotteryType, String term);

    /**
     * page is an Integer object here, but it is a primitive int in the phoneHemai list,
     * phoneKuaipin and phoneKjls queries, so null can never be passed as the page to those.
     */
    public List<PhoneRecord> phoneRecord(String user, String password,
                                         Integer version, Integer page, String result);

    /**
     * The two list overloads differ only in their arguments, (Integer, String, int, String) and
     * (Integer, String, int), so a three-argument call always selects the user-based one below.
     */
    public List<PhoneHemai> phoneHemai(Integer version, String lotteryType, int page, String type);

    public List<PhoneHemai> phoneHemai(Integer version, String user, int page);


    public PhoneKuaiPin phoneKuaipin(Integer version, String lotteryType, int page);

    public List<PhoneKjls> phoneKjls(Integer version, String lotteryType, int page);

    public PhoneSdkState phoneSdkState(String sdk);

    public List<PhoneKaiJiang> phoneKaijiang();

    /**
     * phoneTermInfo has a no-argument form that returns a list and a form taking lotteryType that
     * returns a single PhoneTermInfo.
     */
    public List<PhoneTermInfo> phoneTermInfo();

    public PhoneTermInfo phoneTermInfo(String lotteryType);

    public PhoneKjxq phoneKjxq(String lotteryType, String term);

    /**
     * Takes sixteen arguments; the void overload below adds appKey2 at the end and drops the
     * PhoneCharge result.
     */
    public PhoneCharge phoneCharge(String user, String password,
                                   Integer version, String cardnum, String cardpass,
                                   String bankNumber, String name, String idno,
                                   String money, String channel, String phone, String dealid, String banktype,
                                   String type, String cfrom, String appi);

    public void phoneCharge(String user, String password,
                            Integer version, String cardnum, String cardpass,
                            String bankNumber, String name, String idno,
                            String money, String channel, String phone, String dealid, String banktype,
                            String type, String cfrom, String appi, String appKey2);

    /**
     * The similarly named PublicHttpData.phoneYhk takes a bank argument where this one has branch,
     * and it has no userName.
     */
    public PhonePublic phoneYhk(String user, String password,
                                Integer version, String province, String city,
                                String branch, String subbranch, String number, String userName);

    public UserTraceDetail userTraceDetail(String user, String password,
                                           Integer version, String planNo);

    public UserTraceList userTraceList(String user, String password,
                                       Integer version, Integer count, Integer offset);

    public List<HdQuery> hdQuery(Integer version);

    public PhonePublic phoneZcs(String user, String password);

    public HdIndex hdIndex();

    public HdIndex hdIndexEuro();

    /**
     * Returns a String rather than a parsed entity, so any parsing of the miss data falls to the
     * caller.
     */
    public String getMissData(String lotteryType, String term);

    public FxHdInfo fxhd();

    /**
     * ajaxTermForPhone and ajaxTermForPhoneItem return rows as String arrays, while the For6CB,
     * For4CJQ, ForSFC and ForRXJ variants take the same three arguments and return typed item
     * lists.
     */
    public List<String[]> ajaxTermForPhone(String lotteryType, String term,
                                           String playType);

    public LiveScoreItem getOneMatchDetail(String id);

    public List<String[]> ajaxTermForPhoneItem(String lotteryType);

    public List<BQCItem> ajaxTermForPhoneFor6CB(String lotteryType, String term,
                                                String playType);

    public List<JQCItem> ajaxTermForPhoneFor4CJQ(String lotteryType,
                                                 String term, String playType);

    public List<SFCItem> ajaxTermForPhoneForSFC(String lotteryType, String term,
                                                String playType);

    public List<RXJItem> ajaxTermForPhoneForRXJ(String lotteryType, String term,
                                                String playType);

    /**
     * Here the credentials come after version, unlike most methods, which put user and password
     * first.
     */
    public PhoneCheckversion phoneCheckversion(Integer version, String user,
                                               String password, String lotteryId);

    public List<BannerInfo> bannerInfo(Integer productId);

    public void phoneUserSetTwo(String user, String password,
                                Integer version, String phone, String vphone, String set);

    public PhonePublic phoneUserSet(String user, String password,
                                    Integer version, String name, String idno);

    public GetUserBindInfo getUserBindInfo(String user);

    public GameInfoIndex gameInfoIndex();

    /**
     * All four filter arguments, including count, are Strings.
     */
    public NewsInfo newsInfo(String id, String product_id, String gameId,
                             String count);

    public PhonePublic setNewPassword(String product_id, String user,
                                      String email);

    /**
     * The three no-argument live score feeds all share the LiveScore result type.
     */
    public LiveScore getLiveScoreYWC();

    public LiveScore getLiveScoreZBZ();

    public LiveScore getLiveScoreWKS();

    public List<PhoneMyHemai> phoneMyHemai(String user, String password, Integer version, Integer page);

    /**
     * 获取某一场比赛的详细分析数据
     * @param id 传比赛编号id
     */
    public EuroChamp getMcMatch(String id);

    /**
     * Takes lotteryid, dateStr and playType, and returns a single BDItem rather than a list like
     * the other ajaxTermForPhone variants.
     */
    public BDItem ajaxTermForPhoneBD(String lotteryid, String dateStr, String playType);

    /**
     * preCheck, createOrder and confirmPay take capitalised field names after the credentials;
     * confirmPay needs a PayToken that none of the other signatures produces as an argument, so
     * the caller must already hold one.
     */
    public SdoPrecheck preCheck(String user, String password, String Gamecode, String Lotterytype, String Term,
                                String Playtype, String  Totalprice, String Payprice, String Num, String From,  String Pays);

    public SftOrderInfo   createOrder(String user, String password, String Gamecode, String Lotterytype, String Mid);

    public SdoConfirm   confirmPay(String user, String password, String Gamecode, String PayToken, String From);

    /**
     * Here version comes first, and the user is passed as userid with no password.
     */
    public ExactMessageOfTouZhuForPhone  exactMessageOfTouZhuForPhone(Integer version, String userid, String lottery, String debug);

    /**
     * queryAgreement and queryBankList follow the same credentials-plus-Gamecode shape as the
     * three payment calls above.
     */
    public AgreementInfoList queryAgreement(String user, String password, String Gamecode);

    public BankList queryBankList(String user, String password, String Gamecode);

}
