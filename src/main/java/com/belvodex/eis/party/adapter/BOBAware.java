/*
 * Lets an implementing object hand out its BOBReference through one getter.
 */
package com.belvodex.eis.party.adapter;

import com.belvodex.eis.party.domain.BOBReference;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
public interface BOBAware {
	BOBReference getBOBReference();

}
