/* Stand-in for the platform type com.belvodex.ipb.base.datatypes.Displayable: something with a text to show. */
package com.belvodex.ipb.base.datatypes;

public interface Displayable {
	String getDisplayValue();
}
