/*
 * Holds every view reference of the card size screen as public final fields: six included card
 * bindings plus the image, label, button, scroll and progress views. The constructor stores each
 * argument and registers each card with setContainedBinding, which makes this binding their
 * container. CardSizeBinding supplies the arguments from its slot array after mapBindings runs.
 */
package com.cytemex.m.funkyprints.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vlonjatg.progressactivity.ProgressConstraintLayout;

public abstract class CardSizeBindingBase extends ViewDataBinding {

  public final View aboveTheImageView;

  /**
   * Card numbers do not match slot numbers; for instance, CardSizeBinding fills includedCard1 from
   * slot 4.
   */
  public final CardBindingBase includedCard1;

  public final CardBindingBase includedCard2;

  public final CardBindingBase includedCard3;

  public final CardBindingBase includedCard4;

  public final CardBindingBase includedCard5;

  public final CardBindingBase includedCard6;

  public final HorizontalScrollView cardScrollView;

  public final TextView chooseYourSizeLabelTextView;

  public final ImageButton cropImageButton;

  public final ImageView infoIconImageView;

  public final ImageButton leftImageButton;

  public final ImageView mainImageView;

  public final TextView priceSubtotalTextView;

  /**
   * Root of the screen, taken from slot 0.
   */
  public final ProgressConstraintLayout progressLayout;

  public final ImageButton removeImageButton;

  public final ImageButton rightImageButton;

  public final TextView subtotalLabelTextView;

  public final View underTheImageView;

  /**
   * Parameters come in this order: the view above the image, the six cards in number order, then
   * the remaining views in name order. Passing two views of the same type in swapped order still
   * compiles and silently exchanges them.
   */
  protected CardSizeBindingBase(Object _bindingComponent, View _root, View aboveTheImageView0,
      CardBindingBase includedCard10, CardBindingBase includedCard20, CardBindingBase includedCard30,
      CardBindingBase includedCard40, CardBindingBase includedCard50, CardBindingBase includedCard60,
      HorizontalScrollView cardScrollView0, TextView chooseYourSizeLabelTextView0,
      ImageButton cropImageButton0, ImageView infoIconImageView0, ImageButton leftImageButton0,
      ImageView mainImageView0, TextView priceSubtotalTextView0, ProgressConstraintLayout progressLayout0,
      ImageButton removeImageButton0, ImageButton rightImageButton0, TextView subtotalLabelTextView0,
      View underTheImageView0) {
    super(_bindingComponent, _root, 6);
    this.aboveTheImageView = aboveTheImageView0;
    this.includedCard1 = includedCard10;
    // Each card field is assigned before it is passed to setContainedBinding, so it gets the
    // constructor argument rather than the field's default null. Keep this assign-then-call order
    // for every card.
    setContainedBinding(this.includedCard1);
    this.includedCard2 = includedCard20;
    setContainedBinding(this.includedCard2);
    this.includedCard3 = includedCard30;
    setContainedBinding(this.includedCard3);
    this.includedCard4 = includedCard40;
    setContainedBinding(this.includedCard4);
    this.includedCard5 = includedCard50;
    setContainedBinding(this.includedCard5);
    this.includedCard6 = includedCard60;
    setContainedBinding(this.includedCard6);
    // The remaining views are plain widgets, so they are only stored and not registered as
    // contained bindings.
    this.cardScrollView = cardScrollView0;
    this.chooseYourSizeLabelTextView = chooseYourSizeLabelTextView0;
    this.cropImageButton = cropImageButton0;
    this.infoIconImageView = infoIconImageView0;
    this.leftImageButton = leftImageButton0;
    this.mainImageView = mainImageView0;
    this.priceSubtotalTextView = priceSubtotalTextView0;
    this.progressLayout = progressLayout0;
    this.removeImageButton = removeImageButton0;
    this.rightImageButton = rightImageButton0;
    this.subtotalLabelTextView = subtotalLabelTextView0;
    this.underTheImageView = underTheImageView0;
  }
}
