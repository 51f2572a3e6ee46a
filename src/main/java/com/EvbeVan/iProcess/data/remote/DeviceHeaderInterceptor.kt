/*
 * An OkHttp interceptor that rebuilds each request's form body and posts it on. It starts from the
 * auth fields and adds device identity fields. It then copies the request's own fields on top, so
 * those win on any name clash, and adds device_license for update requests. A request with no body
 * or a non-form body fails the FormBody cast.
 */
package com.EvbeVan.iProcess.data.remote

import com.EvbeVan.iProcess.export.getDeviceName
import com.f2prateek.rx.preferences2.Preference
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds authentication fields and mobile device info to the form body of every request
 */
class DeviceHeaderInterceptor(
    private val id: String,
    private val deviceNick: Preference<String>,
    private val authHeaderProvider: AuthHeaderProvider
): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newBodyBuilder = FormBody.Builder()
        val body = request.body() as FormBody
        val newFields = hashMapOf<String, String>()

        newFields += authHeaderProvider.getAuthHeaders()
        newFields += mapOf("mobile_token" to id,
            "iprocess_device_version" to getDeviceName(),
            "mobile_device_nickname" to deviceNick.get(),
            "iprocess_version_list" to "2.4.7"
        )

        for (x in 0 until body.size()){
            // This runs after the injected fields, so a caller-supplied field with the same name
            // replaces them; for repeated names the last one is kept.
            newFields[body.name(x)] = body.value(x)
        }

        if (body.findFormValue("type") == "update"){
            // This is set after the copy, so it overrides any device_license the caller sent.
            newFields["device_license"] = id
        }

        // The fields come out in HashMap order, so the original field order is not kept.
        newFields.toMap().forEach {
            newBodyBuilder.add(it.key, it.value)
        }

        val newRequest = request.newBuilder()
            .post(newBodyBuilder.build())
            .build()

        return chain.proceed(newRequest)
    }

    /**
     * Does a linear scan and returns the first field whose name matches, or null if none does.
     */
    fun FormBody.findFormValue(key: String): String? {
        for (x in 0 until size()){
            if (name(x) == key)
                return value(x)
        }
        return null
    }
}
