/*
 * Builds one CodecConfig by SAX-parsing one or more XML codec definitions, found as system
 * class-path resources or passed in as streams. Each constructor stores the streams and calls
 * init. init feeds every stream in order through one XmlConfigHandler bound to a single new
 * CodecConfig, so later files add to what earlier ones defined. Parser and I/O failures are
 * rethrown unchecked, and every non-null stream is closed afterwards.
 */
package zycj.ktc.network.codec.config;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * <p>Default Codec Configuration Provider</p>
 */
public class DefaultXMLCodecConfigProvider implements CodecConfigProvider {

	public CodecConfig codecConfig;

	private InputStream[] in;

	public DefaultXMLCodecConfigProvider(String configFile) {
		in = new InputStream[1];
		in[0] = ClassLoader.getSystemResourceAsStream(configFile);
		init();
	}

	public DefaultXMLCodecConfigProvider(String... configFile) {
		in = new InputStream[configFile.length];
		for (int i = 0; i < configFile.length; i++) {
			in[i] = ClassLoader.getSystemResourceAsStream(configFile[i]);
		}
		init();
	}

	public DefaultXMLCodecConfigProvider(InputStream input) {
		in = new InputStream[1];
		in[0] = input;
		init();
	}

	public DefaultXMLCodecConfigProvider(InputStream[] in) {
		this.in = in;
		init();
	}

	private void init() {
		try {
			// Create a SAXParser
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// no external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			XmlConfigHandler handler = new XmlConfigHandler();
			reader.setContentHandler(handler);
			codecConfig = new CodecConfig();
			handler.setConfig(codecConfig);
			// Streams are parsed in array order into the same config, so a message id defined in
			// two files throws from MessageConfig.addMapping, while a repeated type id replaces
			// the earlier one.
			for (int i = 0; i < in.length; i++) {
				reader.parse(new InputSource(in[i]));
			}
		} catch (ParserConfigurationException e) {
			// Checked parser and I/O errors become unchecked, so a constructor fails instead of
			// returning a half-filled config.
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			// Runs on success and failure alike; null entries, such as a resource that was not
			// found, are skipped.
			for (InputStream input : in) {
				try {
					if (input != null) {
						input.close();
					}
				} catch (IOException e) {
					// nothing is left to read from it
				}
			}
		}
	}

	@Override
	public CodecConfig getConfig() {
		return codecConfig;
	}

	public static void main(String[] args) {
		DefaultXMLCodecConfigProvider provider = new DefaultXMLCodecConfigProvider("codec.xml", "codec1.xml");

		provider.getConfig();
	}
}
