/*
 * Holds the card's root ConstraintLayout and its three text views as public final fields, and
 * passes 0 as the third argument to the ViewDataBinding constructor.
 */
package com.cytemex.m.funkyprints.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

public abstract class CardBindingBase extends ViewDataBinding {

  public final TextView cardLabelTextView;

  public final ConstraintLayout cardLayout;

  public final TextView cardQuantityTextView;

  public final TextView cardTextView;

  /**
   * Arguments come in name order (label, layout, quantity, text), not slot order, and CardBinding
   * maps the slots onto these parameters.
   */
  protected CardBindingBase(Object _bindingComponent, View _root, TextView cardLabelTextView0,
      ConstraintLayout cardLayout0, TextView cardQuantityTextView0, TextView cardTextView0) {
    super(_bindingComponent, _root, 0);
    this.cardLabelTextView = cardLabelTextView0;
    this.cardLayout = cardLayout0;
    this.cardQuantityTextView = cardQuantityTextView0;
    this.cardTextView = cardTextView0;
  }
}
