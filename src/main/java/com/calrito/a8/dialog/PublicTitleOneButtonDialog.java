/*
 * Builds a centered dialog with a title, a message and one confirm button, which a touch outside
 * does not close, and hands confirm clicks to a DeleteDialog.DeleteDialogListener. createDialog
 * stores the new dialog in a static field. setTitile and setMessage write into that stored dialog
 * and return it, so they can be chained right after createDialog. The confirm button gets its
 * click listener only when the window focus changes, which happens after the dialog is shown.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrito.a8.R;

public class PublicTitleOneButtonDialog extends Dialog implements View.OnClickListener {

    private Context context = null;
    /**
     * Holds the dialog last built by createDialog and is shared by all instances, so a later
     * createDialog call replaces the dialog that the setters and the focus check see.
     */
    private static PublicTitleOneButtonDialog customProgressDialog = null;
    private DeleteDialog.DeleteDialogListener listener;


    public PublicTitleOneButtonDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PublicTitleOneButtonDialog(Context context, int theme, DeleteDialog.DeleteDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    public static PublicTitleOneButtonDialog createDialog(Context context, DeleteDialog.DeleteDialogListener listener){
        customProgressDialog = new PublicTitleOneButtonDialog(context,R.style.CustomProgressLoad, listener);
        customProgressDialog.setContentView(R.layout.public_title_one_button_dialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCanceledOnTouchOutside(false);

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        // Skips wiring until createDialog has run at least once; the check is on the shared static
        // field, not on this instance.
        if(customProgressDialog == null){
            return;
        }
        Button btnOk = (Button) findViewById(R.id.public_dialog_confirm);
        if (btnOk != null) {
            btnOk.setOnClickListener(this);
        }
    }

    public PublicTitleOneButtonDialog setTitile(String strTitle){
        TextView tvTitle = (TextView) customProgressDialog.findViewById(R.id.dialog_title);
        if(tvTitle != null){
            tvTitle.setText(strTitle);
        }
        return customProgressDialog;
    }

    public PublicTitleOneButtonDialog setMessage(String strMessage){
        TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.dialog_content);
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
