/*
 * Collects the fields of one card payment request through setters and turns them into an XML
 * document through an XmlWriter. writeRequestXml is the single output path. It writes a Request
 * root holding TransactionDetails, then TerminalDetails, then CardDetails when hasCardData finds
 * any card input. It hands the recurring block to writeRecurring and the terminal block to
 * writeTerminalProperties, which calls writeTerminalCapabilities. Nearly every element is written
 * only when its field is non-null, non-empty or not its enum's Empty value, so the constructor's
 * defaults decide what an untouched request produces. Most setters only store the value given;
 * nothing is checked until the XML is written.
 */
package elnofen.client;

import elnofen.client.xml.XmlWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Represents a ElnoFen message
 */
public class ElnoFenRequest
{
	/**
	 * Written as the Address child of AdditionalVerification inside CardDetails. A non-blank value
	 * also makes hasCardData report card data.
	 */
	private String address;
	private String amount;
	private String otherAmount;
	private String tip;
	private String gratuity;

	/**
	 * Unit of the main Amount: Major adds unit="major", and any other value, including the Minor
	 * default, writes no unit attribute.
	 */
	private VersionLevel amountUnit;
	/**
	 * Holds an AmountType and is written as the type attribute of Amount, except when it is
	 * Unknown, the constructor's default.
	 */
	private AmountType cardType;
	private String authCode;
	/**
	 * When true, MessageType always gets autoconfirm="true". When false, autoconfirm="false" is
	 * written only for DeferredAuth and Offline.
	 */
	private boolean autoConfirm;
	/**
	 * Read only for Conf messages, where false adds allowMultipleConfirm="false"; the default of
	 * true writes nothing.
	 */
	private boolean allowMultipleConfirm;
	private String batchReference;
	private String elnoFenReference;
	private String gwTransactionId;
	/**
	 * Keys are turned into Field ids through MerchantDefinedFields.getFieldIndex. Entries whose
	 * value is null are skipped when writing.
	 */
	private HashMap<String, String> merchantDefinedFields;
	/**
	 * The pair's name is written as PONumber and its value as TaxAmount; a null or empty part is
	 * left out, but the Level2Data element is still written.
	 */
	private NameValuePair level2Data;
	private BillingDetails billingDetails;
	private TerminalProperties terminalProperties;
	/**
	 * Written as the version attribute of the Request root when non-null; the constructor gives it
	 * a fixed value.
	 */
	private String requestVersion;
	
	/**
	 * Written as CardHash only inside the Manual branch that a PAN or card reference selects.
	 */
	private String cardHash;

	/**
	 * The cardholder address, e-mail, name and phone lists go inside CardDetails, so they are sent
	 * only when hasCardData is true.
	 */
	private DataBlock cardHolderAddress;
	private List<TypedValue2> cardHolderEmailAddresses;
	private ElnoFenKeys cardHolderName;
	private List<PhoneEntry> cardHolderPhoneNumbers;
	private String cardReference;

	private boolean contactless;
	private String csc;
	private String currencyCode;
	/**
	 * The DCC element is written only when this object has a non-null amount.
	 */
	private DynamicCurrencyConversion dynamicCurrencyConversion;

	/**
	 * The delivery group produces a Delivery element when any of its four parts has content.
	 */
	private DataBlock deliveryAddress;
	private List<TypedValue2> deliveryEmailAddresses;
	private ElnoFenKeys deliveryName;
	private List<PhoneEntry> deliveryPhoneNumbers;

	/**
	 * The ExpiryDate value is paired with expiryDateFormat, which defaults to "yyMM" and becomes
	 * the format attribute.
	 */
	private String expiryDate = null;
	private String expiryDateFormat = "yyMM";
	private List<CustomField> extendedProperties;
	/**
	 * Each token's value becomes a Token element under FeatureTokens in TerminalDetails.
	 */
	private List<ValueHolder> featureTokens;

	/**
	 * Adds fallback="true" to the CAT element, so it has an effect only in the track-data branch.
	 */
	private boolean iccFallback;
	/**
	 * A non-empty list selects the ICC branch of CardDetails ahead of track, encrypted and manual
	 * data.
	 */
	private List<EncodedField> iccTags;
	/**
	 * Written unconditionally as the type attribute of the ICC element; the default is "EMV".
	 */
	private String iccType = "EMV";

	private DataBlock invoiceAddress;
	private List<TypedValue2> invoiceEmailAddresses;
	private ElnoFenKeys invoiceName;
	private List<PhoneEntry> invoicePhoneNumbers;

	private String issueNumber;
	private String machineReference;
	/**
	 * Used as the type attribute of Manual in the PAN or card-reference branch. The encrypted-data
	 * branch writes "cnp" directly and ignores this field.
	 */
	private String manualType = "cnp";
	private String offlineDateTime;
	/**
	 * Attached as the format attribute of OfflineDateTime, which is written only when
	 * offlineDateTime is set.
	 */
	private String offlineDateTimeFormat = "ddMMyy HHmmss";
	private String originatingIp;
	private String pan;
	private List<Product> products;
	private String recurringActionDate;
	private String recurringActionDateFormat;
	private String recurringFinalAmount;
	private VersionLevel recurringFinalAmountUnit;
	private String recurringFinalDate;
	private String recurringFinalDateFormat;
	private String recurringInitialAmount;
	private VersionLevel recurringInitialAmountUnit;
	private String recurringInitialDate;
	private String recurringInitialDateFormat;
	private String recurringRegularAmount;
	private VersionLevel recurringRegularAmountUnit;
	private String recurringRegularEndDate;
	private String recurringRegularEndDateFormat;
	/**
	 * Frequency.Empty means no regular frequency; any other value writes a Frequency element whose
	 * rounding attribute comes from the next field.
	 */
	private Frequency recurringRegularFrequency;
	private Direction recurringRegularFrequencyRounding;
	/**
	 * Zero means "not set": it neither opens the Recurring block nor writes MaximumPayments.
	 */
	private int recurringRegularMaximumPayments;
	private String recurringRegularStartDate;
	private String recurringRegularStartDateFormat;
	/**
	 * Decides which conditional parts are written: autoconfirm for DeferredAuth and Offline,
	 * allowMultipleConfirm for Conf, and VoiceReferralResult and AuthCode for the referral,
	 * offline and deferred types.
	 */
	private MessageType requestType;
	private String softwareName;
	private String softwareVersion;
	private String startDate;
	private String startDateFormat = "yyMM";
	private String subType;
	private String terminalId;
	private String track1;
	private String track2;
	private String track3;
	private String transactionKey;
	/**
	 * Null omits TransactionLinks entirely, while an empty list writes an empty TransactionLinks
	 * element.
	 */
	private List<InitiatorInfo> transactionLinks;
	private String userReference;
	/**
	 * Written only when the request type is VoiceReferralNotification.
	 */
	private AuthorizationResult voiceReferralResult;
	/**
	 * ResultCode.Empty leaves VoidReason out; any other value is written whatever the request
	 * type.
	 */
	private ResultCode voidReason;
	private String zipCode;
	
	/**
	 * The ThreeDSecure element is opened only when this field or threeDSecureStatus differs from
	 * Empty. The other 3D Secure fields below are written only inside that element.
	 */
	private TriState threeDSecureCardHolderEnrolled = TriState.Empty;
	private String directoryServerTransactionId;
	private String threeDSecureServerTransactionId;
	private String eci = null;
	private String iavData = null;
	private String iavAlgorithm = null;
	/**
	 * Always written as the IAV format attribute whenever iavData is set, so the Base64 default is
	 * sent unless changed.
	 */
	private ValueEncoding iavFormat = ValueEncoding.Base64;
	private AuthenticationStatus threeDSecureStatus = AuthenticationStatus.Empty;
	private String xid = null;
	/**
	 * Always written as the XID format attribute whenever xid is set.
	 */
	private PayloadEncoding xidFormat = PayloadEncoding.Ascii;
	private String threeDSecureVersion;
	
	/**
	 * Written as the POI element in TerminalDetails, carrying only attributes for make, model,
	 * serial number and firmware.
	 */
	private Address pointOfInteraction;
	private String apiKey;
	private String posGuid;
	private ReservedType credentialOnFile;
	private String applicationId;
	private String encryptedData;
	private String laneId;
	private String merchantProcessorId;
	private String gwCustomerVault;
	private String gwCustomerVaultId;
	/**
	 * When true, adds omniSale="true" to MessageType.
	 */
	private Boolean omniSale = false;

