package elnofen.client;

/**
 * Dynamic currency conversion block of a request. Nothing is sent while the amount is null.
 */
public class DynamicCurrencyConversion {
    private String amount;
    private VersionLevel amountUnit = VersionLevel.Minor;
    private String currencyCode;
    private String exchangeRate;
    private String marginRate;
    private String otherAmount;
    private String otherTransactionFee;
    private String tip;
    private String commissionAmount;
    private VersionLevel commissionAmountUnit = VersionLevel.Minor;

    public String getAmount() {
        return amount;
    }

    public VersionLevel getAmountUnit() {
        return amountUnit;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getMarginRate() {
        return marginRate;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public String getOtherTransactionFee() {
        return otherTransactionFee;
    }

    public String getTip() {
        return tip;
    }

    public String getCommissionAmount() {
        return commissionAmount;
    }

    public VersionLevel getCommissionAmountUnit() {
        return commissionAmountUnit;
    }
}
