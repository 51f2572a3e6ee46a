/*
 * Holds one named configuration block: transaction type, cancel and PIN flags, and two maps of tag
 * values. parse fills the maps from an XmlPullParser. Before parse is called, the parser must sit
 * on the opening tag of a known block element. Instances sort with longer names first.
 */
package emv.terminal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class TagConfig implements Comparable {
	public static enum TransactionType {
		SALE("Sale"), REFUND("Refund");
		
		String label;
		
		TransactionType(String label)
		{
			this.label = label;
		}
	}
	
	/**
	 * Element names that open or close a block; they are matched case-insensitively.
	 */
	private static ArrayList<String> KNOWN_TAGS = new ArrayList<String>();
	static {
		KNOWN_TAGS.add("Application");
		KNOWN_TAGS.add("Application.Sale");
		KNOWN_TAGS.add("Application.Refund");
		
	}
	
	private boolean cancellable;
	private boolean requiresPin;
	private TransactionType type;
	private String name;
	private String code;
	private HashMap<String, String> tags;
	private HashMap<String, String> namedTags;

	TagConfig(String name, String code, TransactionType type, boolean cancellable, boolean requiresPin)
	{
		this.tags = new HashMap<String, String>();
		this.namedTags = new HashMap<String, String>();
		this.name = name;
		this.code = code;
		this.cancellable = cancellable;
		this.requiresPin = requiresPin;		
		this.type = type;
	}

	TagConfig(String name, String code)
	{
		this(name, code, TransactionType.SALE, false, false);
	}

	/**
	 * @return the cancellable
	 */
	public boolean isCancellable() {
		return cancellable;
	}

	/**
	 * @return the requiresPin
	 */
	public boolean isRequiresPin() {
		return requiresPin;
	}

	/**
	 * @return the type
	 */
	public TransactionType getType() {
		return type;
	}

	/**
	 * The prefix match is case-sensitive, and an empty prefix returns every sub-item.
	 */
	public static List<TagConfig> filterByPrefix(TerminalConfigParser2 terminalConfigParser, String prefix)
	{
		List<TagConfig> ret = new ArrayList<TagConfig>();

		for (TagConfig tag : terminalConfigParser.getSubItems())
			if (tag.getName().startsWith(prefix))
				ret.add(tag);

		return ret;
	}

	public static Comparator<TagConfig> BY_LENGTH = new Comparator<TagConfig>()
	{
		@Override
		public int compare(TagConfig n, TagConfig n1)
		{
			return n.compareByLength(n1);
		}
	};


	static boolean isKnownTag(String tagName)
	{
		for (String name : KNOWN_TAGS)
			if (name.equalsIgnoreCase(tagName))
				return true;

		return false;
	}

	/**
	 * String.replace removes every "0x", not only the leading one: "0x9f02" becomes "9f02". Null
	 * passes through unchanged.
	 */
	private String normalizeId(String id)
	{
		if (id != null && id.startsWith("0x"))
			id = id.replace("0x", "");

		return id;
	}

	@Override
	public int compareTo(Object arg0)
	{
		return compareByLength((TagConfig)arg0);
	}

	/**
	 * Longer names sort first. For this = "Application" (11) and n = "Application.Sale" (16), the
	 * result is 5, so this sorts after n. Names of equal length compare as equal.
	 */
	public int compareByLength(TagConfig n)
	{
		return n.name.length() - this.name.length();
	}

	public String getName()
	{
		return name;
	}

	String lookupTag(String id)
	{
		// Lowercased before normalizing, so "0X9F02" becomes "0x9f02" and then "9f02", which
		// matches the keys stored by readTag. A null id throws.
		return tags.get(normalizeId(id.toLowerCase(Locale.US)));
	}

	public void putTag(String tag, String value) {
		this.tags.put(tag, value);
	}

	public void putAllTags(HashMap<String, String> tags) {
		this.tags.putAll(tags);
	}

	boolean parse(XmlPullParser xPrsr)
	{
		try
		{
			int event = xPrsr.getEventType();
			String nodeName;

			// Also returns false when the parser is not on a named element, because
			// isKnownTag(null) is false.
			if (!isKnownTag(xPrsr.getName()))
				return false;

			while (true)
			{
				if (event == XmlPullParser.START_TAG)
				{
					readTag(xPrsr);
				}
				else if (event == XmlPullParser.END_TAG)
				{
					nodeName = xPrsr.getName();

					// The first closing tag of any known name ends the block, even when it closes
					// a known element nested inside.
					if (isKnownTag(nodeName))
						return true;
				}

				event = xPrsr.next();
			}
		} catch (XmlPullParserException e)
		{

		} catch (IOException e)
		{

		}

		return false;
	}

	String getNamedTag(String name)
	{
		return namedTags.get(name);
	}

	HashMap<String, String> readAttributes(XmlPullParser parser)
	{
		HashMap<String, String> attrs = new HashMap<String, String>();

		for (int i = 0; i < parser.getAttributeCount(); i++)
			attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));

		return attrs;
	}

	public HashMap<String, String> getTags()
	{
		return tags;
	}

	void readTag(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		// Elements without attributes are skipped entirely.
		if (parser.getAttributeCount() > 0)
		{
			HashMap<String, String> attrs = readAttributes(parser);

			if (parser.getName().equalsIgnoreCase("Tag"))
			{
				// nextText consumes the element text and leaves the parser on its closing tag.
				// Values are always stored lowercase; ids are also lowercased and normalized. A
				// Tag with both id and name attributes is stored in both maps.
				String val = parser.nextText();

				if (attrs.containsKey("id"))
					tags.put(normalizeId((attrs.get("id")).toLowerCase(Locale.US)), val.toLowerCase(Locale.US));

				if (attrs.containsKey("name"))
					namedTags.put(attrs.get("name"), val.toLowerCase(Locale.US));
			}
		}
	}
}
