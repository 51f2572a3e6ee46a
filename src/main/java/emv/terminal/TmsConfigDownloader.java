/*
 * Downloads terminal configuration, firmware and key data from a configuration server and reports
 * results back to it, using XML posted over HTTPS. Each entry method pairs a request writer with a
 * response handler and passes both to performRequest, which picks the host, writes the body,
 * accepts only status 200 and feeds the response to the handler. updateFromFile then re-reads the
 * saved response with a pull parser: parseTmsResponse walks the elements and hands each Property
 * to applyProperty. applyProperty routes file entries into stored files by name prefix and plain
 * properties into setters on TerminalSettings or TmsStatusStore. Those two objects are the shared
 * state that every step mutates, and a full or forced update resets the settings to defaults
 * before any property is applied.
 */
package emv.terminal;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import emv.terminal.Base64Encoder;
import elnofen.client.TlsSocketFactory;
import elnofen.client.xml.XmlWriter;

class TmsConfigDownloader {
	/**
	 * Names whose values are written to the log in full. Any other plain property, such as
	 * SoapPassword or OperatorPin, is logged only by its length. Lookup uses String.equals, so it
	 * is case-sensitive, and repeated entries collapse into one set element.
	 */
	static private final Set<String> KNOWN_PROPERTY_NAMES = new HashSet<>(Arrays.asList(
		"_OutputDebugging",
		"_SimulateCommsFailure",
		"AccountVerificationCvmRequired",
		"AccountVerificationSignatureCheckRequired",
		"ApplicationGuiLatestVersion",
		"ApplicationLatestVersion",
		"ApplicationUpdateUrl",
		"AutoConfirmSupported",
		"BinRangeWhitelistSupported",
		"CardDataInputCapability",
		"CashSupported",
		"ChequeSupported",
		"ConstraintChecks",
		"DDOL",
		"DeferredAuthDeclineRetryPeriod",
		"DeferredAuthRequestPeriod",
		"DeferredAuthsSupported",
		"DelayOnlineProcessingSupported",
		"FloorLimit",
		"FloorLimits",
		"ForcedAcceptanceSupported",
		"ForceOnline",
		"FullIccRefundsSupported",
		"IccTacSets",
		"InternationalDiallingCode",
		"LinkedRefundsSupported",
		"LogFileStoreCountLimit",
		"MagstripeAccountTypesSupported",
		"ManualCardDataInputCapability",
		"MaximumAmount",
		"MaximumDaysBetweenTmsUpdates",
		"MaxTargetPercentageUsedInRandomSelection",
		"MerchantAccount",
		"MerchantAccounts",
		"MerchantCategoryCode",
		"MerchantNameAndLocation",
		"MinimumAmount",
		"MinimumMinutesBetweenStatusChecks",
		"MobilePos",
		"NoCvmRefundsSupported",
		"OfflineAuthsSupported",
		"OfflineRequestRetryMaximumTimeInterval",
		"OfflineRequestRetryMinimumTimeInterval",
		"OfflineSupport",
		"OfflineTransactionVolumeLimits",
		"OperationHeadTimeout",
		"OperationPollTimeout",
		"OperationPostTimeout",
		"OperatorPinRequiredRefunds",
		"OperatorPinRequiredVerification",
		"PanKeyEntrySupported",
		"PartialApprovalsCompletionSupport",
		"PartialApprovalsSupported",
		"PaymentPlatformStatusInterval",
		"PciP2PESupported",
		"PinPadConnectionTimeout",
		"PinPadName",
		"PinPadVersion",
		"PosEntryModeCode",
		"PreAuthsSupported",
		"ProcessType",
		"ReceiptCopyToEmailAddresses",
		"ReceiptCopyToSelf",
		"ReceiptFooter",
		"ReceiptHeader",
		"ReceiptSourceEmail",
		"ReceiptSourceSms",
		"RefundAmountConfirmationRequired",
		"RefundSignatureCheckRequired",
		"RegisterMaintenanceSettings",
		"RequestQueueMaximumTimeInterval",
		"RequestQueueMinimumTimeInterval",
		"RequestQueueRandomTimeInterval",
		"RkiKeyIsAvailable",
		"SaleAmountConfirmationRequired",
		"ServerTimeout",
		"ServerUrl",
		"SignatureCaptureSupported",
		"SignatureCheckRequired",
		"SignatureCheckRequiredWhenNoCvm",
		"SoapUsername",
		"StandaloneRefundsSupported",
		"TargetPercentageUsedInRandomSelection",
		"TDOL",
		"TerminalAdditionalCapabilities",
		"TerminalCapabilities",
		"TerminalCountryCode",
		"TerminalCurrency",
		"TerminalLanguage",
		"TerminalRiskManagementData",
		"TerminalSerialNumber",
		"TerminalType",
		"TestReceiptSelectorOverride",
		"ThresholdValueUsedInRandomSelection",
		"TimeOut1",
		"TimeOut2",
		"TimeOut3",
		"TippingSupported",
		"TippingSupported",
		"TransactionCategoryCode",
		"UsCommonDebitSelectionMode",
		"WebMisEmailAddress",
		"WebMisUrl",
		"PinPadIdleMessageTimeout"));

