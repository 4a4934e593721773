/*
 * Builds a dialog around one inflated layout of option text views plus confirm and cancel buttons,
 * and routes their clicks to a single HHDialogListener. Each constructor inflates the layout into
 * mView right away. The fields for the child views are filled only by initView, which onCreate
 * calls when the dialog is first created or shown. Callers therefore set texts or states on the
 * public fields after show(), or reach views earlier through getView(). The dialog takes no action
 * on a click itself; it passes the clicked view on, and the listener decides what happens,
 * including dismissal.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;

public class LQHHDialog extends Dialog implements android.view.View.OnClickListener{

    private Button confirmBtn;
    private Button cancelBtn;
    private HHDialogListener listener;
    /**
     * Inflated with a null parent in every constructor, so it exists before onCreate, and the same
     * tree is later set as the dialog's content.
     */
    private View mView ;
    /**
     * Public view fields stay null until initView has run from onCreate; touching them before the
     * dialog is created throws a NullPointerException.
     */
    public TextView oddHome;
    public TextView oddDraw;
    public TextView oddHomeR;
    public TextView oddDrawR;
    public TextView oddDxfHome;
    public TextView oddDxfDraw;
    /**
     * These two and the two layouts below are looked up in initView but get no click listener, so
     * their clicks never reach the listener.
     */
    public TextView oddDataClose;
    public TextView oddDataCloseR;
    private LinearLayout oddDataR;
    private LinearLayout oddData;
    public TextView odd01;
    public TextView odd02;
    public TextView odd03;
    public TextView odd04;
    public TextView odd05;
    public TextView odd06;
    public TextView odd11;
    public TextView odd12;
    public TextView odd13;
    public TextView odd14;
    public TextView odd15;
    public TextView odd16;
    private TextView homeTeam;
    private TextView drawTeam;

    private Context context;

    public LQHHDialog(Context context) {
        super(context);
        this.context = context;
        mView = LayoutInflater.from(this.context).inflate(R.layout.dialog_lq_hh_show , null);
    }

    public LQHHDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        mView = LayoutInflater.from(this.context).inflate(R.layout.dialog_lq_hh_show , null);
    }

    /**
     * Only this constructor stores the listener, and onClick depends on it. The other two
     * constructors leave it null.
     */
    public LQHHDialog(Context context, int theme,HHDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        mView = LayoutInflater.from(this.context).inflate(R.layout.dialog_lq_hh_show , null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after super.onCreate, once per created dialog, so the view fields are
        // bound before the window is first drawn.
        initView();
    }

    private void initView(){
        // Uses the pre-inflated mView as content, so getView() and the shown dialog share one view
        // tree; the lookups below search mView directly.
        setContentView(mView);
        confirmBtn = (Button) mView.findViewById(R.id.dialog_confirm);
        cancelBtn = (Button) mView.findViewById(R.id.dialog_cancel);
        homeTeam = (TextView)mView.findViewById(R.id.dialog_home_team);
        drawTeam = (TextView)mView.findViewById(R.id.dialog_draw_team);
        oddHome = (TextView)mView.findViewById(R.id.dialog_odd_home);
        oddDraw = (TextView)mView.findViewById(R.id.dialog_odd_draw);
        oddHomeR = (TextView)mView.findViewById(R.id.dialog_odd_home_rang);
        oddDrawR = (TextView)mView.findViewById(R.id.dialog_odd_draw_rang);
        oddDxfHome = (TextView)mView.findViewById(R.id.dialog_odd_dxf_home);
        oddDxfDraw = (TextView)mView.findViewById(R.id.dialog_odd_dxf_draw);
        oddDataClose = (TextView)mView.findViewById(R.id.dialog_odd_data_close);
        oddDataCloseR = (TextView)mView.findViewById(R.id.dialog_odd_rang_data_close);
        oddData = (LinearLayout)mView.findViewById(R.id.dialog_odd_data);
        oddDataR = (LinearLayout)mView.findViewById(R.id.dialog_odd_rang_data);
        odd01 = (TextView)mView.findViewById(R.id.dialog_odd_01);
        odd02 = (TextView)mView.findViewById(R.id.dialog_odd_02);
        odd03 = (TextView)mView.findViewById(R.id.dialog_odd_03);
        odd04 = (TextView)mView.findViewById(R.id.dialog_odd_04);
        odd05 = (TextView)mView.findViewById(R.id.dialog_odd_05);
        odd06 = (TextView)mView.findViewById(R.id.dialog_odd_06);
        odd11 = (TextView)mView.findViewById(R.id.dialog_odd_11);
        odd12 = (TextView)mView.findViewById(R.id.dialog_odd_12);
        odd13 = (TextView)mView.findViewById(R.id.dialog_odd_13);
        odd14 = (TextView)mView.findViewById(R.id.dialog_odd_14);
        odd15 = (TextView)mView.findViewById(R.id.dialog_odd_15);
        odd16 = (TextView)mView.findViewById(R.id.dialog_odd_16);

        // Every registered view hands its click to onClick below, so the listener must tell the
        // views apart itself, for example by View.getId().
        oddHome.setOnClickListener(this);
        oddDraw.setOnClickListener(this);
        oddHomeR.setOnClickListener(this);
        oddDrawR.setOnClickListener(this);

        oddDxfHome.setOnClickListener(this);
        oddDxfDraw.setOnClickListener(this);

        odd01.setOnClickListener(this);
        odd02.setOnClickListener(this);
        odd03.setOnClickListener(this);
        odd04.setOnClickListener(this);
        odd05.setOnClickListener(this);
        odd06.setOnClickListener(this);
        odd11.setOnClickListener(this);
        odd12.setOnClickListener(this);
        odd13.setOnClickListener(this);
        odd14.setOnClickListener(this);
        odd15.setOnClickListener(this);
        odd16.setOnClickListener(this);

        // Neither button dismisses the dialog here; closing on confirm or cancel is left to the
        // listener.
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passes the clicked view on unchanged, with no id filtering or dismissal.
        listener.onClick(v);
    }

    @Override
    public View findViewById(int id) {

        // Plain delegation to Dialog.findViewById, which searches the window content; before
        // onCreate has set it, use getView().findViewById instead.
        return super.findViewById(id);
    }

    /**
     * Root of the inflated layout.
     */
    public View getView(){
        // Available right after construction, unlike the public view fields.
        return this.mView;
    }

    /**
     * One callback serves every option view and both buttons.
     */
    public interface HHDialogListener{
        void onClick(View view);
    }
}
