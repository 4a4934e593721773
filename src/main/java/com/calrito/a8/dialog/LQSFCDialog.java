/*
 * Shows a dialog of twelve option text views with confirm and cancel buttons, inflated from one
 * layout, and forwards every click on them to a single SFCDialogListener. The layout is inflated
 * in each constructor, while the field lookups and listener wiring happen in initView from
 * onCreate. The public fields can therefore be used only once the dialog has been created or
 * shown. Decisions such as selection or closing stay with the listener.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrito.a8.R;

public class LQSFCDialog extends Dialog implements android.view.View.OnClickListener{

    private Button confirmBtn;
    private Button cancelBtn;
    private SFCDialogListener listener;
    /**
     * Exists from construction on, so getView() works before onCreate, when the public fields are
     * still null.
     */
    private View mView ;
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

    /**
     * Looked up in initView but neither exposed nor made clickable in this class.
     */
    private TextView homeTeam;
    private TextView drawTeam;
    private Context context;

    public LQSFCDialog(Context context) {
        super(context);
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_lq_sfc , null);
    }

    public LQSFCDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_lq_sfc , null);
    }

    /**
     * The only constructor that stores the listener, and onClick relies on it.
     */
    public LQSFCDialog(Context context, int theme,SFCDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_lq_sfc , null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate means the views exist before the dialog first draws.
        initView();
    }

    private void initView(){
        setContentView(mView);

        confirmBtn = (Button) mView.findViewById(R.id.dialog_confirm);
        cancelBtn = (Button) mView.findViewById(R.id.dialog_cancel);

        homeTeam = (TextView)mView.findViewById(R.id.dialog_home_team);
        drawTeam = (TextView)mView.findViewById(R.id.dialog_draw_team);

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

        // Every option and both buttons report to onClick, so the listener distinguishes them by
        // the view it receives, for example through getId().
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

        // The buttons are not made to dismiss the dialog; that is left to the listener.
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked view unchanged; there is no id check or dismissal here.
        listener.onClick(v);
    }

    @Override
    public View findViewById(int id) {

        // Searches the dialog window, which holds mView only after setContentView in initView.
        return super.findViewById(id);
    }

    public View getView(){
        return this.mView;
    }

    public interface SFCDialogListener{
        void onClick(View view);
    }
}