	/**
	 * Posts one XML request and hands the response body to the given parser, which is returned so
	 * callers can read its results. Live mode takes precedence over the redirect-to-dev flag; when
	 * neither is set the test host is used. Every failure ends as a PayloadException carrying an error
	 * code for the step that failed.
	 */
	private <T extends TmsResponseHandler> T performRequest(
		TerminalSettings terminalSettings,
		ResultCallback3 requestBuilder,
		T responseParser) throws PayloadException {

		// MalformedURLException is a subclass of IOException and must be caught first, so URL
		// construction failures map to SPECIFIED_URL_MALFORMED and failures in openConnection map
		// to UNABLE_TO_OPEN_URL.
		try {
			HttpsURLConnection urlConnection;
			URL url;
			// The emv.terminal.tmsUrl system property points the download at another server.
			if (System.getProperty("emv.terminal.tmsUrl") != null) {
				// The property is checked before either settings flag, so when it is set it wins
				// even in live mode. Its value must be a complete URL or construction fails as
				// malformed.
				url = new URL(System.getProperty("emv.terminal.tmsUrl"));
			} else if (terminalSettings.isLiveMode()) {
				url = new URL("https://tms.terminal-config.example");
			} else if (terminalSettings.isRedirectToDev()) {
				url = new URL("https://dev.terminal-config.example:22443");
			} else {
				url = new URL("https://testtms.terminal-config.example");
			}
			// The cast requires an https URL, so an override set through the system property must
			// use the https scheme.
			urlConnection = (HttpsURLConnection) url.openConnection();

            try {
                // The socket factory must be installed before the connection is opened, which
                // happens later in getOutputStream. Any exception while building it, including
                // runtime ones, becomes UNABLE_TO_CREATE_TLS_SOCKETS.
                urlConnection.setSSLSocketFactory(new TlsSocketFactory());
            } catch (Exception e) {
                throw new PayloadException(ErrorCode3.UNABLE_TO_CREATE_TLS_SOCKETS);
            }
			try {
                // Timeouts are in milliseconds: 10 s to connect and 45 s of silence allowed
                // between reads. setDoOutput is required so that getOutputStream can carry the XML
                // body.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(45000);
				urlConnection.setDoOutput(true);
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("CONTENT-TYPE", "text/xml");
			} catch (ProtocolException e) {
				throw new PayloadException(ErrorCode3.UNABLE_TO_SPECIFY_COMMUNICATION_PROTOCOL);
			}

			try {
				// getOutputStream connects the socket. The request builder then writes its whole
				// XML document through the writer, which encodes with the platform default
				// charset.
				OutputStream os = urlConnection.getOutputStream();
				XmlWriter xout = new XmlWriter(new OutputStreamWriter(os));
				requestBuilder.onResult(xout);
				// flush pushes the buffered characters onto the connection; without it, part of
				// the XML could still sit in the writer when the response is requested.
				xout.flush();
			} catch (IOException e) {
				urlConnection.disconnect();
				throw new PayloadException(ErrorCode3.UNABLE_TO_WRITE_REQUEST_XML);
			}

			int responseCode;
			try {
				// Reading the status completes the request. Only 200 is accepted, so any other
				// code, including another 2xx such as 204, becomes UNSUCCESSFUL_HTTP_REQUEST.
				responseCode = urlConnection.getResponseCode();
				if (responseCode != HttpsURLConnection.HTTP_OK) {
					urlConnection.disconnect();
					throw new PayloadException(ErrorCode3.UNSUCCESSFUL_HTTP_REQUEST);
				}
			} catch (IOException e) {
				throw new PayloadException(ErrorCode3.UNABLE_TO_GET_HTTP_RESPONSE_CODE);
			}

			InputStream is = null;
			try {
				is = urlConnection.getInputStream();
				responseParser.parse(is);
				is.close();
				urlConnection.disconnect();

				return responseParser;
			} catch (IOException e) {
				throw new PayloadException(ErrorCode3.UNABLE_TO_READ_RESPONSE);
			} finally {
				// is stays null when getInputStream itself failed, so only a stream that was
				// actually opened gets closed.
				if (is != null) {
					try {
						is.close();
					} catch (IOException ignored) {
						// the stream is released regardless
					}
				}
				urlConnection.disconnect();
			}
		} catch (MalformedURLException e) {
			throw new PayloadException(ErrorCode3.SPECIFIED_URL_MALFORMED);
		} catch (IOException e) {
			throw new PayloadException(ErrorCode3.UNABLE_TO_OPEN_URL);
		}
	}

