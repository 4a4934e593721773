/*
 * Static helper class for a lottery betting Android app. It holds process-wide shared state:
 * feature switches, cached match lists for each play type, untyped maps, screen metrics, and the
 * tables behind the province, city and bank pickers. It also holds stateless helpers that format
 * dates, money and durations, validate ID numbers and names, check network state, fill draw-result
 * ball and box views, and compute combination counts and odds products for multi-match parlays.
 * Every member is static, so all screens read and write the same fields, and a value set by one
 * screen stays visible to the next until something overwrites it. Loading the class reads a string
 * resource through BaseApplication, so the application instance must exist first.
 */
package com.calrito.a8.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.dialog.PublicDialogRecharge;
import com.calrito.a8.entity.BQCListItem;
import com.calrito.a8.entity.BdBQCItem;
import com.calrito.a8.entity.BdCBFItem;
import com.calrito.a8.entity.BdJQSItem;
import com.calrito.a8.entity.BdSFItem;
import com.calrito.a8.entity.BdSPFItem;
import com.calrito.a8.entity.BdSXPItem;
import com.calrito.a8.entity.EuroGjItem;
import com.calrito.a8.entity.EuroGyjItem;
import com.calrito.a8.entity.GameInfoIndexRecords;
import com.calrito.a8.entity.HdIndex;
import com.calrito.a8.entity.LqDXFItem;
import com.calrito.a8.entity.LqHHItem;
import com.calrito.a8.entity.LqRQSFItem;
import com.calrito.a8.entity.LqSFCItem;
import com.calrito.a8.entity.LqSFItem;
import com.calrito.a8.entity.MatchItem;
import com.calrito.a8.entity.MatchItemJQC;
import com.calrito.a8.entity.MyLottery;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.entity.ZQRSPFItem;
import com.calrito.a8.entity.ZQSPFItem;
import com.calrito.a8.entity.ZqBQCItem;
import com.calrito.a8.entity.ZqCBFItem;
import com.calrito.a8.entity.ZqHEItem;
import com.calrito.a8.entity.ZqHGItem;
import com.calrito.a8.entity.ZqHHItem;
import com.calrito.a8.entity.ZqJQSItem;
import com.calrito.a8.entity.dcjcItem;
import com.calrito.a8.ui.YTopUpOptionActivity;
import com.litesuits.android.log.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 *
 */

public class Utils {
	/**
	 * These four arrays start null and nothing in this class assigns them, so a reader must handle
	 * null until some caller stores a value.
	 */
	public static String[] LOTTERY_TYPES_NAME_LIST;// 彩种首页可闪烁彩种
	public static String[] LOTTERY_DEFAULT_TYPES_NAME_LIST;// 彩种首页默认彩种
	public static String[] LOTTERY_TYPES_LIST;// 彩种列表
	public static String[] LOTTERY_DEFAULT_TYPES_LIST;// 不闪亮的彩种列表
	/**
	 * Fixed category codes 1 to 4, one for each constant. Code that compares against them relies
	 * on the four values staying distinct.
	 */
	public static final int LOTTERY_EURO = 4;
	public static final int LOTTERY_JINGCAI = 1;
	public static final int LOTTERY_SHEGNFUCAI = 3;
	public static final int LOTTERY_SHUZICAI = 2;
	/**
	 * Starts as an empty string, not null, so readers can call string methods on it before
	 * anything is stored.
	 */
	public static String notice = "";
	/**
	 * 配置表开关
	 */
	public static String dForecast = "open";// 是否显示预测，默认显示
	/**
	 * The switches are plain strings that default to "open". A section stays enabled until some
	 * code stores a different string, and the value is shared by every screen for the life of the
	 * process.
	 */
	public static String dNews = "open";// 是否显示开奖信息，默认显示
	public static String dNotice = "open";// 是否显示公告信息，默认显示
	public static String hemaiFragment = "open";// 合买
	public static String kaijiangFragment = "open";// 开奖
	public static String liveScoreFragment = "open";// 比分
	public static String aboutFragment = "open";// 关于
	/**
	 * 跳转订单的fragment
	 */
	public static String orderFragment = "0";// 订单界面的按钮
	/**
	 * Tab selectors kept as strings and defaulting to "0". Because they are static, a value set
	 * before moving to another screen persists until something resets it.
	 */
	public static String winOrderFragment = "0";// 中奖界面
	public static String getWinOrderFragment = "0";// 领奖界面
	public static String zhuiOrderFragment = "0";// 追号记录
	public static String heMaiOrderFragment = "0";// 合买跟单的fragment

	/**
	 * 对价格的升序排列
	 */
	public static int comparator = 1;
	/**
	 * 合买列表中的状态
	 */
	public static int state = -1;
	/**
	 * 合买列表中的升幂排序
	 */
	public static int sortList = 1;
	/**
	 * 用于首页的判断
	 */
	public static int homepage = -1;
	/**
	 * Shared maps whose values are typed only as Object. A reader must cast and must know what a
	 * writer stored under each key, because nothing here enforces a type for any key.
	 */
	public static HashMap<String, Object> discoveryMap = new HashMap<String, Object>();
	public static HashMap<String, Object> map = new HashMap<String, Object>();
	public static HashMap<String, Object> zqmap = new HashMap<String, Object>();
	public static HashMap<String, Object> lqmap = new HashMap<String, Object>();
	public static HashMap<String, Object> mapJingCai = new HashMap<String, Object>();
	public static HashMap<String, Object> fc3dmap = new HashMap<String, Object>();
	public static HashMap<String, Object> plsmap = new HashMap<String, Object>();
	public static HashMap<String, Object> sd115map = new HashMap<String, Object>();
	public static HashMap<String, Object> gd115map = new HashMap<String, Object>();
	public static HashMap<String, Object> l11x5map = new HashMap<String, Object>();
	public static HashMap<String, Object> scmap = new HashMap<String, Object>();

	/**
	 * Evaluated once when Utils is first loaded. If BaseApplication.baseApplication is still null
	 * at that moment, the static initializer throws and Utils cannot be used at all.
	 */
	public static final String FROM_APP = BaseApplication.baseApplication.getResources().getString(R.string.channel_id);

	/**
	 * 用于存储启动页图片路径
	 */
	public static String ifile = "";

	/**
	 * 存储热图的信息
	 */
	public static List<HdIndex> list = new ArrayList<HdIndex>(); 

	/**
	 * A draw-result list plus a separate index keyed by string. Nothing here keeps the two in
	 * step, so code that refills one has to refill the other.
	 */
	public static List<GameInfoIndexRecords> GAME_INFO_LIST = new ArrayList<GameInfoIndexRecords>();// 开奖列表
	public static Map<String, GameInfoIndexRecords> infomap = new HashMap<String, GameInfoIndexRecords>();// Ids列表

	public static List<MyLottery> lMyLottery = new ArrayList<MyLottery>();

	/**
	 * Defaults of 480 by 800 pixels at density 1.5. They keep these values until a caller stores
	 * the real device metrics.
	 */
	public static int SCREEN_HEIGHT = 800;// 屏幕高度
	public static int SCREEN_WIDTH = 480;// 屏幕宽度
	public static float SCREEN_DENSITY = (float) 1.5;//屏幕密度
	/**
	 * 日期格式化
	 */
	public static SimpleDateFormat mDateFormatymd = new SimpleDateFormat("yyyy-MM-dd");// 年
																						// -月-日
	public static SimpleDateFormat mDateFormatymdhms = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");// 年-月-日 时:分
	/**
	 * SimpleDateFormat is not synchronized, and these instances are shared by every caller of the
	 * format helpers below. They all use the device's default time zone and locale.
	 */
	public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");// 月-日
																						// 时:分
	public static SimpleDateFormat mDateFormatMdHms = new SimpleDateFormat(
			"MM-dd HH:mm:ss");// 月-日 时:分:秒

