package emv.terminal;

import java.util.HashMap;

/**
 * Receipt whose lines are the keys in fieldOrder, printed in the order they are added.
 */
class MerchantReceipt extends Receipt {
    public MerchantReceipt(TransactionDetails txnRecord) {
        // Build the default receipt
        super(txnRecord, false);
    }

    @Override
    protected HashMap<String, String> createLabels() {
        HashMap<String, String> labelMap = super.createLabels();

        // Maps the label to itself so a lookup of this key returns the same text.
        labelMap.put("Please sign below", "Please sign below");

        return labelMap;
    }

    /**
     * Does not call super.buildFields, so only the fields added here appear on the receipt.
     */
    @Override
    protected void buildFields(TransactionDetails txnRecord) {
        TerminalSettings config = TerminalSettings.getInstance();

        // Populate a list of all potential fields that can be used in a receipt

        // Receipt Header
        if (config.getReceiptHeader() != null) {
            OperationResult header = new OperationResult(null, config.getReceiptHeader(), Requirement.Optional);
            fields.put("cem.receipt.header", header);
            fieldOrder.add("cem.receipt.header");
        }

        // Always added, even when the name and address are null.
        OperationResult merchantNameAndAddress = new OperationResult(null, config.getMerchantNameAddress(), Requirement.Mandatory);
        fields.put("cem.receipt.nameandaddress", merchantNameAndAddress);
        fieldOrder.add("cem.receipt.nameandaddress");

        if (txnRecord.getCardNumber() != null) {
            OperationResult applicationId = new OperationResult("AID", txnRecord.getCardNumber(), Requirement.Mandatory);
            fields.put("cem.receipt.applicationid", applicationId);
            fieldOrder.add("cem.receipt.applicationid");
        }

        if (txnRecord.getTerminalType() != null) {
            OperationResult appPreferredName = new OperationResult(null, txnRecord.getTerminalType(), Requirement.Mandatory);
            fields.put("cem.receipt.app.preferred.name", appPreferredName);
            fieldOrder.add("cem.receipt.app.preferred.name");
        }

        if (txnRecord.getTrack1() != null) {
            OperationResult maskedCardNumber = new OperationResult("Card", txnRecord.getTrack1(), Requirement.Mandatory);
            fields.put("cem.receipt.maskedcardnumber", maskedCardNumber);
            fieldOrder.add("cem.receipt.maskedcardnumber");
        }

        if (txnRecord.getAuthorizationResponse() != null) {
            OperationResult panSequenceNumber = new OperationResult("PAN Seq No", txnRecord.getAuthorizationResponse(), Requirement.Mandatory);
            fields.put("cem.receipt.pansequencenumber", panSequenceNumber);
            fieldOrder.add("cem.receipt.pansequencenumber");
        }

        String transactionSourceText = null;
        // Other entry modes print no transaction source line.
        if (txnRecord.getEntryMode() == EntryMode.ICC) {
            transactionSourceText = labels.get("ICC");
        } else if (txnRecord.getEntryMode() == EntryMode.MAG) {
            transactionSourceText = labels.get("SWIPE");
        } else if (txnRecord.getEntryMode() == EntryMode.CONTACTLESS) {
            transactionSourceText = labels.get("CONTACTLESS");
        } else if (txnRecord.getEntryMode() == EntryMode.CONTACTLESS_VISA) {
            transactionSourceText = labels.get("VISA CONTACTLESS");
        }
        else if (txnRecord.getEntryMode() == EntryMode.CASH) {
            transactionSourceText = labels.get("CASH");
        }
        else if (txnRecord.getEntryMode() == EntryMode.CHEQUE) {
            transactionSourceText = labels.get("CHEQUE");
        }

        if (transactionSourceText != null) {
            OperationResult transactionSource = new OperationResult(null, transactionSourceText, Requirement.Mandatory);
            fields.put("cem.receipt.transactionsource", transactionSource);
            fieldOrder.add("cem.receipt.transactionsource");
        }

        // Transaction Type
        OperationResult transactionType = null;
        if (txnRecord.getTransactionType() == TransactionType2.SALE) {
            transactionType = new OperationResult(null, labels.get("SALE"), Requirement.Mandatory);
        } else if (txnRecord.getTransactionType() == TransactionType2.REFUND) {
            transactionType = new OperationResult(null, labels.get("REFUND"), Requirement.Mandatory);
        } else if (txnRecord.getTransactionType() == TransactionType2.ACCOUNT_VERIFICATION) {
            transactionType = new OperationResult(null, labels.get("ACCOUNT VERIFICATION"), Requirement.Mandatory);
        }
        if (transactionType != null) {
            fields.put("cem.receipt.transactiontype", transactionType);
            fieldOrder.add("cem.receipt.transactiontype");
        }

        // Transation Total & Currency
        OperationResult currencySymbol = new OperationResult(null, txnRecord.getCurrency().getSymbol(), Requirement.Mandatory);
        // Stored but not added to fieldOrder, so buildText never prints it as a line of its own.
        fields.put("cem.receipt.transactioncurrency", currencySymbol);

        // Account verifications and fallback transactions show no amount lines, and a gratuity
        // appears only when positive.
        if (txnRecord.getTransactionType() != TransactionType2.ACCOUNT_VERIFICATION && !txnRecord.isFallbackUsed()) {
            OperationResult transactionTotal;
            if (txnRecord.getAmountCents() > 0L) {
                // Gratuity
                OperationResult transactionGratuity = new OperationResult("Gratuity", txnRecord.getDateTime(), Requirement.Mandatory);
                fields.put("cem.receipt.gratuity", transactionGratuity);
                fieldOrder.add("cem.receipt.gratuity");
            }
            // A partial approval prints the other amount in place of the total. Because buildText
            // adds the signature line only after the total key, a partial approval gets no
            // signature line.
            if (txnRecord.getApprovalStatus() == ApprovalStatus.PartialApproval) {
                transactionTotal = new OperationResult("Partial Amount Authorised", txnRecord.getFormattedOther(), Requirement.Mandatory);
                fields.put("cem.receipt.partialamountauthorised", transactionTotal);
                fieldOrder.add("cem.receipt.partialamountauthorised");
            } else {
                transactionTotal = new OperationResult("Total", txnRecord.getFormattedAmount(), Requirement.Mandatory);
                fields.put("cem.receipt.transcationtotal", transactionTotal);
                // buildText matches this exact key string to place the signature line.
                fieldOrder.add("cem.receipt.transcationtotal");
            }
        }

        // Transaction Available Offline Spending Amount
        if (txnRecord.getCashbackAmount() != null) {
            OperationResult availableOfflineSpendingAmount = new OperationResult("Balance", txnRecord.getFormattedCashback(), Requirement.Mandatory);
            fields.put("cem.receipt.transcationavailableofflinespendingamount", availableOfflineSpendingAmount);
            fieldOrder.add("cem.receipt.transcationavailableofflinespendingamount");
        }

        // Merchant number
        if ((txnRecord.getIssuerAuthCode() != null) && !txnRecord.getIssuerAuthCode().isEmpty()) {
            // Everything but the last five characters becomes "*****": "12345678" prints as
            // "*****45678". Values of five characters or fewer are printed unchanged.
            StringBuffer issuerAuthBuffer = new StringBuffer(txnRecord.getIssuerAuthCode());
            if (issuerAuthBuffer.length() > 5) {
                issuerAuthBuffer.replace(0, txnRecord.getIssuerAuthCode().length() - 5, "*****");
            }
            String maskedAuthCode = issuerAuthBuffer.toString();
            OperationResult authCode = new OperationResult("Merchant", maskedAuthCode, Requirement.Mandatory);
            fields.put("cem.receipt.merchantnumber", authCode);
            fieldOrder.add("cem.receipt.merchantnumber");
        }

        // Terminal ID
        if (txnRecord.getIssuerData() != null) {
            // Everything but the last four characters becomes "****": "ABCDEFG" prints as
            // "****DEFG". Values of four characters or fewer are printed unchanged.
            StringBuffer buffer = new StringBuffer(txnRecord.getIssuerData());
            if (buffer.length() > 4) {
                buffer.replace(0, txnRecord.getIssuerData().length() - 4, "****");
            }
            String maskedTerminalId = buffer.toString();
            OperationResult terminalId = new OperationResult("TID", maskedTerminalId, Requirement.Mandatory);
            fields.put("cem.receipt.terminalid", terminalId);
            fieldOrder.add("cem.receipt.terminalid");
        }

        // Date and time
        OperationResult dateTimeStan = new OperationResult(null, txnRecord.getStan(), Requirement.Mandatory);
        fields.put("cem.receipt.datetime", dateTimeStan);
        fieldOrder.add("cem.receipt.datetime");

        // Retention
        OperationResult retention = new OperationResult(null, labels.get("Please retain for your records"), Requirement.Optional);
        fields.put("cem.receipt.retention", retention);
        fieldOrder.add("cem.receipt.retention");

        // Receipt Footer
        if (config.getReceiptFooter() != null) {
            OperationResult footer = new OperationResult(null, config.getReceiptFooter(), Requirement.Optional);
            fields.put("cem.receipt.footer", footer);
            fieldOrder.add("cem.receipt.footer");
        }
    }

    @Override
    public String buildText(ReceiptContext context, boolean hasLargeSigImage) {
        String receipt = "";
        for (String name : fieldOrder) {
            OperationResult op = fields.get(name);
            String value = resolveValue(op, name, context);
            String key = resolveOverride(op, name, context);


            if (key != null) {
                receipt += key + ": " + value + "\n";
            } else {
                receipt += value + "\n";
            }

            if (name.equals("cem.receipt.transcationtotal")) {
                receipt += buildSignatureLine(context, true);
            }
        }
        return receipt;
    }
}
