package com.EvbeVan.iProcess.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.EvbeVan.iProcess.data.remote.ReportApi;
import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse;
import com.EvbeVan.iProcess.stubs.gateway.GatewayConfig;
import com.EvbeVan.iProcess.stubs.gateway.GatewayServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The gateway address setting, and the app's own login chain (NetworkModule) talking to the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkModuleTest {
    private GatewayServer gateway;

    @After
    public void tearDown() {
        System.clearProperty("iprocess.gateway.url");
        if (gateway != null) gateway.stop();
    }

    @Test
    public void loginChainReachesTheGatewayTheSettingNames() throws Exception {
        NetworkModule module = new NetworkModule(RuntimeEnvironment.getApplication());
        assertEquals("https://payments.gateway.example/",
                module.provideUnauthRetrofit(module.provideUnauthOkHttpClient()).baseUrl().toString());

        gateway = GatewayServer.start(0, GatewayConfig.defaultMerchants());
        System.setProperty("iprocess.gateway.url", gateway.getBaseUrl());
        ReportApi api = module.provideApiService(module.provideUnauthRetrofit(module.provideUnauthOkHttpClient()));
        ProfileResponse profile = new ApiRequests(api).login("merchant1", "Passw0rd1", "test").blockingGet();
        assertFalse(profile.isError());
        assertEquals("Loopback Coffee", profile.getGateway().getCompany());
        assertEquals(2, profile.getProcessors().getProcessors().size());
    }
}
