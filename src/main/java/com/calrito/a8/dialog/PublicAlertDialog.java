/*
 * Shows a centered two-button alert from public_alert_dialog, built by createDialog, which sets
 * the layout, centers the window, blocks dismissal by outside touch and stores the instance in a
 * static field. setTitile and setMessage write into separate title and content views of that
 * stored dialog. When window focus changes, confirm and cancel are wired to send their clicks to a
 * DeleteDialog.DeleteDialogListener.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrito.a8.R;

public class PublicAlertDialog extends Dialog implements android.view.View.OnClickListener{
    private Context context = null;
    /**
     * Replaced by each createDialog call; the setters always act on the newest dialog, not
     * necessarily on this instance.
     */
    private static PublicAlertDialog customProgressDialog = null;

    private DeleteDialog.DeleteDialogListener listener ;

    public PublicAlertDialog(Context context){
        super(context);
        this.context = context;
    }

    public PublicAlertDialog(Context context, int theme, DeleteDialog.DeleteDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    public static PublicAlertDialog createDialog(Context context, DeleteDialog.DeleteDialogListener listener){
        customProgressDialog = new PublicAlertDialog(context, R.style.CustomProgressLoad, listener);
        customProgressDialog.setContentView(R.layout.public_alert_dialog);

        customProgressDialog.getWindow().getAttributes().gravity= Gravity.CENTER;

        customProgressDialog.setCanceledOnTouchOutside(false);

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Skips wiring until createDialog has stored an instance; after that, both buttons are
        // bound on each focus change.
        if (customProgressDialog == null){

        }else{
            Button b1 = (Button)findViewById(R.id.public_dialog_confirm);
            Button b2 = (Button)findViewById(R.id.public_dialog_cancel);

            b1.setOnClickListener(this);
            b2.setOnClickListener(this);

        }
    }

    public PublicAlertDialog setTitile(String strTitle){
        TextView tvTitle = (TextView)customProgressDialog.findViewById(R.id.dialog_title);

        if (tvTitle != null){
            tvTitle.setText(strTitle);
        }
        return customProgressDialog;
    }

    public PublicAlertDialog setMessage(String strMessage){
        TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.dialog_content);

        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }


    @Override
    public void onClick(View v) {
        // The listener gets the clicked button and must tell confirm from cancel itself; nothing
        // dismisses the dialog here.
        listener.onClick(v);
    }
}
