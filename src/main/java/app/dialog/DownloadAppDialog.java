/*
 * Modal confirmation dialog built on BaseDialog that asks the user about downloading a named app.
 * The constructor's setContentView call is overridden to bind the views, fill the message and
 * attach click handlers, in that order. OK runs the optional listener and then dismisses. Cancel
 * only dismisses.
 */
package app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ishugui.R;

import ui.dialog.BaseDialog;

public class DownloadAppDialog extends BaseDialog {
	private Context context;

	private TextView contentText;
	private TextView cancelButton;
	private TextView okButton;

	private String appName;

	private OnOkClickListener listener;

	public DownloadAppDialog(@NonNull Context context, String appName) {
		super(context, R.style.ad_dialog);
		this.context = context;
		this.appName = appName;
		final int layoutDownloadApp = R.layout.dialog_download_app;
		// appName must already be assigned here, because this call runs the overridden
		// setContentView, which formats the message from appName.
		this.setContentView(layoutDownloadApp);

		final Window window=getWindow();
		if(window!=null) {
			final WindowManager.LayoutParams params = window.getAttributes();
			window.setAttributes(params);
			window.setGravity(Gravity.CENTER);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// bindViews must run first, since fillContent and bindClickListeners dereference the view
		// fields it sets; any later setContentView call repeats all three steps.
		bindViews();
		fillContent();
		bindClickListeners();
	}
	
	private void bindViews() {
		contentText = (TextView) findViewById(R.id.textview_content);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		okButton = (TextView) findViewById(R.id.textview_ok);
	}
	
	private void fillContent() {
		// A tap outside the dialog does not close it, so the user must press one of the two
		// buttons.
		setCanceledOnTouchOutside(false);

		// A null name becomes blank, so String.format does not insert the literal text "null" into
		// the tip.
		if (TextUtils.isEmpty(appName)) {
			appName = "";
		}

		final String tip = getContext().getString(R.string.str_download_app_tip);
		final String showStr = String.format(tip, appName);
		contentText.setText(showStr);
	}
	
	private void bindClickListeners() {
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional. Without one, OK behaves like cancel and only
				// dismisses.
				if (listener != null) {
					listener.onOk();
				}
				dismiss();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Can be set after construction, because the click handler reads the field at click time.
	 */
	public void setOnOkClickListener(OnOkClickListener listener) {
		this.listener = listener;
	}

	public interface OnOkClickListener {
		void onOk();
	}
}
