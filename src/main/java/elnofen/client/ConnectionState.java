/*
 * Stages of a request exchange, advanced by tasks such as TokenRequestTask.
 */
package elnofen.client;

enum ConnectionState {
  None,

  TokenRequestSent,
  TokenRequestComplete,
  TransactionRequestSent,
  TranasctionResponseReceived,
  ResponseNotificationSent,
  ResponseNotificationComplete,
}
