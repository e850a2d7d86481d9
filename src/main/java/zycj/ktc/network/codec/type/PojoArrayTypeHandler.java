/*
 * Encodes an array of objects as a 4-byte element count, a 1-byte flag and the element bytes, and
 * decodes those bytes back into a typed Java array. Both directions strip "[]" from the type name
 * or type reference to find the element class, its handler and the element properties. Each
 * element then goes through that handler with a derived element definition. With flag 1 the
 * elements carry no lengths and are cut into equal parts, while with flag 0 each element follows
 * its own 4-byte length. An empty or null array is sent as zero bytes, which decodes as null.
 */
package zycj.ktc.network.codec.type;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

import zycj.ktc.network.codec.CodecException;
import zycj.ktc.network.codec.EncodedContent;
import zycj.ktc.network.codec.config.CodecConfig;
import zycj.ktc.network.codec.config.ConfigurationAware;
import zycj.ktc.network.codec.config.MessageDefinition;
import zycj.ktc.network.codec.config.Property;

public class PojoArrayTypeHandler<T> implements TypeHandler<T>,ConfigurationAware {

	/**
	 * Set through setConfiguration, and both decode and encode read it for type names, aliases and
	 * handlers, so it must be set before either runs.
	 */
	private CodecConfig config;
	
	@Override
	public T decode(IoSession session,EncodedContent content, MessageDefinition def) throws  CodecException {
		T array = null;
		if(content.getLength() == 0){
			array =null;
		}else{

			String typeName = def.getType();
			if(typeName == null){
				String typeRef = def.getTypeRef();
				typeName = config.getTypeConfig().getTypeName(typeRef);
			}
			typeName = typeName.replace("[]", "");
			Class elementClz = config.getTypeAliasRegistry().resolveAlias(typeName);
			TypeHandler elementTypeHandler = config.getTypeHandlerRegistry().getTypeHandler(elementClz);
			// 元素的TypeHandler需要配置时先注入配置
			if(elementTypeHandler instanceof ConfigurationAware){
				((ConfigurationAware) elementTypeHandler).setConfiguration(this.config);
			}


			IoBuffer in = content.getBuffer();
			// The count is read first and the flag second, in the same order encode writes them.
			int array_size = in.getInt();
			if (array_size < 0) {
				throw new CodecException("Invalid array size : " + array_size);
			}
			// flag 1: 所有元素长度相同, 元素前没有长度信息
			byte flag = in.get();
			List list = new ArrayList();
			
			//构造元素的MessageDefinition
			MessageDefinition elementDef = new MessageDefinition();
			// The element definition keeps the array's type or type reference with "[]" removed.
			// When a type is given, the array definition's own properties are reused; otherwise
			// they come from the mapping of the element type reference.
			elementDef.setType(def.getType() != null ? def.getType().replace("[]", "") : null);
			elementDef.setTypeRef(def.getTypeRef() != null ? def.getTypeRef().replace("[]", "") : null);
			List<Property> properties;
			if(elementDef.getType() != null){
				properties = def.getProperties();
			}else{
				properties = config.getTypeConfig().getMapping(elementDef.getTypeRef()).getProperties();
			}
			elementDef.setProperties(properties);
			
			if(flag == 1){
				// Removing the 4-byte count and the 1-byte flag leaves the element bytes. For
				// example, 29 bytes with a count of 3 leave 24, so each element is 8 bytes.
				int contentLength = content.getLength() - 5;
				int elementLength = array_size > 0 ? contentLength / array_size : 0;
				// The long multiply avoids int overflow. A remainder, such as 13 bytes for 3
				// elements, is rejected, and so is a count with no element bytes to bound it.
				if (contentLength < 0 || (long) elementLength * array_size != contentLength
						|| (elementLength == 0 && array_size > 0)) {
					throw new CodecException("Content length " + content.getLength()
							+ " doesn't match array size " + array_size);
				}
				for(int i=0;i < array_size;++i){
					// Each slice is exactly one element long and advances the input, so an element
					// handler cannot read into its neighbour.
					IoBuffer buf = in.getSlice(elementLength);
					EncodedContent elementContent = new EncodedContent();
					elementContent.setBuffer(buf);
					elementContent.setLength(elementLength);
					list.add(elementTypeHandler.decode(session, elementContent, elementDef));
				}
			}else{
				int elementLength = 0; // length information for each the element
				// Every element needs at least its 4-byte length, so a count above a quarter of
				// the remaining bytes cannot fit. With 20 bytes left, at most 5 elements pass.
				if (array_size > in.remaining() / 4) {
					throw new CodecException("Array size " + array_size + " exceeds the content length");
				}
				for(int i=0;i < array_size;++i){
					elementLength = in.getInt();
					// Checked before slicing, so a negative or oversized length fails as a
					// CodecException instead of a buffer error.
					if (elementLength < 0 || elementLength > in.remaining()) {
						throw new CodecException("Invalid element length : " + elementLength);
					}
					IoBuffer buf = in.getSlice(elementLength);
					EncodedContent elementContent = new EncodedContent();
					elementContent.setBuffer(buf);
					elementContent.setLength(elementLength);
					list.add(elementTypeHandler.decode(session, elementContent, elementDef));
				}
			}
			// The result array is created with the decoded count, and the cast to Object[] means
			// the element class must be a reference type.
			array = (T) list.toArray((Object[])Array.newInstance(elementClz,array_size));
			
		}
		return array;
	}

