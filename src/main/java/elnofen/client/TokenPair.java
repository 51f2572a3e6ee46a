/*
 * Mutable holder for the operation GUID and token that a token request returns.
 */
package elnofen.client;

class TokenPair {

  public String guid;
  public String token;

  public TokenPair(String guid, String token) {
    this.guid = guid;
    this.token = token;
  }
}
