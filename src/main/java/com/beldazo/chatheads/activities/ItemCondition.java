/*
 * Abstract predicate that a settings item holds through setCondition; subclasses answer it in
 * check().
 */
package com.beldazo.chatheads.activities;

public abstract class ItemCondition {
	abstract boolean check ();
}