	/**
	 * Constructs an empty request
	 */
	public ElnoFenRequest()
	{
		// Sets the defaults that decide what an untouched request writes. Lists and the address
		// and name holders start as empty objects rather than null, so their isEmpty and size
		// checks work at once.
		amountUnit = VersionLevel.Minor;
		cardType = AmountType.Unknown;
		authCode = null;
		autoConfirm = false;
		allowMultipleConfirm = true;
		batchReference = null;
		elnoFenReference = null;
		gwTransactionId = null;
		merchantDefinedFields = null;
		level2Data = null;
		billingDetails = null;
		terminalProperties = null;
		// Fixed protocol version written on the Request root.
		requestVersion = "1.5.0";
		cardHash = null;
		cardHolderAddress = new DataBlock();
		cardHolderEmailAddresses = new ArrayList<TypedValue2>();
		// cardHolderName must stay non-null: hasCardData calls isEmpty on it without a null test.
		cardHolderName = new ElnoFenKeys();
		cardHolderPhoneNumbers = new ArrayList<PhoneEntry>();
		cardReference = null;
		contactless = false;
		csc = null;
		currencyCode = null;
		dynamicCurrencyConversion = new DynamicCurrencyConversion();
		deliveryAddress = new DataBlock();
		deliveryEmailAddresses = new ArrayList<TypedValue2>();
		deliveryName = new ElnoFenKeys();
		deliveryPhoneNumbers = new ArrayList<PhoneEntry>();
		extendedProperties = new ArrayList<CustomField>();
		featureTokens = new ArrayList<ValueHolder>();
		iccFallback = false;
		iccTags = new ArrayList<EncodedField>();
		invoiceAddress = new DataBlock();
		invoiceEmailAddresses = new ArrayList<TypedValue2>();
		invoiceName = new ElnoFenKeys();
		invoicePhoneNumbers = new ArrayList<PhoneEntry>();
		issueNumber = null;
		machineReference = null;
		offlineDateTime = null;
		originatingIp = null;
		pan = null;
		products = new ArrayList<Product>();
		recurringActionDate = null;
		recurringActionDateFormat = null;
		recurringFinalAmount = null;
		recurringFinalAmountUnit = VersionLevel.Minor;
		recurringFinalDate = null;
		recurringFinalDateFormat = null;
		recurringInitialAmount = null;
		recurringInitialAmountUnit = VersionLevel.Minor;
		recurringInitialDate = null;
		recurringInitialDateFormat = null;
		recurringRegularAmount = null;
		recurringRegularAmountUnit = VersionLevel.Minor;
		recurringRegularEndDate = null;
		recurringRegularEndDateFormat = null;
		recurringRegularFrequency = Frequency.Empty;
		// Rounding sent with any regular Frequency unless it is replaced.
		recurringRegularFrequencyRounding = Direction.Down;
		recurringRegularMaximumPayments = 0;
		recurringRegularStartDate = null;
		recurringRegularStartDateFormat = null;
		// New requests are authorisations until setRequestType or setDeferredAuth changes this.
		requestType = MessageType.Auth;
		softwareName = null;
		softwareVersion = null;
		startDate = null;
		subType = null;
		terminalId = null;
		track1 = null;
		track2 = null;
		track3 = null;
		transactionKey = null;
		userReference = null;
		voiceReferralResult = AuthorizationResult.Empty;
		voidReason = ResultCode.Empty;
		zipCode = null;
		pointOfInteraction = null;
		apiKey = null;
		posGuid = null;
		applicationId = null;
		encryptedData = null;
		laneId = null;
		merchantProcessorId = null;
		gwCustomerVault = null;
		gwCustomerVaultId = null;
		omniSale = false;
	}

	/**
	 * Writes the optional Recurring element in the order ActionDate, Initial, Regular, Final. Each
	 * sub-block is opened only when one of its own fields is set. The amount units are not part of
	 * any test, because they always hold a default.
	 */
	private void writeRecurring(XmlWriter writer) throws IOException
	{
		// Opens Recurring when any recurring date, format, amount, frequency or maximum-payment
		// field is set. With none set, writeRecurring writes nothing at all.
		if (recurringActionDate != null || 
				recurringActionDateFormat != null || 
				recurringFinalAmount != null || 
				recurringFinalDate != null || 
				recurringFinalDateFormat != null || 
				recurringInitialAmount != null || 
				recurringInitialDate != null || 
				recurringInitialDateFormat != null || 
				recurringRegularAmount != null || 
				recurringRegularEndDate != null || 
				recurringRegularEndDateFormat != null || 
				recurringRegularFrequency != Frequency.Empty || 
				recurringRegularMaximumPayments != 0 || 
				recurringRegularStartDate != null || 
				recurringRegularStartDateFormat != null)
		{
			writer.writeStartElement("Recurring");

			// A format alone is enough to write ActionDate, with the date text taken from
			// recurringActionDate.
			if (recurringActionDate != null || recurringActionDateFormat != null)
			{
				writer.writeStartElement("ActionDate");
				writer.writeAttribute("format", recurringActionDateFormat);
				writer.writeString(recurringActionDate);
				writer.writeEndElement();
			}

			// The Initial element opens for an amount, a date or a format, but its Date child
			// needs both the date and the format. For example, with only recurringInitialDate set,
			// Initial is written empty.
			if (recurringInitialAmount != null || recurringInitialDate != null || recurringInitialDateFormat != null)
			{
				writer.writeStartElement("Initial");

				if (recurringInitialAmount != null)
				{
					writer.writeStartElement("Amount");
					writer.writeAttribute("unit", recurringInitialAmountUnit.toString());
					writer.writeString(recurringInitialAmount);
					writer.writeEndElement();
				}

				// The date and its format are both required here, unlike the test that opened
				// Initial.
				if (recurringInitialDate != null && recurringInitialDateFormat != null)
				{
					writer.writeStartElement("Date");
					writer.writeAttribute("format", recurringInitialDateFormat);
					writer.writeString(recurringInitialDate);
					writer.writeEndElement();
				}

				writer.writeEndElement();
			}

			// The same field set as the Regular part of the outer test, so Regular is written
			// exactly when one of its own values is present.
			if (recurringRegularAmount != null || 
					recurringRegularEndDate != null || 
					recurringRegularEndDateFormat != null || 
					recurringRegularFrequency != Frequency.Empty || 
					recurringRegularMaximumPayments != 0 || 
					recurringRegularStartDate != null || 
					recurringRegularStartDateFormat != null)
			{
				writer.writeStartElement("Regular");

				if (recurringRegularAmount != null)
				{
					writer.writeStartElement("Amount");
					writer.writeAttribute("unit", recurringRegularAmountUnit.toString());
					writer.writeString(recurringRegularAmount);
					writer.writeEndElement();
				}

				if (recurringRegularEndDate != null && recurringRegularEndDateFormat != null)
				{
					writer.writeStartElement("EndDate");
					writer.writeAttribute("format", recurringRegularEndDateFormat);
					writer.writeString(recurringRegularEndDate);
					writer.writeEndElement();
				}

				// The frequency is sent as the element text, and the rounding direction goes with
				// it as an attribute.
				if (recurringRegularFrequency != Frequency.Empty)
				{
					writer.writeStartElement("Frequency");
					writer.writeAttribute("rounding", recurringRegularFrequencyRounding.toString());
					writer.writeString(recurringRegularFrequency.toString());
					writer.writeEndElement();
				}

				// For example, a value of 12 writes MaximumPayments with text "12".
				if (recurringRegularMaximumPayments != 0)
					writer.writeElementString("MaximumPayments", Integer.toString(recurringRegularMaximumPayments));

				if (recurringRegularStartDate != null && recurringRegularStartDateFormat != null)
				{
					writer.writeStartElement("StartDate");
					writer.writeAttribute("format", recurringRegularStartDateFormat);
					writer.writeString(recurringRegularStartDate);
					writer.writeEndElement();
				}

				writer.writeEndElement();
			}

			// Final follows the Initial pattern: an amount, date or format opens it, and Date
			// needs both date and format.
			if (recurringFinalAmount != null || recurringFinalDate != null || recurringFinalDateFormat != null)
			{
				writer.writeStartElement("Final");

				if (recurringFinalAmount != null)
				{
					writer.writeStartElement("Amount");
					writer.writeAttribute("unit", recurringFinalAmountUnit.toString());
					writer.writeString(recurringFinalAmount);
					writer.writeEndElement();
				}

				if (recurringFinalDate != null && recurringFinalDateFormat != null)
				{
					writer.writeStartElement("Date");
					writer.writeAttribute("format", recurringFinalDateFormat);
					writer.writeString(recurringFinalDate);
					writer.writeEndElement();
				}

				writer.writeEndElement();
			}

			writer.writeEndElement();
		}
	}
	
