/*
 * Turns codec XML into the objects held by a CodecConfig as SAX events arrive. startElement
 * creates the object for a type, message, property, request or reply element and keeps it in a
 * field. endElement attaches that object to its enclosing object or to the config, then clears the
 * field. Which fields are non-null therefore records the current nesting, and setConfig must be
 * called before parsing.
 */
package zycj.ktc.network.codec.config;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>XML Config Handler</p>
 */
class XmlConfigHandler extends DefaultHandler {

    private CodecConfig          config;
    private TypeMapping          typeMapping;
    private Property             property;
    private MessageMapping       messageMapping;
    private MessageRequest       request;
    private MessageReply         reply;
    
    public CodecConfig getConfig() {
    	return config;
    }
    
    public void setConfig(CodecConfig config) {
    	this.config = config;
    }
    
    @Override
	public void startDocument() throws SAXException {
	}

    @Override
    public void endDocument() throws SAXException {
    }

    /**
     * Elements are matched on qName only; codec-config and unknown elements create nothing.
     */
    @Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// element: codec-config
		if("codec-config".equals(qName)){
		    
		// element: type
		}else if("type".equals(qName)){
			typeMapping = new TypeMapping();
			typeMapping.setId(attributes.getValue("id"));
			typeMapping.setClazz(attributes.getValue("class"));
		
        // element: message
		}else if("message".equals(qName)){
		    messageMapping = new MessageMapping();
		    String id = attributes.getValue("id");
		    if(id == null){
		        // A message without an id aborts the parse, and a non-numeric id such as "abc"
		        // fails the same way.
		        throw new RuntimeException("MessageId is not defined");
		    }else{
		        try {
		            messageMapping.setId(Integer.parseInt(id));
		        } catch (NumberFormatException e) {
		            throw new RuntimeException("MessageId must be an positive integer", e);
		        }
		    }

		// element: property
		}else if("property".equals(qName)){
			property = new Property();
			property.setName(attributes.getValue("name"));
			property.setType(attributes.getValue("type"));
			property.setLength(attributes.getValue("length"));
			property.setTypeRef(attributes.getValue("type-ref"));

		// element: request
		}else if("request".equals(qName)){
		    request = new MessageRequest();
		    request.setType(attributes.getValue("type"));
		    request.setTypeRef(attributes.getValue("type-ref"));
		    
		// element: reply
		}else if("reply".equals(qName)){			
		    reply = new MessageReply();
		    reply.setType(attributes.getValue("type"));
		    reply.setTypeRef(attributes.getValue("type-ref"));
			String code = attributes.getValue("code");
			// A reply without a code attribute gets code 0, which findDefinition also uses to pick
			// the sole reply of a message.
			int replyCode = 0;
			if (code != null) {
			    try {
	                replyCode = Integer.parseInt(code); 
	            } catch (NumberFormatException e) {
	                throw new RuntimeException("Reply code must be an positive integer", e);
	            }
			}
			reply.setCode(replyCode);
			
		}
	}

    @Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
    	// A closing tag hands the finished object to its owner; type and message objects go
    	// straight into the config.
    	if("type".equals(qName)){
    		config.getTypeConfig().addMapping(typeMapping);
    		typeMapping = null;
    	}else if("message".equals(qName)){
    	    config.getMessageConfig().addMapping(messageMapping);
    	    messageMapping = null;
    	}else if("property".equals(qName)){
    		// A property goes to the first open owner in the order type, request, reply. Clearing
    		// each owner at its end tag is what makes this choice follow the nesting.
    		if(typeMapping != null){
    			typeMapping.addProperty(property);
    			property = null;
    		}else if(request != null) {
    		    request.addProperty(property);
    		    property = null;
    		}else if(reply != null) {
    		    reply.addProperty(property);
    		    property = null;
    		}
    	}else if("request".equals(qName)){
    	    // A request or reply is attached to the message currently open, so it must appear
    	    // inside a message element.
    	    messageMapping.setRequest(request);
    	    request = null;
    	}else if("reply".equals(qName)){
    	    messageMapping.addReply(reply);
    	    reply = null;
    	}
	}

    /**
     * Element text is ignored; all settings come from attributes.
     */
    @Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

}
