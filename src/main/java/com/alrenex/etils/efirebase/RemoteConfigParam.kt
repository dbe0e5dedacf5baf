package com.alrenex.etils.efirebase

/**
 * A Remote Config parameter: its key and the default value used until a fetch activates.
 */
class RemoteConfigParam<T>(val paramKey: String, val defaultValue: T)
