/*
 * Shows a centered dialog with a single confirm button from public_one_button_dialog, built by
 * createDialog, which stores the instance in a static field. setMessage fills the dialog_title
 * view and setButton sets the confirm label, both on that stored instance, so they chain after
 * createDialog and before show(). The button is wired on window focus changes and hands its clicks
 * to a DeleteDialog.DeleteDialogListener.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrito.a8.R;

public class PublicOneButtonDialog extends Dialog implements android.view.View.OnClickListener{
    private Context context = null;
    /**
     * Shared by all instances and replaced on each createDialog call.
     */
    private static PublicOneButtonDialog customProgressDialog = null;

    private DeleteDialog.DeleteDialogListener listener ;

    public PublicOneButtonDialog(Context context){
        super(context);
        this.context = context;
    }

    public PublicOneButtonDialog(Context context, int theme, DeleteDialog.DeleteDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    public static PublicOneButtonDialog createDialog(Context context, DeleteDialog.DeleteDialogListener listener){
        customProgressDialog = new PublicOneButtonDialog(context, R.style.CustomProgressLoad, listener);
        customProgressDialog.setContentView(R.layout.public_one_button_dialog);

        customProgressDialog.getWindow().getAttributes().gravity= Gravity.CENTER;

        customProgressDialog.setCanceledOnTouchOutside(false);

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null){

        }else{
            Button btnOk = (Button)findViewById(R.id.public_dialog_confirm);

            btnOk.setOnClickListener(this);

        }
    }

    public PublicOneButtonDialog setTitile(String strTitle){
        return customProgressDialog;
    }

    public PublicOneButtonDialog setButton(String msg){
        // Works only after createDialog has set the content view, as the lookup result is used
        // without a null check.
        Button btnOk = (Button)customProgressDialog.findViewById(R.id.public_dialog_confirm);
        btnOk.setText(msg);

        return customProgressDialog;
    }

    public PublicOneButtonDialog setMessage(String strMessage){
        TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.dialog_title);

        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }


    @Override
    public void onClick(View v) {
        // Only the confirm button reaches here, so the listener handles just that click.
        listener.onClick(v);
    }
}
