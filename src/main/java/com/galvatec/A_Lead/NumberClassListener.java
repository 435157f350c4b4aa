/*
 * Reports a contact checkbox's new checked state after each toggle.
 */
package com.galvatec.A_Lead;

public interface NumberClassListener {
    void callback(boolean isChecked);
}
