/* Stand-in for the platform type com.belvodex.ipb.base.datatypes.MaybeEmpty: a value that may hold nothing. */
package com.belvodex.ipb.base.datatypes;

public interface MaybeEmpty {
	boolean isEmpty();
}
