/*
 * Shows national flag drawables for team names given in Chinese. setFlagImage compares the text
 * against a fixed list of names and sets the matching resource, or clears the view to transparent
 * if none matches. setGyjFlagImage splits a pairing string on an em dash and applies the same
 * lookup to each side.
 */
package com.calrito.a8.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.calrito.a8.R;

public class EuroFlagUtil {
	public static void setFlagImage(String text,ImageView img){
		
		// The constant-first equals makes a null name fall through to the transparent case instead
		// of throwing.
		if("法国".equals(text)){
			img.setImageResource(R.drawable.euro_france);
		}else if("德国".equals(text)){
			img.setImageResource(R.drawable.euro_germany);
		}else if("西班牙".equals(text)){
			img.setImageResource(R.drawable.euro_spain);
		}else if("比利时".equals(text)){
			img.setImageResource(R.drawable.euro_belgium);
		}else if("英格兰".equals(text)){
			img.setImageResource(R.drawable.euro_england);
		}else if("葡萄牙".equals(text)){
			img.setImageResource(R.drawable.euro_portugal);
		}else if("意大利".equals(text)){
			img.setImageResource(R.drawable.euro_italy);
		}else if("克罗地亚".equals(text)){
			img.setImageResource(R.drawable.euro_croatia);
		}else if("俄罗斯".equals(text)){
			img.setImageResource(R.drawable.euro_russia);
		}else if("奥地利".equals(text)){
			img.setImageResource(R.drawable.euro_austria);
		}else if("瑞士".equals(text)){
			img.setImageResource(R.drawable.euro_switzerland);
		}else if("乌克兰".equals(text)){
			img.setImageResource(R.drawable.euro_ukraine);
		}else if("波兰".equals(text)){
			img.setImageResource(R.drawable.euro_poland);
		}else if("瑞典".equals(text)){
			img.setImageResource(R.drawable.euro_sweden);
		}else if("捷克".equals(text)){
			img.setImageResource(R.drawable.euro_czech);
		}else if("土耳其".equals(text)){
			img.setImageResource(R.drawable.euro_turkey);
		}else if("罗马尼亚".equals(text)){
			img.setImageResource(R.drawable.euro_romania);
		}else if("爱尔兰".equals(text)){
			img.setImageResource(R.drawable.euro_ireland);
		}else if("斯洛伐克".equals(text)){
			img.setImageResource(R.drawable.euro_slovakia);
		}else if("威尔士".equals(text)){
			img.setImageResource(R.drawable.euro_welsh);
		}else if("冰岛".equals(text)){
			img.setImageResource(R.drawable.euro_iceland);
		}else if("匈牙利".equals(text)){
			img.setImageResource(R.drawable.euro_hungary);
		}else if("阿尔巴尼亚".equals(text)){
			img.setImageResource(R.drawable.euro_albania);
		}else if("北爱尔兰".equals(text)){
			img.setImageResource(R.drawable.euro_northern_ireland);
		}else{
			img.setImageResource(android.R.color.transparent);
		}
	}
	
	public static void setGyjFlagImage(String text, ImageView flagAwayImageView, ImageView flagHomeImageView){
		// Text that is empty or has no dash leaves both views unchanged.
		if(!TextUtils.isEmpty(text) && text.contains("\u2014")){
			// a negative limit keeps trailing empty parts, so teams[1] exists even when no
			// name follows the dash.
			String[] teams = text.split("\u2014", -1);
			// Names must match exactly, so spaces around the dash lead to transparent flags, and
			// parts after a second dash are ignored.
			setFlagImage(teams[0], flagAwayImageView);
			setFlagImage(teams[1], flagHomeImageView);
		}
	}
}
