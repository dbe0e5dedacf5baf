/*
 * Subclasses ActivityEtil without adding members, so its helpers are reachable from this package.
 */
package com.alrenex.workoutfh.util;

import com.alrenex.etils.etil.ActivityEtil;

public class ActivityUtil extends ActivityEtil {

}
