/*
 * Builds terminal configuration from XML read with a pull parser, keeping one entry per reader
 * mode plus common values and attributes. The common values and attributes come from a Terminal
 * element under a Config of unrecognised type. Each Config element sets currentTerminal, and later
 * Terminal, application and Drl elements attach to the entry for that mode, so a Config must come
 * before them. Lookups pick the entry with the matching mode, try an application TagConfig whose
 * name is a prefix of the AID, then that entry's terminal values, then the common ones. parse
 * returns null whenever parseXml reports failure.
 */
package emv.terminal;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses XML formatted terminal configuration.
 */

class TerminalConfigParser {
	/**
	 * Populate all data members. null if parsing fails. No validation is applied (account codes not checked).
	 * @param xml Configuration XML as string.
	 * @return Parsed configuration or null if parse failed.
	 */
	static TerminalConfigParser parseUnvalidated(String xml) {
		// With no validator, addAid keeps every application.
		return parse(xml, null);
	}

	/**
	 * Populate all data members. Validation is applied using specified validator.
	 * @param xml Configuration XML as string.
	 * @param validator Account validator.
	 * @return Parsed configuration or null if parsing fails.
	 */
	static TerminalConfigParser parse(String xml, MerchantAccountSet validator) {
		TerminalConfigParser ret = new TerminalConfigParser(validator);
		if (ret.parseXml(xml)) {
			return ret;
		} else {
			return null;
		}
	}

	private TerminalConfigParser(MerchantAccountSet validator) {
		this.validator = validator;
	}

	/**
	 * Parse the transaction type from the element name. Names of the form Application.&lt;type&gt; give the
	 * matching type. A bare "Application" gives SALE. Any other format results in a null type.
	 * @param name The element name read from the configuration XML.
	 * @return The correct transaction type, or null if parse fails.
	 */
	private TagConfig.TransactionType detectTransactionType(String name) {
		if (name == null) {
			return null;
		}

		if (name.length() == 0) {
			return null;
		}

		if (name.toLowerCase(Locale.US).startsWith("application")) {
			// A name with no dot gives one part, so ApplicationX also yields SALE; only the second
			// part is compared, so any third part is ignored.
			String[] split = name.split("\\.");
			if (split.length == 1) {
				return TagConfig.TransactionType.SALE;
			} else if (split.length > 1) {
				if (split[1].equalsIgnoreCase(TagConfig.TransactionType.SALE.label)) {
					return TagConfig.TransactionType.SALE;
				}

				if (split[1].equalsIgnoreCase(TagConfig.TransactionType.REFUND.label)) {
					return TagConfig.TransactionType.REFUND;
				}
			}
		}

		return null;
	}

	String getVersion() {
		return version;
	}

	/**
	 * The key is lowercased, so stored keys are found only if they are lowercase. The mode's own
	 * value wins over the common one, and if no entry has the mode the result is null even when
	 * the common values hold the key.
	 */
	String getValue(String key, TerminalConfigParser2.ReaderMode mode) {
		if (key == null) {
			return null;
		}

		String keyLower = key.toLowerCase(Locale.US);

		for (TerminalConfigParser2 entry : terminals) {
			if (entry.getMode() == mode) {
				if (entry.getTerminalTags() != null && entry.getTerminalTags().containsKey(keyLower)) {
					return entry.getTerminalTags().get(keyLower);
				} else if (commonValues.containsKey(keyLower)) {
					return commonValues.get(keyLower);
				}
			}
		}

		return null;
	}

	/**
	 * Searches entries of every mode. The first TagConfig whose name is a case-insensitive prefix
	 * of the AID wins, and its lookupTag result is returned even when null, without further
	 * fallback; for example, a config named A000000003 matches A0000000031010.
	 */
	String getAidValue(String aid, String key) {
		for (TerminalConfigParser2 entry : terminals) {
			for (TagConfig tag : entry.getSubItems()) {
				// Ignore case when matching the configuration name.
				if (aid.toLowerCase(Locale.ENGLISH).startsWith(tag.getName().toLowerCase(Locale.ENGLISH))) {
					return tag.lookupTag(key);
				}
			}
		}

		return null;
	}

