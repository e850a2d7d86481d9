package zycj.ktc.network.codec.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Message configuation for codec</p>
 */
public class MessageConfig {
    
    private Map<Integer, MessageMapping> mappings = new HashMap<Integer, MessageMapping>(); // 消息的定义(实例)；对应于协议中的MessageType

    /**
     * @return the mappings
     */
    public Map<Integer, MessageMapping> getMappings() {
        return mappings;
    }

    /**
     * @param mappings the mappings to set
     */
    public void setMappings(Map<Integer, MessageMapping> mappings) {
        this.mappings = mappings;
    }
    
    /**
     * Add one {@link MessageMapping} to {@link #mappings}
     * 
     * @param mapping
     */
    public void addMapping(MessageMapping mapping) {
        // A duplicate message ID is rejected, and the first mapping stays.
        if(getMapping(mapping.getId()) != null) {
            throw new RuntimeException("Duplicate message id found : " + mapping.getId());
        }
        
        this.mappings.put(mapping.getId(), mapping);
    }
    
    /**
     * Get {@link MessageMapping} by the type id
     * 
     * @param typeid
     * @return MessageMapping
     */
    public MessageMapping getMapping(int typeid) {
        return this.mappings.get(typeid);
    }
    
    /**
     * Find the {@link MessageDefinition} by message type id and reply code, 
     * if replyCode < 0, get the {@link MessageDefinition} for message request.
     * Else get the {@link MessageDefinition} for message reply which matches 
     * the reply code.
     * 
     * @param messageid
     * @param replyCode
     * @return MessageDefinition
     */
    public MessageDefinition findDefinition(int messageid, int replyCode) {
        MessageDefinition definition = null;

        MessageMapping mapping = getMapping(messageid);
        if (mapping != null) {
            // Any negative reply code selects the request definition.
            if (replyCode < 0) {
                definition = mapping.getRequest();
            } else {
                List<MessageReply> replies = mapping.getReplies();
                if (replies != null) {
                    // With exactly one reply, code 0 returns it whatever its configured code. With
                    // replies coded {5}, 0 returns the code-5 reply and 7 returns null.
                    if (replyCode == 0 && replies.size() == 1) {
                        definition = replies.get(0);
                    } else {
                        // Otherwise the first reply with a matching code wins. No match leaves the
                        // result null.
                        for (MessageReply reply : replies) {
                            if (reply.getCode() == replyCode) {
                                definition = reply;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The result is also null when the message ID is unmapped or the mapping has no reply
        // list.
        return definition;
    }
       
}
