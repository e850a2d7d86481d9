package zycj.ktc.network.codec.config;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Particular java bean Type configuration for codec</p>
 */
public class TypeConfig {
    
    private Map<String, TypeMapping> mappings = new HashMap<String, TypeMapping>(); // Type定义的实例

    /**
     * @return the mappings
     */
    public Map<String, TypeMapping> getMappings() {
        return mappings;
    }

    /**
     * @param mappings the mappings to set
     */
    public void setMappings(Map<String, TypeMapping> mappings) {
        this.mappings = mappings;
    }
    
    /**
     * Add one {@link TypeMapping} to {@link #mappings}
     * 
     * @param mapping
     */
    public void addMapping(TypeMapping mapping) {
        // A second type with the same ID replaces the first without error.
        this.mappings.put(mapping.getId(), mapping);
    }
    
    /**
     * Get the {@link TypeMapping} by typeid
     * 
     * @param typeid
     * @return
     */
    public TypeMapping getMapping(String typeid) {
        return this.mappings.get(typeid);
    }
    
    /**
     * Get the java bean type name with array sign[]
     * 
     * @param typeref
     * @return type name
     */
    public String getTypeName(String typeref) {
        String typeName = null;
        if (typeref != null) {
            // "Point[]" looks up "Point" and returns its class name plus "[]".
            boolean isArray = typeref.endsWith("[]");
            // replace strips every "[]", so "A[][]" looks up "A" but gets only one "[]" back.
            TypeMapping typeMapping = getMapping(isArray ? typeref
                    .replace("[]", "") : typeref);
            if (typeMapping != null) {
                typeName = typeMapping.getClazz()
                        + (isArray ? "[]" : "");
            }
        }
        // Null when typeref is null or names no type.
        return typeName;
    }
}
