package com.Velbevel.ads.types;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * Each tick shows adView.countdown and then decrements it, so getCountdown reports the seconds
 * left. Callbacks run on the creating thread's looper.
 */
class CloseCountdownTimer extends CountDownTimer
{
    final TextView countdownText;
    final BaseAdView adView;

    CloseCountdownTimer(BaseAdView baseAdView, long millisInFuture,
        long countDownInterval, TextView textView)
    {
        super(millisInFuture, countDownInterval);
        this.adView = baseAdView;
        this.countdownText = textView;
    }

    @Override
    public void onFinish()
    {
        // Once the countdown is hidden, the real close button is added in its place.
        this.countdownText.setText(String.valueOf(this.adView.countdown));
        this.countdownText.setVisibility(View.GONE);
        this.adView.addView(this.adView.closeButton);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        this.countdownText.setText(String.valueOf(this.adView.countdown));
        this.adView.countdown--;
    }
}
