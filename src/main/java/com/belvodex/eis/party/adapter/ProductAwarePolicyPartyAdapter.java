/*
 * Extends the raw PartyAdapter with a product code property and a boolean check on a policy
 * object.
 */
package com.belvodex.eis.party.adapter;

import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
public interface ProductAwarePolicyPartyAdapter extends PartyAdapter {

	void setProductCode(String productCode);
	String getProductCode();
	boolean checkProduct(Object policy);
	
}
