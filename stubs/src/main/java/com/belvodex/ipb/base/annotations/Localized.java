/* Stand-in for the platform annotation com.belvodex.ipb.base.annotations.Localized: marks a value read from a bundle by a key expression on this. */
package com.belvodex.ipb.base.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Localized {
	String propertyName();

	String bundleName() default "";
}
