/*
 * Mutable pair of integer coordinates with public fields, no methods.
 */
package com.misavo.meteorhd;

public class TPoint {
	public int iX, iY;
}
