/*
 * Shows a centered two-button dialog built by createDialog, which sets the layout public_dialogs
 * and stores the instance in a static field used by the chaining setters. setMessage writes into
 * the dialog_title view, and deleteCancel hides the cancel button. Button clicks, wired whenever
 * window focus changes, go to a DeleteDialog.DeleteDialogListener.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrito.a8.R;

//
// 说明：使用不一样的Layout
//
public class PublicDialogBanBen extends Dialog implements android.view.View.OnClickListener{
    private Context context = null;
    /**
     * Each createDialog call overwrites it, so setMessage and deleteCancel reach the latest
     * dialog.
     */
    private static PublicDialogBanBen customProgressDialog = null;
    private DeleteDialog.DeleteDialogListener listener ;

    public PublicDialogBanBen(Context context){
        super(context);
        this.context = context;
    }

    public PublicDialogBanBen(Context context, int theme, DeleteDialog.DeleteDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    public static PublicDialogBanBen createDialog(Context context, DeleteDialog.DeleteDialogListener listener){
        customProgressDialog = new PublicDialogBanBen(context, R.style.CustomProgressLoad, listener);
        customProgressDialog.setContentView(R.layout.public_dialogs);

        customProgressDialog.getWindow().getAttributes().gravity= Gravity.CENTER;

        customProgressDialog.setCanceledOnTouchOutside(false);

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Both buttons are wired even after deleteCancel, since a GONE button keeps its listener
        // but cannot be clicked.
        if (customProgressDialog == null){

        }else{
            Button b1 = (Button)findViewById(R.id.public_dialog_confirm);
            Button b2 = (Button)findViewById(R.id.public_dialog_cancel);

            b1.setOnClickListener(this);
            b2.setOnClickListener(this);

        }
    }

    public PublicDialogBanBen setTitile(String strTitle){
        return customProgressDialog;
    }

    public PublicDialogBanBen setMessage(String strMessage){
        TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.dialog_title);

        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }
    public PublicDialogBanBen deleteCancel(){

        // GONE also frees the button's space in the layout, unlike INVISIBLE; the lookup needs the
        // content view that createDialog sets.
        Button tvMsg = (Button)customProgressDialog.findViewById(R.id.public_dialog_cancel);
        tvMsg.setVisibility(View.GONE);

        return customProgressDialog;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
