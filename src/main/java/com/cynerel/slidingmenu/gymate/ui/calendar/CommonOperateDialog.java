/*
 * Wraps an AlertDialog built with the CustomDialog style that shows a title with sure and cancel
 * buttons. show() must be called before anything appears, because the content view is set on the
 * window only after the dialog is shown. Sure calls the listener's onSure, while cancel only
 * dismisses.
 */
package com.cynerel.slidingmenu.gymate.ui.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;

public class CommonOperateDialog {
    private Context context ;
    private String title;
    private AlertDialog alertDialog;
    private OperateListenner operateListenner;
    
    public CommonOperateDialog(Context context, String title) {
        this.context = context ;
        this.title = title;
        alertDialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();
    }

    public void show(){
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.layout_common_dialog);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) window.findViewById(R.id.tv_sure);

        tvTitle.setText(title);

        // Sure does not dismiss the dialog, so onSure must call dismiss if the dialog should
        // close. The listener must be set before this tap, or the tap throws NullPointerException.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateListenner.onSure();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Can be called from onSure to close the dialog.
     */
    public void dismiss(){
        alertDialog.dismiss();
    }

    public void setOnOperateListenner(OperateListenner listenner){
        this.operateListenner = listenner;
    }

     interface OperateListenner{
         void onSure();
         void onCancel();
    }
    
}
