/* Stand-in for the platform type com.belvodex.ipb.integration.rest.SortField: a sort field given by a REST caller. */
package com.belvodex.ipb.integration.rest;

public class SortField {
}
