package emv.terminal;

import java.io.Serializable;

/**
 * Balance figures a partial approval reports: the card balance and the funds available, as
 * decimal strings in minor units, and the amount approved.
 */
class BalanceDetails implements Serializable {
    private String balance;
    private final String availableFunds;
    private long approvedAmount;

    BalanceDetails(String balance, String availableFunds) {
        this.balance = balance;
        this.availableFunds = availableFunds;
    }

    String getBalance() {
        return balance;
    }

    void setBalance(String balance) {
        this.balance = balance;
    }

    String getAvailableFunds() {
        return availableFunds;
    }

    long getApprovedAmount() {
        return approvedAmount;
    }

    void setApprovedAmount(long approvedAmount) {
        this.approvedAmount = approvedAmount;
    }
}
