/*
 * Assigns each dependency to the capture view model's public fields. loadActionDetail needs
 * actionNotifier and databaseHelper. startCapture always needs chipDnaService, and needs postApi
 * only for orders that ChipDNA does not report as uncommitted.
 */
package com.EvbeVan.iProcess.ui.capture;

import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;

public final class CaptureViewModelInjector {
	public static void setActionNotifier(CaptureViewModel captureViewModel, ActionDatabaseHelper actionNotifier) {
		captureViewModel.actionNotifier = actionNotifier;
	}

	public static void setChipDnaService(CaptureViewModel captureViewModel, ChipDnaTransactionService chipDnaTransactionService) {
		captureViewModel.chipDnaService = chipDnaTransactionService;
	}

	public static void setDatabaseHelper(CaptureViewModel captureViewModel, TransactionDatabaseHelper transactionDatabaseHelper) {
		captureViewModel.databaseHelper = transactionDatabaseHelper;
	}

	public static void setPostApi(CaptureViewModel captureViewModel, TransactionRepository transactionRepository) {
		captureViewModel.postApi = transactionRepository;
	}
}
