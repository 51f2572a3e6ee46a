/*
 * Holds three int arrays, one per enum, that turn a constant's ordinal into a fixed case number
 * starting at 1. Each array is sized to its enum's values().length and filled once during class
 * initialisation, so every ordinal indexes in range and a constant given no number here reads 0,
 * outside the 1-based numbers assigned. Because the numbers are placed by looking up ordinal() at
 * run time, reordering an enum's constants does not change which case number a constant gets.
 */
package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.callbacks.ConnectAndConfigureUpdateStatus.ConnectAndConfigureStatus;
import com.EvbeVan.iProcess.callbacks.InitResult;
import com.EvbeVan.iProcess.callbacks.UpdateRequest.UpdateStep;

// Ordinal lookup tables used by switch statements over these enums.
public final class SwitchMaps {
    /**
     * Indexed by UpdateStep ordinal and filled with 1 to 14 below; it is created in its
     * declaration, which runs before the static block writes into it.
     */
    public static final int[] $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage = new int[UpdateStep.values().length];
    public static final int[] $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage;
    public static final int[] $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$InitResult;

    static {
        // The case number comes from this block, not from the ordinal: CardSwiped gets 13 wherever
        // it sits in UpdateStep.
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[UpdateStep.StartingTransaction.ordinal()] = 1;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[UpdateStep.CardEntryPrompted.ordinal()] = 2;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[UpdateStep.SmartcardInserted.ordinal()] = 3;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[UpdateStep.AmountConfirmationStarted.ordinal()] = 4;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[UpdateStep.AmountConfirmationCompleted.ordinal()] = 5;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[UpdateStep.OnlineAuthorisation.ordinal()] = 6;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[UpdateStep.SignatureVerificationStarted.ordinal()] = 7;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[UpdateStep.SignatureVerificationCompleted.ordinal()] = 8;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[UpdateStep.PinEntryCompleted.ordinal()] = 9;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[UpdateStep.PinEntryIncorrect.ordinal()] = 10;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[UpdateStep.GratuityStarted.ordinal()] = 11;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[UpdateStep.GratuityCompleted.ordinal()] = 12;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[UpdateStep.CardSwiped.ordinal()] = 13;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$TransactionUpdate$Stage[UpdateStep.Unknown.ordinal()] = 14;
        // The second and third arrays are blank finals, so each must be created here, before its
        // first element is written.
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage = new int[ConnectAndConfigureStatus.values().length];
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage[ConnectAndConfigureStatus.CONNECT_AND_CONFIGURE_STARTED.ordinal()] = 1;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage[ConnectAndConfigureStatus.CONNECTING.ordinal()] = 2;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage[ConnectAndConfigureStatus.VERIFYING_PIN_PAD.ordinal()] = 3;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage[ConnectAndConfigureStatus.REGISTERING.ordinal()] = 4;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage[ConnectAndConfigureStatus.PERFORMING_TMS_UPDATE.ordinal()] = 5;
        // UNKNOWN takes 6, the last of the connection stage numbers.
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$ConnectionUpdate$Stage[ConnectAndConfigureStatus.UNKNOWN.ordinal()] = 6;
        // Only three InitResult constants get numbers; any other InitResult value reads 0.
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$InitResult = new int[InitResult.values().length];
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$InitResult[InitResult.INIT_ERROR.ordinal()] = 1;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$InitResult[InitResult.DUPLICATE_ID_ERROR.ordinal()] = 2;
        $SwitchMap$com$EvbeVan$iProcess$di$chipdna$model$InitResult[InitResult.DECLINED.ordinal()] = 3;
    }
}
