/* Stand-in for the platform annotation com.belvodex.ipb.base.annotations.LocalizationBundle: names the bundle of a type's localized members. */
package com.belvodex.ipb.base.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LocalizationBundle {
	String value();
}
