package emv.terminal;

import android.content.Context;

import emv.terminal.device.FirmwareTag;
import emv.terminal.device.Models;

import java.util.ArrayList;
import java.util.Hashtable;

class ChipTransactionRequest extends PinPadTransactionController {

    /**
     * The base constructor runs first. Models that are not CHB models are rejected with
     * noDeviceSelected before the model is logged.
     */
    ChipTransactionRequest(String deviceModecl, Context ctx) throws ErrorCodeException {
        super(deviceModecl, ctx);

        if (!DeviceIdentifiers.isChbModel(deviceModecl)) {
            throw new ErrorCodeException(PinPadError.noDeviceSelected);
        }

        // Record the device model
        DeviceLog.logModel(deviceModecl);
    }

    @Override
    protected TransactionBase.ProcessingOptions getProcessingOptions() {
        // Built once on first use and reused afterwards.
        if (processingOptions == null) {
            processingOptions = new TransactionBase.ProcessingOptions();

            processingOptions.singleTapEnabled = true;
            processingOptions.idEnabled = true;
            processingOptions.voiceEnabled = true;
            processingOptions.deferredEnabled = true;
        }

        return processingOptions;
    }

    /**
     * Cancelling needs no extra handling here; the EMV data is ignored.
     */
    @Override
    void onCancelProcess(ArrayList<TlvUtil.TlvEntry> emvData) {
    }

    /**
     * A block is rejected when it is null, has a missing or empty check value, or lacks the data
     * type, blocks or model prefix tag.
     */
    @Override
    protected Boolean validateFirmwareBlock(KeyData firmwareBlock) {
        if (firmwareBlock == null || firmwareBlock.getCheckValue() == null || firmwareBlock.getCheckValue().length == 0) {
            return false;
        }

        // Check for required tags in the firmware block
        Hashtable<String, byte[]> table = firmwareBlock.getKeyTable();
        if (!table.containsKey(FirmwareTag.DataType.getValue())
                || !table.containsKey(FirmwareTag.Blocks.getValue())
                || !table.containsKey(FirmwareTag.ModelPrefix.getValue())) {
            return false;
        }

        // CHB20 firmware blocks must also carry the Linear Address tag
        if (TerminalSettings.getInstance().getModel().equals(Models.CHB20.getValue()) && !table.containsKey(FirmwareTag.LinearAddress.getValue())) {
            return false;
        }

        return true;
    }
}
