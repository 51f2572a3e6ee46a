/*
 * Holds one file description: its name and version, plus a hash and hash type. These last two stay
 * null under the two-argument constructor until setHashInfo supplies them.
 */
package emv.terminal;

class FileEntry {
	private String name;
	private String version;
	private String hash;
	private String hashType;

	FileEntry(String name, String version)
	{
		this.name = name;
		this.version = version;
	}
	
	FileEntry(String name, String version, String hash, String hashType)
	{
		this.name = name;
		this.version = version;
		this.hash = hash;
		this.hashType = hashType;
	}
	
	String getName()
	{
		return name;
	}
	
	void setHashInfo(String hash, String hashType)
	{
		this.hash = hash;
		this.hashType = hashType;
	}
	
	String getVersion()
	{
		return version;
	}

	String getHash()
	{
		return hash;
	}

	String getHashType()
	{
		return hashType;
	}
}
