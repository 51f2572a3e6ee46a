package elnofen.client;

/**
 * One product of the basket sent in a ProductList.
 */
public class Product {
    private String amount;
    private VersionLevel amountUnit = VersionLevel.Minor;
    private String category;
    private String code;
    private String currencyCode;
    private String description;
    private String name;
    private String quantity;
    private String risk;
    private String type;

    public String getAmount() {
        return amount;
    }

    public VersionLevel getAmountUnit() {
        return amountUnit;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRisk() {
        return risk;
    }

    public String getType() {
        return type;
    }
}
