/*
 * Sends terminal device events to the gateway, each event being a list of custom fields. Every
 * report method adds an event id, a timestamp and event-specific fields, then passes them to
 * buildEvent and submitEvent. submitEvent serializes the request on the caller's thread and sends
 * it on a new thread. If the reply signals a server communication error, the request is queued in
 * the offline store. The class keeps one shared instance: initialise must run before getInstance,
 * and calling initialise again only swaps the settings.
 */
package emv.terminal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import elnofen.client.CustomField;
import elnofen.client.ElnoFenRequest;
import elnofen.client.MessageType;

/**
 * P2PE events.
 * 
 *
 *<p><h4>Event types</h4></p>
 *<p>
 *	<ul>
 *		<li>Unknown device connected.</li>
 *		<li>Security failure. Report any encrypted configuration file which is corrupt.</li>
 *		<li>Encryption failure. Report any failure reported by the EPP.</li>
 *		<li>Firmware version invalid.</li>
 *	</ul>
 *</p>
 */
class EventsManager {
	/**
	 * Shared instance; it is created or updated only inside initialise, under the class lock.
	 */
	private static EventsManager instance;
	/**
	 * Read each time a request is built or sent, so a later initialise call affects every event
	 * submitted after it.
	 */
	private TerminalSettings config;
	
	private EventsManager()
	{
		
	}
	
	private EventsManager(TerminalSettings config)
	{
		this.config = config;
	}

	/**
	 * Fills the request header from the current settings: product name, version, gateway terminal
	 * id and transaction key. The caller's fields are attached as extended properties and the type
	 * is set to Event.
	 */
	private ElnoFenRequest buildEvent(ArrayList<CustomField> eventDetails)
	{
		ElnoFenRequest request = new ElnoFenRequest();
		
		request.setSoftwareName(TerminalSettings.getProductName());
		request.setSoftwareVersion(TerminalSettings.getVersion());
		request.setTerminalId(config.getGatewayTerminalId());
		request.setTransactionKey(config.getTransactionKey());
		request.setExtendedProperties(eventDetails);
		request.setRequestType(MessageType.Event);
		
		return request;
	}

	/**
	 * Throws IllegalStateException until initialise has been called at least once.
	 */
	public static EventsManager getInstance()
	{
		if(!EventsManager.isInitialised())
			throw new IllegalStateException("P2PE Events Manager has not been initialised");

		return instance;	
	}
	
	private void submitEvent(final ElnoFenRequest request)
	{
		final RequestBuilder builder = new RequestBuilder(this.config);
		// Serialized here, before the thread starts, so the queued offline copy holds the exact
		// XML that was sent.
		String xml = builder.serialize(request);
		final OfflineRequest offlineRequest = new OfflineRequest();

		offlineRequest.setDateTime(RequestUtils.formatDate(new Date()));
		offlineRequest.setRequestXml(xml);
		offlineRequest.setStatus(RequestState.Pending);
		offlineRequest.setType(RequestType.DeviceEvent);
		offlineRequest.setServerUrl(config.getServerUrl());
		offlineRequest.setServerTimeout(config.getServerTimeout());

		// A new thread for each event; the caller never waits and gets no result. Reply entries
		// other than the communication error are ignored.
		Thread task = new Thread()
	    {
	        @Override
	        public void run()
	        {
	            GatewayResponse response = builder.queryTransaction(offlineRequest);

	            if (response.getReceipts().size() > 0)
	            {
	                for (NamedValue item : response.getReceipts())
	                {
	                	// If no connection to server, try and store the event in offline store.
	                    if (item == ErrorCode2.serverCommunicationError)
	                    {
	                        OfflineStore store = OfflineStore.getInstance();

	                        try
	                        {
	                            store.insertOfflineQueue(offlineRequest);
	                        } catch (VersionException e)
	                        {
	                            // A VersionException is only printed, so the event is neither sent
	                            // nor stored.
	                            e.printStackTrace();
	                        }
	                    }
	                }
	            }
	        }
	    };

	    task.start();
	}
	
	/**
	 * Initialises the P2PE Events manager, or replaces its settings if already initialised.
	 * @param config the terminal settings to use
	 */
	public static void initialise(TerminalSettings config)
	{
		synchronized (EventsManager.class)
		{
			if (instance == null)
				instance = new EventsManager(config);
			else
				instance.config = config;
		}
	}

	/**
	 * Whether the events manager has been initialised.
	 */
	public static boolean isInitialised()
	{
		synchronized (EventsManager.class)
		{
			return instance != null;
		}
	}

	/**
	 * Fourteen digits: year, month, day, 24-hour hour, minute and second, in the default time
	 * zone. A new formatter is made on each call because SimpleDateFormat is not thread-safe.
	 */
	static String timestamp()
	{
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
	
	private String deviceId()
	{
		// Joins model and serial number with a hyphen; model "M1" with serial "123" gives
		// "M1-123".
		return String.format("%s-%s", config.getPoiInformation().getModel(), config.getPoiInformation().getSerialNumber());
	}
	
	/**
	 * An unknown device has been communicated with.
	 * @param deviceName The name/identifier of the device.
	 */
	void reportUnknownDevice(String deviceName)
	{
		// Uses the caller's device name instead of deviceId, since the unknown device is not this
		// terminal.
		ArrayList<CustomField> fields = new ArrayList<CustomField>();
		
		fields.add(new CustomField("event-id","device_unknown"));
		fields.add(new CustomField("event-dt", timestamp()));
		fields.add(new CustomField("event-device", deviceName));
		
		submitEvent(buildEvent(fields));
	}
		
	/**
	 * Security failure. Report any encrypted configuration file which is corrupt. 
	 */
	void reportSecurityFailure(String configurationType, String version, String expectedFmv)
	{
		ArrayList<CustomField> fields = new ArrayList<CustomField>();
		
		fields.add(new CustomField("event-id","device_security_failure"));
		fields.add(new CustomField("event-dt", timestamp()));
		fields.add(new CustomField("event-configuration-type", configurationType));
		fields.add(new CustomField("event-version", version));
		fields.add(new CustomField("event-version-expected", expectedFmv));
		fields.add(new CustomField("event-device", deviceId()));
		
		submitEvent(buildEvent(fields));
	}
	
	/**
	 * Report an encryption failure.
	 */
	void reportEncryptionFailure(String summary)
	{
		ArrayList<CustomField> fields = new ArrayList<CustomField>();
		
		fields.add(new CustomField("event-id","device_encryption_failure"));
		fields.add(new CustomField("event-dt", timestamp()));
		fields.add(new CustomField("event-error", summary));
		fields.add(new CustomField("event-device", deviceId()));
		submitEvent(buildEvent(fields));
	}
	
	/**
	 * Report that a firmware version is suspect.
	 */
	void reportFirmwareChange(String typeSource, String version, String expectedVersion)
	{
		ArrayList<CustomField> fields = new ArrayList<CustomField>();
		
		fields.add(new CustomField("event-id", "device_firmware_change"));
		fields.add(new CustomField("event-dt", timestamp()));
		fields.add(new CustomField("event-firmware-type", typeSource));
		fields.add(new CustomField("event-version", version));
		fields.add(new CustomField("event-version-expected", expectedVersion));
		fields.add(new CustomField("event-device", deviceId()));
		
		submitEvent(buildEvent(fields));
	}
}
