package com.lormeto.cyfsecurity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.auth.SessionState;
import app.dialog.DialogOwner;
import app.sdk.session.ModeToggleClickListener;

/**
 * The challenge dialog that showChallengeAction starts: the title, message and cancel button the app gave, and
 * the progress of the challenge session, which it starts; the session closes it when it ends.
 */
public final class CCADialogActivity extends Activity {
    public CircleProgressBar b;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(CYFWebViewInitProvider.a(""));
        String message = intent.getStringExtra(CYFWebViewInitProvider.a(""));
        String cancel = intent.getStringExtra(CYFWebViewInitProvider.a(""));
        int color = intent.getIntExtra(CYFWebViewInitProvider.a(""), 0);
        setFinishOnTouchOutside(false);

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(20);
        layout.addView(titleView);
        TextView messageView = new TextView(this);
        messageView.setText(message);
        layout.addView(messageView);
        b = new CircleProgressBar(this, color != 0 ? color : Color.rgb(0x1e, 0x88, 0xe5));
        layout.addView(b, new LinearLayout.LayoutParams(padding * 4, padding * 4));
        Button cancelButton = new Button(this);
        cancelButton.setText(cancel != null ? cancel : getString(android.R.string.cancel));
        cancelButton.setOnClickListener(new ModeToggleClickListener());
        layout.addView(cancelButton);
        setContentView(layout);

        SessionState.INSTANCE.attach(new DialogOwner(this));
    }
}
