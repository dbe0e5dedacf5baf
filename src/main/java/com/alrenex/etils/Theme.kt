/*
 * Three selectable themes, each stored in preferences by its Int value.
 */
package com.alrenex.etils

enum class Theme(val value: Int) {
  DAY(0), NIGHT(1), DUSK(2)
}
