package com.EvbeVan.iProcess.ui.customers;

import static org.junit.Assert.assertEquals;

import com.EvbeVan.iProcess.GatewayRetrofit;
import com.EvbeVan.iProcess.data.remote.TransactionApi;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.stubs.gateway.GatewayConfig;
import com.EvbeVan.iProcess.stubs.gateway.GatewayServer;

import java.util.HashMap;

import org.junit.Test;

/**
 * Error path of adding a customer (job A9; the screens' path is in CustomerScreensTest): a card
 * the gateway refuses comes back as a server error, so the form stays with its snack.
 */
public class CustomerJobsTest {

    @Test
    public void aCardTheGatewayRefusesIsAServerError() throws Exception {
        GatewayServer server = GatewayServer.start(0, GatewayConfig.defaultMerchants());
        try {
            TransactionViewModel viewModel = TransactionViewModelProvider.create();
            TransactionViewModelBindings.setApiService(viewModel,
                    new TransactionRepository(GatewayRetrofit.forMerchant1(server).create(TransactionApi.class)));
            viewModel.setCardTransaction(true);
            assertEquals(TransactionViewModel.ProcessingResult.SERVER_ERROR, viewModel.processTransaction("4111111111111112", "1299",
                    "Ann", "Lee", "1 Main St", "Town", "CA", "90210", "US", "5550100", "ann@example.com", new HashMap<>()).blockingGet());
        } finally {
            server.stop();
        }
    }
}
