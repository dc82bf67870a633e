/*
 * Declares processing of a BaseEntity, either alone or with root and entity ids as longs.
 */
package com.belvodex.eis.party.adapter;

import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.BaseEntity;

@Internal
public interface EISToPartyConvertor {
	void processEntity(BaseEntity bo, long rootBoId, long entityBoId);

	void processEntity(BaseEntity bo);
}
