/*
 * The four sides of the screen, as enum constants.
 */
package com.beldazo.chatheads.activities;

public enum ScreenEdge
{
	TOP, BOTTOM, LEFT, RIGHT;
}
