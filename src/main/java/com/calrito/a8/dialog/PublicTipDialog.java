/*
 * Shows a centered tip dialog from dialog_tip_first_open, built by createDialog and kept in a
 * static field for the chaining setters. It can be dismissed by the back key or by a touch
 * outside. Its confirm button and close image button, wired on each window focus change, pass
 * their clicks to a DeleteDialog.DeleteDialogListener.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrito.a8.R;

public class PublicTipDialog extends Dialog implements android.view.View.OnClickListener{
    private Context context = null;
    /**
     * Replaced by each createDialog call; setMessage acts on the newest dialog.
     */
    private static PublicTipDialog customProgressDialog = null;
    private DeleteDialog.DeleteDialogListener listener ;

    public PublicTipDialog(Context context){
        super(context);
        this.context = context;
    }

    public PublicTipDialog(Context context, int theme, DeleteDialog.DeleteDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    public static PublicTipDialog createDialog(Context context, DeleteDialog.DeleteDialogListener listener){
        customProgressDialog = new PublicTipDialog(context, R.style.CustomProgressLoad, listener);
        customProgressDialog.setContentView(R.layout.dialog_tip_first_open);

        customProgressDialog.getWindow().getAttributes().gravity= Gravity.CENTER;
        customProgressDialog.setCancelable(true);

        // Touching outside cancels the dialog without calling the listener, so the listener does
        // not see that dismissal.
        customProgressDialog.setCanceledOnTouchOutside(true);

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null){

        }else{
            Button btnOk = (Button)findViewById(R.id.public_dialog_confirm);
            // The close control is an ImageButton, so it is cast separately from the confirm
            // Button.
            ImageButton btnClose = (ImageButton)findViewById(R.id.btn_close);

            btnOk.setOnClickListener(this);
            btnClose.setOnClickListener(this);

        }
    }

    public PublicTipDialog setTitile(String strTitle){
        return customProgressDialog;
    }

    public PublicTipDialog setMessage(String strMessage){
        TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.dialog_title);

        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }


    @Override
    public void onClick(View v) {
        // The listener tells confirm from close by the view it receives.
        listener.onClick(v);
    }

}
