package com.alnolin.moviemaker.legoid

/**
 * An action that needs the user's permission under key, or passes customCheck instead
 * (see LegoIdUserWrapper.hasPermissionToAction).
 */
class ProtectedAction(val key: String, val customCheck: ((LegoIdUserWrapper) -> Boolean)? = null)
