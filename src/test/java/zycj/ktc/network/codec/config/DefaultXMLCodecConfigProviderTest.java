/*
 * Checks how DefaultXMLCodecConfigProvider builds a CodecConfig, both from codec.xml and
 * codec1.xml looked up by name and from in-memory XML that must fail to load. Each failure is
 * expected as a RuntimeException and identified by its message text or its cause.
 */
package zycj.ktc.network.codec.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import zycj.ktc.tclient.MobileLoginResult;

public class DefaultXMLCodecConfigProviderTest {

	@Test
	public void shippedFilesGiveTheLogonMessage() {
		// Runs the provider's main with no arguments first, so this test also fails if that entry
		// point throws.
		DefaultXMLCodecConfigProvider.main(new String[0]);
		CodecConfig config = new DefaultXMLCodecConfigProvider("codec.xml", "codec1.xml").getConfig();

		// findDefinition takes a message id and a reply code. Here -1 gives the request of message
		// 1, and 0 gives the reply with code 0.
		MessageDefinition request = config.getMessageConfig().findDefinition(1, -1);
		assertEquals("map", request.getType());
		assertEquals("principal", request.getProperties().get(0).getName());
		assertEquals("password", request.getProperties().get(1).getName());
		MessageDefinition reply = config.getMessageConfig().findDefinition(1, 0);
		String typeName = config.getTypeConfig().getTypeName(reply.getTypeRef());
		assertEquals(MobileLoginResult.class, config.getTypeAliasRegistry().resolveAlias(typeName));
		assertEquals(12, config.getTypeConfig().getMapping("MobileLoginResult").getProperties().size());
	}

	@Test
	public void duplicateMessageIdIsRejected() {
		String messages = "<codec-config><message id=\"7\"><request type=\"string\"/></message></codec-config>";
		try {
			// The same XML twice: each stream is valid alone, so only merging them can bring up
			// the duplicate id 7.
			new DefaultXMLCodecConfigProvider(new InputStream[] { xml(messages), xml(messages) });
			fail("duplicate id accepted");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Duplicate message id found : 7"));
		}
	}

	@Test
	public void nonNumericMessageIdIsRejected() {
		try {
			new DefaultXMLCodecConfigProvider(xml("<codec-config><message id=\"logon\"/></codec-config>"));
			fail("non-numeric id accepted");
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
	}

	private static InputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}
}
