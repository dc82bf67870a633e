/*
 * Contract for objects holding three description strings: a current one, an original one and an
 * original localized one. Each has its own getter and setter.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
@CanExtend
public interface WorkLocalizedDescription {

	String getDescription();

	void setDescription(String description);

	String getOriginalDescription();

	void setOriginalDescription(String description);

	String getOriginalLocalizedDescription();

	void setOriginalLocalizedDescription(String description);

}
