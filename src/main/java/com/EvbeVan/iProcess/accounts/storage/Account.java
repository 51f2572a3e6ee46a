/*
 * Holds one merchant account's profile, its merchant-defined fields, its processors and a primary
 * color, with value equality over all thirteen fields. Only accountId, merchantDefinedFields,
 * processors and primaryColor have setters; the other strings keep their constructor values.
 * getReadablePrimaryColor calls brightness on primaryColor and, when it exceeds 75, returns a
 * darker color of the same hue instead.
 */
package com.EvbeVan.iProcess.accounts.storage;

import android.graphics.Color;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Account {

  /**
   * Shared instance of the member-less Companion class.
   */
  public static final Companion Companion = new Companion(null);

  /**
   * Starts at -1 from the no-argument constructor and can be replaced later through setAccountId.
   */
  private long accountId;
  private String name;
  private String business;
  private String address;
  private String city;
  private String state;
  private String zip;
  private String country;
  private String website;
  private String phone;
  private String merchantDefinedFields;
  private String processors;
  /**
   * Packed color int whose channels are read with android.graphics.Color.
   */
  private int primaryColor;

  public Account() {
    // Strings start empty rather than null, and accountId and primaryColor start at -1. As a color
    // int, -1 has every channel at 255, so getReadablePrimaryColor darkens it.
    this(-1L, "", "", "", "", "", "", "", "", "", "", "", -1);
  }

  public Account(long accountId, String name, String business, String address, String city,
      String state, String zip, String country, String website, String phone,
      String merchantDefinedFields, String processors, int primaryColor) {
    this.accountId = accountId;
    this.name = name;
    this.business = business;
    this.address = address;
    this.city = city;
    this.state = state;
    this.zip = zip;
    this.country = country;
    this.website = website;
    this.phone = phone;
    this.merchantDefinedFields = merchantDefinedFields;
    this.processors = processors;
    this.primaryColor = primaryColor;
  }

  // Uses the default value for every parameter whose bit is set in mask.
  public Account(long accountId, String name, String business, String address, String city,
      String state, String zip, String country, String website, String phone,
      String merchantDefinedFields, String processors, int primaryColor, int mask,
      DefaultConstructorMarker marker) {
    // Each set bit in mask picks the same default that the no-argument constructor uses. For
    // example, mask 0x3 gives accountId -1 and an empty name and keeps every other argument.
    this((mask & 0x1) != 0 ? -1L : accountId,
        (mask & 0x2) != 0 ? "" : name,
        (mask & 0x4) != 0 ? "" : business,
        (mask & 0x8) != 0 ? "" : address,
        (mask & 0x10) != 0 ? "" : city,
        (mask & 0x20) != 0 ? "" : state,
        (mask & 0x40) != 0 ? "" : zip,
        (mask & 0x80) != 0 ? "" : country,
        (mask & 0x100) != 0 ? "" : website,
        (mask & 0x200) != 0 ? "" : phone,
        (mask & 0x400) != 0 ? "" : merchantDefinedFields,
        (mask & 0x800) != 0 ? "" : processors,
        (mask & 0x1000) != 0 ? -1 : primaryColor);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public final long getAccountId() {
    return accountId;
  }

  public final void setAccountId(long accountId) {
    this.accountId = accountId;
  }

  public final String getName() {
    return name;
  }

  public final String getBusiness() {
    return business;
  }

  public final String getAddress() {
    return address;
  }

  public final String getCity() {
    return city;
  }

  public final String getState() {
    return state;
  }

  public final String getZip() {
    return zip;
  }

  public final String getCountry() {
    return country;
  }

  public final String getWebsite() {
    return website;
  }

  public final String getPhone() {
    return phone;
  }

  public final String getMerchantDefinedFields() {
    return merchantDefinedFields;
  }

  public final void setMerchantDefinedFields(String merchantDefinedFields) {
    this.merchantDefinedFields = merchantDefinedFields;
  }

  public final String getProcessors() {
    return processors;
  }

  public final void setProcessors(String processors) {
    this.processors = processors;
  }

  public final int getPrimaryColor() {
    return primaryColor;
  }

  public final void setPrimaryColor(int primaryColor) {
    this.primaryColor = primaryColor;
  }

  /**
   * Colors whose strongest channel is above 75 percent are darkened. The test passes when a
   * channel is 192 or higher, because 191/255 is about 74.9 percent and 192/255 is about 75.3
   * percent.
   */
  public final int getReadablePrimaryColor() {
    if (brightness(primaryColor) > 75) {
      // If it's too bright, darken the text color
      float[] hsv = new float[3];
      Color.RGBToHSV(Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor), hsv);
      float maxSaturation = 0.75f;
      // hsv[2] is the HSV value component, so hue and saturation stay and the strongest channel
      // drops to about 191. For example, yellow (255,255,0) has brightness 100, becomes HSV (60,
      // 1, 0.75) and converts to about (191,191,0).
      hsv[2] = maxSaturation;
      return Color.HSVToColor(hsv);
    }
    return primaryColor;
  }

  /**
   * Returns the strongest of red, green and blue as a percentage from 0 to 100, ignoring alpha.
   * For example, (200,50,10) gives 200/255*100, about 78.4.
   */
  private double brightness(int color) {
    double red = Color.red(color) / 255.0;
    double green = Color.green(color) / 255.0;
    double blue = Color.blue(color) / 255.0;
    double max = Math.max(red, Math.max(green, blue));
    return max * 100;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Account)) {
      return false;
    }
    Account other = (Account) o;
    // Compares every field, with Objects.equals for the strings so that null fields match each
    // other. This is the same field set that hashCode uses, so equal accounts hash equally.
    return accountId == other.accountId
        && Objects.equals(name, other.name)
        && Objects.equals(business, other.business)
        && Objects.equals(address, other.address)
        && Objects.equals(city, other.city)
        && Objects.equals(state, other.state)
        && Objects.equals(zip, other.zip)
        && Objects.equals(country, other.country)
        && Objects.equals(website, other.website)
        && Objects.equals(phone, other.phone)
        && Objects.equals(merchantDefinedFields, other.merchantDefinedFields)
        && Objects.equals(processors, other.processors)
        && primaryColor == other.primaryColor;
  }

  @Override
  public int hashCode() {
    // Folds the high and low 32 bits of the long together so that both halves affect the hash.
    int result = (int) (accountId ^ (accountId >>> 32));
    result = result * 31 + (name != null ? name.hashCode() : 0);
    result = result * 31 + (business != null ? business.hashCode() : 0);
    result = result * 31 + (address != null ? address.hashCode() : 0);
    result = result * 31 + (city != null ? city.hashCode() : 0);
    result = result * 31 + (state != null ? state.hashCode() : 0);
    result = result * 31 + (zip != null ? zip.hashCode() : 0);
    result = result * 31 + (country != null ? country.hashCode() : 0);
    result = result * 31 + (website != null ? website.hashCode() : 0);
    result = result * 31 + (phone != null ? phone.hashCode() : 0);
    result = result * 31 + (merchantDefinedFields != null ? merchantDefinedFields.hashCode() : 0);
    result = result * 31 + (processors != null ? processors.hashCode() : 0);
    return result * 31 + primaryColor;
  }

  @Override
  public String toString() {
    // Lists all thirteen fields in declaration order.
    return "Account(accountId=" + accountId + ", name=" + name + ", business=" + business
        + ", address=" + address + ", city=" + city + ", state=" + state + ", zip=" + zip
        + ", country=" + country + ", website=" + website + ", phone=" + phone
        + ", merchantDefinedFields=" + merchantDefinedFields + ", processors=" + processors
        + ", primaryColor=" + primaryColor + ")";
  }

}
