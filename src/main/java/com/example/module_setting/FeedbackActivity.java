/*
 * Lets the user type feedback and send it by mail. Cancel finishes the screen, and Send passes the
 * text to the mail helper and then finishes. A text watcher keeps the Send button's enabled state
 * and colour in step with whether the box holds any text.
 */
package com.example.module_setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * Feedback mail: the user writes a text, Send hands it to AppUtils.sendFeedbackEmail (ACTION_SEND
 * with the crash log attached) and closes the screen; Send is enabled only while there is text.
 */
public class FeedbackActivity extends BaseCollageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        final EditText edit = findViewById(R.id.feedback_edit);
        final TextView send = findViewById(R.id.send_text);
        findViewById(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure the screen stays open and shows a toast, so the typed text is not
                // lost.
                try {
                    AppUtils.sendFeedbackEmail(FeedbackActivity.this, edit.getText().toString());
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FeedbackActivity.this, "Unable to send feedback", Toast.LENGTH_SHORT).show();
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a zero-length text counts as empty, so spaces alone enable Send.
                boolean hasText = !TextUtils.isEmpty(s);
                // The watcher fires only on edits, so until the first keystroke Send keeps
                // whatever state the layout gives it.
                send.setEnabled(hasText);
                send.setTextColor(getResources().getColor(hasText ? R.color.send_enabled : R.color.send_disabled));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
