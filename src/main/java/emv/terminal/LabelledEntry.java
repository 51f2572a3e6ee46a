package emv.terminal;

import elnofen.client.Address;

/**
 * Address subclass so that it can be populated with labels for a receipt address if required.
 */

class LabelledEntry extends Address {
    /**
     * Kept apart from the address fields and set only at construction. It may be null.
     */
    private String label;


    /**
     * Creates a new instance of the LabelledEntry class and initializes all the address fields.
     *
     * @param addressLine1  First line of the current address.
     * @param addressLine2  Second line of the current address.
     * @param addressCity   City portion of the address.
     * @param addressState  State or parish portion of the address.
     * @param addressPost   Post or zip code part of the address.
     * @param addressLabel  Label that prefixes the address.
     */

    LabelledEntry(String addressLine1, String addressLine2, String addressCity, String addressState, String addressPost, String addressLabel)
    {
        super(addressLine1, addressLine2, addressCity, addressState, addressPost);
        label = addressLabel;
    }


    /**
     * Returns the label currently associated with this LabelledEntry instance.
     *
     * @return A String object containing the label.
     */

    String getLabel()
    {
        return label;
    }
}
