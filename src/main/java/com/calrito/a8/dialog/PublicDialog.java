/*
 * Shows a centered dialog from public_dialog, created through createDialog, which also stores it
 * in a static field. setMessage fills the view with id dialog_title of that stored dialog, and
 * setTitile only returns it. Once window focus changes, confirm and cancel send their clicks to a
 * DeleteDialog.DeleteDialogListener, which alone decides what each button does.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrito.a8.R;

public class PublicDialog extends Dialog implements android.view.View.OnClickListener{
    private Context context = null;
    /**
     * Static, so after a second createDialog, calling setMessage on the first instance writes into
     * the second dialog.
     */
    private static PublicDialog customProgressDialog = null;
    private DeleteDialog.DeleteDialogListener listener ;

    public PublicDialog(Context context){
        super(context);
        this.context = context;
    }

    public PublicDialog(Context context, int theme, DeleteDialog.DeleteDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    public static PublicDialog createDialog(Context context, DeleteDialog.DeleteDialogListener listener){
        customProgressDialog = new PublicDialog(context, R.style.CustomProgressLoad, listener);
        customProgressDialog.setContentView(R.layout.public_dialog);

        customProgressDialog.getWindow().getAttributes().gravity= Gravity.CENTER;

        // Only outside touches are blocked; the back key may still cancel, as setCancelable is not
        // called.
        customProgressDialog.setCanceledOnTouchOutside(false);

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null){

        }else{
            Button b1 = (Button)findViewById(R.id.public_dialog_confirm);
            Button b2 = (Button)findViewById(R.id.public_dialog_cancel);

            b1.setOnClickListener(this);
            b2.setOnClickListener(this);

        }
    }

    public PublicDialog setTitile(String strTitle){
        return customProgressDialog;
    }

    public PublicDialog setMessage(String strMessage){
        TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.dialog_title);

        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }


    @Override
    public void onClick(View v) {
        // Forwards the click without dismissing the dialog.
        listener.onClick(v);
    }
}
