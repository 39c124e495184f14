/*
 * A plain enum of three chat source constants with no fields or methods.
 */
package com.beldazo.chatheads.actions;

public enum ChatSource
{
    BY_LAST_MSG,
    WHATSAPP,
    SMS
}
