package com.EvbeVan.iProcess.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.EvbeVan.iProcess.data.remote.obj.CustomerVaultResponse;
import com.EvbeVan.iProcess.data.remote.obj.GetApiKeyResponse;

import java.lang.annotation.Annotation;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gateway's query.php XML replies, read through the app's Retrofit converter (under Robolectric, whose android-all carries its own org.json). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonResponseBodyConverterTest {

    private static <T> T convert(Class<T> type, String xml) throws Exception {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/").build();
        Object value = JsonConverterFactory.Companion.create()
                .responseBodyConverter(type, new Annotation[0], retrofit)
                .convert(ResponseBody.create(MediaType.parse("text/xml"), xml));
        return type.cast(value);
    }

    @Test
    public void customerVaultReplyIsReadWithListsAttributesAndEmptyValues() throws Exception {
        CustomerVaultResponse response = convert(CustomerVaultResponse.class,
                "<nm_response><customer_vault>"
                        + "<customer id=\"1\"><customer_vault_id>111</customer_vault_id><first_name>Ann</first_name>"
                        + "<address_2></address_2><postal_code>01234</postal_code><cc_number>4xxxxxxxxxxx1111</cc_number>"
                        + "<merchant_defined_field id=\"3\">blue</merchant_defined_field>"
                        + "<merchant_defined_field id=\"7\">large</merchant_defined_field></customer>"
                        + "<customer id=\"2\"><customer_vault_id>222</customer_vault_id><last_name>Bo</last_name>"
                        + "<merchant_defined_field id=\"5\">x</merchant_defined_field></customer>"
                        + "</customer_vault></nm_response>");

        List<CustomerVaultResponse.Customer> customers = response.getCustomerList().getList();
        assertEquals(2, customers.size());
        CustomerVaultResponse.Customer first = customers.get(0);
        assertEquals("111", first.getId());
        assertEquals("Ann", first.getFirstName());
        assertNull("an empty element becomes null", first.getAddress2());
        assertEquals("01234", first.getZip());
        assertEquals("4xxxxxxxxxxx1111", first.getCcNumber());
        assertEquals("{3=blue, 7=large}", first.merchantToMap().toString());
        // a single merchant_defined_field element is read as a one-element list
        assertEquals("{5=x}", customers.get(1).merchantToMap().toString());
        assertTrue(!response.isError());
    }

    @Test
    public void singleElementAndErrorAndMissingRootAreHandled() throws Exception {
        CustomerVaultResponse one = convert(CustomerVaultResponse.class,
                "<nm_response><customer_vault><customer><customer_vault_id>9</customer_vault_id></customer></customer_vault></nm_response>");
        assertEquals(1, one.getCustomerList().getList().size());
        assertEquals("9", one.getCustomerList().getList().get(0).getId());

        GetApiKeyResponse error = convert(GetApiKeyResponse.class,
                "<nm_response><error_response>Authentication Failed</error_response></nm_response>");
        assertTrue(error.isError());
        assertNull(error.getApiKey());

        GetApiKeyResponse key = convert(GetApiKeyResponse.class,
                "<nm_response><session_api_key>abc123</session_api_key></nm_response>");
        assertEquals("abc123", key.getApiKey());

        // no nm_response object: a default instance
        GetApiKeyResponse none = convert(GetApiKeyResponse.class, "<other><session_api_key>abc</session_api_key></other>");
        assertNull(none.getApiKey());
        assertTrue(!none.isError());
    }

    @Test
    public void aReplyThatIsNotWellFormedXmlYieldsADefaultInstance() throws Exception {
        GetApiKeyResponse cutOff = convert(GetApiKeyResponse.class, "<nm_response><session_api_key>ab");
        assertNull(cutOff.getApiKey());
        assertTrue(!cutOff.isError());
    }
}