	String getTransactionValue(String aid, String key, TerminalConfigParser2.ReaderMode mode) {
		return getTransactionValueByType(aid, key, mode, TagConfig.TransactionType.SALE);
	}

	/**
	 * Takes the first TagConfig whose name is a prefix of the AID, whose tag map holds the
	 * lowercased key and whose type matches. Otherwise it falls back to the mode's terminal
	 * values, then the common values. Presence is tested with the lowercased key, but lookupTag
	 * receives the key as given.
	 */
	String getTransactionValueByType(String aid, String key, TerminalConfigParser2.ReaderMode mode, TagConfig.TransactionType type) {
		for (TerminalConfigParser2 entry : terminals) {
			if (entry.getMode() == mode) {
				String keyLower = key.toLowerCase(Locale.US);

				for (TagConfig tag : entry.getSubItems()) {
					// Ignore case when matching the configuration name.
					if (aid.toLowerCase(Locale.ENGLISH).startsWith(tag.getName().toLowerCase(Locale.ENGLISH)) &&
							tag.getTags().containsKey(keyLower) && tag.getType() == type) {
						return tag.lookupTag(key);
					}
				}

				if (entry.getTerminalTags() != null && entry.getTerminalTags().containsKey(keyLower)) {
					return entry.getTerminalTags().get(keyLower);
				} else if (commonValues.containsKey(keyLower)) {
					return commonValues.get(keyLower);
				}
			}
		}

		return null;
	}