	/**
	 * 获取场次集合
	 */
	public static List<PhoneTermInfo> TERM_INFO = new ArrayList<PhoneTermInfo>(); // 获取的期号列表
	/**
	 * Cached match lists, one for each play type. Being static, old entries stay until a caller
	 * clears or replaces the list, so a screen that reloads data must clear the matching list
	 * first.
	 */
	public static List<dcjcItem> DCJC_SPF_ITEM_LIST = new ArrayList<dcjcItem>();
	public static List<BdSPFItem> BD_SPF_ITEM_LIST = new ArrayList<BdSPFItem>();
	public static List<BdJQSItem> BD_JQS_ITEM_LIST = new ArrayList<BdJQSItem>();
	public static List<BdBQCItem> BD_BQC_ITEM_LIST = new ArrayList<BdBQCItem>();
	public static List<BdCBFItem> BD_CBF_ITEM_LIST = new ArrayList<BdCBFItem>();
	public static List<BdSXPItem> BD_SXP_ITEM_LIST = new ArrayList<BdSXPItem>();
	public static List<BdSFItem> BD_SF_ITEM_LIST = new ArrayList<BdSFItem>();
	public static List<MatchItem> SFC_ITEM_LIST = new ArrayList<MatchItem>();
	public static List<MatchItem> RXJ_ITEM_LIST = new ArrayList<MatchItem>();
	public static List<LqSFItem> LQ_SF_ITEM_LIST = new ArrayList<LqSFItem>();
	public static List<LqRQSFItem> LQ_RQSF_ITEM_LIST = new ArrayList<LqRQSFItem>();
	public static List<LqDXFItem> LQ_DXF_ITEM_LIST = new ArrayList<LqDXFItem>();
	public static List<LqHHItem> LQ_HH_ITEM_LIST = new ArrayList<LqHHItem>();
	public static List<LqSFCItem> LQ_SFC_ITEM_LIST = new ArrayList<LqSFCItem>();
	public static List<ZqCBFItem> ZQ_CBF_ITEM_LIST = new ArrayList<ZqCBFItem>();
	public static List<ZqBQCItem> ZQ_BQC_ITEM_LIST = new ArrayList<ZqBQCItem>();
	public static List<ZqJQSItem> ZQ_JQS_ITEM_LIST = new ArrayList<ZqJQSItem>();
	public static List<ZqHGItem> ZQ_HG_ITEM_LIST = new ArrayList<ZqHGItem>();
	public static List<ZqHHItem> ZQ_HH_ITEM_LIST = new ArrayList<ZqHHItem>();
	public static List<ZqHEItem> ZQ_HE_ITEM_LIST = new ArrayList<ZqHEItem>();
	public static List<ZQSPFItem> ZQ_SPF_ITEM_LIST = new ArrayList<ZQSPFItem>();
	public static List<ZQRSPFItem> ZQ_RSPF_ITEM_LIST = new ArrayList<ZQRSPFItem>();
	public static List<BQCListItem> BQC_ITEM_LIST = new ArrayList<BQCListItem>();
	public static List<MatchItemJQC> JQC_ITEM_LIST = new ArrayList<MatchItemJQC>();
	public static List<EuroGjItem> Euro_GJ_ITEM_LIST = new ArrayList<EuroGjItem>();
	public static List<EuroGyjItem> Euro_GYJ_ITEM_LIST = new ArrayList<EuroGyjItem>();

	/**
	 * Province names for a picker, with index 0 as the prompt entry. chengshi[i] holds the cities
	 * of shengfen[i], so both arrays have 32 rows and must change together.
	 */
	public static String[] shengfen = { "请选择省份", "北京", "上海", "重庆", "天津", "广东",
			"河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "江苏","浙江", "安徽", "福建", "江西", "山东", "河南",
			"湖北", "湖南", "广西", "海南", "四川", "贵州", "云南", "西藏", "陕西", "甘肃","青海", 
			"宁夏", "新疆" };