	/**
	 * Reports whether CardDetails should be written. It returns true as soon as any card,
	 * verification, cardholder, 3D Secure or encrypted input is present. Strings that are null or
	 * only whitespace count as absent, but the branches in writeRequestXml test only for null. So
	 * with pan " " and csc "123", this returns true because of the CSC, and the Manual branch then
	 * writes the blank PAN. contactless or iccFallback alone also returns true, which yields
	 * CardDetails with no payment branch inside.
	 */
	private boolean hasCardData()
	{
		return !((iccTags == null || iccTags.size() == 0) && 
				!contactless && 
				!iccFallback && 
				(track1 == null || track1.trim().isEmpty()) && 
				(track2 == null || track2.trim().isEmpty()) && 
				(track3 == null || track3.trim().isEmpty()) && 
				(pan == null || pan.trim().isEmpty()) && 
				(cardReference == null || cardReference.trim().isEmpty()) && 
				(cardHash == null || cardHash.trim().isEmpty()) && 
				(expiryDate == null || expiryDate.trim().isEmpty()) && 
				(startDate == null || startDate.trim().isEmpty()) && 
				(issueNumber == null || issueNumber.trim().isEmpty()) && 
				(address == null || address.trim().isEmpty()) && 
				(csc == null || csc.trim().isEmpty()) && 
				(zipCode == null || zipCode.trim().isEmpty()) && 
				(cardHolderAddress == null || cardHolderAddress.isEmpty()) && 
				(cardHolderEmailAddresses == null || cardHolderEmailAddresses.size() == 0) && 
				cardHolderName.isEmpty() && 
				(cardHolderPhoneNumbers == null || cardHolderPhoneNumbers.size() == 0) && 
				(threeDSecureCardHolderEnrolled == null || threeDSecureCardHolderEnrolled == TriState.Empty) && 
				(threeDSecureStatus == null || threeDSecureStatus == AuthenticationStatus.Empty) && 
				(threeDSecureVersion == null || threeDSecureVersion.trim().isEmpty()) && 
				(directoryServerTransactionId == null || directoryServerTransactionId.trim().isEmpty()) && 
				(threeDSecureServerTransactionId == null || threeDSecureServerTransactionId.trim().isEmpty()) && 
				(eci == null || eci.trim().isEmpty()) && 
				(iavData == null || iavData.trim().isEmpty()) && 
				(xid == null || xid.trim().isEmpty()) && 
				(encryptedData == null || encryptedData.trim().isEmpty()));
	}

	public void setIccFallback(boolean value)
	{
		this.iccFallback = value;
	}

	/**
	 * The list is kept as given; null and empty are both treated as "no ICC data".
	 */
	public void setIccTags(List<EncodedField> value)
	{
		this.iccTags = value;
	}

	public void setIccType(String value)
	{
		this.iccType = value;
	}

	public void setMachineReference(String value)
	{
		this.machineReference = value;
	}

	/**
	 * The map is kept as given; null or empty writes no MerchantDefinedFields element.
	 */
	public void setMerchantDefinedFields(HashMap<String, String> value)
	{
		this.merchantDefinedFields = value;
	}

	/**
	 * A non-null value writes OfflineDateTime after MessageType, whatever the request type.
	 */
	public void setOfflineDateTime(String value)
	{
		this.offlineDateTime = value;
	}

	public void setOfflineDateTimeFormat(String value)
	{
		this.offlineDateTimeFormat = value;
	}
	
	public void setOmniSale(Boolean value)
	{
		this.omniSale = value;
	}

	public void setPointOfInteraction(Address value)
	{
		this.pointOfInteraction = value;
	}

	public void setPosGuid(String value)
	{
		this.posGuid = value;
	}
	
	public void setLevel2Data(NameValuePair value)
	{
		level2Data = value;
	}

	/**
	 * Replaces the type outright, including any change made earlier by setDeferredAuth.
	 */
	public void setRequestType(MessageType value)
	{
		this.requestType = value;
	}

	/**
	 * Marks an authorisation as deferred: an Auth is sent as a DeferredAuth, and clearing the
	 * mark turns a DeferredAuth back into an Auth. Other message types are left as they are.
	 * @param deferred whether the authorisation is deferred
	 */
	public void setDeferredAuth(boolean deferred)
	{
		// Only Auth and DeferredAuth are switched. setRequestType must therefore come first;
		// calling it afterwards overwrites the switch.
		if (deferred && requestType == MessageType.Auth)
			requestType = MessageType.DeferredAuth;
		else if (!deferred && requestType == MessageType.DeferredAuth)
			requestType = MessageType.Auth;
	}

	public void setSoftwareName(String value)
	{
		this.softwareName = value;
	}

	public void setSoftwareVersion(String value)
	{
		this.softwareVersion = value;
	}

	/**
	 * Written as the subtype attribute of MessageType when non-null.
	 */
	public void setSubType(String value)
	{
		this.subType = value;
	}

	public void setTerminalId(String value)
	{
		this.terminalId = value;
	}

	public void setTerminalProperties(TerminalProperties value)
	{
		this.terminalProperties = value;
	}

	public void setTrack1(String value)
	{
		this.track1 = value;
	}

	/**
	 * Track data is written only when track2 is set and no ICC tags are present. track1 and track3
	 * on their own never reach the XML.
	 */
	public void setTrack2(String value)
	{
		this.track2 = value;
	}

	public void setGwTransactionId(String value)
	{
		this.gwTransactionId = value;
	}

	public void setTransactionKey(String value)
	{
		this.transactionKey = value;
	}

	/**
	 * Links missing either a reference or an action are skipped when writing.
	 */
	public void setTransactionLinks(List<InitiatorInfo> value)
	{
		this.transactionLinks = value;
	}

	public void setUserReference(String value)
	{
		this.userReference = value;
	}

	public void setVoiceReferralResult(AuthorizationResult value)
	{
		this.voiceReferralResult = value;
	}

	public void setVoidReason(ResultCode value)
	{
		this.voidReason = value;
	}

	/**
	 * Adds a custom field to this request, creating the list if needed
	 */
	public void addExtendedProperty(CustomField customField)
	{
		// The list can be null after setExtendedProperties(null), so it is recreated here before
		// adding.
		if (extendedProperties == null)
			extendedProperties = new ArrayList<CustomField>();

		extendedProperties.add(customField);
	}

