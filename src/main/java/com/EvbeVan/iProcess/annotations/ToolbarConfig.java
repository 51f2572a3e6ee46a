/*
 * Runtime-retained type annotation carrying toolbar settings that reflection can read from a
 * class: two int text values and three enum choices, each optional.
 */
package com.EvbeVan.iProcess.annotations;

import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ToolbarConfig {
    /**
     * Both int members default to -1 when a use omits them; the enums default to NORMAL or NONE.
     */
    int title() default -1;
    int searchTitle() default -1;
    ToolbarStyle style() default ToolbarStyle.NORMAL;
    NavigationStyle navigationStyle() default NavigationStyle.NONE;
    ActionButton actionButton() default ActionButton.NONE;
}
