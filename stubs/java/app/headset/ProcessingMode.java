package app.headset;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the headset reader library's parsed audio configuration: the NAME=VALUE items of a
 * configuration text ("INPUT_SAMPLE_RATE_IN_HZ=48000,INPUT_AUDIO_SOURCE=VRECOG,").
 */
public class ProcessingMode {
    final Map<String, String> items = new LinkedHashMap<>();

    /** Null when the text holds no NAME=VALUE item. */
    static ProcessingMode parse(String text) throws ResponseException {
        ProcessingMode mode = new ProcessingMode();
        for (String item : text.split("[,\\r\\n]")) {
            if (item.trim().isEmpty()) {
                continue;
            }
            String[] keyValue = item.split("=");
            if (keyValue.length != 2 || keyValue[0].trim().isEmpty()) {
                throw new ResponseException("Invalid Configuration:" + item);
            }
            mode.items.put(keyValue[0].trim().toUpperCase(), keyValue[1].trim());
        }
        return mode.items.isEmpty() ? null : mode;
    }
}
