/*
 * Callback invoked so an implementer can refresh its text after a click.
 */
package com.calrito.a8.interfaces;

public interface NotifyTextViewSetChanged {
	
	public void onClickSetChangedText();

}
