package zycj.ktc.network.codec;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 编码后的内容：缓冲区及其中数据的字节长度
 */
public class EncodedContent {

	private IoBuffer buffer;
	private int length;

	public IoBuffer getBuffer() {
		return buffer;
	}

	public void setBuffer(IoBuffer buffer) {
		this.buffer = buffer;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
