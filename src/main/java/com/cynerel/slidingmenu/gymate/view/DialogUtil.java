/*
 * Shows a dialog with a title, a message and one button.
 */
package com.cynerel.slidingmenu.gymate.view;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {
	public  static void  showSingleButtonDialog(Context context, String title,String msg,String button){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(msg);
		// With a null listener, the button only closes the dialog.
		builder.setPositiveButton(button, null);
		AlertDialog dialog=builder.create();
		dialog.show();
	}
}
