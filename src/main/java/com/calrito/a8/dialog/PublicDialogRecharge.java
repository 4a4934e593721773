/*
 * Shows a centered recharge prompt from public_dialog_recharge, created by createDialog, which
 * stores the instance in a static field used by all the chaining setters. A message can be plain
 * text or styled Spanned text; the Spanned form also relabels the confirm button. Confirm and
 * cancel, wired on each window focus change, pass their clicks to a
 * DeleteDialog.DeleteDialogListener.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrito.a8.R;

public class PublicDialogRecharge extends Dialog implements android.view.View.OnClickListener{
    private Context context = null;
    /**
     * Overwritten by each createDialog call; the setters act on the newest dialog.
     */
    private static PublicDialogRecharge customProgressDialog = null;
    private DeleteDialog.DeleteDialogListener listener ;

    public PublicDialogRecharge(Context context){
        super(context);
        this.context = context;
    }

    public PublicDialogRecharge(Context context, int theme, DeleteDialog.DeleteDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    public static PublicDialogRecharge createDialog(Context context, DeleteDialog.DeleteDialogListener listener){
        customProgressDialog = new PublicDialogRecharge(context, R.style.CustomProgressLoad, listener);
        customProgressDialog.setContentView(R.layout.public_dialog_recharge);

        customProgressDialog.getWindow().getAttributes().gravity= Gravity.CENTER;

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

    public PublicDialogRecharge setTitile(String strTitle){
        return customProgressDialog;
    }

    public PublicDialogRecharge setMessage(String strMessage){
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

    //自定义确定按钮
    public PublicDialogRecharge setConfirmButton(String text){
        // Needs the content view from createDialog to find the button; the given label replaces
        // the layout's text.
        Button b1 = (Button)customProgressDialog.findViewById(R.id.public_dialog_confirm);
        b1.setText(text);
        return customProgressDialog;
    }

    public PublicDialogRecharge setMessage(Spanned msg){
        // Overload resolution picks this form for a Spanned argument, such as one from
        // Html.fromHtml, while a plain String goes to the other setMessage and leaves the button
        // label alone.
        TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.dialog_title);

        if (tvMsg != null){
            tvMsg.setText(msg);
        }
        // Always relabels confirm to 充值, overriding any earlier setConfirmButton text; call
        // setConfirmButton afterwards to keep a different label.
        setConfirmButton("充值");

        return customProgressDialog;
    }
}
