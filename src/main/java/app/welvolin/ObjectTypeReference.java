package app.welvolin;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * @see TypeReference
 */
public final class ObjectTypeReference extends TypeReference<Object> {
}
