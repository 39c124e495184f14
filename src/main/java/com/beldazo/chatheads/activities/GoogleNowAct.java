/*
 * Shows a message and its recipient with a countdown, and sends the message once the countdown
 * runs out unless the user taps it or leaves the screen first. onCreate needs the "jid", "name"
 * and EXTRA_TEXT extras. The countdown starts when the window gains focus, and onAnimationEnd,
 * reached through the countdown drawable's listener, does the sending.
 */
package com.beldazo.chatheads.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.animation.AnimationEndListener;
import com.beldazo.chatheads.drawables.CountdownDrawable;

import lib.core.views.EasyView;

public class GoogleNowAct extends AnimatedActivity implements View.OnClickListener, AnimationEndListener {
    String jid;
    String messageText;
    CountdownDrawable progressAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
        setAnimations(R.anim.show, R.anim.hide);
        // Keeps the display awake so it does not sleep during the countdown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.actgooglenow);
        Intent extraIntent = getIntent();
        // Any missing extra closes the screen before the countdown is set up.
        if (!extraIntent.hasExtra("jid") || !extraIntent.hasExtra("name") || !extraIntent.hasExtra(Intent.EXTRA_TEXT)) {
            finish();
        } else {
            this.jid = extraIntent.getStringExtra("jid");
            String targetName = extraIntent.getStringExtra("name");
            this.messageText = extraIntent.getStringExtra(Intent.EXTRA_TEXT);
            ((TextView) findViewById(R.id.googlenow_sendinfo)).setText(this.messageText);
            ((TextView) findViewById(R.id.googlenow_receivername)).setText(targetName);
            ImageView progressAnimV = (ImageView) findViewById(R.id.googlenow_progressanimation);
            Drawable iconDrawable = progressAnimV.getDrawable();
            this.progressAnim = new CountdownDrawable().setListener(this);
            // The countdown draws as the view's background, leaving the view's own icon in front,
            // which is tinted white below.
            new EasyView(progressAnimV).backgroundonly(this.progressAnim).click(this);
            if (iconDrawable != null) {
                iconDrawable.setColorFilter(ThemeUtils.getColorFilter(Color.WHITE));
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Starting on focus rather than in onCreate ties the countdown to the window being
            // shown and focused.
            this.progressAnim.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen counts as cancelling: the countdown is stopped and the activity
        // closed.
        this.progressAnim.stop();
        finish();
    }

    @Override
    public void onClick(View v) {
        this.progressAnim.stop();
        finish();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    // The countdown finished without being cancelled, so the message is sent.
    @Override
    public void onAnimationEnd(Animation animation) {
        new MessageSender(this.jid, this.messageText);
        finish();
        if (App.getDefaultPreferences().getBoolean("SP_gnowpresshome")) {
            App.goHome();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
