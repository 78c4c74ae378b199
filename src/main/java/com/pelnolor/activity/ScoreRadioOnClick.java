package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.R;

/**
 * Selects the price-up option: when the up button's tag is null it swaps both backgrounds to the
 * up-selected pair and sets the tag to 1; repeated taps change nothing.
 */
class ScoreRadioOnClick implements View.OnClickListener {
    final A_ServiceScore score;
    ScoreRadioOnClick(A_ServiceScore scoreVal) {
        score = scoreVal;
    }

    public void onClick(View view) {
        if (score.priceUpButton.getTag() == null) {
            score.priceUpButton.setBackgroundResource(R.drawable.radio_left1);
            score.priceDownButton.setBackgroundResource(R.drawable.radio_right);
            score.priceUpButton.setTag(1);
        }
    }
}