	/**
	 * Builds the whole request document. TransactionDetails holds the message type, references,
	 * contacts, products, amounts and DCC. TerminalDetails holds terminal identity and properties.
	 * CardDetails follows only when hasCardData is true. Every start element has a matching end
	 * inside the same condition, so the nesting stays balanced. Any IOException from the writer
	 * becomes a ServiceException.
	 */
	protected void writeRequestXml(XmlWriter writer) throws ServiceException
	{
		try
		{
			writer.writeStartDocument(true);
			writer.writeStartElement("Request");
			// The root's type attribute is fixed; only the version attribute depends on state.
			writer.writeAttribute("type", "ElnoFenXML");

			if (requestVersion != null)
				writer.writeAttribute("version", requestVersion);

			writer.writeStartElement("TransactionDetails");
			writer.writeStartElement("MessageType");

			// The autoconfirm rules combine as follows. DeferredAuth with autoConfirm false gets
			// autoconfirm="false". Auth with autoConfirm false gets no attribute. Any type with
			// autoConfirm true gets "true".
			if (autoConfirm)
				writer.writeAttribute("autoconfirm", "true");
			
			if (omniSale)
				writer.writeAttribute("omniSale", "true");

			if ((requestType == MessageType.DeferredAuth || requestType == MessageType.Offline) && !autoConfirm)
				writer.writeAttribute("autoconfirm", "false");

			if (requestType == MessageType.Conf && !allowMultipleConfirm)
				writer.writeAttribute("allowMultipleConfirm", "false");

			if (subType != null)
				writer.writeAttribute("subtype", subType);

			// The element text is the enum's toString, so the enum's names decide the wire value.
			writer.writeString(requestType.toString());
			writer.writeEndElement();

			if (offlineDateTime != null)
			{
				writer.writeStartElement("OfflineDateTime");

				if (offlineDateTimeFormat != null)
					writer.writeAttribute("format", offlineDateTimeFormat);

				writer.writeString(offlineDateTime);
				writer.writeEndElement();
			}

			// Recurring data sits between OfflineDateTime and OriginatingIP in TransactionDetails.
			writeRecurring(writer);

			if (originatingIp != null)
				writer.writeElementString("OriginatingIP", originatingIp);

			if (userReference != null)
				writer.writeElementString("Reference", userReference);

			if (transactionLinks != null)
			{
				writer.writeStartElement("TransactionLinks");

				if (transactionLinks.size() > 0)
				{
					for (int ii = 0; ii < transactionLinks.size(); ++ii)
					{
						// A link is written only when both parts are present; the action's
						// toString becomes the type attribute and the reference becomes the text.
						if (transactionLinks.get(ii).getReference() != null && transactionLinks.get(ii).getAction() != null)
						{
							writer.writeStartElement("Link");
							writer.writeAttribute("type", transactionLinks.get(ii).getAction().toString());
							writer.writeString(transactionLinks.get(ii).getReference());
							writer.writeEndElement();
						}
					}
				}

				writer.writeEndElement();
			}

			// Delivery is written when any of address, e-mails, name or phones has content. Each
			// child then repeats its own test.
			if ((deliveryAddress != null && !deliveryAddress.isEmpty()) || 
					(deliveryEmailAddresses != null && deliveryEmailAddresses.size() != 0) || 
					(deliveryName != null && !deliveryName.isEmpty()) || 
					(deliveryPhoneNumbers != null && deliveryPhoneNumbers.size() != 0))
			{
				writer.writeStartElement("Delivery");

				if (deliveryAddress != null && !deliveryAddress.isEmpty())
				{
					writer.writeStartElement("Address");
					writer.writeAttribute("format", "standard");

					// Recipient and Line ids count from 1 in list order. For example, two lines
					// produce ids "1" and "2".
					if (deliveryAddress.getRecipients() != null)
					{
						List<String> values = deliveryAddress.getRecipients();

						for (int ii = 0; ii < values.size(); ++ii)
						{
							writer.writeStartElement("Recipient");
							writer.writeAttribute("id", Integer.toString(ii + 1));
							writer.writeString(values.get(ii).toString());
							writer.writeEndElement();
						}
					}

					if (deliveryAddress.getLines() != null)
					{
						List<String> lines = deliveryAddress.getLines();

						for (int ii = 0; ii < lines.size(); ++ii)
						{
							writer.writeStartElement("Line");
							writer.writeAttribute("id", Integer.toString(ii + 1));
							writer.writeString(lines.get(ii).toString());
							writer.writeEndElement();
						}
					}

					if (deliveryAddress.getCity() != null)
						writer.writeElementString("City", deliveryAddress.getCity());

					if (deliveryAddress.getState() != null)
						writer.writeElementString("State", deliveryAddress.getState());

					if (deliveryAddress.getZipCode() != null)
						writer.writeElementString("ZipCode", deliveryAddress.getZipCode());

					if (deliveryAddress.getCountry() != null)
						writer.writeElementString("Country", deliveryAddress.getCountry());

					writer.writeEndElement();
				}

				// Contact groups e-mails, name and phones, and is opened only when at least one of
				// them has content.
				if ((deliveryEmailAddresses != null && deliveryEmailAddresses.size() != 0) || 
						(deliveryName != null && !deliveryName.isEmpty()) || 
						(deliveryPhoneNumbers != null && deliveryPhoneNumbers.size() != 0))
				{
					writer.writeStartElement("Contact");

					if (deliveryEmailAddresses != null && deliveryEmailAddresses.size() != 0)
					{
						writer.writeStartElement("EmailAddressList");

						for (int ii = 0; ii < deliveryEmailAddresses.size(); ++ii)
						{
							TypedValue2 email = deliveryEmailAddresses.get(ii);
							writer.writeStartElement("EmailAddress");
							writer.writeAttribute("id", Integer.toString(ii + 1));
							// Each e-mail's type is written through toString, so every entry needs
							// a non-null type.
							writer.writeAttribute("type", email.getType().toString());
							writer.writeString(email.getValue());
							writer.writeEndElement();
						}

						writer.writeEndElement();
					}

					if (deliveryName != null && !deliveryName.isEmpty())
					{
						writer.writeStartElement("Name");

						if (deliveryName.getTitle() != null)
							writer.writeElementString("Title", deliveryName.getTitle());

						if (deliveryName.getFirstName() != null)
							writer.writeElementString("FirstName", deliveryName.getFirstName());

						if (deliveryName.getInitials() != null)
							writer.writeElementString("Initials", deliveryName.getInitials());

						if (deliveryName.getLastName() != null)
							writer.writeElementString("LastName", deliveryName.getLastName());

						writer.writeEndElement();
					}

					if (deliveryPhoneNumbers != null && deliveryPhoneNumbers.size() != 0)
					{
						writer.writeStartElement("PhoneNumberList");

						// Phone ids count from 1 in list order; each entry's type and number come
						// from the PhoneEntry.
						for (int ii = 0; ii < deliveryPhoneNumbers.size(); ++ii)
						{
							PhoneEntry phone = deliveryPhoneNumbers.get(ii);
							writer.writeStartElement("PhoneNumber");
							writer.writeAttribute("id", Integer.toString(ii + 1));
							writer.writeAttribute("type", phone.getType().toString());
							writer.writeString(phone.getNumber());
							writer.writeEndElement();
						}

						writer.writeEndElement();
					}

					writer.writeEndElement();
				}

				writer.writeEndElement();
			}

			// Properties keep list order, with each one's own id and value.
			if (extendedProperties != null && extendedProperties.size() != 0)
			{
				writer.writeStartElement("ExtendedPropertyList");

				for (CustomField prop : extendedProperties)
				{
					writer.writeStartElement("ExtendedProperty");
					writer.writeAttribute("id", prop.getId());
					writer.writeString(prop.getValue());
					writer.writeEndElement();
				}

				writer.writeEndElement();
			}

			if (merchantDefinedFields != null && merchantDefinedFields.size() > 0)
			{
				writer.writeStartElement("MerchantDefinedFields");

				// HashMap iteration order is unspecified, so the order of Field elements can
				// differ between runs for the same map.
				for (String name : merchantDefinedFields.keySet())
				{
					if (merchantDefinedFields.get(name) != null)
					{
						writer.writeStartElement("Field");
						writer.writeAttribute("id", MerchantDefinedFields.getFieldIndex(name));
						writer.writeString(merchantDefinedFields.get(name));
						writer.writeEndElement();
					}
				}

				writer.writeEndElement();
			}

			// Invoice uses the same layout and conditions as Delivery, reading the invoice fields
			// instead.
			if ((invoiceAddress != null && !invoiceAddress.isEmpty()) || 
					(invoiceEmailAddresses != null && invoiceEmailAddresses.size() != 0) || 
					(invoiceName != null && !invoiceName.isEmpty()) || 
					(invoicePhoneNumbers != null && invoicePhoneNumbers.size() != 0))
			{
				writer.writeStartElement("Invoice");

				if (invoiceAddress != null && !invoiceAddress.isEmpty())
				{
					writer.writeStartElement("Address");
					writer.writeAttribute("format", "standard");

					if (invoiceAddress.getRecipients() != null)
					{
						List<String> values = invoiceAddress.getRecipients();

						for (int ii = 0; ii < values.size(); ++ii)
						{
							writer.writeStartElement("Recipient");
							writer.writeAttribute("id", Integer.toString(ii + 1));
							writer.writeString(values.get(ii).toString());
							writer.writeEndElement();
						}
					}

					if (invoiceAddress.getLines() != null)
					{
						List<String> lines = invoiceAddress.getLines();

						for (int ii = 0; ii < lines.size(); ++ii)
						{
							writer.writeStartElement("Line");
							writer.writeAttribute("id", Integer.toString(ii + 1));
							writer.writeString(lines.get(ii).toString());
							writer.writeEndElement();
						}
					}

					if (invoiceAddress.getCity() != null)
						writer.writeElementString("City", invoiceAddress.getCity());

					if (invoiceAddress.getState() != null)
						writer.writeElementString("State", invoiceAddress.getState());

					if (invoiceAddress.getZipCode() != null)
						writer.writeElementString("ZipCode", invoiceAddress.getZipCode());

					if (invoiceAddress.getCountry() != null)
						writer.writeElementString("Country", invoiceAddress.getCountry());

					writer.writeEndElement();
				}

				if ((invoiceEmailAddresses != null && invoiceEmailAddresses.size() != 0) || 
						(invoiceName != null && !invoiceName.isEmpty()) || 
						(invoicePhoneNumbers != null && invoicePhoneNumbers.size() != 0))
				{
					writer.writeStartElement("Contact");

					if (invoiceEmailAddresses != null && invoiceEmailAddresses.size() != 0)
					{
						writer.writeStartElement("EmailAddressList");

						for (int ii = 0; ii < invoiceEmailAddresses.size(); ++ii)
						{
							TypedValue2 email = invoiceEmailAddresses.get(ii);
							writer.writeStartElement("EmailAddress");
							writer.writeAttribute("id", Integer.toString(ii + 1));
							writer.writeAttribute("type", email.getType().toString());
							writer.writeString(email.getValue());
							writer.writeEndElement();
						}

						writer.writeEndElement();
					}

					if (invoiceName != null && !invoiceName.isEmpty())
					{
						writer.writeStartElement("Name");

						if (invoiceName.getTitle() != null)
							writer.writeElementString("Title", invoiceName.getTitle());

						if (invoiceName.getFirstName() != null)
							writer.writeElementString("FirstName", invoiceName.getFirstName());

						if (invoiceName.getInitials() != null)
							writer.writeElementString("Initials", invoiceName.getInitials());

						if (invoiceName.getLastName() != null)
							writer.writeElementString("LastName", invoiceName.getLastName());

						writer.writeEndElement();
					}

					if (invoicePhoneNumbers != null && invoicePhoneNumbers.size() != 0)
					{
						writer.writeStartElement("PhoneNumberList");

						for (int ii = 0; ii < invoicePhoneNumbers.size(); ++ii)
						{
							PhoneEntry phone = invoicePhoneNumbers.get(ii);
							writer.writeStartElement("PhoneNumber");
							writer.writeAttribute("id", Integer.toString(ii + 1));
							writer.writeAttribute("type", phone.getType().toString());
							writer.writeString(phone.getNumber());
							writer.writeEndElement();
						}

						writer.writeEndElement();
					}

					writer.writeEndElement();
				}

				writer.writeEndElement();
			}

			if (products != null && products.size() != 0)
			{
				writer.writeStartElement("ProductList");

				// Product ids count from 1 in list order. Each child element is written only when
				// its getter returns non-null.
				for (int ii = 0; ii < products.size(); ++ii)
				{
					writer.writeStartElement("Product");
					writer.writeAttribute("id", Integer.toString(ii + 1));
					Product product = products.get(ii);

					if (product.getAmount() != null)
					{
						writer.writeStartElement("Amount");

						// Only Major adds unit="major"; other units write the amount without a
						// unit attribute.
						if (product.getAmountUnit() == VersionLevel.Major)
							writer.writeAttribute("unit", "major");

						writer.writeString(product.getAmount());
						writer.writeEndElement();
					}

					if (product.getCategory() != null)
						writer.writeElementString("Category", product.getCategory());

					if (product.getCode() != null)
						writer.writeElementString("Code", product.getCode());

					if (product.getDescription() != null)
						writer.writeElementString("Description", product.getDescription());

					if (product.getCurrencyCode() != null)
						writer.writeElementString("CurrencyCode", product.getCurrencyCode());

					if (product.getName() != null)
						writer.writeElementString("Name", product.getName());

					if (product.getQuantity() != null)
						writer.writeElementString("Quantity", product.getQuantity());

					if (product.getRisk() != null)
						writer.writeElementString("Risk", product.getRisk().toString());

					if (product.getType() != null)
						writer.writeElementString("Type", product.getType());

					writer.writeEndElement();
				}

				writer.writeEndElement();
			}

			if (batchReference != null)
				writer.writeElementString("BatchReference", batchReference);

			if (elnoFenReference != null)
				writer.writeElementString("ElnoFenReference", elnoFenReference);

			// The whole Amount element, with its type, other and tip attributes, depends on amount
			// being set. A tip given without an amount is not written.
			if (amount != null)
			{
				writer.writeStartElement("Amount");

				if (amountUnit == VersionLevel.Major)
					writer.writeAttribute("unit", "major");

				if (cardType != AmountType.Unknown)
					writer.writeAttribute("type", cardType.toString());

				if (otherAmount != null)
					writer.writeAttribute("other", otherAmount.toString());

				if (tip != null)
					writer.writeAttribute("tip", tip.toString());

				// setTip stores its value in gratuity, and it is sent here under the attribute
				// name "tip".
				if (gratuity != null)
					writer.writeAttribute("tip", gratuity.toString());

				writer.writeString(amount.toString());
				writer.writeEndElement();
			}

			// Level2Data is written whenever the pair object exists, even if both parts are empty.
			if (level2Data != null)
			{
				writer.writeStartElement("Level2Data");

				if (level2Data.getName() != null && !level2Data.getName().isEmpty())
					writer.writeElementString("PONumber", level2Data.getName());

				if (level2Data.getValue() != null && !level2Data.getValue().isEmpty())
					writer.writeElementString("TaxAmount", level2Data.getValue());

				writer.writeEndElement();
			}

			if (currencyCode != null)
				writer.writeElementString("CurrencyCode", currencyCode);
			
			if (gwCustomerVault != null)
			{
				writer.writeElementString("GwCustomerVault", gwCustomerVault);
			}

			if (gwCustomerVaultId != null)
			{
				writer.writeElementString("GwCustomerVaultId", gwCustomerVaultId);
			}
			
			if (merchantProcessorId != null)
			{
				writer.writeElementString("MerchantProcessorId", merchantProcessorId);
			}

			if (billingDetails != null)
			{
				writer.writeStartElement("BillingDetails");

				if ((billingDetails.getAddressLine1() != null && !billingDetails.getAddressLine1().isEmpty()) || 
						(billingDetails.getAddressLine2() != null && !billingDetails.getAddressLine2().isEmpty()) || 
						(billingDetails.getCity() != null && !billingDetails.getCity().isEmpty()) || 
						(billingDetails.getState() != null && !billingDetails.getState().isEmpty()) || 
						(billingDetails.getZipCode() != null && !billingDetails.getZipCode().isEmpty()) || 
						(billingDetails.getCountry() != null && !billingDetails.getCountry().isEmpty()))
				{
					writer.writeStartElement("Address");

					if (billingDetails.getAddressLine1() != null)
					{
						writer.writeStartElement("Line");
						writer.writeAttribute("id", Integer.toString(1));
						writer.writeString(billingDetails.getAddressLine1());
						writer.writeEndElement();
					}

					if (billingDetails.getAddressLine2() != null)
					{
						writer.writeStartElement("Line");
						writer.writeAttribute("id", Integer.toString(2));
						writer.writeString(billingDetails.getAddressLine2());
						writer.writeEndElement();
					}

					if (billingDetails.getCity() != null)
						writer.writeElementString("City", billingDetails.getCity());

					if (billingDetails.getState() != null)
						writer.writeElementString("State", billingDetails.getState());

					if (billingDetails.getZipCode() != null)
						writer.writeElementString("ZipCode", billingDetails.getZipCode());

					if (billingDetails.getCountry() != null)
						writer.writeElementString("Country", billingDetails.getCountry());

					writer.writeEndElement();
				}

				if (billingDetails.getEmail() != null)
					writer.writeElementString("Email", billingDetails.getEmail());

				if (billingDetails.getTelephoneNumber() != null)
					writer.writeElementString("TelephoneNumber", billingDetails.getTelephoneNumber());

				writer.writeEndElement();
			}

			// The currency code, exchange rate and margin rate are written without their own null
			// checks once a DCC amount exists.
			if (dynamicCurrencyConversion != null && dynamicCurrencyConversion.getAmount() != null)
			{
				writer.writeStartElement("DCC");
				writer.writeElementString("CurrencyCode", dynamicCurrencyConversion.getCurrencyCode());
				writer.writeStartElement("Amount");

				if (dynamicCurrencyConversion.getAmountUnit() == VersionLevel.Major)
					writer.writeAttribute("unit", "major");

				if (dynamicCurrencyConversion.getOtherAmount() != null)
					writer.writeAttribute("other", dynamicCurrencyConversion.getOtherAmount());

				if (dynamicCurrencyConversion.getOtherTransactionFee() != null)
					writer.writeAttribute("otherTransactionFee", dynamicCurrencyConversion.getOtherTransactionFee());

				if (dynamicCurrencyConversion.getTip() != null)
					writer.writeAttribute("tip", dynamicCurrencyConversion.getTip());

				writer.writeString(dynamicCurrencyConversion.getAmount());
				writer.writeEndElement();
				writer.writeElementString("ExchangeRate", dynamicCurrencyConversion.getExchangeRate());
				writer.writeElementString("MarginRate", dynamicCurrencyConversion.getMarginRate());

				// The commission is optional and carries unit="major" only for the Major unit.
				if (dynamicCurrencyConversion.getCommissionAmount() != null)
				{
					writer.writeStartElement("CommissionAmount");

					if (dynamicCurrencyConversion.getCommissionAmountUnit() == VersionLevel.Major)
						writer.writeAttribute("unit", "major");

					writer.writeString(dynamicCurrencyConversion.getCommissionAmount());
					writer.writeEndElement();
				}

				writer.writeEndElement();
			}

			if (requestType == MessageType.VoiceReferralNotification)
				writer.writeElementString("VoiceReferralResult", voiceReferralResult.toString());

			// The auth code is sent only with referral, offline or deferred messages; for other
			// types it is dropped.
			if (requestType == MessageType.VoiceReferralNotification || requestType == MessageType.Offline || requestType == MessageType.DeferredAuth)
			{
				if (authCode != null)
					writer.writeElementString("AuthCode", authCode);
			}

			if (voidReason != ResultCode.Empty)
				writer.writeElementString("VoidReason", voidReason.toString());

			if (gwTransactionId != null)
				writer.writeElementString("GwTransactionId", gwTransactionId);

			// Closes TransactionDetails; the terminal elements that follow are siblings of it
			// under Request.
			writer.writeEndElement();
			writer.writeStartElement("TerminalDetails");

			if (terminalId != null)
				writer.writeElementString("TerminalID", terminalId);

			if (transactionKey != null)
				writer.writeElementString("TransactionKey", transactionKey);

			if (machineReference != null)
				writer.writeElementString("MachineReference", machineReference);

			// The version attribute is written only alongside a software name; a version on its
			// own is dropped.
			if (softwareName != null)
			{
				writer.writeStartElement("Software");

				if (softwareVersion != null)
					writer.writeAttribute("version", softwareVersion);

				writer.writeString(softwareName);
				writer.writeEndElement();
			}

			if (featureTokens != null && featureTokens.size() != 0)
			{
				writer.writeStartElement("FeatureTokens");

				for (ValueHolder token : featureTokens)
					writer.writeElementString("Token", token.getValue());

				writer.writeEndElement();
			}

			if(pointOfInteraction != null)
			{
				writer.writeStartElement("POI");
				if(pointOfInteraction.getMake() != null)
					writer.writeAttribute("make", pointOfInteraction.getMake());
				if(pointOfInteraction.getModel() != null)
					writer.writeAttribute("model", pointOfInteraction.getModel());
				if(pointOfInteraction.getSerialNumber() != null)
					writer.writeAttribute("serialNumber", pointOfInteraction.getSerialNumber());
				if(pointOfInteraction.getFirmwareName() != null)
					writer.writeAttribute("firmwareName", pointOfInteraction.getFirmwareName());
				if(pointOfInteraction.getFirmwareVersion() != null)
					writer.writeAttribute("firmwareVersion", pointOfInteraction.getFirmwareVersion());
				writer.writeEndElement();
			}
			
			if (apiKey != null)
				writer.writeElementString("ApiKey", apiKey);

			if (laneId != null)
				writer.writeElementString("LaneId", laneId);
			
			if (posGuid != null)
				writer.writeElementString("PosGuid", posGuid);

			if (applicationId != null)
				writer.writeElementString("ApplicationId", applicationId);
			
			// Always written, with name and version taken from ElnoFenXmlClient.
			writer.writeStartElement("Component");
			writer.writeAttribute("version", ElnoFenXmlClient.getVersion());
			writer.writeString(ElnoFenXmlClient.getClientName());
			writer.writeEndElement();

			// Terminal properties come last inside TerminalDetails, after Component, and are
			// written before TerminalDetails closes.
			writeTerminalProperties(writer);

			writer.writeEndElement();

			// Only one payment branch is chosen, in the order ICC tags, then track2, then
			// encrypted data, then PAN or card reference. For example, with ICC tags and a PAN
			// both set, only ICC is written and the PAN is left out.
			if (hasCardData())
			{
				writer.writeStartElement("CardDetails");

				if (iccTags != null && iccTags.size() != 0)
				{
					writer.writeStartElement("ICC");

					if (contactless)
						writer.writeAttribute("contactless", "true");

					writer.writeAttribute("type", iccType);

					// Tags keep list order; null entries are skipped rather than failing.
					for (EncodedField tag : iccTags)
					{
						if (tag != null)
						{
							writer.writeStartElement("ICCTag");
							writer.writeAttribute("tagid", tag.getLabel());

							// Only FieldEncoding.String adds type="string"; other encodings write
							// the value without a type attribute.
							if (tag.getEncoding() == FieldEncoding.String)
								writer.writeAttribute("type", "string");

							writer.writeString(tag.getValue());
							writer.writeEndElement();
						}
					}

					writer.writeEndElement();
				}
				else if (track2 != null)
				{
					writer.writeStartElement("CAT");

					if (contactless)
						writer.writeAttribute("contactless", "true");

					if (iccFallback)
						writer.writeAttribute("fallback", "true");

					if (track1 != null)
						writer.writeElementString("Track1", track1);

					// Always true here, because this branch is entered only when track2 is set.
					if (track2 != null)
						writer.writeElementString("Track2", track2);

					if (track3 != null)
						writer.writeElementString("Track3", track3);

					writer.writeEndElement();
				}
				else if (encryptedData != null)
				{
					// Encrypted data replaces every other manual field: PAN, expiry, start date
					// and issue number are not written in this branch.
					writer.writeStartElement("Manual");
					writer.writeAttribute("type", "cnp");
					writer.writeElementString("EncryptedData", encryptedData);
					writer.writeEndElement();
				}
				else if (pan != null || cardReference != null)
				{
					// Reached with a PAN, a card reference or both. The card hash, dates and issue
					// number are added only here.
					writer.writeStartElement("Manual");

					if (manualType != null)
						writer.writeAttribute("type", manualType);

					if (cardReference != null)
						writer.writeElementString("CardReference", cardReference);
					
					if (cardHash != null)
						writer.writeElementString("CardHash", cardHash);
					
					if (pan != null)
						writer.writeElementString("PAN", pan);

					if (expiryDate != null)
					{
						writer.writeStartElement("ExpiryDate");

						if (expiryDateFormat != null)
							writer.writeAttribute("format", expiryDateFormat);

						writer.writeString(expiryDate);
						writer.writeEndElement();
					}

					if (startDate != null)
					{
						writer.writeStartElement("StartDate");

						if (startDateFormat != null)
							writer.writeAttribute("format", startDateFormat);

						writer.writeString(startDate);
						writer.writeEndElement();
					}

					if (issueNumber != null)
						writer.writeElementString("IssueNumber", issueNumber);

					writer.writeEndElement();
				}

				// Written whichever payment branch was chosen, and even when none was.
				if (address != null || csc != null || zipCode != null)
				{
					writer.writeStartElement("AdditionalVerification");

					if (address != null)
						writer.writeElementString("Address", address);

					if (csc != null)
						writer.writeElementString("CSC", csc);

					if (zipCode != null)
						writer.writeElementString("Zip", zipCode);

					writer.writeEndElement();
				}

				// The cardholder address and contact are written the same way as the delivery and
				// invoice ones, but inside CardDetails.
				if (cardHolderAddress != null && !cardHolderAddress.isEmpty())
				{
					writer.writeStartElement("Address");
					writer.writeAttribute("format", "standard");

					if (cardHolderAddress.getRecipients() != null)
					{
						List<String> values = cardHolderAddress.getRecipients();

						for (int ii = 0; ii < values.size(); ++ii)
						{
							writer.writeStartElement("Recipient");
							writer.writeAttribute("id", Integer.toString(ii + 1));
							writer.writeString(values.get(ii).toString());
							writer.writeEndElement();
						}
					}

					if (cardHolderAddress.getLines() != null)
					{
						List<String> lines = cardHolderAddress.getLines();

						for (int ii = 0; ii < lines.size(); ++ii)
						{
							writer.writeStartElement("Line");
							writer.writeAttribute("id", Integer.toString(ii + 1));
							writer.writeString(lines.get(ii).toString());
							writer.writeEndElement();
						}
					}

					if (cardHolderAddress.getCity() != null)
						writer.writeElementString("City", cardHolderAddress.getCity());

					if (cardHolderAddress.getState() != null)
						writer.writeElementString("State", cardHolderAddress.getState());

					if (cardHolderAddress.getZipCode() != null)
						writer.writeElementString("ZipCode", cardHolderAddress.getZipCode());

					if (cardHolderAddress.getCountry() != null)
						writer.writeElementString("Country", cardHolderAddress.getCountry());

					writer.writeEndElement();
				}

				if ((cardHolderEmailAddresses != null && cardHolderEmailAddresses.size() != 0) || 
						(cardHolderName != null && !cardHolderName.isEmpty()) || 
						(cardHolderPhoneNumbers != null && cardHolderPhoneNumbers.size() != 0))
				{
					writer.writeStartElement("Contact");

					if (cardHolderEmailAddresses != null && cardHolderEmailAddresses.size() != 0)
					{
						writer.writeStartElement("EmailAddressList");

						for (int ii = 0; ii < cardHolderEmailAddresses.size(); ++ii)
						{
							TypedValue2 email = cardHolderEmailAddresses.get(ii);
							writer.writeStartElement("EmailAddress");
							writer.writeAttribute("id", Integer.toString(ii + 1));
							writer.writeAttribute("type", email.getType().toString());
							writer.writeString(email.getValue());
							writer.writeEndElement();
						}

						writer.writeEndElement();
					}

					if (cardHolderName != null && !cardHolderName.isEmpty())
					{
						writer.writeStartElement("Name");

						if (cardHolderName.getTitle() != null)
							writer.writeElementString("Title", cardHolderName.getTitle());

						if (cardHolderName.getFirstName() != null)
							writer.writeElementString("FirstName", cardHolderName.getFirstName());

						if (cardHolderName.getInitials() != null)
							writer.writeElementString("Initials", cardHolderName.getInitials());

						if (cardHolderName.getLastName() != null)
							writer.writeElementString("LastName", cardHolderName.getLastName());

						writer.writeEndElement();
					}

					if (cardHolderPhoneNumbers != null && cardHolderPhoneNumbers.size() != 0)
					{
						writer.writeStartElement("PhoneNumberList");

						for (int ii = 0; ii < cardHolderPhoneNumbers.size(); ++ii)
						{
							PhoneEntry phone = cardHolderPhoneNumbers.get(ii);
							writer.writeStartElement("PhoneNumber");
							writer.writeAttribute("id", Integer.toString(ii + 1));
							writer.writeAttribute("type", phone.getType().toString());
							writer.writeString(phone.getNumber());
							writer.writeEndElement();
						}

						writer.writeEndElement();
					}

					writer.writeEndElement();
				}

				// Version, transaction ids, ECI, IAV and XID are written only when enrollment or
				// status is set. Without either, they are left out even when filled.
				if (threeDSecureCardHolderEnrolled != TriState.Empty || threeDSecureStatus != AuthenticationStatus.Empty)
				{
					writer.writeStartElement("ThreeDSecure");
					
					// Empty strings are skipped for the version and the two transaction ids, while
					// eci, iavData and xid are tested only for null.
					if (threeDSecureVersion != null && !threeDSecureVersion.isEmpty())
						writer.writeAttribute("version", threeDSecureVersion);

					if (threeDSecureCardHolderEnrolled != TriState.Empty)
					{
						writer.writeElementString("CardHolderEnrolled", threeDSecureCardHolderEnrolled.toString());
					}

					if (directoryServerTransactionId != null && !directoryServerTransactionId.isEmpty())
						writer.writeElementString("DirectoryServerTransactionID", directoryServerTransactionId);

					if (threeDSecureServerTransactionId != null && !threeDSecureServerTransactionId.isEmpty())
						writer.writeElementString("ThreeDSecureServerTransactionID", threeDSecureServerTransactionId);

					if (eci != null)
						writer.writeElementString("ECI", eci);
					
					if (iavData != null)
					{
						writer.writeStartElement("IAV");
						
						if (iavAlgorithm != null)
							writer.writeAttribute("algorithm", iavAlgorithm);
						
						writer.writeAttribute("format", iavFormat.toString());
						writer.writeString(iavData);
						writer.writeEndElement();
					}

					if (threeDSecureStatus != AuthenticationStatus.Empty)
					{
						writer.writeElementString("TransactionStatus", threeDSecureStatus.toString());
					}

					if (xid != null)
					{
						writer.writeStartElement("XID");
						writer.writeAttribute("format", xidFormat.toString());
						writer.writeString(xid);
						writer.writeEndElement();
					}
					
					writer.writeEndElement();
				}

				writer.writeEndElement();
			}
			
			if (credentialOnFile != null)
			{
				writer.writeStartElement("CredentialOnFile");
				throw new NullPointerException();
			}

			// Closes the Request root opened at the start, then ends the document.
			writer.writeEndElement();
			writer.writeEndDocument();
			// Flushes so the caller's underlying stream receives the full document before this
			// method returns.
			writer.flush();
		}
		catch (IOException impossible)
		{
			// Any writer IOException is wrapped with a fixed message, so callers deal only with
			// ServiceException.
			throw new ServiceException("Unable to generate XML for request", impossible);
		}
	}
	/**
	 * Gets the account's API key
	 * @return the <code>java.lang.String</code> representing the account's
	 * API key
	 */
	public String getApiKey()
	{
		return apiKey;
	}