	/**
	 * Row i lists the cities of province i, and row 0 is the city prompt. The four single-element
	 * rows after it mean the city picker offers only that one name for those provinces.
	 */
	public static String[][] chengshi = { { "请选择城市" }, { "北京" }, { "上海" }, { "重庆" },
			{ "天津" }, { "广州", "深圳", "韶关", "珠海", "汕头", "佛山", "江门", "湛江", "茂名", "肇庆",
					"惠州", "梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮" },
			{ "石家庄", "唐山", "秦皇岛", "邯郸", "邢台", "保定", "张家口", "承德", "沧州", "廊坊",
					"衡水" }, { "太原", "大同", "阳泉", "长治", "晋城", "朔州", "晋中", "运城", "忻州", "临汾", "吕梁", "永济" },
			{ "呼和浩特", "包头", "乌海", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔", "巴彦淖尔",
					"乌兰察布", "兴安", "锡林郭勒", "阿拉善", "临河", "东胜", "集宁", "锡林浩特", "海拉尔", "乌兰浩特" },
			{ "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳",
					"盘锦", "铁岭", "朝阳", "葫芦岛" },
			{ "长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "白城", "延边" },
			{ "哈尔滨", "齐齐哈尔", "鸡西", "鹤岗", "双鸭山", "大庆", "伊春", "佳木斯",
					"七台河", "牡丹江", "黑河", "绥化", "大兴安岭" },
			{ "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港", "淮安", "盐城", "扬州",
					"镇江", "泰州", "宿迁", "淮阴", "张家港" },
			{ "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州", "舟山", "台州","丽水", "温岭" },
			{ "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "黄山", "滁州",
					"阜阳", "宿州", "巢湖", "六安", "亳州", "池州", "宣城" },
			{ "福州", "厦门", "莆田", "三明", "泉州", "漳州", "南平", "龙岩", "宁德" },
			{ "南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭", "赣州", "吉安", "宜春", "抚州",
					"上饶" },
			{ "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海",
					"日照", "莱芜", "临沂", "德州", "聊城", "滨州", "菏泽" },
			{ "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌",
					"漯河", "三门峡", "南阳", "商丘", "信阳", "周口", "驻马店", "济源" },
			{ "武汉", "黄石", "十堰", "宜昌", "襄樊", "鄂州", "荆门", "孝感", "荆州", "黄冈",
					"咸宁", "随州", "恩施", "仙桃", "潜江", "天门", "神农架" },
			{ "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "常德", "张家界", "益阳", "郴州",
					"永州", "怀化", "娄底", "湘西" },
			{ "南宁", "柳州", "桂林", "梧州", "北海", "防城港", "钦州", "贵港", "玉林", "百色",
					"贺州", "河池", "来宾", "崇左", "桂平" },
			{ "海口", "三亚", "五指山", "琼海", "儋州", "文昌", "万宁", "东方", "琼山", "临高",
					"陵水", "澄迈", "定安", "屯昌", "昌江", "白沙", "琼中", "乐东", "保亭", "陵水" },
			{ "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "广元", "遂宁", "内江", "乐山",
					"南充", "眉山", "宜宾", "广安", "达州", "雅安", "巴中", "资阳", "阿坝", "甘孜",
					"凉山", "达川", "阆中" },
			{ "贵阳", "六盘水", "遵义", "安顺", "铜仁", "黔西南", "毕节", "黔东南", "黔南" },
			{ "昆明", "曲靖", "玉溪", "保山", "昭通", "丽江", "思茅", "临沧", "楚雄", "红河州",
					"文山", "西双版纳", "大理", "德宏", "怒江傈", "迪庆", "东川", "怒江" },
			{ "拉萨", "昌都", "山南", "日喀则", "那曲", "阿里", "林芝" },
			{ "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林", "安康", "商洛" },
			{ "兰州", "嘉峪关", "金昌", "白银", "天水", "武威", "张掖", "平凉", "酒泉", "庆阳",
					"定西", "陇南", "临夏", "甘南" }, { "西宁", "海东", "海北", "黄南", "海南", "果洛", "玉树", "海西" },
			{ "银川", "石嘴山", "吴忠", "固原", "中卫", "银南" }, { "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "昌吉", "博尔塔拉", "巴音郭楞", "阿克苏", "克孜勒苏", "喀什", "和田", "伊犁", "塔城", "阿勒泰", "石河子", "阿拉尔", "图木舒克", "五家渠" } };

	/**
	 * Display names for banks. bankCode at the same index holds the code for that bank, so adding
	 * an entry to one array needs its partner at the same position in the other. Index 0 in each
	 * array is a prompt, not a bank.
	 */
	public static String[] bank = { "请选择银行", "招商银行", "工商银行", "建设银行", "农业银行",
			"中国银行", "交通银行", "中国邮政储蓄银行", "中信银行", "兴业银行", "光大银行", "华夏银行",
			"中国民生银行", "广发银行", "上海浦东发展银行", "农村信用合作社", "农村商业银行", "平安银行", "上海银行",
			"北京银行", "恒丰银行", "渤海银行", "广州银行", "天津银行", "浙商银行", "宁波银行", "温州银行",
			"南京银行", "常熟农村商业银行", "徽商银行", "重庆银行", "哈尔滨银行" };

	/**
	 * Codes are not in numeric order. Only the position ties a code to its bank, so reordering
	 * either array silently maps names to the wrong codes.
	 */
	public static String[] bankCode = { "请选择提款银行", "1", "2", "3", "13", "4", "6", "25",
			"8", "9", "10", "11", "12", "1000", "4000", "15", "16", "23", "4001",
			"2000", "22", "24", "1002", "3000", "5000", "5003", "5004", "6000",
			"6001", "7002", "9000", "11000" };

	/**
	 * Five visibility options, ordered from fully public to fully private. Callers address them by
	 * index, so the order matters.
	 */
	public static String[] secrecy = { "完全公开", "截止后公开", "仅跟单者公开", "截止后对跟单者公开",
			"完全保密" };


	/**
	 * Formats epoch milliseconds as year-month-day. A value of 0 means "no time" and returns an
	 * empty string instead of the epoch date.
	 */
	public static String formatDateTimeyMd(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormatymd.format(new Date(time));
	}

	/**
	 * Same zero rule as the other helpers, giving month-day hour:minute:second without the year.
	 */
	public static String formatDateTimeMdHms(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormatMdHms.format(new Date(time));
	}

	/**
	 * Same zero rule, giving year-month-day hour:minute. Despite the name, there are no seconds.
	 */
	public static String formatDateTimeyMdHms(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormatymdhms.format(new Date(time));
	}

	/**
	 * 判断当前时间是否早于截止时间
	 * 
	 * @param deadline
	 *            截止时间，格式 yyyy-MM-dd HH:mm:ss
	 * @return 未到截止时间返回true，否则或解析失败返回false
	 */
	public static boolean isTimeBefore(String deadline) {
		// Starts false, so empty input, a parse error, or a deadline at or before the current
		// second all return false.
		boolean picstate = false;
		try {
			if (!TextUtils.isEmpty(deadline)) {
				/**
				 * String dendline用于存储投注结束时间，now用户存储当前时间
				 */
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Calendar cal = Calendar.getInstance();
				// The current time is formatted and parsed back with the same pattern. This drops
				// the milliseconds so both sides compare at one-second resolution. For example, a
				// deadline of 20:00:00 checked at 20:00:00.500 compares as 20:00:00 against
				// 20:00:00.
				String now = formatter.format(cal.getTime());

				Date dateDendline = formatter.parse(deadline); // 投注期号的投注截至时间
				Date dateNow = formatter.parse(now); // 当前的时间

				// before() is strict, so a deadline equal to the current second already counts as
				// passed.
				picstate = dateNow.before(dateDendline); // 如果之前返回true ，否则为false
			}

		} catch (Exception e) {
			// Any exception is only printed and leaves the result false. This includes a
			// ParseException for a deadline not in "yyyy-MM-dd HH:mm:ss".
			e.printStackTrace();
		}

		return picstate;
	}

	/**
	 * 用于将传入的date 格式换为周
	 * 
	 * @param dt
	 * @return 周几
	 */
	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives an index from
		// 0 to 6 into weekDays. Sunday becomes 0 ("周日") and Saturday becomes 6 ("周六").
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;

		return weekDays[w];
	}

	/**
	 * 讲字符转换为数字相乘，失败时返回空字符串
	 * 
	 * @param aString
	 * @param bString
	 * @return 乘积
	 */
	public static String getMultiply(String aString, String bString) {
		// The empty string is the failure value. A null or non-numeric argument makes parseInt
		// throw; the error is printed and "" is returned.
		String result = "";
		try {
			int a = Integer.parseInt(aString);
			int b = Integer.parseInt(bString);
			// Multiplication is done in int, so operands whose product exceeds the int range wrap
			// around silently instead of throwing.
			result = a * b + "";

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 日期格式化
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDateTime(long time) {
		// Month-day hour:minute form, with 0 again mapped to an empty string.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * 览括开奖显示数据 函数说明
	 * 
	 * @param resultsFirst
	 *            前览的数字
	 * @param layout
	 *            包含的linearlayout
	 * @param textView
	 *            所包含的TextView
	 * @return_type void
	 */
	public static void initView(String[] resultsFirst, FrameLayout[] layout,
			TextView[] textView) {
		// textView must have at least as many entries as resultsFirst, or indexing throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < resultsFirst.length; i++) {
			textView[i].setText(resultsFirst[i]);
		}
		// Layouts beyond the number of results are set to GONE, so a shorter draw removes balls
		// left over from a longer one. With 7 layouts and 5 results, indexes 0 to 4 are shown and
		// 5 to 6 are hidden.
		for (int i = 0; i < layout.length; i++) {
			if (i < resultsFirst.length) {
				layout[i].setVisibility(View.VISIBLE);
			} else {
				layout[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示开奖号码
	 * 
	 * @param resultsFirst
	 *            前览的数字
	 * @param layout
	 *            包含的linearlayout
	 * @param textView
	 *            所包含的TextView
	 * @param hasBallBackground
	 *            是否有前景图
	 * @return_type void
	 */
	public static void initView(Context context, String[] resultsFirst,
			FrameLayout[] layout, TextView[] textView, ImageView[] img,
			boolean hasBallBackground) {
		// When hasBallBackground is false, the ball image is hidden and the number becomes red
		// text with wrap-content size and margins. When it is true, the image and the text layout
		// are left as they were.
		for (int i = 0; i < resultsFirst.length; i++) {
			textView[i].setText(resultsFirst[i]);
			if (!hasBallBackground) {
				img[i].setVisibility(View.GONE);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 10, 10, 10);
				textView[i].setLayoutParams(params);
				textView[i].setTextColor(context.getResources().getColor(
						R.color.common_font_red));
			}
		}
		for (int i = 0; i < layout.length; i++) {
			if (i < resultsFirst.length) {
				layout[i].setVisibility(View.VISIBLE);
			} else {
				layout[i].setVisibility(View.GONE);
			}
		}
	}

	public static void initView(String[] resultsFirst, FrameLayout[] layout,
			TextView[] textView, int length, String[] results, ImageView[] img) {
		// Front numbers get red ball backgrounds. img is indexed in step with textView, so it must
		// be at least as long.
		for (int i = 0; i < resultsFirst.length; i++) {
			textView[i].setText(resultsFirst[i]);
			img[i].setBackgroundResource(R.drawable.ball_red);
		}
		// Visibility follows length, not resultsFirst.length, so the caller decides how many slots
		// show, normally the front count plus the back count. For 5 front and 2 back numbers,
		// length is 7.
		for (int i = 0; i < layout.length; i++) {
			if (i < length) {
				layout[i].setVisibility(View.VISIBLE);
			} else {
				layout[i].setVisibility(View.GONE);
			}
		}
		// Back-area numbers are written straight after the front ones, starting at index
		// resultsFirst.length.
		int txtEnd = resultsFirst.length;
		// results[1] holds the back-area numbers, so results needs at least two entries. A comma
		// list is split across slots: with 5 front numbers and results[1] = "03,11", textView[5]
		// gets "03" and textView[6] gets "11", both on blue balls. A value without a comma fills
		// one slot.
		if (results[1].contains(",")) {
			String[] resultsEnds = results[1].split("\\,");
			int txtLength = resultsEnds.length;
			for (int i = 0; i < txtLength; i++) {
				textView[txtEnd + i].setText(resultsEnds[i]);
				img[txtEnd + i].setBackgroundResource(R.drawable.ball_blue);
			}
		} else {
			textView[txtEnd].setText(results[1]);
			img[txtEnd].setBackgroundResource(R.drawable.ball_blue);
		}
	}

	/**
	 * 大乐透数字彩开奖显示
	 * 
	 * @param resultsFirst
	 *            前区号码
	 * @param layout
	 *            图片布局
	 * @param textView
	 *            文字布局
	 * @param length
	 *            前后区分割的长度标准
	 * @param results
	 *            后区号码
	 * @param hasBallBackground 背景图
	 * @return_type void
	 */
	public static void initView(Context context, String[] resultsFirst,
			FrameLayout[] layout, TextView[] textView, int length,
			String[] results, ImageView[] img, boolean hasBallBackground) {
		// A single LayoutParams object is built once and shared by every text view switched to
		// plain-text mode in this call.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 10, 10);
		for (int i = 0; i < resultsFirst.length; i++) {
			textView[i].setText(resultsFirst[i]);
			// Front numbers are red either way: a red ball image, or red text when ball
			// backgrounds are off.
			if (hasBallBackground) {
				img[i].setBackgroundResource(R.drawable.ball_red);
			} else {
				img[i].setVisibility(View.GONE);
				textView[i].setTextColor(context.getResources().getColor(
						R.color.common_font_red));
				textView[i].setLayoutParams(params);
			}
		}
		for (int i = 0; i < layout.length; i++) {
			if (i < length) {
				layout[i].setVisibility(View.VISIBLE);
			} else {
				layout[i].setVisibility(View.GONE);
			}
		}
		int txtEnd = resultsFirst.length;
		// The back area uses the same split rule as the overload above. Without ball images, the
		// text is colored blue instead of red, so front and back numbers stay distinguishable.
		if (results[1].contains(",")) {
			String[] resultsEnds = results[1].split("\\,");
			int txtLength = resultsEnds.length;
			for (int i = 0; i < txtLength; i++) {
				textView[txtEnd + i].setText(resultsEnds[i]);
				if (hasBallBackground) {
					img[txtEnd + i].setBackgroundResource(R.drawable.ball_blue);
				} else {
					img[txtEnd + i].setVisibility(View.GONE);
					textView[txtEnd + i].setTextColor(context.getResources()
							.getColor(R.color.betting_txt_blue));
					textView[txtEnd + i].setLayoutParams(params);
				}
			}
		} else {
			textView[txtEnd].setText(results[1]);
			if (hasBallBackground) {
				img[txtEnd].setBackgroundResource(R.drawable.ball_blue);
			} else {
				img[txtEnd].setVisibility(View.GONE);
				textView[txtEnd].setTextColor(context.getResources().getColor(
						R.color.betting_txt_blue));
				textView[txtEnd].setLayoutParams(params);
			}
		}
	}

	/**
	 * 竞彩开奖投注盒处理
	 * 
	 * @param resultsFirst
	 *            投注的数据
	 * @param layout
	 *            盒的背景布局
	 * @param textView
	 *            盒的背景中的TEXTVIEW
	 * @param img
	 *            盒的其他图片
	 * @return_type void
	 */
	public static void initBoxView(String[] resultsFirst,
			FrameLayout[] layout, TextView[] textView, ImageView[] img) {
		// A fixed box size is read from two dimension resources through the application context,
		// so this overload needs no Context argument.
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				BaseApplication.baseApplication.getResources().getDimensionPixelSize(R.dimen.all_margin_16),
				BaseApplication.baseApplication.getResources().getDimensionPixelSize(R.dimen.all_margin_24));// 设置字体距离上下左右的间距，让文字漂亮些
		fl.setMargins(2, 2, 2, 2);
		// Every result is shown as red text inside a box background, with the ball image hidden.
		// The layout loop below then hides slots beyond the result count.
		for (int i = 0; i < resultsFirst.length; i++) {
			textView[i].setText(resultsFirst[i]);
			textView[i].setTextColor(Color.RED);
			textView[i].setLayoutParams(fl);
			textView[i].setBackgroundResource(R.drawable.box_kj);
			img[i].setVisibility(View.GONE);
		}
		for (int i = 0; i < layout.length; i++) {
			if (i < resultsFirst.length) {
				layout[i].setVisibility(View.VISIBLE);
			} else {
				layout[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 传入背景 函数说明
	 * 
	 * @param resultsFirst
	 * @param layout
	 * @param textView
	 * @param img
	 * @param hasBoxBackground
	 * @return_type void
	 */
	public static void initBoxView(Context context, String[] resultsFirst,
			FrameLayout[] layout, TextView[] textView, ImageView[] img,
			boolean hasBoxBackground) {
		// The box size comes from the caller's context resources; otherwise the behavior matches
		// the overload without a Context.
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				context.getResources().getDimensionPixelSize(R.dimen.all_margin_16),
				context.getResources().getDimensionPixelSize(R.dimen.all_margin_24));// 设置字体距离上下左右的间距，让文字漂亮些
		fl.setMargins(2, 2, 2, 2);
		for (int i = 0; i < resultsFirst.length; i++) {
			textView[i].setText(resultsFirst[i]);
			textView[i].setTextColor(context.getResources().getColor(
					R.color.common_font_red));
			// With the box background on, the text gets the fixed box size and the box drawable.
			// With it off, the text gets wrap-content with margins, and no background is set here,
			// so any background already on the view stays.
			if (hasBoxBackground) {
				textView[i].setLayoutParams(fl);
				textView[i].setBackgroundResource(R.drawable.box_kj);
			} else {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 10, 10, 10);
				textView[i].setLayoutParams(params);
			}
			img[i].setVisibility(View.GONE);
		}
		for (int i = 0; i < layout.length; i++) {
			if (i < resultsFirst.length) {
				layout[i].setVisibility(View.VISIBLE);
			} else {
				layout[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 解决ListView嵌套ScrollView的bug
	 * 
	 * @param listView
	 */

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter

		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter, the list's height is left unchanged.
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				// Each row is built without a recycled view and measured with spec 0, which is
				// MeasureSpec.UNSPECIFIED. Rows therefore report their natural height, not one
				// constrained by the list's width.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// The height is the sum of the row heights plus one divider between each pair of rows.
			// Three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度

			// params.height最后得到整个ListView完整显示需要的高度

			listView.setLayoutParams(params);

		}

	}

	/**
	 * 返回一段字符的字节数
	 * 
	 * @param text
	 * @return
	 */
	public static int getByte(String text) {
		byte[] b = null;
		try {
			// GBK encodes ASCII characters as one byte and common Chinese characters as two, so
			// "ab中" gives 4. This suits length limits counted in GBK bytes rather than in
			// characters.
			b = text.getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return b.length;
	}

	/**
	 * 判断传入的字符是否为一个身份证(15或18位)
	 * 
	 * @return
	 */
	public static boolean isID(String text) {
		// The whole string must be 15 digits, 18 digits, or 17 digits followed by a digit or X/x.
		// Neither the checksum nor the embedded birth date is checked.
		Pattern pattern = Pattern
				.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");

		Matcher isNum = pattern.matcher(text);
		return isNum.matches();
	}

	/**
	 * 判断传入的字符是否为一个身份证(15或18位)
	 * 
	 * @return
	 */
	public static boolean isID2(String text) {
		// Same as isID, except that only an uppercase X is accepted as the final character.
		// Seventeen digits followed by a lowercase x pass isID but fail here.
		Pattern pattern = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X))$");
		Matcher isNum = pattern.matcher(text);
		return isNum.matches();
	}

	/**
	 * 彩票投注的展示
	 * 
	 * @param img
	 * @param type
	 */
	public static void initImgType(ImageView img, String type) {
		// Maps a lottery name to its icon. A name with no match leaves the image unchanged. A null
		// type throws NullPointerException, because equals is called on it.
		if (type.equals("双色球")) {
			img.setImageResource(R.drawable.types_ssq);
		} else if (type.equals("福彩3D")) {
			img.setImageResource(R.drawable.types_3d);
		} else if (type.equals("老时时彩")) {
			img.setImageResource(R.drawable.types_sc);
		} else if (type.equals("七乐彩")) {
			img.setImageResource(R.drawable.types_qlc);
		} else if (type.equals("新时时彩")) {
			img.setImageResource(R.drawable.types_sc);
		} else if (type.equals("大乐透")) {
			img.setImageResource(R.drawable.types_dlt);
		} else if (type.equals("七星彩")) {
			img.setImageResource(R.drawable.types_qxc);
		} else if (type.equals("排列五")) {
			img.setImageResource(R.drawable.types_plw);
		} else if (type.equals("排列三")) {
			img.setImageResource(R.drawable.types_pls);
		} else if (type.equals("11选5")) {
			img.setImageResource(R.drawable.types_l11x5);
		} else if (type.equals("11选5(GD)") || "广东11选5".equals(type)) {
			img.setImageResource(R.drawable.types_gd115);
		} else if (type.equals("11运夺金")) {
			img.setImageResource(R.drawable.types_sd115);
		} else if (type.equals("竞彩足球")) {
			img.setImageResource(R.drawable.types_jczq);
		} else if (type.equals("竞彩篮球")) {
			img.setImageResource(R.drawable.types_jclq);
		} else if (type.equals("单场竞猜")) {
			img.setImageResource(R.drawable.types_dcjc);
		} else if (type.equals("任选九")) {
			img.setImageResource(R.drawable.types_rxj);
		} else if (type.equals("胜负彩")) {
			img.setImageResource(R.drawable.types_sfc);
		} else if (type.equals("半全场")) {
			img.setImageResource(R.drawable.types_bqc);
		} else if (type.equals("进球彩")) {
			img.setImageResource(R.drawable.types_jqc);
		} else if (type.equals("冠军")) {
			// 冠军 and 冠亚军 share the same icon, so these two play types are not visually
			// distinguished.
			img.setImageResource(R.drawable.types_gyj);
		} else if (type.equals("冠亚军")) {
			img.setImageResource(R.drawable.types_gyj);
		} else if (type.equals("北京单场")) {
			img.setImageResource(R.drawable.types_bjdc);
		} else if (type.equals("竞彩篮球单关")) {
			img.setImageResource(R.drawable.types_lqdg);
		} else if (type.equals("竞彩足球单关")) {
			img.setImageResource(R.drawable.types_zqdg);
		} else if (type.equals("胜负过关")) {
			img.setImageResource(R.drawable.types_sfgg);
		}
	}

	/**
	 * 根据玩法返回布局类型：竞彩足球、竞彩篮球、北京单场为1，胜负彩、任选九、半全场、进球彩为3，
	 * 冠军、冠亚军为4，其他为2
	 * 
	 * @param gameId
	 * @return
	 */
	public static int getLayoutType(String gameId) {
		int layoutType;
		// Returns 1 for the listed JC football, JC basketball and BD play ids, 3 for the four pool
		// games, 4 for the two champion games, and 2 for anything else. Each test calls equals on
		// the constant, so a null gameId reaches the final else and gives 2.
		if (GameId.JCZQ_BQC.equals(gameId) || GameId.JCZQ_CBF.equals(gameId)
				|| GameId.JCZQ_HH.equals(gameId) || GameId.JCZQ_JQS.equals(gameId)
				|| GameId.JCZQ_RQ.equals(gameId) || GameId.JCZQ_SPF.equals(gameId)
				|| GameId.JCLQ_DX.equals(gameId) || GameId.JCLQ_HH.equals(gameId)
				|| GameId.JCLQ_RSF.equals(gameId) || GameId.JCLQ_SF.equals(gameId)
				|| GameId.JCLQ_SFC.equals(gameId) || GameId.BD_BQC.equals(gameId)
				|| GameId.BD_CBF.equals(gameId) || GameId.BD_JQS.equals(gameId)
				|| GameId.BD_SF.equals(gameId) || GameId.BD_SPF.equals(gameId)
				|| GameId.BD_SX.equals(gameId)) {
			layoutType = 1;
		} else if (GameId.SFC.equals(gameId) || GameId.RXJ.equals(gameId)
				|| GameId.BQC.equals(gameId) || GameId.JQC.equals(gameId)) {
			layoutType = 3;
		} else if (GameId.GJ.equals(gameId) || GameId.GYJ.equals(gameId)) {
			layoutType = 4;
		} else {
			layoutType = 2;
		}
		return layoutType;
	}

	/**
	 * 从n连乘到stop（含stop）
	 */
	public static int math1(int n, int stop) {
		// i accumulates the product while n counts down. Trace of math1(5,3): i starts at 5, is
		// multiplied by 4 while n is 5, then by 3 while n is 4, and the loop stops at n = 3,
		// giving 60 = 5·4·3. stop must not exceed n; when stop equals n the result is n.
		int i = n;
		for (; n != stop; n--) {
			i *= n - 1;
		}

		return i;
	}

	/**
	 * 数学里的组合数：C(n,k)=math1(n,n-k+1)/math1(k,1)
	 * 
	 * @param n
	 * @param k
	 * @return
	 */
	public static int math2(int n, int k) {
		// math1(n, n−k+1) is n·(n−1)·…·(n−k+1) and math1(k,1) is k!, so math2(5,2) = 20/2 = 10 and
		// math2(6,3) = 120/6 = 20. k == 1 returns n directly. The numerator is computed in int
		// before dividing, so large n can overflow.
		return k == 1 ? n : math1(n, n - k + 1) / math1(k, 1);
	}

	/**
	 * 二串一 函数说明
	 * 
	 * @param arr
	 * @return
	 * @return_type int
	 */
	public static int TwoAndOne(int arr[]) {

		// Sums the product of every pair of positions i < j. For {2,3,1}: 2·3 + 2·1 + 3·1 = 11. If
		// each entry is read as the number of choices on one match, this counts all two-match
		// tickets. Fewer than two entries give 0.
		int sum = 0;
		for (int i = 0; i < arr.length; i++) {
			int a = arr[i];
			for (int j = i + 1; j < arr.length; j++) {
				int b = arr[j];
				sum += b * a;
			}
		}
		return sum;
	}

	/**
	 * 三串一 函数说明
	 * 
	 * @param arr
	 * @return
	 * @return_type int
	 */
	public static int ThreeAndOne(int arr[]) {

		// Same pattern over every triple i < j < j2. For {2,3,1,2}: 2·3·1 + 2·3·2 + 2·1·2 + 3·1·2
		// = 6 + 12 + 4 + 6 = 28. Arrays shorter than three give 0.
		int sum = 0;
		for (int i = 0; i < arr.length; i++) {
			int a = arr[i];
			for (int j = i + 1; j < arr.length; j++) {
				for (int j2 = j + 1; j2 < arr.length; j2++) {
					int b = arr[j];
					int c = arr[j2];
					sum += b * a * c;
				}

			}
		}
		return sum;
	}

	/**
	 * 四串一 函数说明
	 * 
	 * @param arr
	 * @return_type int
	 */
	public static int FourAndOne(int arr[]) {

		// Sums products over every four-element subset, so n entries visit C(n,4) combinations.
		// Five entries of 1 give 5.
		int sum = 0;
		for (int i = 0; i < arr.length; i++) {
			int a = arr[i];
			for (int j = i + 1; j < arr.length; j++) {
				for (int j2 = j + 1; j2 < arr.length; j2++) {
					for (int j3 = j2 + 1; j3 < arr.length; j3++) {

						int b = arr[j];
						int c = arr[j2];
						int d = arr[j3];
						sum += b * a * c * d;
					}
				}

			}
		}
		return sum;
	}

	/**
	 * 5串1 函数说明
	 * 
	 * @param arr
	 * @return_type int
	 */
	public static int FiveAndOne(int arr[]) {

		// Five nested loops cover every five-element subset. Fewer than five entries leave sum at
		// 0, and products are in int, so large counts can wrap.
		int sum = 0;
		for (int i = 0; i < arr.length; i++) {
			int a = arr[i];
			for (int j = i + 1; j < arr.length; j++) {
				for (int j2 = j + 1; j2 < arr.length; j2++) {
					for (int j3 = j2 + 1; j3 < arr.length; j3++) {
						for (int j4 = j3 + 1; j4 < arr.length; j4++) {

							int b = arr[j];
							int c = arr[j2];
							int d = arr[j3];
							int e = arr[j4];
							sum += b * a * c * d * e;

						}
					}
				}
			}
		}
		return sum;
	}

	/**
	 * 6串1 函数说明
	 * 
	 * @param arr
	 * @return_type int
	 */
	public static int SixAndOne(int arr[]) {

		// Six-element subsets. Each added parlay size adds one more loop level and multiplies the
		// work by roughly the number of entries.
		int sum = 0;
		for (int i = 0; i < arr.length; i++) {
			int a = arr[i];
			for (int j = i + 1; j < arr.length; j++) {
				for (int j2 = j + 1; j2 < arr.length; j2++) {
					for (int j3 = j2 + 1; j3 < arr.length; j3++) {
						for (int j4 = j3 + 1; j4 < arr.length; j4++) {
							for (int j5 = j4 + 1; j5 < arr.length; j5++) {

								int b = arr[j];
								int c = arr[j2];
								int d = arr[j3];
								int e = arr[j4];
								int f = arr[j5];
								sum += b * a * c * d * e * f;
							}
						}
					}
				}
			}
		}
		return sum;
	}

	/**
	 * 7串1 函数说明
	 * 
	 * @param arr
	 * @return_type int
	 */
	public static int SevenAndOne(int arr[]) {

		// Seven-element subsets. Eight entries of 1 give C(8,7) = 8.
		int sum = 0;
		for (int i = 0; i < arr.length; i++) {
			int a = arr[i];
			for (int j = i + 1; j < arr.length; j++) {
				for (int j2 = j + 1; j2 < arr.length; j2++) {
					for (int j3 = j2 + 1; j3 < arr.length; j3++) {
						for (int j4 = j3 + 1; j4 < arr.length; j4++) {
							for (int j5 = j4 + 1; j5 < arr.length; j5++) {
								for (int j6 = j5 + 1; j6 < arr.length; j6++) {

									int b = arr[j];
									int c = arr[j2];
									int d = arr[j3];
									int e = arr[j4];
									int f = arr[j5];
									int g = arr[j6];
									sum += b * a * c * d * e * f * g;
								}
							}
						}
					}
				}
			}
		}
		return sum;
	}

	/**
	 * 8串1 函数说明
	 * 
	 * @param arr
	 * @return_type int
	 */
	public static int EightAndOne(int arr[]) {

		// Eight-element subsets. With exactly eight entries there is one combination, the product
		// of all of them.
		int sum = 0;
		for (int i = 0; i < arr.length; i++) {
			int a = arr[i];
			for (int j = i + 1; j < arr.length; j++) {
				for (int j2 = j + 1; j2 < arr.length; j2++) {
					for (int j3 = j2 + 1; j3 < arr.length; j3++) {
						for (int j4 = j3 + 1; j4 < arr.length; j4++) {
							for (int j5 = j4 + 1; j5 < arr.length; j5++) {
								for (int j6 = j5 + 1; j6 < arr.length; j6++) {
									for (int j7 = j6 + 1; j7 < arr.length; j7++) {

										int b = arr[j];
										int c = arr[j2];
										int d = arr[j3];
										int e = arr[j4];
										int f = arr[j5];
										int g = arr[j6];
										int h = arr[j7];
										sum += b * a * c * d * e * f * g * h;

									}
								}
							}
						}
					}
				}
			}
		}
		return sum;
	}

	/**
	 * 九串1 函数说明
	 * 
	 * @param arr
	 * @return_type int
	 */
	public static int NineAndOne(int arr[]) {

		// Nine-element subsets. With nine entries the result is the single product of all nine
		// values, and anything shorter returns 0.
		int sum = 0;
		for (int i = 0; i < arr.length; i++) {
			int a = arr[i];
			for (int j = i + 1; j < arr.length; j++) {
				for (int j2 = j + 1; j2 < arr.length; j2++) {
					for (int j3 = j2 + 1; j3 < arr.length; j3++) {
						for (int j4 = j3 + 1; j4 < arr.length; j4++) {
							for (int j5 = j4 + 1; j5 < arr.length; j5++) {
								for (int j6 = j5 + 1; j6 < arr.length; j6++) {
									for (int j7 = j6 + 1; j7 < arr.length; j7++) {
										for (int j8 = j7 + 1; j8 < arr.length; j8++) {

											int b = arr[j];
											int c = arr[j2];
											int d = arr[j3];
											int e = arr[j4];
											int f = arr[j5];
											int g = arr[j6];
											int h = arr[j7];
											int k = arr[j8];
											sum += b * a * c * d * e * f * g
													* h * k;

										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Debug output under the same tag that setChuang uses, so a nine-match count is logged
		// twice per call through setChuang.
		Log.i("任选九注数测试--", "sum=" + sum);
		return sum;
	}

	/**
	 * 多串一 函数说明
	 * 
	 * @param arr
	 * @param what
	 *            几串一，2到9
	 * @return
	 * @return_type int
	 */
	public static int setChuang(int[] arr, int what) {
		int sum = 0;
		// Dispatches on parlay size 2 to 9. Any other value, including 1, falls through to default
		// and returns 0.
		switch (what) {
		case 2:
			sum = Utils.TwoAndOne(arr);
			break;
		case 3:
			sum = Utils.ThreeAndOne(arr);
			break;
		case 4:
			sum = Utils.FourAndOne(arr);
			break;
		case 5:
			sum = Utils.FiveAndOne(arr);
			break;
		case 6:
			sum = Utils.SixAndOne(arr);
			break;
		case 7:
			sum = Utils.SevenAndOne(arr);
			break;
		case 8:
			sum = Utils.EightAndOne(arr);
			break;
		case 9:
			sum = Utils.NineAndOne(arr);
			break;

		default:
			break;
		}
		Log.i("任选九注数测试--", "sum=" + sum);
		return sum;

	}

	/**
	 * 选择几内乘的组合 函数说明
	 * 
	 * @param arr
	 * @param what
	 * @return
	 * @return_type Double
	 */
	public static Double setBonus(Double[] arr, int what) {
		// Same subset-product sums as the int helpers, but on Double odds, for sizes 2 to 8; 9 or
		// any other value returns 0.0. For {1.5, 2.0, 3.0} with what = 2, the result is 3.0 + 4.5
		// + 6.0 = 13.5. A null element throws NullPointerException when it is unboxed.
		Double sum = (double) 0;
		switch (what) {
		case 2:
			for (int i = 0; i < arr.length; i++) {
				Double a = arr[i];
				for (int j = i + 1; j < arr.length; j++) {
					Double b = arr[j];
					sum += b * a;
				}
			}
			break;
		case 3:
			for (int i = 0; i < arr.length; i++) {
				Double a = arr[i];
				for (int j = i + 1; j < arr.length; j++) {
					for (int j2 = j + 1; j2 < arr.length; j2++) {

						Double b = arr[j];
						Double c = arr[j2];

						sum += b * a * c;
					}
				}
			}
			break;
		case 4:
			for (int i = 0; i < arr.length; i++) {
				Double a = arr[i];
				for (int j = i + 1; j < arr.length; j++) {
					for (int j2 = j + 1; j2 < arr.length; j2++) {
						for (int j3 = j2 + 1; j3 < arr.length; j3++) {

							Double b = arr[j];
							Double c = arr[j2];
							Double d = arr[j3];

							sum += b * a * c * d;
						}
					}

				}
			}
			break;
		case 5:
			for (int i = 0; i < arr.length; i++) {
				Double a = arr[i];
				for (int j = i + 1; j < arr.length; j++) {
					for (int j2 = j + 1; j2 < arr.length; j2++) {
						for (int j3 = j2 + 1; j3 < arr.length; j3++) {
							for (int j4 = j3 + 1; j4 < arr.length; j4++) {

								Double b = arr[j];
								Double c = arr[j2];
								Double d = arr[j3];
								Double e = arr[j4];
								sum += b * a * c * d * e;

							}
						}
					}
				}
			}
			break;
		case 6:
			for (int i = 0; i < arr.length; i++) {
				Double a = arr[i];
				for (int j = i + 1; j < arr.length; j++) {
					for (int j2 = j + 1; j2 < arr.length; j2++) {
						for (int j3 = j2 + 1; j3 < arr.length; j3++) {
							for (int j4 = j3 + 1; j4 < arr.length; j4++) {
								for (int j5 = j4 + 1; j5 < arr.length; j5++) {
									Double b = arr[j];
									Double c = arr[j2];
									Double d = arr[j3];
									Double e = arr[j4];
									Double f = arr[j5];
									sum += b * a * c * d * e * f;
								}
							}
						}
					}
				}
			}
			break;
		case 7:
			for (int i = 0; i < arr.length; i++) {
				Double a = arr[i];
				for (int j = i + 1; j < arr.length; j++) {
					for (int j2 = j + 1; j2 < arr.length; j2++) {
						for (int j3 = j2 + 1; j3 < arr.length; j3++) {
							for (int j4 = j3 + 1; j4 < arr.length; j4++) {
								for (int j5 = j4 + 1; j5 < arr.length; j5++) {
									for (int j6 = j5 + 1; j6 < arr.length; j6++) {
										Double b = arr[j];
										Double c = arr[j2];
										Double d = arr[j3];
										Double e = arr[j4];
										Double f = arr[j5];
										Double g = arr[j6];
										sum += b * a * c * d * e * f * g;
									}
								}
							}
						}
					}
				}
			}
			break;
		case 8:
			for (int i = 0; i < arr.length; i++) {
				Double a = arr[i];
				for (int j = i + 1; j < arr.length; j++) {
					for (int j2 = j + 1; j2 < arr.length; j2++) {
						for (int j3 = j2 + 1; j3 < arr.length; j3++) {
							for (int j4 = j3 + 1; j4 < arr.length; j4++) {
								for (int j5 = j4 + 1; j5 < arr.length; j5++) {
									for (int j6 = j5 + 1; j6 < arr.length; j6++) {
										for (int j7 = j6 + 1; j7 < arr.length; j7++) {
											Double b = arr[j];
											Double c = arr[j2];
											Double d = arr[j3];
											Double e = arr[j4];
											Double f = arr[j5];
											Double g = arr[j6];
											Double h = arr[j7];
											sum += b * a * c * d * e * f * g
													* h;
										}
									}
								}
							}
						}
					}
				}
			}
			break;

		default:
			break;
		}
		return sum;
	}

	/**
	 * 判断网络状态
	 * 
	 * @return
	 */
	public static boolean netWork(Context context) {
		// True only when there is an active network, background data is allowed, the network is
		// available, its type is Wi-Fi or mobile, and it is connected. Every other network type
		// gives false.
		boolean netSataus = false;
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (info != null && mConnectivity.getBackgroundDataSetting()
				&& info.isAvailable()) {
			// 当前网络是连接的
			int netType = info.getType();
			if (netType == ConnectivityManager.TYPE_WIFI
					|| netType == ConnectivityManager.TYPE_MOBILE) {
				// 当前所连接的网络可用
				netSataus = info.isConnected();
			}
		}
		return netSataus;
	}

	/**
	 * 检查网络情况
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetworkState(Context context) {
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A looser test than netWork: it only needs an active network marked available. Connection
		// state, network type and the background-data setting are not checked.
		if (manager.getActiveNetworkInfo() != null) {
			flag = manager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

	/**
	 * 较当前日期减去num天 函数说明
	 * 
	 * @param d
	 *            设置当前的时间
	 * @param day
	 *            设置前多少天
	 * @return
	 * @return_type String
	 */
	public static String setDate(Date d, int day) {

		// Calendar is lenient, so subtracting past day 1 rolls back into the previous month and
		// year. A negative day moves the date forward.
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
		return mDateFormatymd.format(now.getTime());

	}

	/**
	 * 设置获取前几个月
	 * 
	 * @param d
	 * @return
	 */
	public static String setMonth(Date d, int month) {

		Calendar now = Calendar.getInstance();
		now.setTime(d);
		// Month arithmetic rolls across years. If the day of the month does not exist in the
		// target month, lenient resolution spills into the next month, so day 31 moved into a
		// 30-day month lands on day 1 of the following month.
		now.set(Calendar.MONTH, now.get(Calendar.MONTH) - month);
		return mDateFormatymd.format(now.getTime());

	}

	/**
	 * 显示等待加载框，返回显示的加载框（传入null时为新建的），供stopProgressDialog关闭
	 */
	public static CustomProgressLoad startProgressDialog(CustomProgressLoad load,
			Context ctxt) {
		// When load is null, a new dialog is created from ctxt. The caller must keep the returned
		// instance for stopProgressDialog, because each call with null creates and shows another
		// dialog.
		if (load == null) {
			load = CustomProgressLoad.createDialog(ctxt);
		}
		load.show();
		return load;
	}

	/**
	 * 隐藏等待加载框
	 */
	public static void stopProgressDialog(CustomProgressLoad load) {
		// Accepts null, so callers can dismiss without checking whether a dialog was ever started.
		if (load != null) {
			load.dismiss();
		}
	}

	/**
	 * 用于将传过来 的周分割
	 * 
	 * @param data
	 *            需要分割的周
	 * @return
	 */
	public static String splitWeek(String data) {

		String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

		// Input must be "yyyy-MM-dd", and parse errors are printed. The weekday lookup uses the
		// same DAY_OF_WEEK minus one mapping as getWeekOfDate.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(data);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance(); // 创建Calendar对象
		calendar.setTime(date);
		return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];

	}

	/**
	 * 检查姓名
	 * 
	 * @param name
	 * @return
	 */
	public static boolean HanziFormat(String name) {
		// matches() must cover the whole input. It accepts either 2 to 6 characters from U+4E00 to
		// U+9FA5, or runs of those characters joined by the middle dot U+00B7. Letters, digits and
		// spaces fail.
		Pattern p = Pattern
				.compile("^[\u4e00-\u9fa5]{2,6}|([\u4e00-\u9fa5]{1,}\u00b7[\u4e00-\u9fa5]{1,})*$");
		Matcher mc = p.matcher(name);
		return mc.matches();
	}

	/**
	 * 新版姓名验证汉字
	 * 
	 * @param name
	 * @return
	 */
	public static boolean HanziOnlyFormat(String name) {
		// One or more characters from U+4E00 to U+9FFF. This is a slightly wider range than
		// HanziFormat, with no length limit and no middle dot allowed.
		Pattern p = Pattern.compile("^[\u4e00-\u9fff]+$");
		Matcher mc = p.matcher(name);
		return mc.matches();
	}

	/**
	 * 整数部分按千位加逗号分隔
	 * 
	 * @param number
	 * @return
	 */
	public static String getScientificNotation(String number) {
		// Splits at the first "." only. The fractional part keeps its dot and is appended
		// unchanged, so "1234.5" ends with ".5".
		String s = "";
		if (!TextUtils.isEmpty(number)) {

			String decimal = "";
			String integer = "";
			if (number.contains(".")) {
				decimal = number.substring(number.indexOf(".")); // 取得小数部分
				integer = number.substring(0, number.indexOf("."));// 取得整数部分
			} else {
				integer = number;// 取得整数部分
			}
			StringBuilder sb = new StringBuilder();
			// Integer parts of three digits or fewer are returned as they are, joined back with
			// the fraction.
			if (integer.length() > 3) {
				// When the length mod 3 is 1, one leading digit is followed by groups of three.
				// "1234567.89" becomes "1" + ",234" + ",567" + ".89", that is "1,234,567.89".
				if (integer.length() % 3 == 1) {
					sb.append(integer.substring(0, 1));// 首位
					sb.append(",");
					for (int i = 0; i < integer.length() / 3; i++) {
						sb.append(integer.substring(i * 3 + 1, i * 3 + 3 + 1));
						sb.append(",");
					}
					sb.deleteCharAt(sb.length() - 1);
				} else if (integer.length() % 3 == 2) {
					sb.append(integer.substring(0, 2));// 首位
					sb.append(",");

					for (int i = 0; i < integer.length() / 3; i++) {
						sb.append(integer.substring(i * 3 + 2, i * 3 + 4 + 1));
						sb.append(",");
					}
					sb.deleteCharAt(sb.length() - 1);
				} else {
					for (int i = 0; i < integer.length() / 3; i++) {
						sb.append(integer.substring(i * 3,
								i * 3 + 2 + 1));
						sb.append(",");
					}
					sb.deleteCharAt(sb.length() - 1);
				}
				sb.append(decimal);
				s = sb.toString();
			} else {
				s = integer + decimal;
			}
		}
		return s;

	}

	/**
	 * 显示不同颜色的文字
	 * 
	 * @param textView
	 *            文字控件
	 * @param text
	 *            白色的文字
	 * @param sp
	 *            灰色的文字
	 */
	public static void setTextWithDifferentColorBefore(TextView textView,
			String text, String sp) {
		// An empty sp, or the literal string "null", is shown as 0.00.
		if (TextUtils.isEmpty(sp) || "null".equals(sp)) {
			sp = "0.00";
		}
		// The pattern "#.00" drops the leading zero below one, so 0 formats as ".00", which is
		// replaced with "0.00". Other values below one keep the bare form, for example 0.5 gives
		// ".50". A non-numeric sp throws NumberFormatException from parseDouble.
		DecimalFormat df = new DecimalFormat("#.00");
		// text comes first, then a line break, then the formatted value in gray.
		Spanned spanned = Html.fromHtml(text + "<br/>"
				+ "<font color='#666666'>"
				+ (".00".equals(df.format(Double.parseDouble(sp))) ? "0.00"
						: df.format(Double.parseDouble(sp))) + "<font>");
		textView.setText(spanned);
	}

	public static void setTextWithDifferentColorAfter(TextView textView,
			String text, String sp) {
		if (TextUtils.isEmpty(sp) || "null".equals(sp)) {
			sp = "0.00";
		}
		DecimalFormat df = new DecimalFormat("#.00");
		// text and value are both wrapped in a white font tag and split across two lines, with the
		// same zero and "null" rules as the gray variant.
		Spanned spanned = Html.fromHtml("<font color='#ffffff'>" + text + "<br/>"
				+ (".00".equals(df.format(Double.parseDouble(sp))) ? "0.00"
						: df.format(Double.parseDouble(sp))) + "<font>");
		textView.setText(spanned);
	}

	/**
	 * 显示不同颜色的文字,位于一行
	 */
	public static void setTextOneLineWithDifferentColorBefore(TextView textView,
			String text, String sp) {
		if (TextUtils.isEmpty(sp) || "null".equals(sp)) {
			sp = "0.00";
		}
		DecimalFormat df = new DecimalFormat("#.00");
		// Same as the two-line gray variant, but text and value sit on one line with no break.
		Spanned spanned = Html.fromHtml(text + "<font color='#666666'>"
				+ (".00".equals(df.format(Double.parseDouble(sp))) ? "0.00"
						: df.format(Double.parseDouble(sp))) + "<font>");
		textView.setText(spanned);
	}

	public static void setTextOneLineWithDifferentColorAfter(TextView textView,
			String text, String sp) {
		if (TextUtils.isEmpty(sp) || "null".equals(sp)) {
			sp = "0.00";
		}
		DecimalFormat df = new DecimalFormat("#.00");
		// One-line white variant with the same zero handling.
		Spanned spanned = Html.fromHtml("<font color='#ffffff'>" + text
				+ (".00".equals(df.format(Double.parseDouble(sp))) ? "0.00"
						: df.format(Double.parseDouble(sp))) + "<font>");
		textView.setText(spanned);
	}

	/**
	 * 显示不同颜色的让球数：含"+"显示红色，含"-"显示绿色
	 * 
	 * @param textView
	 * @param text
	 * @param rangNum
	 *            让球数
	 */
	public static void setRTextWithDifferentColorBefore(TextView textView,
			String text, String rangNum) {
		// With no handicap value, only text is shown and no HTML is parsed.
		if (TextUtils.isEmpty(rangNum) || "null".equals(rangNum)) {
			textView.setText(text);
		} else {
			// A value containing "+" is wrapped in red. The red tag contains no "-", so the test
			// below does not wrap it a second time.
			if (rangNum.contains("+")) {
				rangNum = "<font color='#E13E3F'>" + rangNum + "<font>";
			}
			// A value containing "-" is wrapped in green, and any other value is appended without
			// color.
			Spanned spanned = Html
					.fromHtml(text
							+ (rangNum.contains("-") ? ("<font color='#8CBA00'>" + rangNum + "<font>")
									: rangNum));
			textView.setText(spanned);
		}
	}

	public static void setRTextWithDifferentColorAfter(TextView textView,
			String text, String rangNum) {
		// There is no empty check here, so a null rangNum is appended as the text "null" by string
		// concatenation.
		Spanned spanned = Html.fromHtml("<font color='#ffffff'>" + text + rangNum
				+ "<font>");
		textView.setText(spanned);
	}




	/**
	 * 投注界面的显示格式化
	 * 
	 * @param list
	 * @return
	 */
	public static String selectedContentSubstring(List<String> list) {
		// Joins at most five entries with commas and adds ",..." when a sixth exists. With seven
		// items a to g, count reaches 6 at the sixth item and the loop breaks, giving
		// "a,b,c,d,e,...". Exactly five items end with count 5 and no suffix. An empty list
		// returns "".
		StringBuilder buffer = new StringBuilder();
		if (list.size() != 0) {
			int count = 0;
			for (int i = 0; i < list.size(); i++) {
				if (++count < 6) {
					buffer.append(list.get(i) + ",");
				} else {
					break;
				}
			}
			// Removes the comma left after the last appended entry.
			buffer.deleteCharAt(buffer.length() - 1);
			if (count == 6) {
				buffer.append(",...");
			}
		}
		return buffer.toString();
	}

	/**
	 * 投注界面格式化
	 * 
	 * @param list
	 * @return
	 */
	public static String selectedContentSubstringCBF(List<String> list) {
		StringBuilder buffer = new StringBuilder();
		if (list.size() != 0) {
			int count = 0;
			for (int i = 0; i < list.size(); i++) {
				if (++count < 6) {
					// Correct-score picks "9:0", "9:9" and "0:9" are shown as win-other,
					// draw-other and lose-other. Every other score is shown as written, and the
					// five-item cap works as in selectedContentSubstring.
					if (list.get(i).equals("9:0")) {
						buffer.append("胜其他,");
					} else if (list.get(i).equals("9:9")) {
						buffer.append("平其他,");
					} else if (list.get(i).equals("0:9")) {
						buffer.append("负其他,");
					} else {
						buffer.append(list.get(i) + ",");
					}

				} else {
					break;
				}
			}
			buffer.deleteCharAt(buffer.length() - 1);
			if (count == 6) {
				buffer.append(",...");
			}
		}
		return buffer.toString();
	}

	/**
	 * 设置输入框光标位于文字末尾
	 * 
	 * @param editText
	 */
	public static void setCursorPosition(EditText editText) {
		CharSequence charSequence = editText.getText();
		// EditText.getText returns an Editable, which is a Spannable, so the cursor is normally
		// moved to the end.
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}

	/**
	 * 输入框全部选中
	 * 
	 * @param editText
	 */
	public static void selectAll(EditText editText) {
		// The Editable returned by getText is used directly as the Spannable to select.
		Spannable content = editText.getText();
		Selection.selectAll(content);
	}

	/**
	 * 将秒转化为分：秒（或时:分:秒）的格式
	 * 
	 * @param periods
	 * @return
	 */
	public static String formatNumberToMinuteSecond(long periods) {

		String ft = "00:00";

		// A long has no fractional part, so rounding to scale 0 leaves the value unchanged.
		// Integer.valueOf then throws NumberFormatException if the count exceeds the int range.
		BigDecimal d = new BigDecimal(periods);
		d = d.setScale(0, BigDecimal.ROUND_HALF_UP);
		int date = Integer.valueOf(d.toString());
		// 1 to 59 seconds give "00:ss", and 75 gives "01:15". 3725 gives "01:02:05": 3725/3600 =
		// 1, 125/60 = 2, 3725 % 60 = 5. Zero, negative values, and 86400 or more all return
		// "00:00".
		if (date > 0 && date < 60) {
			ft = "00:"
					+ (date >= 10 ? (Integer.valueOf(date)) : ("0" + date));// 秒
		} else if (date >= 60 && date < 3600) {
			ft = (date / 60 >= 10 ? (Integer.valueOf(date / 60))
					: ("0" + date / 60))
					+ ":"
					+ (date % 60 >= 10 ? (Integer.valueOf(date % 60))
							: ("0" + date % 60));
		} else if (date >= 3600 && date < 86400) {
			ft = (date / 3600 >= 10 ? (Integer.valueOf(date / 3600))
					: ("0" + date / 3600))
					+ ":"
					+ (date % 3600 / 60 >= 10 ? (Integer.valueOf(date
							% 3600 / 60)) : ("0" + date % 3600 / 60))
					+ ":"
					+ (date % 60 >= 10 ? (Integer.valueOf(date % 60))
							: ("0" + date % 60));// 小时:分:秒
		}
		return ft;
	}

	public static void replaceMapValueDouble(
			HashMap<String, Double> targetMap,
			HashMap<String, Double> tempMap) {
		// The target is cleared and refilled in place, so anyone holding a reference to it sees
		// the new contents. A null target only gets a local map that never reaches the caller.
		if (targetMap == null) {
			targetMap = new HashMap<String, Double>();
		} else {
			targetMap.clear();
		}
		// A null or empty tempMap leaves the target cleared and empty.
		if (tempMap != null && tempMap.size() > 0) {
			Set<Map.Entry<String, Double>> entries = tempMap.entrySet();
			for (Map.Entry<String, Double> entry : entries) {
				targetMap.put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Same clear-then-copy rule for string maps: only a non-null target passed in receives the
	 * entries.
	 */
	public static void replaceMapValueString(Map<String, String> targetMap,
			Map<String, String> tempMap) {
		if (targetMap == null) {
			targetMap = new HashMap<String, String>();
		} else {
			targetMap.clear();
		}
		if (tempMap != null && tempMap.size() > 0) {
			Set<Map.Entry<String, String>> entries = tempMap.entrySet();
			for (Map.Entry<String, String> entry : entries) {
				targetMap.put(entry.getKey(), entry.getValue());
			}
		}
	}

	public static void replaceSetValue(Set<String> targetSet,
			Set<String> tempSet) {
		// Same rule for sets. The target is emptied first, so the result mirrors tempSet and keeps
		// nothing from before.
		if (targetSet == null) {
			targetSet = new HashSet<String>();
		}
		targetSet.clear();
		if (tempSet != null && tempSet.size() > 0) {
			Iterator<String> it = tempSet.iterator();
			while (it.hasNext()) {
				String string = it.next();
				targetSet.add(string);
			}
		}
	}

	/**
	 * 按球类返回让球单位
	 * 
	 * @param mType
	 * @return
	 */
	public static String getRangType(String mType) {
		// Returns the handicap unit for the sport and null for any other sport. A null mType
		// throws NullPointerException from equals.
		if (mType.equals("足球") || mType.equals("冰球") || mType.equals("曲棍球")
				|| mType.equals("手球") || mType.equals("水球")) {
			return "球";
		} else if (mType.equals("篮球") || mType.equals("橄榄球")) {
			return "分";
		} else if (mType.equals("网球")) {
			return "盘";
		} else if (mType.equals("羽毛球") || mType.equals("排球")
				|| mType.equals("乒乓球") || mType.equals("沙滩排球")) {
			return "局";
		} else {
			return null;
		}
	}

	/**
	 * 按球类设置让球类型文字
	 * 
	 * @param textView
	 * @param mType
	 * @return_type void
	 */

	public static void setRangType(TextView textView, String mType) {
		// Sets the handicap label for the sport. An unlisted sport leaves the text view unchanged.
		if (mType.equals("足球") || mType.equals("冰球") || mType.equals("曲棍球")
				|| mType.equals("手球") || mType.equals("水球")) {
			textView.setText("让球");

		} else if (mType.equals("篮球") || mType.equals("橄榄球")) {
			textView.setText("让分");

		} else if (mType.equals("网球")) {
			textView.setText("让盘");
		} else if (mType.equals("羽毛球") || mType.equals("排球")
				|| mType.equals("乒乓球") || mType.equals("沙滩排球")) {
			textView.setText("让局");
		}
	}

	/**
	 * 对应牌类型描述
	 * 
	 * @param flag
	 *            描述
	 * @return 对应int
	 */
	public static int getTransactionType(String flag) {
		// Groups transaction code strings into 0, 1 or 3. Unlisted codes and null give -1, and no
		// code maps to 2.
		int str = -1;
		if ("100".equals(flag) || "301".equals(flag) || "201".equals(flag)
				|| "210".equals(flag) || "401".equals(flag)) {
			str = 0;
		} else if ("101".equals(flag) || "103".equals(flag)
				|| "105".equals(flag) || "302".equals(flag)
				|| "304".equals(flag) || "305".equals(flag)
				|| "202".equals(flag) || "203".equals(flag)
				|| "211".equals(flag) || "215".equals(flag)
				|| "402".equals(flag) || "404".equals(flag)) {
			str = 1;
		} else if ("121".equals(flag) || "321".equals(flag)
				|| "221".equals(flag) || "421".equals(flag)) {
			str = 3;
		}
		return str;
	}

	/**
	 * Holds the most recently created dialog. The click listener reads this field rather than a
	 * local, so it always cancels the latest dialog.
	 */
	public static PublicDialogRecharge tipDialog;// 余额不足提示对话框

	/**
	 * 余额不足时的充值提示框
	 * 
	 * @param ctxt
	 *            上下文对象
	 * @param balance
	 *            账户余额
	 * @param caijin
	 *            彩金
	 * @param distance
	 *            差额
	 * @param act
	 *            当前界面
	 */
	public static void showRechargeDialog(final Context ctxt,
			String balance, String caijin, String distance, final Activity act) {
		// Confirm closes the dialog and opens the top-up screen from act with a slide transition.
		// Cancel only closes the dialog.
		tipDialog = PublicDialogRecharge.createDialog(ctxt, new DeleteDialog.DeleteDialogListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.public_dialog_confirm:
					tipDialog.cancel();
					Intent intent = new Intent(ctxt,
							YTopUpOptionActivity.class);
					act.startActivity(intent);
					act.overridePendingTransition(R.anim.activity_right_in,
							R.anim.activity_left_out);
					break;
				case R.id.public_dialog_cancel:
					tipDialog.cancel();
					break;
				default:
					break;
				}
			}
		});
		StringBuilder sBuilder = new StringBuilder();
		// The three amounts pass through getScientificNotation for thousands separators, and the
		// shortfall is shown in red. An empty or null amount comes out as an empty string.
		sBuilder.append("当前账户余额").append(getScientificNotation(balance)).append("元,").append("彩金余额")
				.append(getScientificNotation(caijin)).append("元,<br/>")
				.append("差额<font color='#E13E3F'>").append(getScientificNotation(distance)).append("</font>元,请充值后继续购买。");
		Spanned msg = Html.fromHtml(sBuilder.toString());
		// Back and outside touches are blocked, so the user must press one of the two buttons.
		tipDialog.setCancelable(false);
		tipDialog.setCanceledOnTouchOutside(false);
		tipDialog.setMessage(msg);
		tipDialog.show();
	}
	
	/**
	 * 返回百分之多少的比例
	 * @param x
	 * @param total
	 * @return
	 */
	public static String getPercent(int x, int total) {
		String result = "";//接受百分比的值
		// x is converted to double before dividing, so integer division does not truncate. With x
		// = 1 and total = 3, the quotient is 0.3333…, and "0.00%" scales it by 100 and keeps two
		// decimals, giving "33.33%".
		double x_double = x * 1.0;
		double tempresult = x_double / total;
		DecimalFormat df1 = new DecimalFormat("0.00%");    // 保留两位小数
		result = df1.format(tempresult);
		return result;
	}

}
