/*
 * Callback pair: one method receives a selected contact id, the other a number with its label.
 */
package com.garnodor.views.ContactsPicker;

public interface OnContactSelectedListener {

    void onContactNameSelected(long id);

    void onContactNumberSelected(String number, String label);
}
