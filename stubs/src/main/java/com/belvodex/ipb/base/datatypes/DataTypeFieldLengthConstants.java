/* Stand-in for the platform type com.belvodex.ipb.base.datatypes.DataTypeFieldLengthConstants: base of the column length constants. */
package com.belvodex.ipb.base.datatypes;

public class DataTypeFieldLengthConstants {

	protected DataTypeFieldLengthConstants() {
	}
}
