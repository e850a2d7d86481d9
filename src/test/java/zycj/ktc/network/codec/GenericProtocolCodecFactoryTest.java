/*
 * Round-trips DataMessage values through the encoder and decoder of a GenericProtocolCodecFactory
 * built from an inline XML codec config. The cases cover nested POJOs, arrays, maps, strings,
 * dates, booleans and byte arrays, plain and encrypted. They also cover the XML transport format
 * and a heartbeat frame built by hand. roundTrip works on an in-memory ProtocolCodecSession and
 * gives the decoder the frame in two pieces.
 */
package zycj.ktc.network.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.junit.Test;

import zycj.ktc.network.DataMessage;
import zycj.ktc.network.codec.config.DefaultXMLCodecConfigProvider;

public class GenericProtocolCodecFactoryTest {

	/**
	 * The config names the nested classes as T$Car and T$Owner, the '$' form Java uses for nested
	 * class names.
	 */
	private static final String T = GenericProtocolCodecFactoryTest.class.getName();
	/**
	 * Owner refers to Car both singly and as 'Car[]'. Message 10 picks its reply by code: 0 gives
	 * a map of a long and a string, 130 a Car array, and 131 a string array.
	 */
	private static final String CONFIG = "<codec-config>"
			+ "<type id='Car' class='" + T + "$Car'><property name='plate' type='string'/>"
			+ "<property name='seats' type='int'/></type>"
			+ "<type id='Owner' class='" + T + "$Owner'><property name='name' type='string'/>"
			+ "<property name='car' type-ref='Car'/><property name='cars' type-ref='Car[]'/>"
			+ "<property name='born' type='date'/><property name='vip' type='boolean'/>"
			+ "<property name='photo' type='byte[]'/></type>"
			+ "<message id='10'><request type-ref='Owner'/>"
			+ "<reply code='0' type='map'><property name='count' type='long'/><property name='note' type='string'/></reply>"
			+ "<reply code='130' type-ref='Car[]'/><reply code='131' type='string[]'/></message>"
			+ "</codec-config>";

	/**
	 * JUnit builds one instance per test method, so each test gets its own factory and no codec
	 * state carries over.
	 */
	private GenericProtocolCodecFactory factory = new GenericProtocolCodecFactory(
			new DefaultXMLCodecConfigProvider(new ByteArrayInputStream(CONFIG.getBytes(StandardCharsets.UTF_8))));

	@Test
	public void pojoWithNestedTypeAndArrayPlainAndEncrypted() throws Exception {
		// The whole check runs twice with the same content, once plain and once encrypted.
		for (byte encrypted : new byte[] { DataMessage.UNENCRYPTED, DataMessage.ENCRYPTED }) {
			Owner owner = new Owner();
			owner.setName("李四");
			owner.setCar(car("皖A12345", 5));
			owner.setCars(new Car[] { car("皖B1", 2), car("皖C22", 7) });
			owner.setBorn(new Date(1234567890L));
			owner.setVip(true);
			owner.setPhoto(new byte[600]); // several RSA blocks when encrypted
			// A non-zero last byte shows that the tail of a long array survives the trip, not only
			// its length.
			owner.getPhoto()[599] = 9;
			DataMessage request = new DataMessage(10);
			request.setSessionId(77L);
			request.setIsEncrypted(encrypted);
			request.setContent(owner);

			DataMessage decoded = roundTrip(request);
			assertEquals(DataMessage.REQUEST, decoded.getFlag());
			assertEquals(DataMessage.REPLYCODE_NA, decoded.getReplyCode());
			assertEquals(77L, decoded.getSessionId());
			assertEquals(encrypted, decoded.getIsEncrypted());
			Owner back = (Owner) decoded.getContent();
			assertEquals("李四", back.getName());
			assertCar(back.getCar(), "皖A12345", 5);
			assertEquals(2, back.getCars().length);
			assertCar(back.getCars()[1], "皖C22", 7);
			assertEquals(1234567890L, back.getBorn().getTime());
			assertTrue(back.isVip());
			assertArrayEquals(owner.getPhoto(), back.getPhoto());

			owner.setCars(null); // written as an empty array, read back as null
			assertNull(((Owner) roundTrip(request).getContent()).getCars());
		}
	}

	@Test
	public void repliesChooseTheirDefinitionByReplyCode() throws Exception {
		DataMessage cars = reply(130, new Car[] { car("皖D4", 4) }); // a code above 127 is read unsigned
		DataMessage decoded = roundTrip(cars);
		assertEquals(DataMessage.REPLY, decoded.getFlag());
		assertEquals(130, decoded.getReplyCode());
		assertCar(((Car[]) decoded.getContent())[0], "皖D4", 4);
		String[] blanks = { "", "" }; // elements of no bytes
		assertArrayEquals(blanks, (String[]) roundTrip(reply(131, blanks)).getContent());

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("count", 42L);
		map.put("note", "已付");
		// The map compares equal only if count comes back as a Long, as the config types it. An
		// Integer 42 would not equal 42L.
		assertEquals(map, roundTrip(reply(0, map)).getContent());
	}

