/*
 * Shows a non-cancelable dialog with no title on a transparent window, with an image above a line
 * of white text, and spins the image a full turn each second without end while the dialog shows.
 * The constructor builds the views once and keeps the image in iv. show() puts the window up and
 * then starts a new rotation on that image.
 */
package com.evvaren.CustomDialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the image, turning, above the message on a see-through dialog while a request runs.
 */
public class TransparentProgressDialog extends Dialog {
    ImageView iv;

    public TransparentProgressDialog(Context context, int image, String message) {
        super(context);
        // This call must come before setContentView, because Android throws if a window feature is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        iv = new ImageView(context);
        iv.setImageResource(image);
        layout.addView(iv);
        TextView tv = new TextView(context);
        tv.setText(message);
        tv.setTextColor(Color.WHITE);
        layout.addView(tv);
        setContentView(layout);
    }

    @Override
    public void show() {
        super.show();
        // The pivot sits at half the image's own width and height, so the image turns about its
        // centre, and each show() starts again from 0 degrees.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        iv.startAnimation(anim);
    }
}
