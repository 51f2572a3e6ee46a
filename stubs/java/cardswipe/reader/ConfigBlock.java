package cardswipe.reader;

import java.util.Vector;

/**
 * Stand-in for the list of per-model groups of a reader configuration.
 */
public class ConfigBlock extends Vector<ConfigGroup> {
}
