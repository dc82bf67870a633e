/* Stand-in for the platform type com.belvodex.ipb.base.datatypes.resolver.EntityTypeInfo: what the platform knows of an entity type's e-folder. */
package com.belvodex.ipb.base.datatypes.resolver;

public class EntityTypeInfo {

	private boolean efolderDisabled;
	private boolean efolderReadOnly;

	public boolean isEfolderDisabled() {
		return efolderDisabled;
	}

	public void setEfolderDisabled(boolean efolderDisabled) {
		this.efolderDisabled = efolderDisabled;
	}

	public boolean isEfolderReadOnly() {
		return efolderReadOnly;
	}

	public void setEfolderReadOnly(boolean efolderReadOnly) {
		this.efolderReadOnly = efolderReadOnly;
	}
}
