package cardswipe.reader;

import java.util.Vector;

/**
 * Stand-in for the settings of one phone model in a reader configuration: the model (device, 5),
 * the lowest SDK version (info, 3) and the settings.
 */
public class ConfigGroup {
    public DeviceInfo device = new DeviceInfo();
    public ParameterSet info = new ParameterSet();
    public Vector<ConfigItem> items = new Vector<>();
}
