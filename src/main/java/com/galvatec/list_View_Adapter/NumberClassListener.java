/*
 * Receives a checkbox row's new checked state from NumbersListViewAdapter after each click.
 */
package com.galvatec.list_View_Adapter;

public interface NumberClassListener {
    void callback(boolean isChecked);
}