	/**
	 * Reads the attributes of the current start tag. Attribute names are kept as written, so the
	 * lookups by name elsewhere are case-sensitive, unlike element names.
	 */
	HashMap<String, String> readAttributes(XmlPullParser xpp) {
		HashMap<String, String> ret = new HashMap<String, String>();

		for (int i = 0; i < xpp.getAttributeCount(); i++) {
			ret.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));
		}

		return ret;
	}

	/**
	 * An Unknown-mode Terminal replaces commonValues and commonAttributes with its own maps, so a
	 * later one overrides an earlier one completely. For other modes the values go to the existing
	 * entry for that mode, or to a new entry with the same mode and debug flag; n itself is never
	 * stored.
	 */
	void mergeTerminal(TerminalConfigParser2 n) {
		Hashtable<String, String> values = n.getTerminalTags();

		// Merge into current values.
		HashMap<String, String> names = n.getTerminalNames();

		if (n.getMode() == TerminalConfigParser2.ReaderMode.Unknown) {
			commonValues = values;
			commonAttributes = n.getTerminalNames();
		} else {
			// First try merging with existing mode
			for (TerminalConfigParser2 e : terminals) {
				if (e.getMode() == n.getMode()) {
					e.setTerminalTags(values);
					e.setTerminalNames(names);
					return;
				}
			}

			// If cannot merge then append to list
			TerminalConfigParser2 el = new TerminalConfigParser2(n.getMode(), n.isDebug());
			el.setTerminalTags(values);
			el.setTerminalNames(names);
			terminals.add(el);
		}
	}

	/**
	 * term is currentTerminal, so a Drl needs an earlier Config element; the entry for term's mode
	 * is reused or created.
	 */
	void addDrl(DrlConfig n, TerminalConfigParser2 term) {
		// First try adding with existing mode
		for (TerminalConfigParser2 e : terminals) {
			if (e.getMode() == term.getMode()) {
				e.addItem(n);
				return;
			}
		}

		// If cannot merge then append to list
		TerminalConfigParser2 el = new TerminalConfigParser2(term.getMode(), term.isDebug());
		el.addItem(n);
		terminals.add(el);
	}

	/**
	 * With a validator, an AID whose card scheme has no account config is skipped; an AID with a
	 * null name bypasses the check.
	 */
	void addAid(TagConfig n, TerminalConfigParser2 term) {
		if (validator != null && n.getName() != null) {
			if (validator.getAccountConfig(CardScheme.forAid(n.getName())) == null) {
				return;
			}
		}

		// First try adding with existing mode
		for (TerminalConfigParser2 e : terminals) {
			if (e.getMode() == term.getMode()) {
				e.addSubItem(n);
				return;
			}
		}

		// If cannot merge then append to list
		TerminalConfigParser2 el = new TerminalConfigParser2(term.getMode(), term.isDebug());
		el.addSubItem(n);
		terminals.add(el);
	}

	/**
	 * Acts only on start tags until END_DOCUMENT. It returns false on parser or read exceptions,
	 * an undetectable transaction type, or a failed TagConfig.parse. A failed readDrl only skips
	 * that Drl.
	 */
	boolean parseXml(String xmlText) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(new StringReader(xmlText));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					// XML Config Group version identifier {version="major.minor"}
					if (xpp.getName().equalsIgnoreCase("ConfigGroup")) {
						HashMap<String, String> attributes = readAttributes(xpp);
						if (attributes.containsKey("version")) {
							version = attributes.get("version");
						}
					}
					// Process <Config>
					else if (xpp.getName().equalsIgnoreCase("Config")) {
						HashMap<String, String> attrs = readAttributes(xpp);

						// EMV or Magstripe with a missing or other interface leaves mode null; any
						// other type maps to Unknown, whose Terminal feeds the common values.
						TerminalConfigParser2.ReaderMode mode = null;
						if ("EMV".equalsIgnoreCase(attrs.get("type"))) {
							if ("contact".equalsIgnoreCase(attrs.get("interface"))) {
								mode = TerminalConfigParser2.ReaderMode.ContactEMV;
							} else if ("contactless".equalsIgnoreCase(attrs.get("interface"))) {
								mode = TerminalConfigParser2.ReaderMode.ContactlessEMV;
							}
						} else if ("Magstripe".equalsIgnoreCase(attrs.get("type"))) {
							if ("contact".equalsIgnoreCase(attrs.get("interface"))) {
								mode = TerminalConfigParser2.ReaderMode.ContactMag;
							} else if ("contactless".equalsIgnoreCase(attrs.get("interface"))) {
								mode = TerminalConfigParser2.ReaderMode.ContactlessMag;
							}
						} else {
							mode = TerminalConfigParser2.ReaderMode.Unknown;
						}

						// Only state="enabled", in any case, sets debug.
						boolean debug = false;
						if (attrs.containsKey("state") && attrs.get("state") != null && attrs.get("state").equalsIgnoreCase("enabled")) {
							debug = true;
						}

						currentTerminal = new TerminalConfigParser2(mode, debug);
					} else if (xpp.getName().equalsIgnoreCase("Terminal")) {
						currentTerminal.parseTerminal(xpp);

						// A Terminal that yields no tags is not merged.
						if (currentTerminal.getTerminalTags() != null) {
							mergeTerminal(currentTerminal);
						}
					} else if (TagConfig.isKnownTag(xpp.getName())) {
						String name = null;
						boolean isPartial = false;
						boolean isCommonDebit = false;

						HashMap<String, String> attributes = readAttributes(xpp);
						if (attributes.get("aid") != null) {
							name = attributes.get("aid");
							isPartial = attributes.containsKey("selectionIndicator")
									&& "partial".equalsIgnoreCase(attributes.get("selectionIndicator"));
							isCommonDebit = attributes.containsKey("isCommonDebit")
									&& "true".equalsIgnoreCase(attributes.get("isCommonDebit"));
						}
						// The type is checked even when aid is absent, so any such element with an
						// undetectable type aborts the whole parse.
						TagConfig.TransactionType type = detectTransactionType(xpp.getName());
						if (type == null) {
							timber.log.Timber.w("Failed to detect transaction type");
							return false;
						}

						// Both aid and name are needed; otherwise the element is skipped without
						// failing.
						if (name != null && attributes.get("name") != null) {
							TagConfig config = new TagConfig(name, attributes.get("name"), type, isPartial, isCommonDebit);
							if (!config.parse(xpp)) {
								return false;
							}

							addAid(config, currentTerminal);
						}
					} else if (xpp.getName().equalsIgnoreCase("Drl")) {
						HashMap<String, String> attributes = readAttributes(xpp);

						String name = null;
						if (attributes.get("apid") != null) {
							name = attributes.get("apid");
						}

						if (name != null && attributes.get("name") != null) {
							currentDrl = new DrlConfig(name, attributes.get("name"));
							if (currentDrl.readDrl(xpp)) {
								addDrl(currentDrl, currentTerminal);
							}
						}
					}
				}

				eventType = xpp.next();
			}
			return true;
		} catch (XmlPullParserException e) {
			timber.log.Timber.w(e, "Failed to parse TerminalConfiguration.xml");
		} catch (IOException e) {
			timber.log.Timber.w(e, "Failed to read TerminalConfiguration.xml");
		}

		return false;
	}

	/**
	 * Unlike getValue, the key is used as given, so matching is case-sensitive; the mode's
	 * attributes win over the common ones, and the result is null when no entry has the mode.
	 */
	String getAttribute(String key, TerminalConfigParser2.ReaderMode mode) {
		for (TerminalConfigParser2 entry : terminals) {
			if (entry.getMode() == mode) {
				if (entry.getTerminalNames() != null && entry.getTerminalNames().containsKey(key)) {
					return entry.getTerminalNames().get(key);
				} else if (commonAttributes.containsKey(key)) {
					return commonAttributes.get(key);
				}
			}
		}

		return null;
	}

	String getAttributeForType(String aid, String name, TerminalConfigParser2.ReaderMode mode) {
		return getAttributeByType(aid, name, mode, TagConfig.TransactionType.SALE);
	}

	/**
	 * Same order as getTransactionValueByType, but over named tags and attributes, with the name
	 * matched case-sensitively.
	 */
	String getAttributeByType(String aid, String name, TerminalConfigParser2.ReaderMode mode, TagConfig.TransactionType type) {
		for (TerminalConfigParser2 entry : terminals) {
			if (entry.getMode() == mode) {
				for (TagConfig tag : entry.getSubItems()) {
					if (aid.toLowerCase(Locale.ENGLISH).startsWith(tag.getName().toLowerCase(Locale.ENGLISH)) &&
							tag.getNamedTag(name) != null && tag.getType() == type) {
						return tag.getNamedTag(name);
					}
				}

				if (entry.getTerminalNames() != null && entry.getTerminalNames().containsKey(name)) {
					return entry.getTerminalNames().get(name);
				} else if (commonAttributes.containsKey(name)) {
					return commonAttributes.get(name);
				}
			}
		}

		return null;
	}

	/**
	 * Ignores reader mode; the key is lowercased as in getValue.
	 */
	String getCommonValue(String key) {
		if (key == null) {
			return null;
		}

		key = key.toLowerCase(Locale.US);
		if (commonValues.containsKey(key)) {
			return commonValues.get(key);
		}

		return null;
	}

	/**
	 * Ignores reader mode; the key is matched exactly.
	 */
	String getCommonAttribute (String key) {
		if (key == null) {
			return null;
		}

		if (commonAttributes.containsKey(key)) {
			return commonAttributes.get(key);
		}

		return null;
	}

	/**
	 * Parse cursor: the entry started by the most recent Config element.
	 */
	TerminalConfigParser2 currentTerminal;
	DrlConfig currentDrl;

	/**
	 * Each mode appears at most once, because mergeTerminal, addDrl and addAid each reuse an
	 * existing entry before appending.
	 */
	ArrayList<TerminalConfigParser2> terminals = new ArrayList<>();
	/**
	 * Empty until an Unknown-mode Terminal replaces it.
	 */
	Hashtable<String, String> commonValues = new Hashtable<>();
	HashMap<String, String> commonAttributes = new HashMap<>();

	private MerchantAccountSet validator;
	/**
	 * Taken from the ConfigGroup version attribute; null if none was given.
	 */
	String version;
}
