/*
 * Supplies an array of class names for a given Android context.
 */
package com.mivorio.dev623844.app651369;

import android.content.Context;

public interface ClassNamesProvider {
	
	String[] getClassNamesArray(Context context);
	
}
