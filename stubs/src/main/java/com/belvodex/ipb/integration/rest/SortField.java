/* Stand-in for the platform type com.belvodex.ipb.integration.rest.SortField: a sort field given by a REST caller. */
package com.belvodex.ipb.integration.rest;

public class SortField {

	private final String fieldName;

	private final boolean ascending;

	public SortField(String fieldName, boolean ascending) {
		this.fieldName = fieldName;
		this.ascending = ascending;
	}

	public String getFieldName() {
		return fieldName;
	}

	public boolean isAscending() {
		return ascending;
	}
}
