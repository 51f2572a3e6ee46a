package emv.terminal;

import java.util.Hashtable;

/**
 * ConfigParser
 * 
 * The parser is used to break a configuration file into
 * discreet objects.
 * 
 */
class ConfigParser
{
  /**
   * Given an ordered byte[] in the form <tag value><space><data value>[|<data value>]
   * with sections separated by '-'.
   * @param b Ordered byte[].
   * @return Sections keyed by their Language_code value, each mapping tag values to data values.
   */
  static Hashtable<String, Hashtable<String, String[]>> parse( byte[] b )
  {
    Hashtable<String, Hashtable<String, String[]>> configObjects = new Hashtable<String, Hashtable<String, String[]>>();
    String config = new String( b );
    // Every '-' starts a new section, including a '-' inside a value.
    String[] configStrings = config.split( "-" );
    for ( int i = 0; i < configStrings.length; ++i )
    {
      Hashtable<String, String[]> aConfigObject = new Hashtable<String, String[]>();
      String[] aConfigTokens = configStrings[i].split( "[\\r\\n]+" );
      for ( int j = 0; j < aConfigTokens.length; ++j )
      {
        // Lines starting with '#' and lines shorter than 3 characters are skipped. Any other line
        // must contain a space, or substring throws for the -1 index.
        if ( !aConfigTokens[j].startsWith( "#" ) && aConfigTokens[j].length() >= 3 )
        {
          aConfigObject.put( aConfigTokens[j].substring( 0, aConfigTokens[j].indexOf( " " ) ), aConfigTokens[j].substring( aConfigTokens[j].indexOf( " " ) + 1, aConfigTokens[j].length() ).split( "\\|" ) );
        }
      }
      // Each section needs a Language_code line, or get returns null and this throws. A later
      // section with the same code replaces the earlier one.
      configObjects.put( aConfigObject.get( "Language_code" )[0], aConfigObject );
    }
    
    return configObjects;
  }
}
