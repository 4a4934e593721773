/*
 * Binds Matchorder entries to rows from user_jingcai_content_item_lq. Each row shows a week label,
 * an id, the home team with an optional point value, the visiting team, a sum label, the score or
 * state, and the selections. The gameId given at construction is checked through GameId to decide
 * whether the point suffix and the sum label appear. Selections and results arrive as string
 * arrays. Selections lose their label prefixes, are joined one per line, and each one whose
 * subString value equals a result is coloured with R.color.hongse, unless the static
 * Utils.lMyLottery list holds more than one entry.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.Matchorder;
import com.calrito.a8.util.GameId;
import com.calrito.a8.util.Utils;
import com.litesuits.android.log.Log;

import java.util.List;

/**
 * 合买-详情-内容适配器
 *
 */
public class HeMaiDetailsContentAdapterLq extends BaseAdapter
{
	private Context						ctxt;
	private List<Matchorder>			list;
	/**
	 * This game identifier is checked on every bind by GameId.isJclqHidesRf and
	 * GameId.isJclqHidesDxf.
	 */
	private String						gameId;

	/**
	 * 构造实例，传入上下文和数据
	 * 
	 * @param ctxt
	 * @param list
	 * @param gameId
	 */
	public HeMaiDetailsContentAdapterLq(Context ctxt, List<Matchorder> list, String gameId)
	{
		super();
		this.ctxt = ctxt;
		this.list = list;
		this.gameId = gameId;
	}

	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.user_jingcai_content_item_lq, parent, false);
			viewHolder.tBianHao = (TextView) convertView.findViewById(R.id.txt_bianhao);
			viewHolder.tBianHao1 = (TextView) convertView.findViewById(R.id.txt_bianhao1);
			viewHolder.tContent = (TextView) convertView.findViewById(R.id.txt_kedui);
			viewHolder.tZhuDui = (TextView) convertView.findViewById(R.id.txt_zhudui);
			viewHolder.tKeDui = (TextView) convertView.findViewById(R.id.text_kedui);
			viewHolder.tCode = (TextView) convertView.findViewById(R.id.txt_touzhu_content);
			viewHolder.tvHalf = (TextView) convertView.findViewById(R.id.tv_half);
			viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
			setView(viewHolder);
		}
		Matchorder obj = list.get(position);
		// A null or empty week hides the label. A non-empty week makes the label visible again,
		// which matters on a recycled row.
		if (obj.getWeek() != null && !obj.getWeek().equals(""))
		{
			viewHolder.tBianHao.setVisibility(View.VISIBLE);
			viewHolder.tBianHao.setText(obj.getWeek());
		}
		else
		{
			viewHolder.tBianHao.setVisibility(View.GONE);
		}
		// Ids longer than five characters show only what follows their first six characters.
		// Shorter ids are shown whole.
		if (obj.getId().length() > 5)
		{
			viewHolder.tBianHao1.setText(obj.getId().substring(6));
		}
		else
		{
			viewHolder.tBianHao1.setText(obj.getId());
		}

		String home = obj.getHome();
		if (GameId.isJclqHidesRf(gameId))
		{
			viewHolder.tZhuDui.setText(home);
		}
		else
		{
			// Point "0" shows the bare name. A value containing "-" is shown in green brackets as
			// given. Any other value gets a "+" and red, so "5.5" becomes "(+5.5)".
			if ("0".equals(obj.getPoint()))
			{
				viewHolder.tZhuDui.setText(home);
			}
			else if (obj.getPoint().contains("-"))
			{
				viewHolder.tZhuDui.setText(Html.fromHtml(home + "<font color='#8CBA00'>(" + obj.getPoint() + ")</font>"));
			}
			else
			{
				viewHolder.tZhuDui.setText(Html.fromHtml(home + "<font color='#E13E3F'>(+" + obj.getPoint() + ")</font>"));
			}
		}
		String visit = obj.getVisit();
		viewHolder.tKeDui.setText(visit);

		if (GameId.isJclqHidesDxf(gameId))
		{
			viewHolder.tvHalf.setVisibility(View.GONE);
		}
		else
		{
			// Visibility follows gameId first; an empty or null sum then hides the label whatever
			// gameId allowed.
			viewHolder.tvHalf.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(obj.getSum()))
		{
			viewHolder.tvHalf.setText(obj.getSum());
		}
		else
		{
			viewHolder.tvHalf.setVisibility(View.GONE);
		}
		viewHolder.tvHalf.setTextColor(ctxt.getResources().getColor(R.color.common_font_red));
		if (!TextUtils.isEmpty(obj.getScore()))
		{
			// A score is shown with the prefix "全 ", and without a score the state is shown
			// instead.
			viewHolder.tvScore.setText("全 " + obj.getScore());
		}
		else
		{
			viewHolder.tvScore.setText(obj.getState());
		}

		// 多于一项时不显示内容
		if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1)
		{
			viewHolder.tContent.setText("");
		}
		else
		{
			StringBuffer sBuffer = new StringBuffer();
			// 彩果的字符数组 拼成字符串
			StringBuffer buffer = new StringBuffer("");

			// Example: selections {"比分：2:1(8.5)"} lose the "比分：" prefix and become the line
			// "2:1(8.5)". The final newline is then removed, which needs at least one selection,
			// and the length check guarantees one.
			if (obj.getMatchSelect().length > 0)
			{
				for (int i = 0; i < obj.getMatchSelect().length; i++)
				{
					String matchSelected = obj.getMatchSelect()[i];
					matchSelected = matchSelected.replace("半全场：", "");
					matchSelected = matchSelected.replace("比分：", "");
					matchSelected = matchSelected.replace("进球：", "");
					// 投注的字符数组 拼成字符串
					sBuffer.append(matchSelected + "\n");
				}
				// 去掉最后的\n
				sBuffer.deleteCharAt(sBuffer.length() - 1);
				boolean flag = false;
				SpannableStringBuilder style = new SpannableStringBuilder(sBuffer);
				if (obj.getCaiguo().length > 0)
				{
					for (int i = 0; i < obj.getCaiguo().length; i++)
					{
						// 彩果的字符数组 拼成字符串
						buffer.append(obj.getCaiguo()[i] + "\n");
					}
					// 去掉最后的\n
					buffer.deleteCharAt(buffer.length() - 1);
					// 找出彩果和投注的相同的 标成红色
					for (int i = 0; i < obj.getMatchSelect().length; i++)
					{
						for (int j = 0; j < obj.getCaiguo().length; j++)
						{
							// A selection matches when subString of the raw selection equals a
							// result, so "比分：2:1(8.5)" matches "2:1". The red span covers the
							// first occurrence of the stripped selection in the joined text, so of
							// two identical lines only the first is coloured.
							if (obj.getCaiguo()[j].equals(subString(obj.getMatchSelect()[i])))
							{
								String matchSelect = obj.getMatchSelect()[i];
								matchSelect = matchSelect.replace("半全场：", "");
								matchSelect = matchSelect.replace("比分：", "");
								matchSelect = matchSelect.replace("进球：", "");
								style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.hongse)), sBuffer.indexOf(matchSelect), sBuffer
								        .indexOf(matchSelect)
								        + matchSelect.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								Log.i("彩果标红测试i =" + i, sBuffer.indexOf(matchSelect) + "--" + sBuffer.indexOf(matchSelect) + matchSelect.length());
								flag = true;

							}
						}
					}
				}
				// The spanned text is used only when at least one match was found. Otherwise the
				// plain joined string is set.
				if (flag)
				{
					viewHolder.tContent.setText(style);
				}
				else
				{
					viewHolder.tContent.setText(sBuffer.toString());
				}
			}
			else
			{
				viewHolder.tContent.setText("");
			}
		}
		viewHolder.tContent.setGravity(Gravity.CENTER);

		// An empty score shows "待定" in tCode and a cancelled state shows "/". getScore() must not
		// be null at this point.
		if (obj.getScore().equals(""))
		{
			viewHolder.tCode.setText("待定");
		}
		else if (obj.getState().equals("取消"))
		{
			viewHolder.tCode.setText("/");
		}
		else if (obj.getCaiguo().length > 0)
		{
		}

		return convertView;
	}

	/**
	 * Extracts the value of a selection that is compared with the results: the text after the
	 * first "：" and before the first "(", with each bound dropped when absent. For example,
	 * "比分：2:1(8.5)" yields "2:1".
	 */
	private String subString(String str)
	{
		String resStr;
		if (str.contains("："))
		{
			if (str.contains("("))
			{
				resStr = str.substring(str.indexOf("：") + 1, str.indexOf("("));
			}
			else
			{
				resStr = str.substring(str.indexOf("：") + 1);
			}
		}
		else
		{
			if (str.contains("("))
			{
				resStr = str.substring(0, str.indexOf("("));
			}
			else
			{
				resStr = str;
			}
		}
		return resStr;
	}

	/**
	 * Clears every text on a recycled row. The visibility of the week and sum labels is set again
	 * later in getView.
	 */
	private void setView(ViewHolder viewHolder)
	{
		viewHolder.tBianHao.setText("");
		viewHolder.tContent.setText("");
		viewHolder.tZhuDui.setText("");
		viewHolder.tKeDui.setText("");
		viewHolder.tCode.setText("");
		viewHolder.tBianHao1.setText("");
		viewHolder.tvHalf.setText("");
		viewHolder.tvScore.setText("");
	}

	class ViewHolder
	{
		public TextView	tBianHao;
		public TextView	tBianHao1;
		public TextView	tContent;
		public TextView	tZhuDui;
		public TextView	tKeDui;
		public TextView	tCode;
		public TextView	tvHalf;
		public TextView	tvScore;
	}
}