	@Override
	public EncodedContent encode(IoSession session,Object array, MessageDefinition def) throws CodecException {

		String typeName = def.getType();
		if(typeName == null){
			String typeRef = def.getTypeRef();
			typeName = config.getTypeConfig().getTypeName(typeRef);
		}
		typeName = typeName.replace("[]", "");
		Class elementClz = config.getTypeAliasRegistry().resolveAlias(typeName);
		TypeHandler elementTypeHandler = config.getTypeHandlerRegistry().getTypeHandler(elementClz);
		// 元素的TypeHandler需要配置时先注入配置
		if(elementTypeHandler instanceof ConfigurationAware){
			((ConfigurationAware) elementTypeHandler).setConfiguration(this.config);
		}
		
		// A null array is written like an empty one, which decode reads back as null.
		int array_length = array == null ? 0 : Array.getLength(array);
		EncodedContent content;
		if(array_length == 0){
			content = new EncodedContent();
			content.setBuffer(IoBuffer.allocate(0));
			content.setLength(0);
		}else{
			
			//构造元素的MessageDefinition
			MessageDefinition elementDef = new MessageDefinition();
			elementDef.setType(def.getType() != null ? def.getType().replace("[]", "") : null);
			elementDef.setTypeRef(def.getTypeRef() != null ? def.getTypeRef().replace("[]", "") : null);
			List<Property> properties;
			if(elementDef.getType() != null){
				properties = def.getProperties();
			}else{
				properties = config.getTypeConfig().getMapping(elementDef.getTypeRef()).getProperties();
			}
			elementDef.setProperties(properties);

			//遍历构造EncodedContent
			List<EncodedContent> encodedList = new ArrayList<EncodedContent>();
			int elementTotalLength = 0;// element's total length except 5 bytes
			boolean isElementLengthFixed = true;
			int lastLength = 0;
			for(int i=0;i < array_length;++i){
				EncodedContent encoded = elementTypeHandler.encode(session, Array.get(array, i), elementDef);
				
				int length = encoded.getLength();

				elementTotalLength += length;
				encodedList.add(encoded);
				if(isElementLengthFixed && length != lastLength){
					isElementLengthFixed = false;
				}else{
					lastLength = length;
				}
				
			}
	
			//构建输出缓冲区
			IoBuffer buffer = IoBuffer.allocate(1024);
			buffer.setAutoExpand(true);
			buffer.putInt(array_length);
			// This counts only the 4-byte element count; the flag byte and any per-element length
			// prefixes are added in the branches below.
			int totalLength = elementTotalLength + 4;
			// Elements of no bytes carry their lengths (flag 0), since decode refuses a flag-1
			// count with no element bytes.
			if(isElementLengthFixed && lastLength > 0){
				// Under flag 1 no per-element lengths are written, and decode splits the remaining
				// bytes evenly by the count.
				buffer.put((byte)1);
				totalLength ++;
				for(EncodedContent element : encodedList){
					// Flipping sets the element buffer's limit to the bytes written and its
					// position to 0, so put copies exactly the encoded element.
					buffer.put(element.getBuffer().flip());
				}
			}else{
				buffer.put((byte)0);
				totalLength ++;
				for(EncodedContent element : encodedList){
					buffer.putInt(element.getLength());
					buffer.put(element.getBuffer().flip());
					// For example, 3 elements of 8 bytes each give 4 + 1 + 24 + 3 × 4 = 41 bytes.
					totalLength += 4;
				}				
			}
			
			//构造EncodedContent
			content = new EncodedContent();
			content.setBuffer(buffer);
			// The output buffer is returned unflipped, positioned after its last byte, like the
			// element handlers' buffers.
			content.setLength(totalLength);
		}
		return content;
	}

	@Override
	public int getTypeFixedLength() {
		// Variable length, so an enclosing object prefixes the array with its 4-byte length.
		return -1;
	}

	@Override
	public void setConfiguration(CodecConfig config) {
		this.config = config;
	}
}
