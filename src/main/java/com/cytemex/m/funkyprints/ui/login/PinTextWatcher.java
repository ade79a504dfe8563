/*
 * Copies a PIN field of up to four characters into PinActivity's four digit fields and lights one
 * dot per entered character, then submits the PIN once the fourth is typed. Each branch rewrites
 * all four digits and all four dots, so deleting characters clears the later digits and greys
 * their dots.
 */
package com.cytemex.m.funkyprints.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.cytemex.m.funkyprints.R;

final class PinTextWatcher implements TextWatcher {

  final PinActivity pinActivity;

  /**
   * Dots in PIN order: dotN is passGreen once at least N characters are entered, otherwise
   * greyLight.
   */
  final ImageView dot1, dot2, dot3, dot4;

  PinTextWatcher(PinActivity activity, ImageView d1, ImageView d2, ImageView d3, ImageView d4) {
    pinActivity = activity;
    dot1 = d1;
    dot2 = d2;
    dot3 = d3;
    dot4 = d4;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Lengths above four match no branch, which leaves the digits and dots unchanged and does not
    // submit again.
    if(s.length() == 0) {
      pinActivity.firstDigit = "";
      pinActivity.secondDigit = "";
      pinActivity.thirdDigit = "";
      pinActivity.fourthDigit = "";
      dot1.setColorFilter(pinActivity.getResources().getColor(R.color.greyLight));
      dot2.setColorFilter(pinActivity.getResources().getColor(R.color.greyLight));
      dot3.setColorFilter(pinActivity.getResources().getColor(R.color.greyLight));
      dot4.setColorFilter(pinActivity.getResources().getColor(R.color.greyLight));
    }
    else if(s.length() == 1) {
      // Example: typing "7" sets firstDigit to "7", empties the other three digits and turns only
      // the first dot green.
      pinActivity.firstDigit = String.valueOf(s.charAt(0));
      pinActivity.secondDigit = "";
      pinActivity.thirdDigit = "";
      pinActivity.fourthDigit = "";
      dot1.setColorFilter(pinActivity.getResources().getColor(R.color.passGreen));
      dot2.setColorFilter(pinActivity.getResources().getColor(R.color.greyLight));
      dot3.setColorFilter(pinActivity.getResources().getColor(R.color.greyLight));
      dot4.setColorFilter(pinActivity.getResources().getColor(R.color.greyLight));
    }
    else if(s.length() == 2) {
      pinActivity.firstDigit = String.valueOf(s.charAt(0));
      pinActivity.secondDigit = String.valueOf(s.charAt(1));
      pinActivity.thirdDigit = "";
      pinActivity.fourthDigit = "";
      dot1.setColorFilter(pinActivity.getResources().getColor(R.color.passGreen));
      dot2.setColorFilter(pinActivity.getResources().getColor(R.color.passGreen));
      dot3.setColorFilter(pinActivity.getResources().getColor(R.color.greyLight));
      dot4.setColorFilter(pinActivity.getResources().getColor(R.color.greyLight));
    }
    else if(s.length() == 3) {
      pinActivity.firstDigit = String.valueOf(s.charAt(0));
      pinActivity.secondDigit = String.valueOf(s.charAt(1));
      pinActivity.thirdDigit = String.valueOf(s.charAt(2));
      pinActivity.fourthDigit = "";
      dot1.setColorFilter(pinActivity.getResources().getColor(R.color.passGreen));
      dot2.setColorFilter(pinActivity.getResources().getColor(R.color.passGreen));
      dot3.setColorFilter(pinActivity.getResources().getColor(R.color.passGreen));
      dot4.setColorFilter(pinActivity.getResources().getColor(R.color.greyLight));
    }
    else if(s.length() == 4) {
      pinActivity.firstDigit = String.valueOf(s.charAt(0));
      pinActivity.secondDigit = String.valueOf(s.charAt(1));
      pinActivity.thirdDigit = String.valueOf(s.charAt(2));
      pinActivity.fourthDigit = String.valueOf(s.charAt(3));
      dot1.setColorFilter(pinActivity.getResources().getColor(R.color.passGreen));
      dot2.setColorFilter(pinActivity.getResources().getColor(R.color.passGreen));
      dot3.setColorFilter(pinActivity.getResources().getColor(R.color.passGreen));
      dot4.setColorFilter(pinActivity.getResources().getColor(R.color.passGreen));

      // Runs on every change that leaves four characters, so replacing a character in a full PIN
      // submits again.
      pinActivity.submitPin();
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