	@Test
	public void xmlFormatIsGbkTextAndMayBeEncrypted() throws Exception {
		// The 400 non-ASCII characters make a long body, since each takes more than one byte in
		// any ASCII-compatible encoding.
		char[] filler = new char[400];
		Arrays.fill(filler, '停');
		DataMessage xml = new DataMessage(99); // XML needs no codec config entry
		xml.setTransportFormat((byte) 2);
		xml.setIsEncrypted(DataMessage.ENCRYPTED);
		xml.setContent("<park>" + new String(filler) + "</park>");
		assertEquals(xml.getContent(), roundTrip(xml).getContent());
	}

	@Test
	public void heartbeatFrameIsRead() throws Exception {
		// 26 bytes is 2+1+1+8+4+1+4+1+4, the sum of the puts below. flip then sets position 0 and
		// limit 26, ready for reading.
		IoBuffer heartbeat = IoBuffer.allocate(26); // as TCSimpleClient writes it
		heartbeat.putShort((short) 0xA88B).put((byte) 1).put((byte) 1).putLong(5L).putInt(0).put((byte) 0)
				.putInt(8).put((byte) 0).putInt(0).flip();
		ProtocolCodecSession session = new ProtocolCodecSession();
		// Fed straight to the decoder with no encoder, so only the decoder's reading of these
		// bytes is checked.
		factory.getDecoder(session).decode(session, heartbeat, session.getDecoderOutput());
		DataMessage data = (DataMessage) session.getDecoderOutputQueue().poll();
		assertEquals(0, data.getType());
		assertEquals(5L, data.getSessionId());
		assertNull(data.getContent());
	}

	/** Encodes, then decodes the frame in two halves: the first half alone gives nothing. */
	private DataMessage roundTrip(DataMessage message) throws Exception {
		ProtocolCodecSession session = new ProtocolCodecSession();
		factory.getEncoder(session).encode(session, message, session.getEncoderOutput());
		// The encoder writes the whole frame as one IoBuffer. Copying it into an array lets it be
		// split at any byte.
		IoBuffer frame = (IoBuffer) session.getEncoderOutputQueue().poll();
		byte[] bytes = new byte[frame.remaining()];
		frame.get(bytes);
		ProtocolDecoder decoder = factory.getDecoder(session);
		// accumulate as on TCP (the dummy session's transport has no fragmentation)
		((CumulativeProtocolDecoder) decoder).setTransportMetadataFragmentation(false);
		// For an odd length the second piece gets the extra byte; for example, 51 bytes split into
		// 25 and 26.
		int half = bytes.length / 2;
		decoder.decode(session, IoBuffer.wrap(bytes, 0, half), session.getDecoderOutput());
		assertTrue(session.getDecoderOutputQueue().isEmpty());
		decoder.decode(session, IoBuffer.wrap(bytes, half, bytes.length - half), session.getDecoderOutput());
		DataMessage decoded = (DataMessage) session.getDecoderOutputQueue().poll();
		// Type and id are checked here on every round trip, so callers assert only the rest.
		assertEquals(message.getType(), decoded.getType());
		assertEquals(message.getId(), decoded.getId());
		return decoded;
	}

	private static DataMessage reply(int code, Object content) {
		// Type 10 makes the decoder look among message 10's reply definitions, and the reply code
		// then picks one of them.
		DataMessage reply = new DataMessage(10);
		reply.setId(4);
		reply.setFlag(DataMessage.REPLY);
		reply.setReplyCode(code);
		reply.setContent(content);
		return reply;
	}

	private static Car car(String plate, int seats) {
		Car car = new Car();
		car.setPlate(plate);
		car.setSeats(seats);
		return car;
	}

	private static void assertCar(Car car, String plate, int seats) {
		assertEquals(plate, car.getPlate());
		assertEquals(seats, car.getSeats());
	}

	/**
	 * Static, so it can be created without an outer instance. Its properties match the config's
	 * plate and seats entries by name.
	 */
	public static class Car {
		private String plate;
		private int seats;

		public String getPlate() {
			return plate;
		}

		public void setPlate(String plate) {
			this.plate = plate;
		}

		public int getSeats() {
			return seats;
		}

		public void setSeats(int seats) {
			this.seats = seats;
		}
	}

	/**
	 * Its properties match the Owner entry in CONFIG by name, one for each kind of value covered.
	 */
	public static class Owner {
		private String name;
		private Car car;
		private Car[] cars;
		private Date born;
		private boolean vip;
		private byte[] photo;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Car getCar() {
			return car;
		}

		public void setCar(Car car) {
			this.car = car;
		}

		public Car[] getCars() {
			return cars;
		}

		public void setCars(Car[] cars) {
			this.cars = cars;
		}

		public Date getBorn() {
			return born;
		}

		public void setBorn(Date born) {
			this.born = born;
		}

		public boolean isVip() {
			return vip;
		}

		public void setVip(boolean vip) {
			this.vip = vip;
		}

		public byte[] getPhoto() {
			return photo;
		}

		public void setPhoto(byte[] photo) {
			this.photo = photo;
		}
	}
}
