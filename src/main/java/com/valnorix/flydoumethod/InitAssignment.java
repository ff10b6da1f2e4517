/*
 * Moves the cursor of an AutoCompleteTextView to the end of its current text, so typing continues
 * after any filled-in value.
 */
package com.valnorix.flydoumethod;

import android.text.Editable;
import android.text.Selection;
import android.widget.AutoCompleteTextView;

/*
 * 输入框赋值
 */
public class InitAssignment {
	public static void initAssignment(AutoCompleteTextView auto) {
		Editable etext = auto.getText();
		Selection.setSelection(etext, etext.length());
	}
}
