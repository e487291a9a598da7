package com.branerex.buildcloud.activity.widget;

/**
 * What MosaicView paints under a stroke: grid cells of the photo, a flat colour, or a blurred
 * copy.
 */
public enum MosaicEffect {
	GRID, COLOR, BLUR
}
