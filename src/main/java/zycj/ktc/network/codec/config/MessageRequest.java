package zycj.ktc.network.codec.config;

/**
 * <p>Message Request definition</p> 
 */
public class MessageRequest extends MessageDefinition {
    
}
