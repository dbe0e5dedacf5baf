package com.alrenex.etils

/**
 * How a trigger view opens its dialog: a click or a long press (hold).
 */
enum class TriggerViewMethod {
  CLICK, HOLD
}
