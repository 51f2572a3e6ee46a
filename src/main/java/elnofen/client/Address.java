package elnofen.client;

import java.io.Serializable;

public class Address implements Serializable {

    private String addressLine1;
    private String addressLine2;
    private String city;
    private String state;
    private String postalCode;

    /**
     * Constructor for an address.
     * 
     * @param addressLine1 Line 1 of the address. Optional
     * @param addressLine2 Line 2 of the address. Optional
     * @param city The city of address. Optional
     * @param state The state of address. Optional
     * @param postalCode The postal code of address. Optional
     */
    public Address(String addressLine1, String addressLine2, String city, String state, String postalCode) {
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
    }

    public Address() {
    }

    public String getFirmwareName() {
        return city;
    }

    public String getFirmwareVersion() {
        return state;
    }

    public String getMake() {
        return addressLine1;
    }

    public String getModel() {
        return addressLine2;
    }

    public String getSerialNumber() {
        return postalCode;
    }

    /**
     * Sets the customer's city
     * 
     * @param city The city of the customer. Optional.
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Sets the customer's state
     * 
     * @param state The state of the customer. Optional.
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Sets the customer's address line 1.
     * 
     * @param addressLine1 Line 1 of the customer's address. Optional.
     */
    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    /**
     * Sets the customer's address line 2.
     * 
     * @param addressLine2 Line 2 of the customer's address. Optional.
     */
    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    /**
     * Sets the customer's postal code
     * 
     * @param postalCode The postal code of the customer. Optional.
     */
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String toString() {
        String str = addressLine1 + ":" + addressLine2 + ":" + city + ":" + state + ":" + postalCode;
        return str;
    }
}
