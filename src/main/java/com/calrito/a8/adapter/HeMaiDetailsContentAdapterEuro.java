/*
 * Binds a list of MatchorderEuro entries to rows inflated from user_euro_content_item, showing
 * each entry's id and name. getView splits the name at its first "(" so the bracketed tail can be
 * styled separately. It then picks colours from getCaiguo(). Recycled rows are reached through the
 * ViewHolder stored as the view tag, and setView clears them before they are bound again.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.MatchorderEuro;

import java.util.List;

/**
 * 合买-详情-内容适配器
 *
 */
public class HeMaiDetailsContentAdapterEuro extends BaseAdapter {
    private Context ctxt;
    private List<MatchorderEuro> list;
    /**
     * 构造实例，传入上下文和数据
     * @param ctxt
     * @param list
     */
    public HeMaiDetailsContentAdapterEuro(Context ctxt, List<MatchorderEuro> list) {
        super();
        this.ctxt = ctxt;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.user_euro_content_item,parent,false);
            viewHolder.tvIndex = (TextView)convertView.findViewById(R.id.tv_index);
            viewHolder.tvContent = (TextView)convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        }else{
            // A recycled row still carries the holder that was set as its tag when it was
            // inflated, so the views are not looked up again.
            viewHolder = (ViewHolder)convertView.getTag();
            // The old text is blanked before the new entry is written.
            setView(viewHolder);
        }
        MatchorderEuro obj = list.get(position);
        viewHolder.tvIndex.setText(obj.getId());
        String selected = obj.getName();
        int caiguo = obj.getCaiguo();

        String selectContent = selected;
        String selectSp ="";
        // Example: name "A(1.85)" gives selectContent "A" and selectSp "(1.85)". A name with no
        // "(", or an empty or null name, stays whole with an empty tail.
        if(!TextUtils.isEmpty(selected) && selected.contains("(")){
            selectContent = selected.substring(0,selected.indexOf("("));
            selectSp = selected.substring(selected.indexOf("("));
        }
        // A caiguo of 3 renders the whole text in red. Any other value leaves the main text plain
        // and draws only the bracketed tail, when there is one, in grey after a space.
        if(caiguo == 3){
            if(!TextUtils.isEmpty(selectSp)){
                viewHolder.tvContent.setText(Html.fromHtml("<font color='#E13E3F'>"+selectContent+" "+selectSp+"</font>"));
            }else {
                viewHolder.tvContent.setText(Html.fromHtml("<font color='#E13E3F'>"+selectContent+"</font>"));
            }
        }else {
            if(!TextUtils.isEmpty(selectSp)){
                viewHolder.tvContent.setText(Html.fromHtml(selectContent + "<font color='#999999'> "+selectSp+"</font>"));
            }else {
                viewHolder.tvContent.setText(selectContent);
            }
        }
        return convertView;
    }

    private void setView(ViewHolder viewHolder) {
        viewHolder.tvIndex.setText("");
        viewHolder.tvContent.setText("");

    }

    class ViewHolder {
        public TextView tvIndex;
        public TextView tvContent;
    }


}
