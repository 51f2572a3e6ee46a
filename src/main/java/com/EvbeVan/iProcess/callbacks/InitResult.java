package com.EvbeVan.iProcess.callbacks;

/**
 * The result of attempting to initialise a transaction.
 */
public enum InitResult {
	/**
	 * Indicates the transaction has initialised successfully.
	 */
	INIT_SUCCESS,
	/**
	 * Indicates the transaction has failed initialisation.
	 */
	INIT_ERROR,
	/**
	 * Indicates the transaction has been declined.
	 */
	DECLINED,
	/**
	 * Indicates the transaction has failed duplicate identifier validation.
	 */
	DUPLICATE_ID_ERROR

}
