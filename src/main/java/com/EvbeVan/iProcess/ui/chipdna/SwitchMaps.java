package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.di.chipdna.model.ConnectionUpdate;
import com.EvbeVan.iProcess.di.chipdna.model.InitResult;
import com.EvbeVan.iProcess.di.chipdna.model.TransactionUpdate;

// Ordinal lookup tables used by switch statements over these enums.
public final class SwitchMaps {
    /**
     * Each table is indexed by a constant's ordinal and sized by values().length, so every ordinal
     * has a slot. Ordinals are read when this class initialises, so reordering the enum still maps
     * correctly.
     */
    public static final int[] $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage = new int[TransactionUpdate.Stage.values().length];
    public static final int[] $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage;
    public static final int[] $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$InitResult;

    static {
        // Case numbers start at 1 because Java fills new int arrays with 0. A constant with no
        // line here reads 0, matches no case and goes to the default branch. For example, a new
        // Stage constant with no entry lands in default.
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[TransactionUpdate.Stage.StartingTransaction.ordinal()] = 1;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[TransactionUpdate.Stage.CardEntryPrompted.ordinal()] = 2;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[TransactionUpdate.Stage.SmartcardInserted.ordinal()] = 3;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[TransactionUpdate.Stage.AmountConfirmationStarted.ordinal()] = 4;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[TransactionUpdate.Stage.AmountConfirmationCompleted.ordinal()] = 5;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[TransactionUpdate.Stage.OnlineAuthorisation.ordinal()] = 6;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[TransactionUpdate.Stage.SignatureVerificationStarted.ordinal()] = 7;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[TransactionUpdate.Stage.SignatureVerificationCompleted.ordinal()] = 8;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[TransactionUpdate.Stage.PinEntryCompleted.ordinal()] = 9;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[TransactionUpdate.Stage.PinEntryIncorrect.ordinal()] = 10;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[TransactionUpdate.Stage.GratuityStarted.ordinal()] = 11;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[TransactionUpdate.Stage.GratuityCompleted.ordinal()] = 12;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[TransactionUpdate.Stage.CardSwiped.ordinal()] = 13;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[TransactionUpdate.Stage.Unknown.ordinal()] = 14;
        // This array has to be created before its entries are written. The final field is assigned
        // only in this block, and the order of the steps matters.
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage = new int[ConnectionUpdate.Stage.values().length];
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage[ConnectionUpdate.Stage.CONNECT_AND_CONFIGURE_STARTED.ordinal()] = 1;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage[ConnectionUpdate.Stage.CONNECTING.ordinal()] = 2;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage[ConnectionUpdate.Stage.VERIFYING_PIN_PAD.ordinal()] = 3;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage[ConnectionUpdate.Stage.REGISTERING.ordinal()] = 4;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage[ConnectionUpdate.Stage.PERFORMING_TMS_UPDATE.ordinal()] = 5;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage[ConnectionUpdate.Stage.UNKNOWN.ordinal()] = 6;
        // Only three InitResult values are mapped; every other result reads 0.
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$InitResult = new int[InitResult.values().length];
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$InitResult[InitResult.INIT_ERROR.ordinal()] = 1;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$InitResult[InitResult.DUPLICATE_ID_ERROR.ordinal()] = 2;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$InitResult[InitResult.DECLINED.ordinal()] = 3;
    }
}
