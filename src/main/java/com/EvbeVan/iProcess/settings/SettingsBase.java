/*
 * Declares an empty abstract type with no members, fields or behavior.
 */
package com.EvbeVan.iProcess.settings;

public abstract class SettingsBase {}
