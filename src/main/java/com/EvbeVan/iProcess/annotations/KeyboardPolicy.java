/*
 * Runtime-retained type annotation pairing a keyboard behaviour with an int target, so reflection
 * can read both from a class declaration.
 */
package com.EvbeVan.iProcess.annotations;

import com.EvbeVan.iProcess.utils.enums.KeyboardControl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface KeyboardPolicy {

	KeyboardControl value() default KeyboardControl.IGNORE;
	/**
	 * Defaults to -1 when a use leaves it out.
	 */
	int target() default - 1;
}
