/*
 * Maps sale data to true when its transaction type is SALE or AUTH and to false for any other
 * type; tip options are shown only when this is true.
 */
package com.EvbeVan.iProcess.ui.tip;

import androidx.annotation.NonNull;

import com.EvbeVan.iProcess.settings.SaleData;
import io.reactivex.functions.Function;

final class SaleOrAuthFilter implements Function<SaleData, Boolean> {
	public static final SaleOrAuthFilter INSTANCE = new SaleOrAuthFilter();

	public final boolean isSaleOrAuth(@NonNull SaleData it) {
		return it.getType() == SaleData.TransactionType.SALE || it.getType() == SaleData.TransactionType.AUTH;
	}

	@Override
	public Boolean apply(SaleData it) {
		return isSaleOrAuth(it);
	}
}
