/*
 * Shows a centered dialog from money_dialog through the static factory createDialog, which also
 * keeps the new instance in a static field that setMessage and setTitile act on. The confirm
 * button is wired whenever window focus changes and sends its clicks to a
 * DeleteDialog.DeleteDialogListener. Call createDialog, then setMessage, then show().
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrito.a8.R;

public class MoneyDialog extends Dialog implements android.view.View.OnClickListener{
    private Context context = null;
    /**
     * Shared by all instances: each createDialog call replaces it, so the setters of any instance
     * act on the newest dialog.
     */
    private static MoneyDialog customProgressDialog = null;
    private DeleteDialog.DeleteDialogListener listener ;

    public MoneyDialog(Context context){
        super(context);
        this.context = context;
    }

    public MoneyDialog(Context context, int theme, DeleteDialog.DeleteDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    public static MoneyDialog createDialog(Context context, DeleteDialog.DeleteDialogListener listener){
        customProgressDialog = new MoneyDialog(context, R.style.CustomProgressLoad, listener);
        customProgressDialog.setContentView(R.layout.money_dialog);

        customProgressDialog.getWindow().getAttributes().gravity= Gravity.CENTER;

        customProgressDialog.setCanceledOnTouchOutside(false);

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Runs on every focus gain or loss and sets the listener again each time; does nothing
        // until createDialog has run.
        if (customProgressDialog == null){

        }else{
            Button b1 = (Button)findViewById(R.id.public_dialog_confirm);

            b1.setOnClickListener(this);

        }
    }

    public MoneyDialog setTitile(String strTitle){
        return customProgressDialog;
    }

    public MoneyDialog setMessage(String strMessage){
        // The message goes into the view with id dialog_title; no text is set if that view is
        // absent.
        TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.dialog_title);

        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }


    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
