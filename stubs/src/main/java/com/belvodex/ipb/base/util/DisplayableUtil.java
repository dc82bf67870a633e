/* Stand-in for the platform type com.belvodex.ipb.base.util.DisplayableUtil: null-safe handling of Displayable values. */
package com.belvodex.ipb.base.util;

import com.belvodex.ipb.base.datatypes.Displayable;

public final class DisplayableUtil {

	private static final Displayable EMPTY = () -> "";

	private DisplayableUtil() {
	}

	public static Displayable safe(Displayable displayable) {
		return displayable == null ? EMPTY : displayable;
	}
}
