package cardswipe.reader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the swipe reader library's configuration client.
 * processConfig reads a configuration of this form into the document's groups:
 * &lt;Configurations&gt;&lt;Configuration model="XT907" minSdk="101.22"&gt;
 * &lt;Item name="INPUT_WAVE_FORM" value="0"/&gt;&lt;/Configuration&gt;&lt;/Configurations&gt;
 * and answers "OK" or the error. processCommand posts the command, its data and the request's
 * parameters as a form to the address given in info and answers the reply text, or "Error: ..." ;
 * it names no host of its own.
 */
public class CommandProcessor {

    public String processConfig(String configuration, ConfigDocument doc) {
        try {
            Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(configuration.getBytes(StandardCharsets.UTF_8)));
            NodeList groups = xml.getElementsByTagName("Configuration");
            for (int i = 0; i < groups.getLength(); i++) {
                Element element = (Element) groups.item(i);
                ConfigGroup group = new ConfigGroup();
                group.device.set(5, element.getAttribute("model"));
                group.info.set(3, element.getAttribute("minSdk"));
                NodeList items = element.getElementsByTagName("Item");
                for (int j = 0; j < items.getLength(); j++) {
                    Element item = (Element) items.item(j);
                    group.items.add(new ConfigItem(item.getAttribute("name"), item.getAttribute("value")));
                }
                doc.section.block.add(group);
            }
            return "OK";
        } catch (Exception e) {
            return "Error: " + e.getMessage();
        }
    }

    public String processCommand(String command, String data, String info, RequestMessage request, Object extra, int timeout) {
        try {
            StringBuilder form = new StringBuilder();
            form.append("command=").append(URLEncoder.encode(command, "UTF-8"));
            form.append("&data=").append(URLEncoder.encode(data == null ? "" : data, "UTF-8"));
            for (int key = 0; key < 8; key++) {
                form.append("&p").append(key).append('=')
                        .append(URLEncoder.encode(request.body.parameters.get(key).toString(), "UTF-8"));
                form.append("&d").append(key).append('=')
                        .append(URLEncoder.encode(request.body.deviceInfo.get(key).toString(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(info).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return "Error: " + e.getMessage();
        }
    }
}
