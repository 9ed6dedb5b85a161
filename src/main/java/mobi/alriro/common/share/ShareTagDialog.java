/*
 * Dialog for editing a hashtag string. On confirm it saves the text, copies it to the clipboard
 * and asks the owning ShareActivity to share or save. The text shown comes from TagPrefs under
 * tags_xml/copy_message_2 when a value is stored; otherwise the built-in default is shown and
 * stored. Saving, copying and sharing happen only when the dialog was built with a ShareActivity
 * context; with any other context the button just dismisses.
 */
package mobi.alriro.common.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import midatix.github.com.base_libs.Utils.TagPrefs;

import app.collage.main.R;

public class ShareTagDialog extends Dialog {

    private EditText tagEditText;
    private View   confirmButton;
    private ShareActivity shareActivity;
    /**
     * Fallback text, replaced in onCreate by the stored value when one exists.
     */
    private String defaultTags = "#fotocollager #happy #sun #smile #like4like #family #amazing #photooftheday #renrenex #layout";


    public ShareTagDialog(Context context, int themeResId) {
        super(context,themeResId);
        // Any other context type leaves shareActivity null, which turns off persistence and the
        // confirm actions.
        if (context instanceof ShareActivity) shareActivity = (ShareActivity) context;

    }

    @Override protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.dialog_share_tag);
        confirmButton = findViewById(R.id.btn_copy);
        tagEditText = findViewById(R.id.edit_tags);

        if (shareActivity != null) {
            String temp = TagPrefs.getString(shareActivity, "tags_xml", "copy_message_2");
            if (temp != null) {
                defaultTags = temp;
            } else {
                TagPrefs.putString(shareActivity, "tags_xml", "copy_message_2", defaultTags);
            }
        }
        tagEditText.setText(defaultTags);
        // Puts the cursor at the end of the text.
        tagEditText.setSelection(defaultTags.length());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try{
                if(shareActivity !=null) {
                    TagPrefs.putString(shareActivity, "tags_xml", "copy_message_2", tagEditText.getText().toString());
                    // ClipData and the content ClipboardManager arrived in API 11; the branch
                    // below uses the older text-only clipboard class.
                    if (Build.VERSION.SDK_INT > 11) {
                        ClipboardManager clipboardManager =
                                (ClipboardManager) shareActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("share_ins", tagEditText.getText().toString());
                        clipboardManager.setPrimaryClip(clip);
                    } else {
                        android.text.ClipboardManager clipboardManager =
                                (android.text.ClipboardManager) shareActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(tagEditText.getText().toString());
                    }
                    // The tags are saved and on the clipboard before this call starts the share.
                    shareActivity.shareInstagramOrSave();
                }
                ShareTagDialog.this.dismiss();
            }catch (Exception e){
                    e.printStackTrace();
                }
            }

        });

    }

}
