/*
 * Immutable username and password pair with value equality over both fields.
 * KeyValueCredentialStore builds it from stored strings and takes it apart again when saving.
 */
package com.EvbeVan.iProcess.accounts.storage;

import java.util.Objects;

public final class AccountCredentials {

  private final String username;
  private final String password;

  public AccountCredentials(String username, String password) {
    this.username = username;
    this.password = password;
  }

  public final String getPassword() {
    return password;
  }

  public final String getUsername() {
    return username;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AccountCredentials)) {
      return false;
    }
    AccountCredentials other = (AccountCredentials) o;
    return Objects.equals(username, other.username) && Objects.equals(password, other.password);
  }

  @Override
  public int hashCode() {
    // Multiplies the username hash by 31 and adds the password hash, treating a null field as 0.
    // Two instances that are equal by equals get the same value.
    int result = (username != null ? username.hashCode() : 0) * 31;
    return result + (password != null ? password.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "AccountCredentials(username=" + username + ", password=" + password + ")";
  }
}
