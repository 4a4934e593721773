/*
 * Callback that switches the shown fragment to the given index.
 */
package com.calrito.a8.interfaces;

public interface IOnChangFragment {
    public void changeFragment(int index);
}
