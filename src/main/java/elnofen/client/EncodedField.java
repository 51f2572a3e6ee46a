package elnofen.client;

import java.io.Serializable;

/**
 * This class represents an encoded data field utilized by the ElnoFen service.
 */
public class EncodedField implements Serializable {

  /**
   * The initial AsciiHex is always overwritten by a constructor. Encoding has no setter, so it is
   * fixed once the object is built.
   */
  private String value = null;
  private FieldEncoding encoding = FieldEncoding.AsciiHex;
  private String label = null;

  /**
   * Creates a field from the supplied values.
   *
   * @param value the field value
   * @param encoding the encoding used for the value
   * @param label the field label (can be null)
   *
   */
  public EncodedField(String value, FieldEncoding encoding, String label) {
    this.value = value;
    this.encoding = encoding;
    this.label = label;
  }

  /**
   * Creates a field from the supplied values. A default encoding of AsciiHex is applied.
   *
   * @param value the field value
   * @param label the field label (can be null)
   *
   */
  public EncodedField(String value, String label) {
    this(value, FieldEncoding.AsciiHex, label);
  }

  /**
   * Get the value, encoded as given by the field encoding.
   *
   * @return the value as an encoded String
   */
  public String getValue() {
    return this.value;
  }

  /**
   * Get the encoding applied to the value.
   *
   * @return the encoding
   */
  public FieldEncoding getEncoding() {
    return this.encoding;
  }

  /**
   * Get the field label.
   *
   * @return the label
   */
  public String getLabel() {
    return label;
  }

  /**
   * Set the value
   *
   * @param value the value to be assigned
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Set the label
   *
   * @param label the label to be used
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Produces "value:encoding:label", for example "4F:AsciiHex:null" when no label was given.
   */
  @Override
  public String toString() {
    return this.value + ":" + this.encoding + ":" + this.label;
  }

}
