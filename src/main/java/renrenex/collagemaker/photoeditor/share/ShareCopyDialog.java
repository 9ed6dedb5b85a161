/*
 * Dialog that lets the user edit a hashtag line and copy it before sharing to Instagram. When
 * first shown it loads the saved text from preferences, or stores the built-in default if none
 * exists. Pressing copy saves the edited text, puts it on the clipboard, starts the Instagram
 * share through the activity, and dismisses. setShareActivity must be called before the first
 * show; without it the default text shows and copy only dismisses.
 */
package renrenex.collagemaker.photoeditor.share;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import renrenex.collagemaker.lib.sysutillib.PreferencesUtil;
import renrenex.collagemaker.photoeditor.R;

/**
 * To show the copy editing dialog
 */
public class ShareCopyDialog extends Dialog {
	private EditText editText;
	private View copyButton;
	/**
	 * Here set the default tags
	 */
	private String defaultMessage = "#collagemaker #happy #sun #smile #like4like #family #amazing #photooftheday #renrenex #layout";
	private ShareActivity shareActivity;

	public ShareCopyDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_share_copy);
		copyButton = findViewById(R.id.copy_button);
		editText = (EditText) findViewById(R.id.copy_edit_text);
		// Dialog.onCreate runs once, on the first show, so preferences are read only then. Later
		// shows keep the text as last edited.
		if (shareActivity != null) {
			String userDefine = PreferencesUtil.get(shareActivity, "tags_xml",
					"copy_message_2");
			// Null means no saved text yet, so the default is stored and reused from then on.
			if (userDefine != null)
				defaultMessage = userDefine;
			else {
				PreferencesUtil.save(shareActivity, "tags_xml", "copy_message_2", defaultMessage);
			}
		}
		editText.setText(defaultMessage);
		// Places the cursor at the end so the user can append tags straight away.
		editText.setSelection(defaultMessage.length());
		copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onClick(View v) {
				try {
					if (shareActivity != null) {
						PreferencesUtil.save(shareActivity, "tags_xml",
								"copy_message_2", editText.getText().toString());
						// The check is strictly greater, so API 11 itself takes the legacy text
						// clipboard path, and only API 12 and above use ClipData.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
							ClipboardManager c = (ClipboardManager) shareActivity
									.getSystemService(Context.CLIPBOARD_SERVICE);
							c.setPrimaryClip(ClipData.newPlainText("share_ins",
									editText.getText().toString()));
						} else {
							android.text.ClipboardManager c = (android.text.ClipboardManager) shareActivity
									.getSystemService(Context.CLIPBOARD_SERVICE);
							c.setText(editText.getText().toString());
						}
						shareActivity.toInsImage();
					}
					// Dismisses even without an activity. If anything above throws, the dialog
					// stays open and the error is only logged.
					ShareCopyDialog.this.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public ShareActivity getShareActivity() {
		return shareActivity;
	}

	public void setShareActivity(ShareActivity shareActivity) {
		this.shareActivity = shareActivity;
	}
}