	/**
	 * Pull-parses a configuration response and applies it to the settings and status, returning
	 * the server's Utc timestamp, or null when that property is absent or unparseable. Events are
	 * the XmlPullParser constants: 0 start document, 1 end document, 2 start tag. Only start tags
	 * do work; text and end tags just advance. Three checks run after the whole document is read,
	 * so they see every applied property regardless of the order in the response.
	 */
	private static Date parseTmsResponse(TerminalSettings terminalSettings, TmsStatusStore tmsStatus, XmlPullParser xpp)
		throws XmlPullParserException, IOException, PayloadException, ProcessException, VersionException {
		int eventType = xpp.getEventType();
		// Rebuilt at every start tag, so attributes of an earlier element never leak into a later
		// one.
		Hashtable attributes = new Hashtable();
		// Counts every Property element, the Utc one included, so a response holding only Utc
		// still passes the empty-set check below.
		int properties = 0;
		Date utc = null;

		while (eventType != 1) {
			if (eventType == 0) {
				ErrorLogger.log("TMS Response Parse - Start document");
			} else if (eventType == 1) {
				ErrorLogger.log("TMS Response Parse - End document");
			} else if (eventType == 2) {
				String name = xpp.getName();

				attributes = new Hashtable();
				// The factory is namespace-aware, so attribute names are local names. They are
				// later looked up as exactly "name" and "type", whereas element names are matched
				// ignoring case.
				for (int i = 0; i < xpp.getAttributeCount(); ++i)
					attributes.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));

				if (name.equalsIgnoreCase("Property")) {
					StringBuilder value;
					try {
						// nextText must be called on a start tag and returns the element's text,
						// or an empty string for an empty element. Nested child elements make it
						// throw, which is mapped to UNABLE_TO_DECODE_ELEMENT_VALUE.
						value = new StringBuilder(xpp.nextText());
					} catch (XmlPullParserException e) {
						throw new PayloadException(ErrorCode3.UNABLE_TO_DECODE_ELEMENT_VALUE);
					}
					properties++;

					// The Utc property is consumed here and never reaches applyProperty. A later
					// Utc element overwrites the result of an earlier one.
					if ((attributes.containsKey("name")) && (((String)attributes.get("name")).equals("Utc"))) {
						try {
							// Fourteen digits, year down to second, read as UTC. SimpleDateFormat
							// is lenient by default, so out-of-range fields roll over instead of
							// failing.
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
							dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
							utc = dateFormat.parse(value.toString());
						} catch (ParseException e) {
							// an unparseable timestamp is ignored
						}
					} else {
						applyProperty(terminalSettings, tmsStatus, value.toString(), attributes);
					}
				} else if (name.equalsIgnoreCase("LastUpdateUtc")) {
					StringBuilder value;
					try {
						value = new StringBuilder(xpp.nextText());
					} catch (XmlPullParserException e) {
						throw new PayloadException(ErrorCode3.UNABLE_TO_DECODE_ELEMENT_VALUE);
					}

					// Stored as raw text; nothing here checks its format.
					tmsStatus.setLastConfigUpdateUtc(value.toString());
				}

				// After nextText the parser already sits on the end tag (3); the shared advance
				// below moves past it.
			}

