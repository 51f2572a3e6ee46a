/*
 * Table from KeyboardControl ordinals to small case numbers, filled once when the class is loaded.
 */
package com.EvbeVan.iProcess.export;

import com.EvbeVan.iProcess.utils.enums.KeyboardControl;

public final class KeyboardControlSwitchMap
{
    /**
     * Sized to every KeyboardControl constant; ATTACH_HIDE gets 1, ATTACH_SHOW 2 and IGNORE 3, and
     * any other constant keeps 0.
     */
    public static final int[] $SwitchMap$com$EvbeVan$iProcess$utils$enums$KeyboardControl = new int[KeyboardControl.values().length];
    
    static {
        $SwitchMap$com$EvbeVan$iProcess$utils$enums$KeyboardControl[KeyboardControl.ATTACH_HIDE.ordinal()] = 1;
        $SwitchMap$com$EvbeVan$iProcess$utils$enums$KeyboardControl[KeyboardControl.ATTACH_SHOW.ordinal()] = 2;
        $SwitchMap$com$EvbeVan$iProcess$utils$enums$KeyboardControl[KeyboardControl.IGNORE.ordinal()] = 3;
    }
}