	/**
	 * Gets the request's ElnoFen reference
	 * @return the <code>java.lang.String</code> representing the request's
	 * ElnoFen reference
	 */
	public String getElnoFenReference()
	{
		return elnoFenReference;
	}

	/**
	 * Gets the request's custom fields
	 * @return the list of the request's custom fields
	 */
	public List<CustomField> getExtendedProperties()
	{
		return extendedProperties;
	}

	/**
	 * Gets the request's message type
	 * @return the <code>MessageType</code> representing the
	 * type of this request
	 */

	public MessageType getRequestType()
	{
		return requestType;
	}

	/**
	 * Gets the request's terminal ID
	 * @return the <code>java.lang.String</code> representing the
	 * request's terminal ID
	 */
	public String getTerminalId()
	{
		return terminalId;
	}

	/**
	 * Writes TerminalCapabilities when the properties hold capabilities. It expects
	 * terminalProperties to be non-null, which writeTerminalProperties checks before calling.
	 * Without a single-tap setting, an empty TerminalCapabilities element is written.
	 */
	void writeTerminalCapabilities(XmlWriter writer) throws ServiceException
	{
		try
		{
			if (terminalProperties.getTerminalCapabilities() != null) {
				writer.writeStartElement("TerminalCapabilities");
				if (terminalProperties.getTerminalCapabilities().getSingleTap() != null) {
					writer.writeStartElement("Contactless");
					writer.writeStartElement("SingleTap");
					// The single-tap flag is sent as the literal text "true" or "false".
					writer.writeString(terminalProperties.getTerminalCapabilities().getSingleTap().getSingleTap() ? "true" : "false");
					writer.writeEndElement();
					writer.writeEndElement();
				}
				writer.writeEndElement();
			}
		}
		catch (IOException e) {
			throw new ServiceException("Unable to generate XML for request", e);
		}
	}
	