			eventType = xpp.next();
		}

		// Zero Property elements means the response carried no configuration at all, reported as
		// EMPTY_ELEMENT_SET.
		if (properties == 0) {
			throw new PayloadException(ErrorCode3.EMPTY_ELEMENT_SET);
		}
		// Pin pad models that need a terminal configuration fail with a format error when no
		// TerminalConfiguration file has left a value in the settings.
		if (PinPadModels.requiresTerminalConfiguration(terminalSettings.getPinpadName()) == true && terminalSettings.getTerminalConfiguration() == null) {
			throw new ProcessException(ErrorCode.terminalConfigurationFormatError);
		}
		// PciP2PESupported and PciP2PEConfig arrive as separate properties; the pair is checked
		// only after both could have been applied.
		if (terminalSettings.isPciP2PESupported() && terminalSettings.getPciP2PEConfiguration() == null) {
			throw new ProcessException(ErrorCode.pciP2PEConfigFormatError);
		}
		return utc;
	}

	/**
	 * Applies one Property element. A type attribute equal to "file", ignoring case, routes the
	 * value into file storage by name; anything else is a plain property matched by exact name to
	 * one setter. A missing name attribute becomes an empty string, which matches no branch in
	 * either path, so the element is dropped after logging.
	 */
	private static void applyProperty(TerminalSettings terminalSettings, TmsStatusStore tmsStatus, String value, Hashtable<String, String> attributes)
			throws PayloadException, ProcessException, VersionException {
		String name = (attributes.containsKey("name") ? (String) attributes.get("name") : "");
		boolean isFile = ((attributes.containsKey("type") ? (String) attributes.get("type") : "")).equalsIgnoreCase("file");

		if (isFile) {
			// version may be absent. When present it reads kernel|software, for example "4.1|7"
			// gives kernel "4.1" and software "7".
			String version = attributes.get("version");
			ErrorLogger.log("TMS Response Parse - [Start file %s - %s]", name, version == null ? "" : version);

			TerminalSettings.ConfigType type;
			String namePrefix = null;

			// The prefixes are distinct strings, so the order of these prefix tests does not
			// change which branch a name takes.
			if (name.startsWith("MiuraConfig_")) {
				type = TerminalSettings.ConfigType.Configuration;
				// The prefix is stripped before storing, so a name of MiuraConfig_X is stored as
				// X.
				namePrefix = "MiuraConfig_";
			} else if (name.startsWith("MiuraCtlsConfig_")) {
				type = TerminalSettings.ConfigType.ConfigurationContactless;
				namePrefix = "MiuraCtlsConfig_";
			} else if (name.startsWith("MiuraSoftware_")) {
				// 14 is the length of "MiuraSoftware_", so model is the rest of the name. For
				// example, "MiuraSoftware_M000-MPI" gives "M000-MPI", the only model that updates
				// the last kernel version.
				String model = name.substring(14);
				String kernelVersion = null;

				if (version != null) {
					// split takes a regex, so the pipe is escaped. A version of "|" splits to an
					// empty array, because trailing empty parts are dropped, and the length guard
					// then leaves kernelVersion null.
					String[] vp = version.split("\\|");
					if (vp.length > 0) {
						kernelVersion = vp[0];
					}
				}
				storeFileEntryWithPrefix(name, "MiuraSoftware_", version, TerminalSettings.ConfigType.Software, value, terminalSettings);
				if (model.equals("M000-MPI")) {
					terminalSettings.setLastTmsKernelVersion(kernelVersion != null ? kernelVersion : "");
				}
				return;
			} else if (name.equals("CAPublicKeys")) {
				try {
					// The file is base64 text carrying UTF-8. A decoding failure reported as
					// IOException, including an unsupported charset, becomes
					// caPublicKeysFormatError.
					byte[] byteArray = Base64Encoder.decode(value);
					String str = new String(byteArray, "UTF-8");
					terminalSettings.setTerminalCaPublicKeysString(str);
				} catch (IOException e) {
					throw new ProcessException(ErrorCode.caPublicKeysFormatError);
				}
				return;
			} else if (name.startsWith("DatecsConfig_")) {
				// Unlike the Miura branches, the rest of the element name is not passed on;
				// storeFileEntry takes everything it stores from version.
				type = TerminalSettings.ConfigType.Configuration;
				storeFileEntry(version, type, value, terminalSettings);
				return;
			} else if (name.startsWith("DatecsCtlsConfig_")) {
				type = TerminalSettings.ConfigType.ConfigurationContactless;
				storeFileEntry(version, type, value, terminalSettings);
				return;
			} else if (name.startsWith("DatecsSoftware_")) {
				String kernelVersion = null;
				if (version != null) {
					String[] vp = version.split("\\|");
					if (vp.length > 0) {
						kernelVersion = vp[0];
					}
				}
				storeFileEntry(version, TerminalSettings.ConfigType.Software, value, terminalSettings);
				// Only the payment application file updates the last kernel version; other
				// DatecsSoftware_ files are just stored.
				if (name.equals("DatecsSoftware_PaymentApplication")) {
					terminalSettings.setLastTmsKernelVersion(kernelVersion != null ? kernelVersion : "");
				}
				return;
			} else if (name.startsWith("BBPOSSoftware_Firmware")) {
				// The full name and the whole unsplit version are stored. startsWith also admits
				// longer names, but only the exact BBPOSSoftware_Firmware name sets the kernel
				// version, here to the whole version string.
				terminalSettings.insertSoftwareFile(name, version, value);
				if (name.equals("BBPOSSoftware_Firmware")) {
					terminalSettings.setLastTmsKernelVersion(version != null ? version : "");
				}
				return;
			} else if (name.equals("PinPadDisplayPrompts")) {
				// pin pad prompts are stored as a configuration file under their full name
				type = TerminalSettings.ConfigType.Configuration;
			} else if (name.equals("TerminalConfiguration")) {
				try {
					// Decoded the same way as CAPublicKeys. The result is what the pin pad model
					// check in parseTmsResponse looks for.
					byte[] byteArray = Base64Encoder.decode(value);
					String str = new String(byteArray, "UTF-8");
					terminalSettings.setTerminalConfigurationString(str);
				} catch (IOException e) {
					throw new ProcessException(ErrorCode.terminalConfigurationFormatError);
				}
				return;
			} else if (name.equals("PciP2PEConfig")) {
				try {
					byte[] byteArray = Base64Encoder.decode(value);
					String str = new String(byteArray, "UTF-8");
					terminalSettings.setPciP2PEConfiguration(str);
				} catch (IOException e) {
					throw new ProcessException(ErrorCode.pciP2PEConfigFormatError);
				}
				return;
			} else if (name.equals("XmlEncryptionCertificate")) {
				// Stored exactly as received, without the base64 decoding applied to the three
				// entries above.
				terminalSettings.setXmlEncryptionCertificate(value);
				return;
			} else {
				// file not recognised
				return;
			}
			// Reached only by MiuraConfig_, MiuraCtlsConfig_ and PinPadDisplayPrompts. For the
			// last one namePrefix is null, so its name is kept whole.
			storeFileEntryWithPrefix(name, namePrefix, version, type, value, terminalSettings);
		} else {
			// The value is logged only for names in KNOWN_PROPERTY_NAMES. The null guard matters
			// only for the length form, since nextText never yields null.
			if (KNOWN_PROPERTY_NAMES.contains(name)) {
				ErrorLogger.log("TMS Response Parse - [Start property %s - %s]", name, value);
			} else {
				ErrorLogger.log("TMS Response Parse - [Start property %s - length=%d]", name, value != null ? value.length() : 0);
			}

			// Exact, case-sensitive matching; the first matching branch wins and an unmatched name
			// is silently ignored. Setter names do not always follow the property name, so check
			// the setter before changing a branch.
			if (name.equals("_OutputDebugging")) {
				terminalSettings.setOutputDebugging(value);
			} else if (name.equals("_SimulateCommsFailure")) {
				terminalSettings.setSimulateCommsFailure(value);
			} else if (name.equals("ApplicationLatestVersion")) {
				terminalSettings.setApplicationLatestVersion(value);
			} else if (name.equals("ApplicationGuiLatestVersion")) {
				terminalSettings.setApplicationGuiLatestVersion(value);
			} else 	if (name.equals("ApplicationUpdateUrl")) {
				terminalSettings.setApplicationUpdateUrl(value);
			} else if (name.equals("ConstraintChecks")) {
				terminalSettings.setConstraintChecks(value);
			} else if (name.equals("DDOL")) {
				terminalSettings.setDdol(value);
			} else if (name.equals("FloorLimit")) {
				terminalSettings.setFloorLimits(value);
			} else if (name.equals("ForceOnline")) {
				terminalSettings.setForceOnline(value);
			} else if (name.equals("IccTacSets")) {
				terminalSettings.setSelectionList(value);
			} else if (name.equals("InternationalDiallingCode")) {
				terminalSettings.setPhoneNumberPrefixes(value);
			} else if (name.equals("MaximumDaysBetweenTmsUpdates")) {
				// This value, and MinimumMinutesBetweenStatusChecks below, go to the status store
				// rather than to TerminalSettings.
				tmsStatus.setMaximumDaysBetweenConfigUpdates(value);
			} else if (name.equals("MaxTargetPercentageUsedInRandomSelection")) {
				terminalSettings.setMaxRandomTargetPercentage(value);
			} else if (name.equals("MerchantAccount")) {
				terminalSettings.setAcquirerIdentifiers(value);
			} else if (name.equals("MerchantCategoryCode")) {
				terminalSettings.setMerchantCategoryCode(value);
			} else if (name.equals("MerchantNameAndLocation")) {
				terminalSettings.setMerchantNameAddress(value);
			} else if (name.equals("PosEntryModeCode")) {
				terminalSettings.setPosModeEntryCode(value);
			} else if (name.equals("ProcessType")) {
				terminalSettings.setProcessType(value);
			} else if (name.equals("ReceiptCopyToEmailAddresses")) {
				terminalSettings.setReceiptEmailAddresses(value);
			} else if (name.equals("ReceiptCopyToSelf")) {
				terminalSettings.setReceiptCopyToSelf(value);
			} else if (name.equals("ReceiptFooter")) {
				terminalSettings.setReceiptFooter(value);
			} else if (name.equals("ReceiptHeader")) {
				terminalSettings.setReceiptHeader(value);
			} else if (name.equals("ReceiptSourceEmail")) {
				terminalSettings.setReceiptSourceEmail(value);
			} else if (name.equals("ReceiptSourceSms")) {
				terminalSettings.setReceiptSourceSms(value);
			} else if (name.equals("ServerTimeout")) {
				terminalSettings.setServerTimeout(value);
			} else if (name.equals("ServerUrl")) {
				terminalSettings.setServerUrl(value);
			} else if (name.equals("SignatureCheckRequired")) {
				terminalSettings.setSignatureCheckRequired(value);
			} else if (name.equals("SignatureCaptureSupported")) {
				terminalSettings.setSignatureCaptureSupported(value);
			} else if (name.equals("SignatureCheckRequiredWhenNoCvm")) {
				terminalSettings.setSignatureCheckRequiredWhenNoCvm(value);
			} else if (name.equals("TargetPercentageUsedInRandomSelection")) {
				terminalSettings.setRandomTargetPercentage(value);
			} else if (name.equals("TDOL")) {
				terminalSettings.setTdol(value);
			} else if (name.equals("TerminalAdditionalCapabilities")) {
				terminalSettings.setTerminalAdditionalCapabilities(value);
			} else if (name.equals("TerminalCapabilities")) {
				terminalSettings.setTerminalCapabilities(value);
			} else if (name.equals("TerminalCountryCode")) {
				terminalSettings.setCountryCode(value);
			} else if (name.equals("TerminalRiskManagementData")) {
				terminalSettings.setTerminalRiskManagementData(value);
			} else if (name.equals("TerminalSerialNumber")) {
				terminalSettings.setTerminalSerialNumber(value);
			} else if (name.equals("TerminalType")) {
				terminalSettings.setTerminalType(value);
			} else if (name.equals("ThresholdValueUsedInRandomSelection")) {
				terminalSettings.setRandomThresholdValue(value);
			} else if (name.equals("TimeOut1")) {
				terminalSettings.setTimeOut1(value);
			} else if (name.equals("TimeOut2")) {
				terminalSettings.setTimeOut2(value);
			} else if (name.equals("TimeOut3")) {
				terminalSettings.setTimeOut3(value);
			} else if (name.equals("TerminalLanguage")) {
				terminalSettings.setTerminalLanguage(value);
			} else if (name.equals("TransactionCategoryCode")) {
				terminalSettings.setTransactionCategoryCode(value);
			} else if (name.equals("WebMisEmailAddress")) {
				terminalSettings.setWebMisEmail(value);
			} else if (name.equals("FullIccRefundsSupported")) {
				terminalSettings.setFullIccRefundsSupported(value);
			} else if (name.equals("WebMisUrl")) {
				terminalSettings.setWebMisUrl(value);
			} else if (name.equals("PinPadName")) {
				// PinPadName and PinPadVersion are not stored. Empty text for either aborts the
				// whole parse with PINPAD_NOT_CONFIGURED.
				if (value.length() < 1) throw new PayloadException(ErrorCode3.PINPAD_NOT_CONFIGURED);
			} else if (name.equals("PinPadVersion")) {
				if (value.length() < 1) throw new PayloadException(ErrorCode3.PINPAD_NOT_CONFIGURED);
			} else if (name.equals("OperatorPin")) {
				terminalSettings.setOperatorPin(value);
			} else if (name.equals("LinkedRefundsSupported")) {
				terminalSettings.setLinkedRefundsSupported(value);
			} else if (name.equals("StandaloneRefundsSupported")) {
				terminalSettings.setStandaloneRefundsSupported(value);
			} else if (name.equals("MinimumMinutesBetweenStatusChecks")) {
				tmsStatus.setMinimumMinutesBetweenStatusChecks(value);
			} else if (name.equals("NoCvmRefundsSupported")) {
				terminalSettings.setNoCvmRefundsSupported(value);
			} else if (name.equals("RefundSignatureCheckRequired")) {
				terminalSettings.setRefundSignatureCheckRequired(value);
			} else if (name.equals("OperatorPinRequiredVerification")) {
				terminalSettings.setOperatorPinRequiredForVerification(value);
			} else if (name.equals("OperatorPinRequiredRefunds")) {
				terminalSettings.setOperatorPinRequiredForRefunds(value);
			} else if (name.equals("CashSupported")) {
				terminalSettings.setCashSupported(value);
			} else if (name.equals("ChequeSupported")) {
					terminalSettings.setChequeSupported(value);
			} else if (name.equals("SoapUsername")) {
				terminalSettings.setSoapUsername(value);
			} else if (name.equals("SoapPassword")) {
				terminalSettings.setSoapPassword(value);
			} else if (name.equals("OfflineSupport")) {
				terminalSettings.setOfflineProcessingSupported(value);
			} else if (name.equals("FloorLimits")) {
				terminalSettings.setFloorLimit(value);
			} else if (name.equals("OfflineTransactionVolumeLimits")) {
				terminalSettings.setOfflineTransactionLimits(value);
			} else if (name.equals("OfflineRequestRetryMaximumTimeInterval")) {
				terminalSettings.setOfflineStorageLimit(value);
			} else if (name.equals("OfflineRequestRetryMinimumTimeInterval")) {
				terminalSettings.setOfflineRequestRetryPeriod(value);
			} else if (name.equals("OfflineAuthsSupported")) {
				terminalSettings.setOfflineAuthsSupported(value);
			} else if (name.equals("ForcedAcceptanceSupported")) {
				terminalSettings.setForcedAcceptanceSupported(value);
			} else if (name.equals("MaximumAmount")) {
				terminalSettings.setMaximumAmount(value);
			} else if (name.equals("MinimumAmount")) {
				terminalSettings.setMinimumAmount(value);
			} else if (name.equals("CardDataInputCapability")) {
				terminalSettings.setCardDataInputCapability(value);
			} else if (name.equals("MagstripeAccountTypesSupported")) {
				terminalSettings.setMagstripeCardTypesSupported(value);
			} else if (name.equals("PartialApprovalsSupported")) {
				terminalSettings.setPartialApprovalsSupported(value);
			} else if (name.equals("PartialApprovalsCompletionSupport")) {
				terminalSettings.setPartialApprovalsAutoconfirmSupported(value);
			} else if (name.equals("BinRangeWhitelistSupported")) {
				terminalSettings.setBinRangeWhitelistSupported(value);
			} else if (name.equals("PinPadConnectionTimeout")) {
				terminalSettings.setPinPadConnectionTimeout(value);
			} else if (name.equals("MerchantAccounts")) {
				terminalSettings.setMerchantAccountsString(value);
			} else if (name.equals("TestReceiptSelectorOverride")) {
				terminalSettings.setTestReceiptSelectorOverrides(value);
			} else if (name.equals("TippingSupported")) {
				terminalSettings.setTippingSupported(value);
			} else if (name.equals("RkiKeyIsAvailable")) {
				terminalSettings.setRkiKeyAvailable(value);
			} else if (name.equals("TippingSupported")) {
				terminalSettings.setTippingSupported(value);
			} else if (name.equals("UsCommonDebitSelectionMode")) {
				terminalSettings.setUsCommonDebitMode(value);
			} else if (name.equals("SaleAmountConfirmationRequired")) {
				terminalSettings.setSaleAmountConfirmationRequired(value);
			} else if (name.equals("RefundAmountConfirmationRequired")) {
				terminalSettings.setRefundAmountConfirmationRequired(value);
			} else if (name.equals("DeferredAuthsSupported")) {
				terminalSettings.setDeferredAuthsSupported(value);
			} else if (name.equals("DeferredAuthRequestPeriod")) {
				terminalSettings.setDeferredAuthRequestPeriod(value);
			} else if (name.equals("DeferredAuthDeclineRetryPeriod")) {
				terminalSettings.setDeferredAuthDeclineRetryPeriod(value);
			} else if (name.equals("MobilePos")) {
				terminalSettings.setMobilePos(value);
			} else if (name.equals("RequestQueueMaximumTimeInterval")) {
				terminalSettings.setRequestQueueMaximumTimeInterval(value);
			} else if (name.equals("RequestQueueMinimumTimeInterval")) {
				terminalSettings.setRequestQueueMinimumTimeInterval(value);
			} else if (name.equals("RequestQueueRandomTimeInterval")) {
				terminalSettings.setRequestQueueRandomTimeInterval(value);
			} else if (name.equals("OperationHeadTimeout")) {
				terminalSettings.setOperationHeadTimeout(value);
			} else if (name.equals("OperationPostTimeout")) {
				terminalSettings.setOperationPostTimeout(value);
			} else if (name.equals("OperationPollTimeout")) {
				terminalSettings.setTransferModePullIntervalTimeout(value);
			} else if (name.equals("PciP2PESupported")) {
				// When this enables P2PE, parseTmsResponse requires a PciP2PEConfig file to have
				// been applied by the end of the document.
				terminalSettings.setPciP2PESupported(value);
			} else if (name.equals("PaymentPlatformStatusInterval")) {
				terminalSettings.setPaymentPlatformStatusInterval(value);
			} else if (name.equals("RegisterMaintenanceSettings")) {
				terminalSettings.setRegisterMaintenanceSettings(value);
			} else if (name.equals("ManualCardDataInputCapability")) {
				terminalSettings.setManualCardDataInputCapability(value);
			} else if (name.equals("LogFileStoreCountLimit")) {
				terminalSettings.setLogFileStoreCountLimit(value);
			} else if (name.equals("PanKeyEntrySupported")) {
				terminalSettings.setPanKeyEntry(value);
			} else if (name.equals("AutoConfirmSupported")) {
				terminalSettings.setAutoConfirmSupported(value);
			} else if (name.equals("TerminalCurrency")) {
				terminalSettings.setConfigurationCurrency(value);
			} else if (name.equals("AccountVerificationCvmRequired")) {
				terminalSettings.setAccountVerificationCvmRequired(value);
			} else if (name.equals("AccountVerificationSignatureCheckRequired")) {
				terminalSettings.setAccountVerificationSignatureCheckRequired(value);
			} else if (name.equals("PreAuthsSupported")) {
				terminalSettings.setPreAuthsSupported(value);
			} else if (name.equals("DelayOnlineProcessingSupported")) {
				terminalSettings.setDelayOnlineProcessingSupported(value);
			} else if (name.equals("PinPadIdleMessageTimeout")) {
				terminalSettings.setPinPadIdleMessageTimeout(value);
			}
		}
	}

    /**
     * Splits version into kernel and software parts and stores the file under the device type
     * taken from the settings. For "2.0|1.5" the kernel is "2.0" and the software is "1.5". A
     * version without a pipe, or no version at all, leaves the software part null.
     */
    private static void storeFileEntry(String version, TerminalSettings.ConfigType type, String value, TerminalSettings tms)
			throws ProcessException, VersionException {
        String storedSoftwareVersion = null;
        String kernelVersion = null;

        if (version != null) {
            String[] vp = version.split("\\|");
            kernelVersion = vp.length > 0 ? vp[0] : null;
            storedSoftwareVersion = vp.length > 1 ? vp[1] : null;
        }
        // the second version part is passed as the file name as well
        tms.insertFile(storedSoftwareVersion, type, value, kernelVersion, storedSoftwareVersion, tms.getDeviceType());
    }

    /**
     * Strips prefix by length only; callers pass a prefix that the name was already tested to
     * start with. For example, name "MiuraSoftware_M000-MPI" with version "3|9" is stored as
     * "M000-MPI" with kernel "3" and software "9".
     */
    private static void storeFileEntryWithPrefix(String name, String prefix, String version, TerminalSettings.ConfigType type, String value, TerminalSettings tms)
        throws ProcessException, VersionException {
        String storedSoftwareVersion = null;
        String kernelVersion = null;

        if (prefix != null) {
            name = name.substring(prefix.length());
        }
        if (version != null) {
            String[] vp = version.split("\\|");
            if (vp.length > 0) {
                kernelVersion = vp[0];
            }
            if (vp.length > 1) {
                storedSoftwareVersion = vp[1];
            }
        }
        tms.insertFile(name, type, value, kernelVersion, storedSoftwareVersion, tms.getDeviceType());
    }

	/**
	 * Sends the file list built from map and returns the file store the response parser collected.
	 */
	DataBundle fetchKeyMap(TerminalSettings terminalSettings, HashMap<String, ArrayList<Integer>> map) throws PayloadException {
		FileListWriter requestBuilder = new FileListWriter(terminalSettings, map);
		XmlFileListParser responseParser = new XmlFileListParser();
		responseParser = performRequest(terminalSettings, requestBuilder, responseParser);
		return responseParser.getFileStore();
	}

	/**
	 * Sends a status request and copies every status field from the response into tmsStatus before
	 * returning the server's UTC time from that response.
	 */
	Date fetchUtcDate(TerminalSettings terminalSettings, TmsStatusStore tmsStatus) throws PayloadException, ProcessException {
		StatusMessage requestBuilder = new StatusMessage(terminalSettings);
		TerminalStatusParser responseParser = new TerminalStatusParser();
		responseParser = performRequest(terminalSettings, requestBuilder, responseParser);
		tmsStatus.setApplicationUpdateRequired(responseParser.getApplicationState());
		tmsStatus.setTerminalStateFromString(responseParser.getTerminalState());
		tmsStatus.setConfigUpdateRequired(responseParser.getConfigRequiredUtc());
		tmsStatus.setLogCaptureBeginUtc(responseParser.getLogCaptureBeginUtc());
		tmsStatus.setLogCaptureBeginUtcFormat(responseParser.getLogCaptureBeginFormat());
		tmsStatus.setLogCaptureEndUtc(responseParser.getLogCaptureEndUtc());
		tmsStatus.setLogCaptureEndUtcFormat(responseParser.getLogCaptureEndFormat());

		return responseParser.getUtc();
	}

	/**
	 * Downloads the configuration response into the handler's temporary file, then parses it from
	 * that file and applies it. Settings are reset to defaults and saved only when the file is
	 * non-empty and either the status demands a full update or the caller forces one. Properties
	 * missing from such a response therefore keep their default values.
	 */
	Date updateFromFile(TerminalSettings terminalSettings, TmsStatusStore tmsStatus, Context context, boolean isForcedUpdate)
			throws PayloadException, ProcessException, VersionException {
		ConfigSection requestBuilder = new ConfigSection(terminalSettings, tmsStatus, isForcedUpdate);
		ResponseInflater responseParser = new ResponseInflater(context);
		responseParser = performRequest(terminalSettings, requestBuilder, responseParser);
		BufferedReader brin = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			// Logs the status before the reset decision, so the log shows the values that drive
			// it.
			tmsStatus.logProperties();
			// A forced update with an empty or missing file skips the reset, so the existing
			// settings are not wiped before parsing.
			if (responseParser.tempFile.exists() && responseParser.tempFile.length() > 0 && (tmsStatus.isFullConfigUpdateRequired() || isForcedUpdate)) {
				terminalSettings.setDefaultValues();
				terminalSettings.saveToStore(true);
			}

			// Read with the platform default charset.
			brin = new BufferedReader(new InputStreamReader(new FileInputStream(responseParser.tempFile)));
			xpp.setInput(brin);

            // PayloadException, ProcessException and VersionException from parsing pass through
            // unchanged; only pull-parser and I/O errors are remapped below.
            return parseTmsResponse(terminalSettings, tmsStatus, xpp);
		} catch (XmlPullParserException e) {
			throw new PayloadException(ErrorCode3.UNABLE_TO_PARSE_RESPONSE_XML);
		} catch (IOException e) {
			throw new PayloadException(ErrorCode3.UNABLE_TO_RETRIEVE_RESPONSE);
		} finally {
			if (brin != null) {
				try {
					brin.close();
				} catch (IOException ignored) {
					// the reader is released regardless
				}
			}
			// Deletion runs after the reader has been closed, on success and on every failure.
			responseParser.deleteTempFile();
		}
	}

	/**
	 * Sends the key request and returns the name-to-value properties parsed from the response.
	 */
	HashMap<String, String> fetchFirmwareKeys(TerminalSettings terminalSettings, LabelledEntry request) throws PayloadException {
		ErrorLogger.log("Requesting Firmware Encryption Keys");
		KeyFileTask requestBuilder = new KeyFileTask(terminalSettings, request);
		PropertyParser responseParser = new PropertyParser();
		responseParser = performRequest(terminalSettings, requestBuilder, responseParser);

		return responseParser.getProperties();
	}

	void uploadLogFiles(TerminalSettings terminalSettings, ArrayList<File> files) throws PayloadException {
		LogUpload requestBuilder = new LogUpload(terminalSettings, files);
		StreamParser responseParser = new StreamParser();
		// The handler's result is not read; success is simply the absence of a PayloadException.
		performRequest(terminalSettings, requestBuilder, responseParser);
	}

	void submitFileStatus(TerminalSettings terminalSettings, HashMap<String, Boolean> map, DataBundle keyMap) throws PayloadException {
		// The report takes keyMap before map, the reverse of this method's parameter order.
		FileResultReport requestBuilder = new FileResultReport(terminalSettings, keyMap, map);
		NullStreamReader responseParser = new NullStreamReader();
		// The response body is discarded; only a failed request is reported, as a PayloadException.
		performRequest(terminalSettings, requestBuilder, responseParser);
	}

	/**
	 * Same shape as fetchKeyMap but with a different request writer and parser; returns the file
	 * store that parser built from the response.
	 */
	DataBundle fetchSecurityData(TerminalSettings terminalSettings, HashMap<String, ArrayList<Integer>> map) throws PayloadException {
		EaseTmsRequest requestBuilder = new EaseTmsRequest(terminalSettings, map);
		ConfigXmlParser responseParser = new ConfigXmlParser();
		responseParser = performRequest(terminalSettings, requestBuilder, responseParser);

		return responseParser.getFileStore();
	}
}
