package com.alrenex.etils.etil

// region Vibration Constants
const val NORMAL = 4