	/**
	 * Null terminalProperties writes nothing; otherwise TerminalProperties wraps whatever
	 * writeTerminalCapabilities produces. IOExceptions from this method or the nested call become
	 * ServiceException.
	 */
	void writeTerminalProperties(XmlWriter writer) throws ServiceException
	{
		try
		{
			if (terminalProperties != null) {
				writer.writeStartElement("TerminalProperties");
				writeTerminalCapabilities(writer);
				
				writer.writeEndElement();
			}
		}
		catch (IOException e) {
			throw new ServiceException("Unable to generate XML for request", e);
		}
	}
	
	/**
	 * Sets the request's transaction amount
	 * @param amount the <code>java.lang.String</code> representing the
	 * request's transaction amount
	 */
	public void setAmount(String amount)
	{
		this.amount = amount;
	}
	
	/**
	 * Stores the value in gratuity, which is written as the tip attribute of the main Amount only
	 * when an amount is set.
	 */
	public void setTip(String amount)
	{
		this.gratuity = amount;
	}

	/**
	 * Sets the request's transaction amount type
	 * @param cardType the <code>AmountType</code>
	 * representing the transaction amount type
	 */
	public void setCardType(AmountType cardType)
	{
		this.cardType = cardType;
	}

	/**
	 * Sets the request's transaction amount unit
	 * @param amountUnit the <code>VersionLevel</code>
	 * representing the request's transaction amount units
	 */
	public void setAmountUnit(VersionLevel amountUnit)
	{
		this.amountUnit = amountUnit;
	}

