package com.cytemex.m.funkyprints.ui.common;

/** An interface to define an action (Confirm/Cancel) callback.
 *  Implement to specify what should happen.
 */
public interface ActionCallback {

    void onConfirm();

    void onCancel();

}
