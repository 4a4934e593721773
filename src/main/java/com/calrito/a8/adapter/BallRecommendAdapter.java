/*
 * Feeds a list of number strings to a list view as rotating balls, coloring the entry at position
 * 6 blue and every other entry red. Callers fill the list with addItem and empty it with
 * clearItem. Neither method notifies the view, so a notifyDataSetChanged call is needed
 * afterwards.
 */
package com.calrito.a8.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.util.ViewHolderUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 推荐号码球列表，第7个球为蓝球
 *
 */
public class BallRecommendAdapter extends BaseAdapter {

    private Context context;
    private List<String> nums = new LinkedList<String>();

    LinearInterpolator lin = new LinearInterpolator();
    /**
     * One animation instance, loaded from R.anim.ball_rotate with a linear interpolator, is shared
     * by every ball view.
     */
    Animation operatingAnim;

    public BallRecommendAdapter(Context context)
    {
        this.context = context;

        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.ball_rotate);
        operatingAnim.setInterpolator(lin);
    }

     @Override
     public int getCount() {
         return nums.size();
     }

     @Override
     public Object getItem(int position) {
         return nums.get(position);
     }

     @Override
     public long getItemId(int position) {
         return position;
     }

     @SuppressLint("ViewHolder")
     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
          String num = (String)getItem(position);

         // convertView is ignored and a fresh row is inflated on every call, so a recycled view
         // never carries over the background of a previous ball.
         View view = LayoutInflater.from(context).inflate(R.layout.ball_item, parent, false);
         final TextView txtBallNum = (TextView) ViewHolderUtil.get(view, R.id.txt_ball_num);

         txtBallNum.setText(num);
         // Index 6 is the seventh entry, so with eight or more numbers only that one ball is blue.
         if(position == 6) {
             txtBallNum.setBackgroundResource(R.drawable.ball_blue);
         } else {
             txtBallNum.setBackgroundResource(R.drawable.ball_red);
         }
         txtBallNum.startAnimation(operatingAnim);
         return view;
     }

     public void addItem(String num)
     {
         nums.add(num);
     }

     public void clearItem()
     {
         nums.clear();
     }
 }