	/**
	 * Sets the account's API key
	 * @param apiKey the <code>java.lang.String</code> representing the
	 * account's API key
	 */
	public void setApiKey(String apiKey)
	{
		this.apiKey = apiKey;
	}

	public void setApplicationId(String value)
	{
		this.applicationId = value;
	}
	/**
	 * Sets the request's authorization code
	 * @param authCode the <code>java.lang.String</code> representing the
	 * request's authorization code
	 */
	public void setAuthCode(String authCode)
	{
		// Sent as AuthCode only for VoiceReferralNotification, Offline and DeferredAuth requests.
		this.authCode = authCode;
	}

	/**
	 * Sets the request's auto confirm mode
	 * @param autoConfirm true or false
	 */
	public void setAutoConfirm(boolean autoConfirm)
	{
		// Also controls the explicit autoconfirm="false" written for DeferredAuth and Offline.
		this.autoConfirm = autoConfirm;
	}

	/**
	 * Sets the request's billing details
	 * @param billingDetails the <code>BillingDetails</code>
	 * representing the request's billing details
	 */
	public void setBillingDetails(BillingDetails billingDetails)
	{
		this.billingDetails = billingDetails;
	}

	/**
	 * Sets the request's ElnoFen reference
	 * @param elnoFenReference the <code>java.lang.String</code> representing
	 * the request's ElnoFen reference
	 */
	public void setElnoFenReference(String elnoFenReference)
	{
		this.elnoFenReference = elnoFenReference;
	}

