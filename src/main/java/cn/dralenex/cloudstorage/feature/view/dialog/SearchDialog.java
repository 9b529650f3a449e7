/*
 * Shows a semi-transparent face search dialog that stays open until back or calling code cancels
 * it, since outside touches are ignored and no timer closes it.
 */
package cn.dralenex.cloudstorage.feature.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.utils.Utils;

/**
 * 人脸检索
 */
public class SearchDialog extends Dialog {
	TextView dialog_search_face_tv_text;
	Context context;

	public SearchDialog(Context context) {
		super(context, R.style.cstorageCommonDialogSemitransparent);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cstorage_dialog_search_face);
		dialog_search_face_tv_text = (TextView) findViewById(R.id.dialog_search_face_tv_text);
		// Passes the text view, white and 8 to Utils.setCir once the layout is set.
		Utils.setCir(context, dialog_search_face_tv_text, R.color.color_ffffff, 8);
	}
}
