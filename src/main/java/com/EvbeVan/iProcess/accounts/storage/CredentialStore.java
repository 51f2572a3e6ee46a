package com.EvbeVan.iProcess.accounts.storage;

/**
 * Allows storing/loading account credentials associated with users.
 */
public interface CredentialStore {

  void saveCredentials(long accountId, AccountCredentials credentials);

  AccountCredentials loadCredentials(long accountId);

  /**
   * Returns Long so that having no matching username can come back as null.
   */
  Long findAccountIdByUsername(String username);

}
