package net.quaritor.ixlavex.transform.models

import net.quaritor.ixlavex.transform.enums.FeatureType
import net.quaritor.ixlavex.transform.enums.ReturnType

/**
 * A feature that the socket advertises. An ARRAY names its element in item and an OBJECT its
 * fields in reference (each field by its name), to any depth; arguments map an argument's name
 * to its primitive type.
 */
data class Feature(
    val name: String,
    val returnType: ReturnType,
    val featureType: FeatureType = FeatureType.POLL,
    val arguments: Map<String, ReturnType> = mapOf(),
    val item: Feature? = null,
    val reference: List<Feature> = listOf()
)
