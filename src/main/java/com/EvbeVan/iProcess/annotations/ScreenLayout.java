/*
 * Runtime-retained type annotation with one required int layout value; it has no default, so every
 * use must set it.
 */
package com.EvbeVan.iProcess.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScreenLayout {
	int layout();
}