	/**
	 * Sets the request's allow multiple confirmation mode
	 * @param allowMultipleConfirm true or false
	 */
	public void setAllowMultipleConfirm(boolean allowMultipleConfirm)
	{
		// Has an effect only when the request type is Conf.
		this.allowMultipleConfirm = allowMultipleConfirm;
	}

	/**
	 * Sets the request's contactless mode
	 * @param contactless true or false
	 */
	public void setContactless(boolean contactless)
	{
		// Adds contactless="true" to whichever of ICC or CAT is written, and on its own makes
		// hasCardData true.
		this.contactless = contactless;
	}

	/**
	 * Sets the reference of a card the gateway already holds, sent instead of card data
	 * @param cardReference the gateway's card reference
	 */
	public void setCardReference(String cardReference)
	{
		this.cardReference = cardReference;
	}

	/**
	 * Sets the hash of the card, sent with the card reference
	 * @param cardHash the gateway's card hash
	 */
	public void setCardHash(String cardHash)
	{
		this.cardHash = cardHash;
	}

	/**
	 * Sets the request's currency code
	 * @param currencyCode <code>java.lang.String</code> representing the ISO
	 * 4217 Alphabetic Currency Code
	 */
	public void setCurrencyCode(String currencyCode)
	{
		this.currencyCode = currencyCode;
	}

	/**
	 * Sets the request's encrypted credit card data
	 * @param value the <code>java.lang.String</code> representing the 
	 * request's encrypted credit card data
	 */
	public void setEncryptedData(String value)
	{
		// A non-null value takes precedence over PAN and card reference when no ICC tags or track2
		// are present.
		this.encryptedData = value;
	}
	
	/**
	 * Sets the request's custom fields
	 * @param extendedProperties the list of <code>CustomField</code> objects 
	 * representing the request's custom fields
	 */
	public void setExtendedProperties(List<CustomField> extendedProperties)
	{
		// The list is kept as given; null is allowed, and addExtendedProperty recreates it.
		this.extendedProperties = extendedProperties;
	}

	@Override
	public String toString()
	{
		// Uses the platform line separator, so the text differs between operating systems.
		final String EOL = System.getProperty("line.separator");
		// Lists the fields one per line as "Name: value", with null shown for unset fields. Track
		// data, transactionKey and apiKey are printed as **** when set and null when not.
		return "REQUEST:" + EOL +
				"Address" + ": " + address + EOL +
				"Amount" + ": " + amount + EOL +
				"AmountUnit" + ": " + amountUnit + EOL +
				"AuthCode" + ": " + authCode + EOL +
				"AutoConfirm" + ": " + autoConfirm + EOL +
				"BatchReference" + ": " + batchReference + EOL +
				"ElnoFenReference" + ": " + elnoFenReference + EOL +
				"GwTransactionId" + ": " + gwTransactionId + EOL +
				"CardHash" + ": " + cardHash + EOL +
				"CardHolderAddress" + ": " + cardHolderAddress + EOL +
				"CardHolderEmailAddress" + ": " + cardHolderEmailAddresses + EOL +
				"CardHolderName" + ": " + cardHolderName + EOL +
				"CardHolderPhoneNumbers" + ": " + cardHolderPhoneNumbers + EOL +
				"CardReference" + ": " + cardReference + EOL +
				"Contacless" + ": " + contactless + EOL +
				"CSC" + ": " + csc + EOL +
				"CurrencyCode" + ": " + currencyCode + EOL +
				"DeliveryAddress" + ": " + deliveryAddress + EOL +
				"DeliveryEmailAddress" + ": " + deliveryEmailAddresses + EOL +
				"DeliveryName" + ": " + deliveryName + EOL +
				"DeliveryPhoneNumbers" + ": " + deliveryPhoneNumbers + EOL +
				"ExpiryDate" + ": " + expiryDate + EOL +
				"ExpiryDateFormat" + ": " + expiryDateFormat + EOL +
				"ExtendedProperties" + ": " + extendedProperties + EOL +
				"FeatureTokens" + ": " + featureTokens + EOL +
				"ICCFallback" + ": " + iccFallback + EOL +
				"ICCTags" + ": " + iccTags + EOL +
				"ICCType" + ": " + iccType + EOL +
				"InvoiceAddress" + ": " + invoiceAddress + EOL +
				"InvoiceEmailAddress" + ": " + invoiceEmailAddresses + EOL +
				"InvoiceName" + ": " + invoiceName + EOL +
				"InvoicePhoneNumbers" + ": " + invoicePhoneNumbers + EOL +
				"IssueNumber" + ": " + issueNumber + EOL +
				"MachineReference" + ": " + machineReference + EOL +
				"ManualType" + ": " + manualType + EOL +
				"OfflineDateTime" + ": " + offlineDateTime + EOL +
				"OfflineDateTimeFormat" + ": " + offlineDateTimeFormat + EOL +
				"OriginatingIPAddress" + ": " + originatingIp + EOL +
				"PAN" + ": " + pan + EOL +
				"Products" + ": " + products + EOL +
				"RecurringActionDate" + ": " + recurringActionDate + EOL +
				"RecurringActionDateFormat" + ": " + recurringActionDateFormat + EOL +
				"RecurringFinalAmount" + ": " + recurringFinalAmount + EOL +
				"RecurringFinalAmountUnit" + ": " + recurringFinalAmountUnit + EOL +
				"RecurringFinalDate" + ": " + recurringFinalDate + EOL +
				"RecurringFinalDateFormat" + ": " + recurringFinalDateFormat + EOL +
				"RecurringInitialAmount" + ": " + recurringInitialAmount + EOL +
				"RecurringInitialAmountUnit" + ": " + recurringInitialAmountUnit + EOL +
				"RecurringInitialDate" + ": " + recurringInitialDate + EOL +
				"RecurringInitialDateFormat" + ": " + recurringInitialDateFormat + EOL +
				"RecurringRegularAmount" + ": " + recurringRegularAmount + EOL +
				"RecurringRegularAmountUnit" + ": " + recurringRegularAmountUnit + EOL +
				"RecurringRegularEndDate" + ": " + recurringRegularEndDate + EOL +
				"RecurringRegularEndDateFormat" + ": " + recurringRegularEndDateFormat + EOL +
				"RecurringRegularFrequency" + ": " + recurringRegularFrequency + EOL +
				"RecurringRegularFrequencyRounding" + ": " + recurringRegularFrequencyRounding + EOL +
				"RecurringRegularMaximumPayments" + ": " + recurringRegularMaximumPayments + EOL +
				"RecurringRegularStartDate" + ": " + recurringRegularStartDate + EOL +
				"RecurringRegularStartDateFormat" + ": " + recurringRegularStartDateFormat + EOL +
				"RequestType" + ": " + requestType + EOL +
				"SoftwareName" + ": " + softwareName + EOL +
				"SoftwareVersion" + ": " + softwareVersion + EOL +
				"StartDate" + ": " + startDate + EOL +
				"StartDateFormat" + ": " + startDateFormat + EOL +
				"SubType" + ": " + subType + EOL +
				"TerminalID" + ": " + terminalId + EOL +
				"ThreeDSecureCardHolderEnrolled" + ": " + threeDSecureCardHolderEnrolled + EOL +
				"ThreeDSecureECI" + ": " + eci + EOL +
				"ThreeDSecureIAV" + ": " + iavData + EOL +
				"ThreeDSecureIAVAlgorithm" + ": " + iavAlgorithm + EOL +
				"ThreeDSecureIAVFormat" + ": " + iavFormat + EOL +
				"ThreeDSecureTransactionStatus" + ": " + threeDSecureStatus + EOL +
				"ThreeDSecureXID" + ": " + xid + EOL +
				"ThreeDSecureXIDFormat" + ": " + xidFormat + EOL +
				"Track1" + ": " + (track1 == null ? null : "****") + EOL +
				"Track2" + ": " + (track2 == null ? null : "****") + EOL +
				"Track3" + ": " + (track3 == null ? null : "****") + EOL +
				"TransactionKey" + ": " + (transactionKey == null ? null : "****") + EOL +
				"UserReference" + ": " + userReference + EOL +
				"VoiceReferralResult" + ": " + voiceReferralResult + EOL +
				"VoidReason" + ": " + voidReason + EOL +
				"ZipCode" + ": " + zipCode + EOL +
				"ApiKey" + ": " + (apiKey == null ? null : "****") + EOL +
				"PosGuid" + ": " + posGuid + EOL +
				"CredentialOnFile" + ": " + credentialOnFile + EOL +
				"PointOfInteraction" + ": " + pointOfInteraction + EOL +
				"TerminalProperties" + ": " + terminalProperties + EOL;
	}
}
